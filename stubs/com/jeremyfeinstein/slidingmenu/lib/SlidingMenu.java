// Small working replacement for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib, not
// served): a menu view beside the content that opens, closes and toggles. Only the members the app
// calls; no drag gestures (a tap on the content closes an open menu).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /** Told how far the menu is open as it draws; this menu does not slide, so it is told 1 once it shows. */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuFrame;
    private View content;
    private int mode = LEFT;
    private int touchModeBehind;
    private int behindOffset;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private CanvasTransformer behindCanvasTransformer;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(View.INVISIBLE);
        addView(menuFrame);
        updateMenuFrame();
    }

    /** Moves the activity's window (or content) view into this layout and puts this in its place. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View child = parent.getChildAt(0);
        parent.removeView(child);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContent(child);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        menuFrame.removeAllViews();
        menuFrame.addView(menu);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateMenuFrame();
    }

    public void setTouchModeBehind(int touchModeBehind) {
        this.touchModeBehind = touchModeBehind;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        updateMenuFrame();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindCanvasTransformer = transformer;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        menuFrame.setVisibility(View.VISIBLE);
        if (content != null) {
            int width = getWidth() - behindOffset;
            content.setTranslationX(mode == LEFT ? width : -width);
        }
        if (behindCanvasTransformer != null) {
            behindCanvasTransformer.transformCanvas(new Canvas(), 1f);
        }
    }

    public void showContent() {
        boolean wasShowing = menuShowing;
        menuShowing = false;
        if (content != null) {
            content.setTranslationX(0);
        }
        menuFrame.setVisibility(View.INVISIBLE);
        if (wasShowing && onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    /** While the menu is open, a touch on the part of the content still in view closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (menuShowing && slidingEnabled && content != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX() - content.getTranslationX();
            if (x >= 0 && x < content.getWidth()) {
                showContent();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    private void updateMenuFrame() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
        if (mode == LEFT) {
            params.rightMargin = behindOffset;
        } else {
            params.leftMargin = behindOffset;
        }
        menuFrame.setLayoutParams(params);
    }
}
