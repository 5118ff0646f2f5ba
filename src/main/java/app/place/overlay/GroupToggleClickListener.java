/*
 * Toggles a route row between expanded and collapsed by passing its adapter and fixed group
 * position to SearchListAdapter.toggleGroup on each click.
 */
package app.place.overlay;

import android.view.View;

// Click listener that expands or collapses a route row
public class GroupToggleClickListener implements View.OnClickListener {
    public final SearchListAdapter adapter;
    public final int position;

    public GroupToggleClickListener(SearchListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SearchListAdapter.toggleGroup(adapter, position);
    }
}
