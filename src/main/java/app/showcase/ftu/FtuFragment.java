/*
 * Fragment for one first-time-use page. It inflates the page layout and exposes the title, image
 * and content views to FtuPresenter, which fills them from the FtuPage stored in its arguments.
 * After the first layout it reports to the hosting activity where the page-indicator placeholder
 * ended up. The activity must implement FtuLayoutCallback, since onAttach casts it.
 */
package app.showcase.ftu;

import lib.auto.companion.ui.showcase.ftu.FtuPage;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.jaguar.routeplanner.R;

import ui.base.mvp.BaseMvpFragment;

public class FtuFragment extends BaseMvpFragment
    implements FtuView {

  /**
   * Implemented by the hosting activity to learn the vertical pixel span, top and bottom within
   * its parent, of the dots placeholder.
   */
  public interface FtuLayoutCallback {
    void onPlaceholderLaidOut(int start, int end);
  }

  public ImageView imageView;
  public TextView titleView, contentView;
  public FtuLayoutCallback host;

  @Override
  public Class<FtuPresenter> getPresenterClass() {
    return FtuPresenter.class;
  }

  @Override
  public BasePresenter createPresenter() {
    return new FtuPresenter();
  }

  /**
   * Reads the page that FtuPagerAdapter.getItem stored under the "page" key.
   */
  @Override
  public FtuPage getPage() {
    return (FtuPage) getArguments().getSerializable("page");
  }

  @Override
  public void setTitle(String text) {
    titleView.setText(text);
  }

  @Override
  public void setImage(int resId) {
    imageView.setImageResource(resId);
  }

  @Override
  public void setContent(String text) {
    contentView.setText(text);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the activity does not implement FtuLayoutCallback.
    host = (FtuLayoutCallback) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_ftu, container, false);
    titleView = view.findViewById(R.id.ftu_page_title);
    imageView = view.findViewById(R.id.ftu_page_image);
    contentView = view.findViewById(R.id.ftu_page_content);
    return view;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final View dotsPlaceholder = view.findViewById(R.id.ftu_dots_placeholder);
    // Waits for a layout pass so getTop and getBottom hold laid-out values instead of 0.
    dotsPlaceholder.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {

          @Override
          public void onGlobalLayout() {
            // The listener removes itself after its first call so the host is told only once; the
            // isAlive check avoids calling remove on a dead observer, which throws.
            if (dotsPlaceholder.getViewTreeObserver().isAlive()) {
              dotsPlaceholder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // E.g. a placeholder laid out from 800 to 860 reports (800, 860).
            host.onPlaceholderLaidOut(dotsPlaceholder.getTop(), dotsPlaceholder.getBottom());
          }
        });
  }
}
