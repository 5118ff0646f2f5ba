/*
 * Mutable two-line list row with a caller-chosen id and view type. getView inflates the layout on
 * first use, caches the title and summary views in a tagged holder, and on every call rebinds both
 * texts and colours the summary by the enabled flag.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

public class TextItem implements ListItem {
    public final long itemId;
    public final int itemType;
    public String primaryText;
    public String secondaryText;
    public boolean enabled;

    /**
     * Short form with no secondary text and enabled set to true.
     */
    public TextItem(long id, int type, String primaryText) {
        this(id, type, primaryText, null, true);
    }

    public TextItem(long id, int type, String primaryText, String secondaryText, boolean isEnabled) {
        enabled = isEnabled;
        itemId = id;
        itemType = type;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public int getType() {
        return itemType;
    }

    public long getId() {
        return itemId;
    }

    public View getView(Context context, LayoutInflater inflater, int resId, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(resId, null, false);
            TextItemViewHolder holder = new TextItemViewHolder();
            holder.titleView = convertView.findViewById(android.R.id.title);
            holder.summaryView = convertView.findViewById(android.R.id.summary);
            convertView.setTag(holder);
        }

        // A recycled view must carry this holder as its tag, so the layout given must contain
        // android.R.id.title and android.R.id.summary views.
        TextItemViewHolder holder = (TextItemViewHolder) convertView.getTag();
        holder.titleView.setText(primaryText);
        holder.summaryView.setText(secondaryText);
        // Only the summary colour reflects enabled; the title keeps the layout's colour, and the
        // view itself is not disabled.
        holder.summaryView.setTextColor(context.getResources().getColor(enabled ? R.color.text_primary_dark : R.color.text_disabled));
        return convertView;
    }

    public class TextItemViewHolder {
        public TextView summaryView;
        public TextView titleView;

        private TextItemViewHolder() {
        }
    }
}
