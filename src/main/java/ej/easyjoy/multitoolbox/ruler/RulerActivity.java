/*
 * Shows the full-screen ruler. It makes the status bar transparent (or translucent on older
 * releases), inflates the layout, hands this activity to the ruler view and keeps the screen on.
 * Two exit buttons and two support buttons share the same actions. Each of the four gets a press
 * animation that shrinks it to 90% and grows it back. All four share one animator field, so a new
 * press cancels whatever animation is still running.
 */
package ej.easyjoy.multitoolbox.ruler;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ej.easyjoy.cal.view.RulerView;
import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.StatusBarUtils;
import ej.easyjoy.toolsbox.cn.R;

public class RulerActivity extends BaseActivity {

    /**
     * Holds the latest press or release animation of any button. cancelAnimator stops it before a
     * new press replaces it.
     */
    private ValueAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lollipop and later can colour the status bar directly once the window draws system bar
        // backgrounds. KitKat can only make the status and navigation bars translucent, and
        // earlier releases keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_ruler);

        RulerView rulerView = findViewById(R.id.ruler_view);
        rulerView.setView(this);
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

        findViewById(R.id.ruler_exit_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFun();
            }
        });

        findViewById(R.id.ruler_support_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSupportPopupShow();
            }
        });

        setImageAnim(findViewById(R.id.ruler_exit));
        setImageAnim(findViewById(R.id.ruler_support));
        setImageAnim(findViewById(R.id.ruler_exit_1));
        setImageAnim(findViewById(R.id.ruler_support_1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishWithFun, the same path as the exit buttons, and is consumed
        // so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithFun();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void setImageAnim(final View image) {
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(1f, 0.9f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            image.setScaleX(value);
                            image.setScaleY(value);
                        }
                    });
                    animator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the shrink is still running when the finger lifts, no grow animation is
                    // started and the touch is passed on.
                    if (animator != null && animator.isRunning()) {
                        return false;
                    }
                    animator = ValueAnimator.ofFloat(0.9f, 1f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            image.setScaleX(value);
                            image.setScaleY(value);
                        }
                    });
                    animator.start();
                }
                // Returning false leaves the event to the view's own handling, so its click
                // listener still fires.
                return false;
            }
        });
    }
}
