/*
 * List item that shows an icon next to a title and reports type 0 and id 0 to the mixed-item
 * adapter. getView inflates the row once, caches its views in a tagged holder, and on reuse only
 * rebinds the text and drawable.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.here.android.sdk.R;

public class DrawableTextItem implements ListItem {
    public final Drawable icon;
    public final String text;

    public DrawableTextItem(int resourceId, Drawable icon, String title) {
        this.icon = icon;
        text = title;
    }

    public int getType() {
        return 0;
    }

    public long getId() {
        return 0;
    }

    public View getView(Context context, LayoutInflater inflater, int resId, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(resId, null, false);
            DrawableItemViewHolder holder = new DrawableItemViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(android.R.id.title);
            convertView.setTag(holder);
        }

        // A recycled convertView must come from this same row layout with this holder as its tag;
        // that holds while the list reuses views only within view type 0, and otherwise the cast
        // fails.
        DrawableItemViewHolder holder = (DrawableItemViewHolder) convertView.getTag();
        holder.title.setText(text);
        holder.icon.setImageDrawable(icon);
        return convertView;
    }

    public class DrawableItemViewHolder {
        public ImageView icon;
        public TextView title;

        private DrawableItemViewHolder() {
        }
    }
}
