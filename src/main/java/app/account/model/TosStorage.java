/*
 * Holds five strings and serializes them joined by single spaces under the tag that
 * StorageObject.parse splits back apart.
 */
package app.account.model;

public class TosStorage extends StorageObject {

    public final String userId;
    public final String name;
    public final String version;
    public final String timestamp;
    public final String acceptedAt;

    public TosStorage(final String userId, final String name, final String version,
                      final String timestamp, final String acceptedAt) {
        this.userId = userId;
        this.name = name;
        this.version = version;
        this.timestamp = timestamp;
        this.acceptedAt = acceptedAt;
    }

    @Override
    public String serialize() {
        // A space inside any field but acceptedAt would shift every later field when this text is
        // parsed.
        return userId + " " + name + " " + version + " " + timestamp + " " + acceptedAt;
    }

    @Override
    public String typeTag() {
        return "TOSDataFile";
    }
}
