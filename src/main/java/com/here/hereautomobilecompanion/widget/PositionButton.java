/*
 * A compound button that inflates a layout holding an arrow image, a clickable text button and a
 * distance label, and exposes setters for each. Clicks set on the frame are routed to the inner
 * button. animateRotationTo turns the arrow toward a map orientation along the shorter direction,
 * using an overshoot animation. setLiveDataAppearance switches the button background and dims the
 * arrow and distance label when live data is unavailable.
 */
package com.here.hereautomobilecompanion.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.core.planner.Styleables;
import ui.mapoptions.RotationAnimatorListener;

public class PositionButton extends FrameLayout {
    public ImageView getArrow() {
        return arrow;
    }

    public TextView getButton() {
        return button;
    }

    public TextView getDistanceView() {
        return distanceView;
    }

    public ImageView arrow;
    public TextView distanceView;
    public TextView button;

    public PositionButton(Context context) {
        this(context, null);
    }
    public PositionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching to this frame lets the findViewById calls below find the inflated children.
        layoutInflater.inflate(R.layout.view_position_button, this, true);

        arrow = (ImageView)findViewById(R.id.arrow);
        // The layout's button and icon_text views must be CCButton and CCTextView, or these casts
        // throw ClassCastException.
        button = (CCButton)findViewById(R.id.button);
        distanceView = (CCTextView)findViewById(R.id.icon_text);

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PositionButton);
            // Only attributes actually present in the XML are visited. Index 0 of
            // Styleables.PositionButton sets the inner button's background, and any other index is
            // ignored.
            for (int i = 0; i < a.getIndexCount(); ++i)
            {
                int attr = a.getIndex(i);

                switch (attr)
                {
                    case 0:
                    {
                        Drawable background = a.getDrawable(i);
                        button.setBackground(background);
                        break;
                    }
                }
            }
            // Returns the TypedArray for reuse. It must not be read after this call.
            a.recycle();
        }
    }

    public void animateRotationTo(float mapOrientation) {

        // Only animate if the angle differs by more than one degree
        if (Math.abs(arrow.getRotation() - mapOrientation) > 1) {
            final View view = arrow;

            Pair<Float, Float> angles = getLargestAngularDistance(view.getRotation(), mapOrientation);

            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation",
                    angles.first, angles.second);

            // With a 400 ms duration and an overshoot interpolator, the arrow briefly swings past
            // the target before settling.
            rotateAnimator.setDuration(400);
            rotateAnimator.setInterpolator(new OvershootInterpolator());

            // The listener receives both this button and the arrow view.
            rotateAnimator.addListener(new RotationAnimatorListener(PositionButton.this, view));
            rotateAnimator.start();
        }
    }

    /**
     * Returns the start and end angles so that the rotation from previousDegrees
     * to currentDegrees goes the shorter way round.
     */
    private Pair<Float, Float> getLargestAngularDistance(float previousDegrees, float currentDegrees) {

        // The rotation is forward when the clockwise gap is under 180 degrees. For previous 350
        // and current 10, (10 - 350 + 360) % 360 = 20, so the rotation is forward.
        boolean distanceForward = (currentDegrees - previousDegrees + 360) % 360 < 180;

        Pair<Float, Float> angles;

        if (distanceForward) {
            // Prevent wrap-around
            if (currentDegrees < previousDegrees)
                previousDegrees = -(360 - previousDegrees);

            angles = Pair.create(previousDegrees, currentDegrees);
        }
        else {
            // Prevent wrap-around
            if (currentDegrees > previousDegrees)
                currentDegrees = -(360 - currentDegrees);

            angles = Pair.create(previousDegrees, currentDegrees);
        }
        return angles;
    }

    public void setText(String distance) {
        distanceView.setText(distance);
    }

    public void setTextVisibility(int visibility) {
        distanceView.setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        arrow.setVisibility(visibility);
    }

    /**
     * Overriding routes clicks to the inner button only, so touches on the frame outside the
     * button do not fire the listener.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    /**
     * True restores the active selector and full opacity. False applies the inactive selector,
     * sets the arrow to 0.2 alpha and sets the distance label to 0.35 alpha.
     */
    public void setLiveDataAppearance(boolean isLiveDataAvailable) {

        if(isLiveDataAvailable) {
            button.setBackgroundResource(R.drawable.car_button_selector);
            arrow.setAlpha(1f);
            distanceView.setAlpha(1f);
        }
        else {
            button.setBackgroundResource(R.drawable.car_button_inactive_selector);
            arrow.setAlpha(0.2f);
            distanceView.setAlpha(0.35f);
        }
    }
}
