/*
 * Row model for the About header: an id, a view type and five display strings, all public and
 * mutable. getView inflates the layout only when no view is recycled, caches its five TextViews in
 * a ViewHolder stored as the view's tag, and then on every call writes the current field values.
 * So changing a field such as mapVersion and notifying the adapter is enough to refresh the row.
 */
package app.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.settings.ListItem;

public class AboutItem implements ListItem {
    public final int itemId;
    public int viewType;

    // bind data to view
    public String title;
    public String version;
    public String release;
    /**
     * Rewritten by AboutFragment once the map loader service reports its version.
     */
    public String mapVersion;
    public String copyright;

    public AboutItem(final int id, final int viewType, final String title,
                     final String version, final String release,
                     final String mapVersion, final String copyright) {
        this.itemId = id;
        this.viewType = viewType;
        this.title = title;
        this.version = version;
        this.release = release;
        this.mapVersion = mapVersion;
        this.copyright = copyright;
    }

    @Override
    public int getType() {
        return viewType;
    }

    @Override
    public View getView(Context context, LayoutInflater inflater, int layoutId, View convertView) {

        if (convertView == null) {
            // The layout passed in must contain all five ids. A missing one leaves a null holder
            // field, and setText below would then throw.
            convertView = inflater.inflate(layoutId, null, false);
            final ViewHolder vh = new ViewHolder();
            vh.titleView = (TextView) convertView.findViewById(android.R.id.title);
            vh.versionView = (TextView) convertView.findViewById(R.id.app_version);
            vh.releaseView = (TextView) convertView.findViewById(R.id.app_release);
            vh.mapVersionView = (TextView) convertView.findViewById(R.id.map_version);
            vh.copyrightView = (TextView) convertView.findViewById(R.id.copyright_year);
            convertView.setTag(vh);
        }

        // A recycled view must have been built by this method, so its tag is a ViewHolder.
        final ViewHolder vh = (ViewHolder) convertView.getTag();

        vh.titleView.setText(title);
        vh.versionView.setText(version);
        vh.releaseView.setText(release);
        vh.mapVersionView.setText(mapVersion);
        vh.copyrightView.setText(copyright);

        return convertView;
    }

    @Override
    public long getId() {
        // The int id widened to long; AboutFragment matches clicks and the header lookup against
        // it.
        return itemId;
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView versionView;
        public TextView releaseView;
        public TextView mapVersionView;
        public TextView copyrightView;
    }
}
