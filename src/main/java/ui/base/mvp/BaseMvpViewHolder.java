package ui.base.mvp;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;

/**
 * View holder that acts as an MVP view.
 *
 * @param <T> the presenter class used in this view holder
 */
public abstract class BaseMvpViewHolder<T extends BasePresenter> extends RecyclerView.ViewHolder
    implements BaseView {

  public T presenter;

  /**
   * Constructor for BaseMvpViewHolder.
   *
   * @param itemView the list item view
   */
  public BaseMvpViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public boolean isActive2() {

    // True only when the item view's context is an active BaseActivity. Any other context type
    // makes the cast throw ClassCastException.
    return (itemView != null)
        && (itemView.getContext() != null)
        && ((BaseActivity) itemView.getContext()).isActive2();
  }

  @Override
  public Context getContext() {
    // Null only when itemView is null.
    if (itemView != null) {
      return itemView.getContext();
    } else {
      return null;
    }
  }
}
