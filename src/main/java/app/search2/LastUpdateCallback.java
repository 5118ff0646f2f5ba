/*
 * Reacts to the outcome of an asynchronous place lookup for the search screen and drives the
 * activity view through the listener's presenter. On success with an unsaved place, it formats the
 * car's last update time in the default locale and shows it. On success with a saved place, it
 * opens the car-location search item instead. A failure shows the car location error.
 */
package app.search2;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.search.SearchItem;
import com.jaguar.routeplanner.R;

import app.entity.model.Car;
import app.sender.model.PlaceModel;
import app.text.Helpers;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class LastUpdateCallback implements FutureCallback<PlaceModel> {

  public final SearchActivityListener presenter;

  public LastUpdateCallback(SearchActivityListener presenter) {
    super();
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(final PlaceModel result) {
    if (!result.isSaved()) {
      // Date reads lastUpdated as milliseconds since the epoch. The result's value must be a Car,
      // or the cast throws ClassCastException.
      Date creationDate = new Date(((Car) result.value).lastUpdated);
      // The date and time are formatted separately, FULL date then SHORT time, and joined with one
      // space before going into the string resource.
      DateFormat localFormatDate = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
      DateFormat localFormatTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
      String formattedDate = localFormatDate.format(creationDate);
      String formattedTime = localFormatTime.format(creationDate);
      String notificationText = presenter.presenter.view.getContext()
          .getString(R.string.car_sync_last_update_time, formattedDate + " " + formattedTime);
      String lastUpdateMessage = Helpers.newBuilder("\n").append(notificationText).toString();
      presenter.presenter.view.showLastUpdateTime(lastUpdateMessage);
    } else {
      presenter.presenter.view.openSearchItem(new SearchItem(SearchItem.Type.CAR_LOCATION));
    }
  }

  @Override
  public void onFailure(Throwable t) {
    presenter.presenter.view.showCarLocationError();
  }
}
