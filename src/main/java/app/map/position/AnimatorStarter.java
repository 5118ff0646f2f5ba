/*
 * Starts a prepared fade animator when run; PositionButtonFader hands it to runOnUiThread so the
 * animation begins on the UI thread.
 */
package app.map.position;

import android.animation.ObjectAnimator;

public class AnimatorStarter implements Runnable {
    public final ObjectAnimator animator;

    public AnimatorStarter(PositionButtonFader fader, ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}
