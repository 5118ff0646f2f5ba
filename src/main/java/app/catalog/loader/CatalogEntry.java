package app.catalog.loader;

import app.text.Helpers;

import java.util.ArrayList;
import java.util.List;

public abstract class CatalogEntry {
    /**
     * Canonical name of the nested CatalogType enum, not of CatalogEntry itself.
     */
    public static final String typeName = CatalogType.class.getCanonicalName();
    public static final String idKey =
            Helpers.appendClassName(CatalogEntry.class, new StringBuilder(), ".ID");

    // A value to identify the item
    public final String catalogId;

    // The title of the map
    public final String title;

    // The description of the map
    public final String description;

    // The size of the catalog feature in bytes when downloaded
    public long networkSizeBytes = -1;

    // The size of the catalog feature in bytes when stored on the disc
    public long discSizeBytes = -1;

    // Installation progress, -1 by default.
    public int progress = -1;

    // Install state of the catalog entry.
    public InstallState state;

    public final List<CatalogEntry> children = new ArrayList<>();
    /**
     * Starts null; adding to children does not set it, so keep both sides in step.
     */
    public CatalogEntry parent;

    // Catalog type
    public enum CatalogType {MAP, VOICE}

    /**
     * List of detailed catalog states that specify the stage it is in
     * during installation.
     */
    public enum InstallState {
        NOT_INSTALLED,
        ENQUEUED_FOR_INSTALLATION,
        DOWNLOADING,
        DOWNLOADING_CANCELLED,
        INSTALLING,
        INSTALLED,
        ENQUEUED_FOR_UNINSTALLATION,
        UNINSTALLING,
        INSTALLATION_FAILED,
        UNINSTALLATION_FAILED
    }

    public CatalogEntry(String catalogId, String title, String description, InstallState state) {
        this.catalogId = catalogId;
        this.title = title;
        this.description = description;
        this.state = state;
        this.parent = null;
    }

    /**
     * Returns true if the feature is in a busy state (downloading, installing etc).
     */
    public boolean isBusy() {
        // Only these three states count as busy; uninstall states and DOWNLOADING_CANCELLED return
        // false.
        return this.state == InstallState.ENQUEUED_FOR_INSTALLATION
                || this.state == InstallState.DOWNLOADING
                || this.state == InstallState.INSTALLING;
    }

    public boolean isLeaf() {
        // An entry without children is a leaf, whatever its type.
        return children.isEmpty();
    }

    public abstract CatalogType getType();

    @Override
    public String toString() {
        return Helpers.newBuilder("CatalogEntry [id=").append(catalogId)
                .append(", title=").append(title)
                .append(", description=").append(description)
                .append(", networkSizeBytes=").append(networkSizeBytes)
                .append(", discSizeBytes=").append(discSizeBytes)
                .append(", progress=").append(progress)
                .append(", state=").append(state)
                .append("]")
                .toString();
    }
}
