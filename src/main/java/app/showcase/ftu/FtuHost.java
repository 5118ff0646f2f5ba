package app.showcase.ftu;

import lib.auto.companion.ui.showcase.ftu.FtuPage;
import android.content.Intent;

import ui.base.mvp.BaseView;

import java.util.List;

public interface FtuHost extends BaseView {
    Intent getIntent();
    int getCurrentPage();
    void startNextActivity(Intent intent);
    /**
     * Pages are FtuPage entries, the same type each FtuFragment reads from its arguments.
     */
    void setPages(List<FtuPage> pages);
    void setPage(int pageIndex, boolean animated);
}
