/*
 * Carries one entry of the search list, either a free-text query or a location marker with no
 * text, and flattens it into a Parcel and back. writeToParcel writes the type name, then a
 * presence byte, then the text only when it is present. The Parcel constructor reads the same
 * fields in the same order, so the two must change together.
 */
package com.here.hereautomobilecompanion.search;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Preconditions2;

/**
 * A single item in the list of search items.
 */
public class SearchItem implements Parcelable {

    public enum Type {
        QUERY,
        USER_LOCATION,
        CAR_LOCATION,
        USER_PICKED_LOCATION
    }

    public final Type type;
    public final String text;

    /**
     * A constructor for query SearchItem objects.
     */
    public SearchItem(String text) {
        // Null text is accepted here, and writeToParcel records it with a zero presence byte.
        type = Type.QUERY;
        this.text = text;
    }

    /**
     * A constructor for SearchItem objects of the given type without text.
     */
    public SearchItem(Type type) {
        Preconditions2.checkNotNull(type, "Type must not be null");
        this.type = type;
        this.text = null;
    }

    public SearchItem(Parcel in) {
        // valueOf throws IllegalArgumentException for a name that is not a Type constant, so
        // renaming a constant breaks reading parcels that were written under the old name.
        type = Type.valueOf(in.readString());
        if (in.readByte() == 1) {
            text = in.readString();
        } else {
            text = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeByte((byte) (text == null ? 0 : 1));
        if (text != null) {
            dest.writeString(text);
        }
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SearchItem createFromParcel(Parcel source) {
            return new SearchItem(source);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };
}
