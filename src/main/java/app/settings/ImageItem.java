/*
 * List item of type 1 that shows one drawable; the layout it is given must have an ImageView as
 * its root, because both fresh and recycled views are cast to ImageView before the image is set.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class ImageItem implements ListItem {
    public final Drawable image;

    public ImageItem(int id, Drawable image) {
        this.image = image;
    }

    public int getType() {
        return 1;
    }

    public long getId() {
        return 0;
    }

    public View getView(Context context, LayoutInflater inflater, int resId, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(resId, null, false);
        }

        ((ImageView) convertView).setImageDrawable(image);

        return convertView;
    }
}
