/*
 * Stand-in for DiscreteSeekBar of the DiscreteSeekBar library (org.adw.library.widgets.discreteseekbar), written
 * for this project: a platform SeekBar inside, showing whole values from min to max (both included). As in the
 * library, the listener hears every change of the value, from the user or from code.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class DiscreteSeekBar extends FrameLayout {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private final SeekBar seekBar;
    private int min = 0;
    private int max = 100;
    private int value = 0;
    // Set while the inner bar is being brought in line with min, max and value.
    private boolean syncing;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!syncing) {
                    changeValue(DiscreteSeekBar.this.min + progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
        syncInnerBar();
    }

    /** Raises max above min if needed; a value outside the new range goes to min. */
    public void setMin(int min) {
        this.min = min;
        if (this.min > max) {
            max = this.min + 1;
        }
        syncInnerBar();
        if (value < this.min || value > max) {
            setProgress(this.min);
        }
    }

    /** Lowers min below max if needed; a value outside the new range goes to min. */
    public void setMax(int max) {
        this.max = max;
        if (this.max < min) {
            min = this.max - 1;
        }
        syncInnerBar();
        if (value < min || value > this.max) {
            setProgress(min);
        }
    }

    /** value is kept within min..max. */
    public void setProgress(int value) {
        changeValue(Math.max(min, Math.min(max, value)), false);
        syncInnerBar();
    }

    public int getProgress() {
        return value;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    private void changeValue(int newValue, boolean fromUser) {
        if (newValue == value) {
            return;
        }
        value = newValue;
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
    }

    private void syncInnerBar() {
        syncing = true;
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        syncing = false;
    }
}
