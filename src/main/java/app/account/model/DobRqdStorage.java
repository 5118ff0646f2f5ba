/*
 * Stored record holding one string, written through Helpers.appendPair; StorageObject.parse
 * rebuilds it from the text before the first space under this tag.
 */
package app.account.model;

import app.text.Helpers;

public class DobRqdStorage extends StorageObject {

    public final String data;

    public DobRqdStorage(final String data) {
        this.data = data;
    }

    @Override
    public String serialize() {
        return Helpers.appendPair(new StringBuilder(), data, " ");
    }

    @Override
    public String typeTag() {
        return "DOBRqdDataFile";
    }
}
