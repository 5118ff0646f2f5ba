/*
 * Holds sender details for a message (user data, title, send time, name, message text, link, email
 * and attribution) as a mutable value. It provides field-by-field equality, a matching hash code,
 * a readable string and a copy constructor.
 */
package app.sender.model;

import com.google.common.base.Preconditions;

import app.text.Helpers;

public class SenderInfo2 {
    public String userData;
    public String title;
    public long sentTime;
    public String senderName;
    public String message;
    public String link;
    public String email;
    public String attribution;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SenderInfo2)) {
            return false;
        }
        SenderInfo2 that = (SenderInfo2) obj;
        // The cheap long comparison comes first; each string field is then compared null-safely,
        // so two nulls match and a null never equals a non-null.
        if (sentTime != that.sentTime) {
            return false;
        }
        if (userData != null ? !userData.equals(that.userData) : that.userData != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (senderName != null ? !senderName.equals(that.senderName) : that.senderName != null) {
            return false;
        }
        if (message != null ? !message.equals(that.message) : that.message != null) {
            return false;
        }
        if (link != null ? !link.equals(that.link) : that.link != null) {
            return false;
        }
        if (email != null ? !email.equals(that.email) : that.email != null) {
            return false;
        }
        return attribution != null ? attribution.equals(that.attribution) : that.attribution == null;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects hash alike; each null field
        // contributes 0.
        int result = userData != null ? userData.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        // Folds the long into an int by XOR of its two halves; for example, sentTime 0x100000002
        // gives 2 ^ 1 = 3.
        result = 31 * result + (int) (sentTime ^ (sentTime >>> 32));
        result = 31 * result + (senderName != null ? senderName.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (attribution != null ? attribution.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label reads SenderInfo, not the class name; each string field is passed with a quote
        // character and the text that opens the next field.
        StringBuilder sb = Helpers.newBuilder("SenderInfo{userData='");
        Helpers.appendCharSeparated(sb, userData, '\'', ", title='");
        Helpers.appendCharSeparated(sb, title, '\'', ", sentTime=");
        sb.append(sentTime).append(", senderName='");
        Helpers.appendCharSeparated(sb, senderName, '\'', ", message='");
        Helpers.appendCharSeparated(sb, message, '\'', ", link='");
        Helpers.appendCharSeparated(sb, link, '\'', ", email='");
        Helpers.appendCharSeparated(sb, email, '\'', ", attribution='");
        // attribution is appended directly, so a null value shows as the text null.
        return sb.append(attribution).append('\'').append('}').toString();
    }

    public SenderInfo2() {
    }

    public SenderInfo2(SenderInfo2 other) {
        // A null source throws NullPointerException; field values are copied by reference, and
        // later reassignments on either object don't affect the other.
        Preconditions.checkNotNull(other, "Reference must not be null");
        userData = other.userData;
        title = other.title;
        sentTime = other.sentTime;
        senderName = other.senderName;
        message = other.message;
        link = other.link;
        email = other.email;
        attribution = other.attribution;
    }
}
