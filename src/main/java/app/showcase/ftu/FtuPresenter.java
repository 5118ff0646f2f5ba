/*
 * Fills an FtuView from its page when created.
 */
package app.showcase.ftu;

import lib.auto.companion.ui.showcase.ftu.FtuPage;
import android.content.Context;
import android.os.Bundle;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;

public class FtuPresenter extends BasePresenter<FtuView> {

  @Override
  public void onCreate(Bundle savedState) {
    FtuPage page = view.getPage();
    Context ctx = view.getContext();
    // A page whose title, content and image ids are all 0 leaves the view untouched; otherwise all
    // three are set, with strings resolved through the view's context.
    boolean empty = page.titleResId == 0 && page.contentResId == 0 && page.imageResId == 0;
    if (!empty) {
      view.setTitle(ctx.getString(page.titleResId));
      view.setImage(page.imageResId);
      view.setContent(ctx.getString(page.contentResId));
    }
  }
}
