/*
 * Fragment with no presenter of its own: it looks up BasePresenter in the cache and otherwise
 * leaves presenter null.
 */
package ui.base.mvp;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;

public class BasePresenterFragment extends BaseMvpFragment<BasePresenter> {

  @Override
  public Class<BasePresenter> getPresenterClass() {
    return BasePresenter.class;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }
}
