/*
 * ArrayAdapter over ListItem rows of several kinds, where two parallel arrays pair each view type
 * with its layout id. For each row it looks up the row's type in itemTypes and passes the layout
 * at the same index to the item, which inflates or rebinds its own view.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.common.base.Preconditions;

import app.text.Helpers;

import java.util.List;
import java.util.stream.IntStream;

public class MixedItemAdapter extends ArrayAdapter<ListItem> {
    public final LayoutInflater inflater;
    public final int[] itemTypes;
    public final int[] resourceIds;

    public MixedItemAdapter(Context context, List<ListItem> items, int[] itemTypes, int[] resourceIds) {
        super(context, 0, items);
        Preconditions.checkNotNull(context, "Context must not be null");
        Preconditions.checkNotNull(items, "Items array must not be null");
        Preconditions.checkNotNull(itemTypes, "List item types array must not be null");
        Preconditions.checkNotNull(resourceIds, "Resource ids array must not be null");
        // The arrays must be the same length, so that every index found in itemTypes is also valid
        // in resourceIds.
        if (resourceIds.length != itemTypes.length) {
            throw new IllegalArgumentException("Resource ids array length must match the size of list item types array");
        } else {
            this.itemTypes = itemTypes;
            this.resourceIds = resourceIds;
            inflater = LayoutInflater.from(context);
        }
    }

    public long getItemId(int position) {
        return getItem(position).getId();
    }

    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItem(position).getType();
        // Linear search for the first match: with itemTypes {0, 1} and resourceIds {a, b}, a
        // type-1 row gets index 1 and layout b, while a type missing from the array gives -1.
        int typeIndex = IntStream.range(0, itemTypes.length).filter(i -> itemTypes[i] == itemType).findFirst().orElse(-1);

        if (typeIndex < 0) {
            throw new RuntimeException(Helpers.concatWithInt("Unrecognized view type for list item=", position));
        } else {
            return getItem(position).getView(getContext(), inflater, resourceIds[typeIndex], convertView);
        }
    }

    /**
     * Adapter views expect item view types from 0 to this count minus 1.
     */
    public int getViewTypeCount() {
        return itemTypes.length;
    }
}
