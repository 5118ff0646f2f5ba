/*
 * Contract between FtuPresenter and FtuFragment: supplies the page and accepts its title, image
 * and content.
 */
package app.showcase.ftu;

import lib.auto.companion.ui.showcase.ftu.FtuPage;
import ui.base.mvp.BaseView;

public interface FtuView extends BaseView {
    FtuPage getPage();
    void setTitle(String text);
    void setImage(int resId);
    void setContent(String text);
}
