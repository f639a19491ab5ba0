/*
 * A button that listens to its own touches and cancels a running animator when pressed; the
 * listener returns false, so normal button click handling still runs.
 */
package ej.easyjoy.multitoolbox.mirror;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class TakPicView extends AppCompatButton implements View.OnTouchListener {

    private Context context;
    private ValueAnimator animator;

    public TakPicView(Context context) {
        super(context);
        this.context = context;
        this.setOnTouchListener(this);
    }

    public TakPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOnTouchListener(this);
    }

    /**
     * Does nothing unless an animator exists and is currently running.
     */
    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("onTouch", "down--------------");

            cancelAnimator();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("onTouch", "up-----------");
            // Both branches return false, so the touch is never consumed here.
            if (animator != null && animator.isRunning()) {
                return false;
            }
        }
        return false;
    }
}
