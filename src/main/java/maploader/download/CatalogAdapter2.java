/*
 * Generic ListView adapter over a flat list that mixes header and content objects; the set of
 * disabled positions marks which entries are headers. Callers fill items and disabledPositions
 * directly and then notify. getView, getItem, getItemViewType and isEnabled all consult that set,
 * so the list and the set must be kept in step.
 */
package maploader.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * An <tt>Adapter</tt> showing header and content elements and maintaining a set of disabled entries (the headers).
 *
 * @param <H> Type of header elements
 * @param <I> Type of non-header (content) elements
 */
public class CatalogAdapter2<H, I> extends BaseAdapter {

    public final Context context;
    public final ViewFactory<? super H> headerViewFactory;
    public final ViewFactory<? super I> itemViewFactory;
    public List<Object> items;
    public HashSet<Integer> disabledPositions;

    /**
     * Builds or reuses the view for one element; convertView is the ListView's recycled view and
     * may be null.
     */
    public interface ViewFactory<I> {
        View createView(I item, View convertView, ViewGroup parent,
                        Context context);
    }

    public CatalogAdapter2(Context context,
                           ViewFactory<? super H> headerViewFactory,
                           ViewFactory<? super I> itemViewFactory) {
        this.context = context;
        this.headerViewFactory = headerViewFactory;
        this.itemViewFactory = itemViewFactory;
        items = new ArrayList<>();
        disabledPositions = new HashSet<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public I getItem(int position) {
        if (disabledPositions.contains(position)) {
            // Headers yield null, so callers of getItem see only content elements or null.
            return null;
        }
        return (I) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return disabledPositions.contains(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (disabledPositions.contains(position)) {
            return headerViewFactory.createView((H) items.get(position),
                    convertView, parent, context);
        }
        else {
            return itemViewFactory.createView((I) items.get(position),
                    convertView, parent, context);
        }
    }

    @Override
    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled header rows cannot be clicked or selected in the list.
        return !disabledPositions.contains(position);
    }
}
