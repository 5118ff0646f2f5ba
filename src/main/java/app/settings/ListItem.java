/*
 * Row contract for the mixed-item adapter: an id, a view type, and view binding from a given
 * layout.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ListItem {
    long getId();

    int getType();

    View getView(Context context, LayoutInflater inflater, int resId, View convertView);
}
