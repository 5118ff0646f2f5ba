/*
 * Hosts a toolbar-backed action bar whose title is drawn by a custom layout instead of the
 * built-in title. setupToolbar must run first, after the content view that holds the tool_bar view
 * has been set, because the navigation icon methods all use the toolbar field it assigns. The
 * toolbar's back arrow and the options-menu home item both go through the shared
 * navigationClickListener.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.planner.panel.ActionbarBackListener;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.jaguar.routeplanner.R;

public class ActionbarActivity extends BaseActivity {

    public Toolbar toolbar;

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        final View customLayout = getSupportActionBar().getCustomView();
        final Integer titleLayoutId = getTitleLayoutId();
        // The inflated title view is tagged with its layout id, so a matching tag lets the view be
        // reused and only its text replaced; if a subclass returns a different layout id, the next
        // call inflates a new view.
        if (customLayout != null && titleLayoutId.equals(customLayout.getTag())) {
            final TextView titleView = (TextView) customLayout.findViewById(R.id.action_bar_title);
            titleView.setText(title);
        } else {
            final View titleView = getLayoutInflater().inflate(titleLayoutId, null, false);
            final TextView titleText = (TextView) titleView.findViewById(R.id.action_bar_title);
            titleText.setText(title);
            titleView.setTag(titleLayoutId);
            getSupportActionBar().setCustomView(titleView);
        }
    }

    /**
     * Subclasses override this to pick a title layout, and it must contain a TextView with id
     * action_bar_title.
     */
    public int getTitleLayoutId() {
        return R.layout.actionbar_title_view_light;
    }

    public int getBackIconResId() {
        return R.drawable.back_button_dark_drawable;
    }

    /**
     * Created when the activity is constructed and shared by setupToolbar, resetNavigationIcon and
     * the home menu item.
     */
    public View.OnClickListener navigationClickListener = new ActionbarBackListener(this);

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar == null) {
            throw new IllegalArgumentException(
                    "there should be a Toobar view in xml with id \"tool_bar\"");
        }
        setSupportActionBar(toolbar);
        // The built-in title is turned off so that only the custom view from setTitle shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.back_button_dark_drawable);
        toolbar.setNavigationOnClickListener(navigationClickListener);
    }

    public void resetNavigationIcon() {
        // Restores the back icon and shared listener after setNavigationIcon has swapped them out.
        toolbar.setNavigationIcon(getBackIconResId());
        toolbar.setNavigationOnClickListener(navigationClickListener);
    }

    public void setNavigationIcon(int icon, View.OnClickListener clickListener) {
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(clickListener);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (navigationClickListener != null) {
                    // No view is available here, so the listener is called with null.
                    navigationClickListener.onClick(null);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
