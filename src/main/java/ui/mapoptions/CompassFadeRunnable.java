/*
 * Shows, hides and rotates a compass button to match a map rotation angle given at construction,
 * fading it in or out over 200 ms. The button's active flag records the intended visibility, so
 * repeated runs in the same state start no new animation.
 */
package ui.mapoptions;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.here.hereautomobilecompanion.widget.CompassButton;

public class CompassFadeRunnable implements Runnable {
  private static final long ANIMATION_DURATION = 200L;

  public final CompassButton button;
  public final float rotation;

  public CompassFadeRunnable(CompassButton button, float rotation) {
    this.button = button;
    this.rotation = rotation;
  }

  @Override
  public void run() {
    // The compass stays visible while the map is rotated, or always if configured so
    if (rotation != 0 || button.showInZeroPosition) {
      if (!button.active) {
        button.active = true;
        button.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(ANIMATION_DURATION);
        button.startAnimation(anim);
      }
    } else {
      if (button.active) {
        button.active = false;
        // active is cleared before the fade, so a second run does not start another one; the view
        // turns GONE only when the fade ends.
        AlphaAnimation anim = new AlphaAnimation(button.getAlpha(), 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            button.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        button.startAnimation(anim);
      }
    }
    // Counter-rotates the button on every run; for example, a map rotation of 30 gives a button
    // rotation of -30.
    button.setRotation(-rotation);
  }
}
