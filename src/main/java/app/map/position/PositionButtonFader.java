/*
 * Fades the position button in and out with alpha animations. createFadeAnimator builds a 200 ms
 * linear animation over evenly spaced alpha keyframes, and fadeIn and fadeOut attach listeners
 * that set the button's visibility at the right end of the animation before starting it on the UI
 * thread. The fragment's activity is looked up at start time, and no animation runs while the
 * fragment has none.
 */
package app.map.position;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.widget.PositionButton;

public class PositionButtonFader {
    public PositionButton positionButton;
    public MapComponentFragment fragment;

    public PositionButtonFader(MapComponentFragment mapFragment, PositionButton button) {
        this.positionButton = button;
        this.fragment = mapFragment;
    }

    /**
     * Any type other than View.VISIBLE fades from 1 to 0, so INVISIBLE and GONE behave the same.
     */
    public final ObjectAnimator createFadeAnimator(View view, int type) {
        float start;
        float end;
        if (type == View.VISIBLE) {
            start = 0.0f;
        } else {
            start = 1.0f;
        }

        if (type == View.VISIBLE) {
            end = 1.0f;
        } else {
            end = 0.0f;
        }

        // Example: fading in gives an increment of 1/49, about 0.0204, so the 50 keyframes run 0,
        // about 0.0204, about 0.0408 and so on, reaching about 1 at index 49.
        final int STEPS = 50;
        float increment = (end - start) / (STEPS - 1);
        float alpha = start;

        float[] alphaValues = new float[STEPS];

        alphaValues[0] = start;

        for (int i = 1; i < STEPS; i++) {
            alpha += increment;
            alphaValues[i] = alpha;
        }

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", alphaValues);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    public void fadeIn() {
        ObjectAnimator alphaAnimation = createFadeAnimator(positionButton, View.VISIBLE);
        alphaAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The button is made visible at alpha 0 as the animation starts, so a hidden
                // button does not appear at full opacity before fading in.
                positionButton.setVisibility(View.VISIBLE);
                positionButton.setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AnimatorStarter(this, alphaAnimation));
        }
    }

    public void fadeOut() {
        ObjectAnimator alphaAnimation = createFadeAnimator(positionButton, View.INVISIBLE);
        alphaAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                positionButton.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility switches to INVISIBLE only after the fade ends, so the button stays
                // visible while it fades and then keeps its layout space.
                positionButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AnimatorStarter(this, alphaAnimation));
        }
    }

    /**
     * Callback that DistanceToCarPresenter invokes when the position button is clicked.
     */
    public interface ClickListener {
        void onClick();
    }
}
