/*
 * Screen operations that the search activity presenter and its callbacks call: starting search
 * intents, opening a chosen item, reporting location errors and the last update time, and managing
 * query text and progress.
 */
package app.search2;

import android.content.Intent;
import android.os.Bundle;

import com.here.hereautomobilecompanion.search.SearchItem;

import ui.base.mvp.BaseView;

public interface SearchActivityView extends BaseView {

  void startSearchIntent(Intent intent);

  void openSearchItem(SearchItem searchItem);

  void showUserLocationError();

  void showCarLocationError();

  void showLastUpdateTime(String time);

  void setTitle(int titleRes);

  void hideProgress();

  Bundle getExtras();

  void setQueryText(String text);

  void showMessage(int code, String text);

  void onQueryChanged(String text);

  void showCarLocationProgress();
}
