package ui.mapoptions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.here.hereautomobilecompanion.widget.PositionButton;

/**
 * Ends a PositionButton arrow rotation. The animation may run through negative angles to take the
 * shorter way round, so the final angle is brought back into 0 to 360 for the next rotation.
 */
public class RotationAnimatorListener extends AnimatorListenerAdapter {
    public final PositionButton button;
    public final View view;

    public RotationAnimatorListener(PositionButton button, View view) {
        this.button = button;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setRotation((view.getRotation() % 360 + 360) % 360);
    }
}
