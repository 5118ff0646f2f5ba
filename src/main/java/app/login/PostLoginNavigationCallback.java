/*
 * Routes the user once a post-login step completes, reusing the caller's intent so its action,
 * data and extras travel along. Success goes to the first-use screen when the showcase preference
 * is on, otherwise to the main screen. Failure sends the user back to the login activity. Both
 * paths finish the current activity and fade between screens.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuActivity;

import app.showcase.ShowcasePreferences;

public final class PostLoginNavigationCallback implements FutureCallback {
  public final Intent intent;

  public final Activity activity;

  public PostLoginNavigationCallback(final Intent intent,
      final Activity activity) {
    this.intent = intent;
    this.activity = activity;
  }

  @Override
  public void onFailure(final Throwable throwable) {
    // setClass replaces only the target component and keeps the intent's other contents.
    this.intent.setClass(this.activity, HereAccountActivity.class);
    this.activity.startActivity(this.intent);
    this.activity.finish();
    this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  public void onSuccess(final Object result) {
    if (ShowcasePreferences.getInstance().genShowcaseEnabled.getValue()) {
      // The first-use screen is not kept in the back stack.
      this.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      this.intent.setClass(this.activity, FtuActivity.class);
    } else {
      this.intent.setClass(this.activity, MainActivity.class);
    }

    this.activity.startActivity(this.intent);
    this.activity.finish();
    this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
