package app.showcase.ftu;

import android.content.Intent;

import ui.base.mvp.BaseView;

import java.util.List;

public interface FtuHost extends BaseView {
    Intent getIntent();
    int getCurrentPage();
    void handleIntent(Intent intent);
    /**
     * Pages are ObjectResult entries, the same type each FtuFragment reads from its arguments.
     */
    void setPages(List<ObjectResult> pages);
    void setPage(int pageIndex, boolean animated);
}
