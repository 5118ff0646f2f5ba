/*
 * Marks a catalog entry as a voice entry: getType reports VOICE, and toString lists the inherited
 * id, title, description, sizes, progress and state.
 */
package app.catalog.voice;

import app.catalog.loader.CatalogEntry;

import java.io.Serializable;

/**
 * VoiceEntry stores information about a single voice entry of the catalog
 */
public class VoiceEntry extends CatalogEntry implements Serializable {

    @Override
    public CatalogType getType() {
        return CatalogType.VOICE;
    }

    /**
     * All four superclass arguments are null, so this constructor passes no data to CatalogEntry.
     */
    protected VoiceEntry(){
        super(null, null, null, null);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("CatalogEntry [id=");
        s.append(catalogId);
        s.append(", title=");
        s.append(title);
        s.append(", description=");
        s.append(description);
        s.append(", networkSizeBytes=");
        s.append(networkSizeBytes);
        s.append(", discSizeBytes=");
        s.append(discSizeBytes);
        s.append(", progress=");
        s.append(progress);
        s.append(", state=");
        s.append(state);
        s.append(", isTTs=");
        // The TTS flag and marc value are written as the constants false and null, not read from
        // any field.
        s.append(false);
        s.append(", marc=");
        s.append((Object) null);
        s.append("]");
        return s.toString();
    }
}
