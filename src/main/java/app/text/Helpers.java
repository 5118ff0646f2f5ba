/*
 * Groups small static helpers. Some build strings by appending to a StringBuilder and returning
 * its text. Others compute protobuf-style varint sizes of a field tag plus its value. The rest log
 * errors or move data through Android Parcel and SparseArray.
 */
package app.text;

import address.format.AddressFormatter;
import app.util.Preconditions2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class Helpers {
    /**
     * The offset is added to the encoded size of the field's tag and value.
     */
    public static int sizeOfInteger(Integer value, int field, int offset) {
        // The tag is field << 3. A negative int is counted as 10 bytes, the size of a
        // sign-extended 64-bit varint. For example, field 1 with value 300 gives 1 + 2 = 3 bytes
        // plus offset. A null value throws on unboxing.
        return varintSize(field << 3) + (value >= 0 ? varintSize(value) : 10) + offset;
    }

    public static int sizeOfLong(Long value, int field, int offset) {
        // Negative longs reach 10 bytes naturally because varintSize shifts without sign.
        return varintSize(field << 3) + varintSize(value) + offset;
    }

    /**
     * Counts 7-bit groups using unsigned shifts. Zero still takes one byte. For example, 300
     * becomes 2 and then 0, so the size is 2.
     */
    private static int varintSize(long value) {
        int size = 1;
        while ((value >>>= 7) != 0) size++;
        return size;
    }

    public static String appendClassName(Class type, StringBuilder builder, String suffix) {
        return builder.append(type.getCanonicalName()).append(suffix).toString();
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendEncoded(String value, StringBuilder builder) {
        return builder.append(AddressFormatter.emptyIfNull(value)).toString();
    }

    public static String appendPair(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        return builder.append(parser.getPositionDescription()).append(suffix).toString();
    }

    /**
     * The capacity argument is only an initial size hint, and the builder grows past it if needed.
     */
    public static StringBuilder newBuilder4(int capacity, String first, String second, String third, String fourth) {
        return (new StringBuilder(capacity)).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilder(String start) {
        return (new StringBuilder()).append(start);
    }

    /**
     * String.valueOf turns null into "null", so a null value counts as length 4 plus offset.
     */
    public static int lengthOf(String value, int offset) {
        return String.valueOf(value).length() + offset;
    }

    public static void checkWithMessage(int capacity, String message, int value, boolean condition) {
        // The message is built before the check, even when the condition holds.
        Preconditions2.checkArgument(condition, (new StringBuilder(capacity)).append(message).append(value).toString());
    }

    public static void putPair(String first, String second, SparseArray array, int key) {
        array.put(key, new Pair(first, second));
    }

    public static void logError(String message, String detail, String tag, Exception exception) {
        Log.e(tag, message + detail, exception);
    }

    public static void appendCharSeparated(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    /**
     * Logs the message and cause under this class's name. It then returns, without throwing, a
     * RemoteException that carries neither of them.
     */
    public static RemoteException remoteFailure(String message, Throwable cause) {
        Log.e(Helpers.class.getSimpleName(), message, cause);
        return new RemoteException();
    }

    public static IBinder readBinder(Parcel parcel) {
        IBinder wrapper = parcel.readStrongBinder();
        // The parcel is recycled right after reading, so the caller must not touch it again.
        parcel.recycle();
        return wrapper;
    }

    public static String format1(int capacity, String text, int value) {
        return (new StringBuilder(capacity)).append(text).append(value).toString();
    }

    public static String format2(int capacity, String first, String second) {
        return (new StringBuilder(capacity)).append(first).append(second).toString();
    }

    public static String format3(int capacity, String first, String second, String third) {
        return (new StringBuilder(capacity)).append(first).append(second).append(third).toString();
    }

    public static String format4(int capacity, String first, String second, String third, String fourth) {
        return (new StringBuilder(capacity)).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String appendViewDescription(RecyclerView view, StringBuilder builder) {
        // Output starts with a space and lists the view, its adapter, layout manager and context.
        return builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext()).toString();
    }
}
