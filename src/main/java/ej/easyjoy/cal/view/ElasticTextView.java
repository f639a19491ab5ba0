/*
 * A TextView that shrinks while pressed and springs back on release or cancel, each over 200 ms
 * with deceleration, using one ValueAnimator held in mAnim. The shrink target is LIMITE_SCALE,
 * which XML can set through the elastic_scale attribute of the elastic_button styleable.
 * canElastic turns the effect off so touches go straight to the TextView handling.
 */
package ej.easyjoy.cal.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import java.util.Timer;

public class ElasticTextView extends TextView {
    private Timer mTimer;
    private float LIMITE_SCALE = 0.85f;    // scale reached by the shrink animation
    private float STEP = 0.035f;
    /**
     * Public and also set by setCanElastic; checked at the start of every touch event.
     */
    public boolean canElastic = true;

    private static final int TURN_SMALL = 0;
    private static final int TURN_BIG = 1;
    ValueAnimator mAnim;
    private boolean bCanAnim = true;

    public ElasticTextView(Context context) {
        super(context);
    }

    public ElasticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the attribute; views built with the other constructors keep
        // the default of 0.85.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.elastic_button);
        LIMITE_SCALE = a.getFloat(R.styleable.elastic_button_elastic_scale, LIMITE_SCALE);
        // The TypedArray is pooled and must be recycled once the value is read.
        a.recycle();
    }

    public ElasticTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanElastic(boolean b) {
        canElastic = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Turning this off mid-press skips the release animation, leaving the shrunk scale until
        // resetShape or a later press.
        if (!canElastic)
            return super.onTouchEvent(event);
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
        // The restore on UP or CANCEL depends on super.onTouchEvent claiming DOWN, which a
        // TextView does when it is clickable.
        return super.onTouchEvent(event);
    }

    public void resetShape() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    private void showAnim(int order) {
        // Cancelling first lets a quick release reverse from the scale reached so far instead of
        // jumping.
        if (mAnim != null) {
            mAnim.cancel();
            mAnim = null;
        }
        float beginScale = order == TURN_SMALL ? getScaleX() : getScaleY();
        // With the default, a press animates from 1.0 to 0.85; an attribute value of 0.9 makes it
        // 1.0 to 0.9, and the release always returns to 1.0.
        float endScale = order == TURN_SMALL ? LIMITE_SCALE : 1f;
        mAnim = ValueAnimator.ofFloat(beginScale, endScale);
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
                // Nulling marks that no animation is running; it also fires when showAnim cancels
                // this animator, before the next one is stored.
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
