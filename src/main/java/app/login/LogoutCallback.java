/*
 * Completes a logout. On success it resets map preferences, stops the guidance service and
 * restarts the app. On failure it only logs the throwable under the login activity's tag and
 * leaves the app running.
 */
package app.login;

import android.content.Intent;
import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

import app.map.MapPreferences;

public final class LogoutCallback implements FutureCallback {
  public final BaseActivity activity;

  @Override
  public void onFailure(final Throwable throwable) {
    // The throwable is joined by string concatenation, so only its toString text is logged, not
    // the stack trace.
    Log.e(HereAccountActivity.TAG, "Logout user failed:" + throwable);
  }

  @Override
  public void onSuccess(final Object o) {
    MapPreferences.reset();
    activity.stopService(new Intent(activity, GuidanceService.class));
    CompanionApp.restartApp();
  }

  public LogoutCallback(final BaseActivity baseActivity) {
    activity = baseActivity;
  }
}
