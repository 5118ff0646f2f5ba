/*
 * Handles a user-location lookup. Success opens the user-location search item on the activity view
 * without reading the returned place, and failure shows the user location error.
 */
package app.search2;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.search.SearchItem;

import app.place.model.UserPickedPlace;

public class UserLocationCallback implements FutureCallback<UserPickedPlace> {
  public final SearchActivityListener presenter;

  public UserLocationCallback(SearchActivityListener presenter) {
    super();
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(final UserPickedPlace result) {
    presenter.presenter.view.openSearchItem(new SearchItem(SearchItem.Type.USER_LOCATION));
  }

  @Override
  public void onFailure(Throwable t) {
    presenter.presenter.view.showUserLocationError();
  }
}
