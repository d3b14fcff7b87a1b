/*
 * Stand-in for Tooltip of the android-target-tooltip library (it.sephiroth.android.library.tooltip), written for
 * this project: a small text bubble laid over the activity's window next to an anchor view, closed by a touch
 * (the touch is not consumed) or after the given time. Same call shape as the library:
 * Tooltip.make(context, new Tooltip.Builder(id).anchor(view, gravity).text(...).closePolicy(...).build()).show().
 */
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    /** Where the bubble sits against its anchor. */
    public enum Gravity {
        TOP, BOTTOM, CENTER
    }

    public static final class ClosePolicy {
        private static final int TOUCH_INSIDE = 1 << 1;
        private static final int TOUCH_OUTSIDE = 1 << 2;

        /** A touch on the bubble or anywhere else closes it and still reaches the views below. */
        public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME = new ClosePolicy(TOUCH_INSIDE | TOUCH_OUTSIDE);

        private final int policy;

        private ClosePolicy(int policy) {
            this.policy = policy;
        }
    }

    public static final class Builder {
        private View anchor;
        private Gravity gravity = Gravity.BOTTOM;
        private CharSequence text;
        private ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME;
        private long showDuration;
        private boolean overlay;

        /** id names the tooltip in the library; this stand-in does not use it. */
        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** milliseconds: how long the bubble stays if nobody touches; 0 keeps it until a touch. */
        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.showDuration = milliseconds;
            return this;
        }

        /** Draws a translucent ring over the anchor while the bubble shows. */
        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public interface TooltipView {
        void show();
    }

    /** context must be (or wrap) the Activity whose window holds the anchor. */
    public static TooltipView make(Context context, Builder builder) {
        return new TooltipLayout(findActivity(context), builder);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("Tooltip needs an Activity context");
    }

    /** Covers the activity's window; lays the bubble (and the ring) out against the anchor on every layout pass. */
    private static final class TooltipLayout extends FrameLayout implements TooltipView {
        private final Activity activity;
        private final Builder builder;
        private final TextView bubble;
        private final View ring;
        private final int margin;
        private final View.OnLayoutChangeListener anchorMoved = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                requestLayout();
            }
        };
        private final View.OnAttachStateChangeListener anchorAttach = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                hide();
            }
        };
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        TooltipLayout(Activity activity, Builder builder) {
            super(activity);
            this.activity = activity;
            this.builder = builder;
            float density = getResources().getDisplayMetrics().density;
            margin = (int) (8 * density);

            ring = new View(activity);
            GradientDrawable ringShape = new GradientDrawable();
            ringShape.setShape(GradientDrawable.OVAL);
            ringShape.setColor(0x40FFFFFF);
            ringShape.setStroke((int) (2 * density), 0xCCFFFFFF);
            ring.setBackground(ringShape);
            ring.setVisibility(builder.overlay ? VISIBLE : GONE);
            addView(ring, new LayoutParams(0, 0));

            bubble = new TextView(activity);
            bubble.setText(builder.text);
            bubble.setTextColor(0xFFFFFFFF);
            bubble.setTextSize(14);
            int padH = (int) (12 * density);
            int padV = (int) (8 * density);
            bubble.setPadding(padH, padV, padH, padV);
            GradientDrawable bubbleShape = new GradientDrawable();
            bubbleShape.setColor(0xE6333333);
            bubbleShape.setCornerRadius(6 * density);
            bubble.setBackground(bubbleShape);
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        /** Waits until the anchor is in its window (callers may pass a view that is still being built). */
        @Override
        public void show() {
            builder.anchor.post(new Runnable() {
                @Override
                public void run() {
                    View anchor = builder.anchor;
                    if (anchor.getWindowToken() == null) {
                        return;
                    }
                    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                    decor.addView(TooltipLayout.this, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    anchor.addOnLayoutChangeListener(anchorMoved);
                    anchor.addOnAttachStateChangeListener(anchorAttach);
                    if (builder.showDuration > 0) {
                        postDelayed(hideRunnable, builder.showDuration);
                    }
                }
            });
        }

        private void hide() {
            builder.anchor.removeOnLayoutChangeListener(anchorMoved);
            builder.anchor.removeOnAttachStateChangeListener(anchorAttach);
            removeCallbacks(hideRunnable);
            setVisibility(GONE);
            final ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // Removed on the next message: hide() can run while the parent is dispatching a touch.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(TooltipLayout.this);
                    }
                });
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            bubble.setMaxWidth(Math.max(0, width * 4 / 5));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View anchor = builder.anchor;
            int[] anchorPos = new int[2];
            int[] ownPos = new int[2];
            anchor.getLocationInWindow(anchorPos);
            getLocationInWindow(ownPos);
            int ax = anchorPos[0] - ownPos[0];
            int ay = anchorPos[1] - ownPos[1];
            int aw = anchor.getWidth();
            int ah = anchor.getHeight();

            int size = Math.min(aw, ah);
            int rx = ax + (aw - size) / 2;
            int ry = ay + (ah - size) / 2;
            ring.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            ring.layout(rx, ry, rx + size, ry + size);

            int bw = bubble.getMeasuredWidth();
            int bh = bubble.getMeasuredHeight();
            int x = ax + aw / 2 - bw / 2;
            int y;
            switch (builder.gravity) {
                case TOP:
                    y = ay - bh;
                    break;
                case BOTTOM:
                    y = ay + ah;
                    break;
                default:
                    y = ay + ah / 2 - bh / 2;
                    break;
            }
            int width = right - left;
            int height = bottom - top;
            x = Math.max(margin, Math.min(x, width - bw - margin));
            y = Math.max(0, Math.min(y, height - bh));
            bubble.layout(x, y, x + bw, y + bh);
        }

        /** Never consumes: the touch closes the bubble (if the policy says so) and goes on to the views below. */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                boolean inside = event.getX() >= bubble.getLeft() && event.getX() < bubble.getRight()
                        && event.getY() >= bubble.getTop() && event.getY() < bubble.getBottom();
                int needed = inside ? ClosePolicy.TOUCH_INSIDE : ClosePolicy.TOUCH_OUTSIDE;
                if ((builder.closePolicy.policy & needed) != 0) {
                    hide();
                }
            }
            return false;
        }
    }
}
