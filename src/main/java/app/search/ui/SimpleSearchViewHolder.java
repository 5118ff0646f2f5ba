/*
 * Plain search row holder that adds nothing to the base holder beyond binding its view.
 */
package app.search.ui;

import android.view.View;

import com.here.hereautomobilecompanion.ui.search.holder.BaseSearchViewHolder;

public class SimpleSearchViewHolder extends BaseSearchViewHolder {
    public SimpleSearchViewHolder(View view) {
        super(view);
    }
}
