package app.panel.animation;

import android.view.animation.Animation;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Lays the sliding panel out again once its slide-in animation has ended, so the new panel height
 * takes effect.
 */
public class PanelAnimationListener implements Animation.AnimationListener {

    public final SlidingUpPanelLayout panel;

    public PanelAnimationListener(SlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
