/*
 * Stand-in for PullRefreshLayout of the PullRefreshLayout library (com.baoyz.widget), written for this project:
 * it holds one scrolling child (given in XML). Pulling the child down while it is scrolled to the top moves it down
 * and shows a spinner above it; letting go past the refresh distance starts refreshing and calls the listener,
 * otherwise the child slides back. setRefreshing(false) ends a refresh.
 */
package com.baoyz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class PullRefreshLayout extends ViewGroup {

    /** The library's material spinner; the only style this stand-in draws. */
    public static final int STYLE_MATERIAL = 0;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private final int refreshDistance;
    private final int spinnerSize;
    private ProgressBar spinner;
    private View target;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (64 * density);
        spinnerSize = (int) (40 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        // Added last so it is drawn over the child.
        spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        spinner.setVisibility(INVISIBLE);
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize));
    }

    public void setRefreshStyle(int type) {
        if (type != STYLE_MATERIAL) {
            throw new IllegalArgumentException("Only STYLE_MATERIAL is available");
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or ends a refresh without calling the listener. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        animateOffsetTo(refreshing ? refreshDistance : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (spinner != null) {
            spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        if (spinner != null) {
            int left = (r - l - spinnerSize) / 2;
            spinner.layout(left, getPaddingTop(), left + spinnerSize, getPaddingTop() + spinnerSize);
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the child did not take the touch.
                downY = ev.getY();
                dragging = false;
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    cancelAnimation();
                    offset = Math.max(0f, Math.min(dy * DRAG_RATE, 2f * refreshDistance));
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        animateOffsetTo(refreshDistance);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
        }
        return false;
    }

    /** True while the child is at its top and nothing is refreshing. */
    private boolean canStartPull() {
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    private void animateOffsetTo(float end) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(offset, end).setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Moves the child down by the offset and centres the spinner in the gap above it. */
    private void applyOffset() {
        if (target != null) {
            target.setTranslationY(offset);
        }
        if (spinner != null) {
            spinner.setTranslationY(offset / 2f - spinnerSize / 2f);
            spinner.setAlpha(Math.min(1f, offset / refreshDistance));
            spinner.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        }
    }
}
