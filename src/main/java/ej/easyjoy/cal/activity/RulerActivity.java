/*
 * Shows a ruler page: onCreate inflates the layout, titles the bar, passes the activity to the
 * RulerView and keeps the screen on while that view is shown. Two image buttons either close the
 * page or open the support popup. Both buttons get a press animation that shrinks them to 0.9
 * scale on touch-down and grows them back to 1 on release. All press animations share one animator
 * field, and any running animation is cancelled before a new one starts.
 */
package ej.easyjoy.cal.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.RulerView;
import ej.easyjoy.cal.view.TitleBarView;

public class RulerActivity extends BaseActivity{
    private TitleBarView mTitle;

    /**
     * Single animator shared by both buttons. The touch handler cancels it before replacing it, so
     * at most one scale animation runs at a time.
     */
    private ValueAnimator animator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);


        mTitle = findViewById(R.id.titlebar);
        mTitle.setTitle(getString(R.string.item_chizi));

        RulerView rulerView = findViewById(R.id.ruler_view);
        rulerView.setView(this);
        // Keeps the display from sleeping while the ruler view is attached and visible.
        rulerView.setKeepScreenOn(true);

        initSupportAd();
        findViewById(R.id.ruler_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFun();
            }
        });
        findViewById(R.id.ruler_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSupportPopupShow();
            }
        });

        setImageAnim(findViewById(R.id.ruler_exit));
        setImageAnim(findViewById(R.id.ruler_support));

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Leaves a null animator (as before the first touch) or a finished one alone, and only cancels
     * one that is still running.
     */
    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 按下时缩小按钮，抬起时恢复原大小
     */
    private void setImageAnim(final View image) {
       image.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               if (event.getAction() == MotionEvent.ACTION_DOWN) {
                   cancelAnimator();
                   // Scales from 1 down to 0.9 over 200 ms with the default interpolator, so
                   // halfway through the button is at about 0.95.
                   animator = ValueAnimator.ofFloat(1, 0.9f);
                   animator.setDuration(200);
                   animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                       @Override
                       public void onAnimationUpdate(ValueAnimator animation) {
                           float f = (Float) animation.getAnimatedValue();
                           image.setScaleX(f);
                           image.setScaleY(f);
                       }
                   });
                   animator.start();
               } else if (event.getAction() == MotionEvent.ACTION_UP) {
                   // If the press ends before the 200 ms shrink finishes, the shrink is stopped
                   // and the button grows back from the scale it reached.
                   if (animator != null && animator.isRunning()) {
                       animator.cancel();
                   }
                   animator = ValueAnimator.ofFloat(image.getScaleX(), 1);
                   animator.setDuration(200);
                   animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                       @Override
                       public void onAnimationUpdate(ValueAnimator animation) {
                           float f = (Float) animation.getAnimatedValue();
                           image.setScaleX(f);
                           image.setScaleY(f);
                       }
                   });
                   animator.start();
               }
               // Returning false leaves the event unconsumed, so the view's own touch handling
               // still runs and its click listener fires on release.
               return false;
            }
        });
    }

}
