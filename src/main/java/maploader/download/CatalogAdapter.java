package maploader.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.here.hereautomobilecompanion.ui.maploader.CatalogListItem;
import com.jaguar.routeplanner.R;

import app.catalog.loader.CatalogEntry;
import app.catalog.voice.VoiceEntry;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Adapter used by the catalog list. Individual item views are presented with ListItem objects -
 * the widgets residing in those views are responsible to interpret the data and visualize it
 * to the user.
 */
public class CatalogAdapter extends BaseAdapter {

    /**
     * Ordering by collation strength.
     * Items other than voices are sorted by title using secondary collation strength.
     */
    public static final Comparator<? super CatalogEntry> collationComparator =
            new Comparator<CatalogEntry>() {

                // One Collator is shared by every adapter, and its strength is set again on each
                // comparison.
                private Collator collator = Collator.getInstance(Locale.getDefault());

                @Override
                public int compare(final CatalogEntry lhs, final CatalogEntry rhs) {
                    if (lhs.getType() == CatalogEntry.CatalogType.VOICE && rhs.getType() == CatalogEntry.CatalogType.VOICE) {

                        final VoiceEntry lhsVoice = (VoiceEntry) lhs;
                        final VoiceEntry rhsVoice = (VoiceEntry) rhs;
                        throw null;
                    } else {

                        // use collation strength 1 - distinguish base letters and accents, not case
                        collator.setStrength(Collator.SECONDARY);
                        // Secondary strength: "a" and "á" compare as different, but "a" and "A" as
                        // equal.
                        return collator.compare(lhs.title, rhs.title);
                    }
                }
            };

    /**
     * ids of the selectable items; all items are selectable if empty
     */
    public final Set<String> selectedIds;

    /**
     * set if single item type is selectable, typically if previous selection was made
     */
    public CatalogEntry selectedItem;

    public final Context context;

    public final Comparator<? super CatalogEntry> comparator;

    public final List<CatalogEntry> items;

    public final CatalogAdapter2.ViewFactory<? super CatalogEntry> viewFactory;

    static {
        // Title ordering; the instance is created but not kept.
        new Comparator<CatalogEntry>() {
            @Override
            public int compare(final CatalogEntry lhs, final CatalogEntry rhs) {
                if (lhs.getType() != CatalogEntry.CatalogType.VOICE) {
                    return lhs.title.compareTo(rhs.title);
                }
                final VoiceEntry lhsVoice = (VoiceEntry) lhs;
                if (rhs.getType() == CatalogEntry.CatalogType.VOICE) {
                    final VoiceEntry rhsVoice = (VoiceEntry) rhs;
                    throw null;
                }
                return lhs.title.compareTo(rhs.title);
            }
        };
    }

    public CatalogAdapter(Context context, SelectionMode itemSelectionMode) {
        this.viewFactory = new DownloadListAdapter.DownloadItemViewFactory();
        this.context = context;
        // Always the collation ordering, whatever selection mode is passed in.
        this.comparator = collationComparator;
        this.items = new ArrayList<CatalogEntry>();
        this.selectedIds = new HashSet<String>();
        this.selectedItem = null;
    }

    /**
     * Returns true if all rows of the data source are enabled and selectable
     */
    @Override
    public boolean areAllItemsEnabled() {
        // An empty selectedIds means every row is selectable.
        return selectedIds.isEmpty();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int pos, View layout, ViewGroup parent) {
        // selectedItem may be null before a selection is made; getView and isEnabled both allow
        // for it.
        final CatalogEntry item = items.get(pos);
        final View view = viewFactory.createView(item, layout, parent, this.context);
        final CatalogListItem catalogListItem = view.findViewById(R.id.dli_list_item);

        // Runs after the factory has filled the row. It clears the icon, progress and right text
        // of every branch row except the selected one.
        if (!item.isLeaf() && (selectedItem == null || !item.catalogId.equals(selectedItem.catalogId))) {
            catalogListItem.setIconRight(0);
            ProgressBar progressBar = view.findViewById(R.id.dli_progress);
            progressBar.setVisibility(View.GONE);
            catalogListItem.setRightText("");
        }

        if (selectedItem != null && item.catalogId.equals(selectedItem.catalogId) &&
                item.getType() == CatalogEntry.CatalogType.MAP) {

            String val = context
                    .getString(R.string.ev_megabyte_details,
                            Double.valueOf(item.discSizeBytes * 9.5367431640625e-07));
            String dialogText = context
                    .getString(R.string.ml_whole_area, val);

            catalogListItem.setSubText(dialogText);
        }

        catalogListItem.setEnabled(isEnabled(pos));
        return view;
    }

    /**
     * Enable map/voice selection.
     *
     * @param position the position being queried.
     * @return true if the item can be selected: with a selected map that has a parent, only that map
     * or, unless the selected map is being uninstalled or busy, any item; otherwise the selectable ids.
     */
    @Override
    public boolean isEnabled(int position) {
        final String id = items.get(position).catalogId;
        if (selectedItem != null && selectedItem.parent != null && selectedItem.getType() == CatalogEntry.CatalogType.MAP) {
            if (id.equals(selectedItem.catalogId)) {
                return true;
            } else {
                // While the selected map is queued for or in uninstallation, or busy, every other
                // row is disabled.
                return !(selectedItem.state == CatalogEntry.InstallState.ENQUEUED_FOR_UNINSTALLATION
                        || selectedItem.state == CatalogEntry.InstallState.UNINSTALLING
                        || selectedItem.isBusy());
            }
        } else {
            return selectedIds.isEmpty() || selectedIds.contains(id);
        }
    }

    @Override
    public long getItemId(int pos) {
        // Ids are positions, so they do not stay stable when items change.
        return pos;
    }

    /**
     * Item selection mode.
     */
    public enum SelectionMode {MULTI, PICK}

}
