/*
 * An ImageView that gives press feedback by stepping its scale on a 10 ms timer: down and move
 * shrink it toward LIMITE_SCALE, and release grows it back to 1. showAnim replaces any running
 * Timer with a new one whose background thread posts a Message per tick. mHandler applies each
 * step on the view's thread and stops the timer once a limit is reached. mTimer holds the current
 * timer, which is cancelled before each new one starts and on CANCEL.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class ElasticImageView extends ImageView {
    private Timer mTimer;
    private float LIMITE_SCALE = 0.85f;    //这条属性限定最大变小的大小，当一直触发变小的时候，当整体尺寸小于原尺寸这里的值此动画将会停止执行
    private float STEP = 0.035f;           //这个属性限定每次尺寸增或减多大

    /**
     * These double as Message.what codes, so the handler can tell shrink ticks from grow ticks.
     */
    private static final int TURN_SMALL = 0;
    private static final int TURN_BIG = 1;

    public ElasticImageView(Context context) {
        super(context);
    }

    public ElasticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every MOVE restarts the shrink timer. CANCEL stops it and jumps back to full scale without
     * stepping.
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
                showAnim(TURN_SMALL);
            }
            break;
            case MotionEvent.ACTION_UP: {
                Log.i("easySender", "ElasticImageView ACTION_UP");
                showAnim(TURN_BIG);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                Log.i("easySender", "ElasticImageView ACTION_CANCEL");
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // Drops shrink ticks already queued, so one arriving after the reset cannot shrink
                // the view again.
                mHandler.removeMessages(TURN_SMALL);
                setScaleX(1f);
                setScaleY(1f);
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    public void resetShape() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    private void showAnim(int order) {
        // cancel stops future ticks; purge clears the cancelled task from the old timer's queue.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = order;
                // The timer rides along in the message so the handler can stop it when the scale
                // reaches a limit.
                msg.obj = mTimer;
                mHandler.sendMessage(msg);
            }
        };

        // First tick after 10 ms, then every 10 ms until cancelled. Each tick runs on the timer
        // thread, which is why it goes through the handler instead of setting the scale itself.
        mTimer.schedule(task, 10, 10);
    }

    /**
     * Created without a Looper, so it handles ticks on the thread that built this view. The what
     * value is TURN_SMALL or TURN_BIG.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TURN_SMALL: {
                    // Shrinking from 1.0 gives 0.965, 0.93, 0.895, 0.86, then 0.825, which is
                    // clamped to 0.85 and stops the timer on the fifth tick, about 50 ms in.
                    float s = getScaleX();
                    s = s - STEP;
                    if (s <= LIMITE_SCALE) {
                        s = LIMITE_SCALE;
                        if (msg.obj != null) {
                            Timer timer = (Timer) msg.obj;
                            timer.cancel();
                            timer.purge();
                        }
                    }
                    setScaleX(s);
                    setScaleY(s);
                }
                break;
                case TURN_BIG: {
                    // Growing from 0.85 passes 0.885, 0.92, 0.955, 0.99 and clamps 1.025 to 1.0 on
                    // the fifth tick. Each step starts from the current scale, so a release
                    // mid-shrink needs fewer ticks.
                    float s = getScaleX();
                    s = s + STEP;
                    if (s >= 1.0) {
                        s = 1.0f;
                        if (msg.obj != null) {
                            Timer timer = (Timer) msg.obj;
                            timer.cancel();
                            timer.purge();
                        }
                    }
                    setScaleX(s);
                    setScaleY(s);
                }
                break;
            }
        }
    };

}
