/*
 * A FrameLayout that gives press feedback by scaling itself: a touch down shrinks it to 0.8, and a
 * release or cancel grows it back to 1, each over 200 ms with deceleration. onTouchEvent only
 * picks the direction; showAnim drives one ValueAnimator held in mAnim, replacing any animation
 * still running.
 */
package ej.easyjoy.cal.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Timer;

public class ElasticFrameLayout extends FrameLayout {
    private Timer mTimer;
    private float LIMITE_SCALE = 0.85f;
    private float STEP = 0.035f;

    private static final int TURN_SMALL = 0;
    private static final int TURN_BIG = 1;
    ValueAnimator mAnim;

    public ElasticFrameLayout(Context context) {
        super(context);
    }

    public ElasticFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The UP or CANCEL that restores full size arrives only if super.onTouchEvent claims the DOWN,
     * which it does when the view is clickable or long-clickable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.i("easySender", "ElasticImageView ACTION_DOWN");
                showAnim(TURN_SMALL);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                Log.i("easySender", "ElasticImageView ACTION_MOVE");
            }
            break;
            case MotionEvent.ACTION_UP: {
                Log.i("easySender", "ElasticImageView ACTION_UP");
                showAnim(TURN_BIG);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                Log.i("easySender", "ElasticImageView ACTION_CANCEL");
                showAnim(TURN_BIG);
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets full size at once without stopping a running animation, which may still change the
     * scale afterwards.
     */
    public void resetShape() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    private void showAnim(int order) {
        // Cancelling first makes the new animation start from the scale the old one reached: if UP
        // comes while the shrink is at 0.9, the grow runs from 0.9 to 1.0 over a full 200 ms.
        if (mAnim != null) {
            mAnim.cancel();
            mAnim = null;
        }
        // X and Y are always set together, so reading either gives the same start value.
        float beginScale = order == TURN_SMALL ? getScaleX() : getScaleY();
        float endScale = order == TURN_SMALL ? 0.8f : 1f;
        mAnim = ValueAnimator.ofFloat(beginScale,endScale);
        mAnim.setDuration(200);
        mAnim.setInterpolator(new DecelerateInterpolator());
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleX((Float) mAnim.getAnimatedValue());
                setScaleY((Float) mAnim.getAnimatedValue());
            }
        });
        mAnim.start();
        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field marks that no animation is running; cancel also ends an
                // animator, so this fires for a replaced one too, before showAnim stores the next.
                mAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
