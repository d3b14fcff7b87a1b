package com.selrilio.askme.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A sliding panel that can be told to ignore touches: it then neither intercepts nor handles them
 * itself, so the panel cannot be dragged, while its children still get their taps.
 */
public class MySlidingUpPanelLayout extends SlidingUpPanelLayout {

    private boolean ignoreTouch = false;

    public MySlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreTouch(boolean ignoreTouch) {
        this.ignoreTouch = ignoreTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !ignoreTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !ignoreTouch && super.onTouchEvent(ev);
    }
}
