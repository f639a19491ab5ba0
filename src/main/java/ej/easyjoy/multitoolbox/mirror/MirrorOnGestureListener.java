/*
 * Turns GestureDetector callbacks into the three calls of MirrorTouchCallBack: a confirmed single
 * tap becomes oneClick, a double tap doubleClick, and a fling slideFrame with its horizontal
 * direction. Each override logs its event and returns false; scroll, single-tap-up and down only
 * log. A null callback is allowed and simply skips the forwarding.
 */
package ej.easyjoy.multitoolbox.mirror;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MirrorOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    private MirrorTouchCallBack myClickCallBack;

    public interface MirrorTouchCallBack{
        //单击
        void oneClick();
        //双击
        void doubleClick();
        //滑动动态
        void slideFrame(boolean isRight);
    }

    public MirrorOnGestureListener(MirrorTouchCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Log.i(getClass().getName(),"onSingleTapUp-----");
        return false;
    }

    /**
     * 如果手指移动一段距离
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Movement is logged only; slow drags never reach the callback.
        Log.i(getClass().getName(),"onScroll-----,("+e1.getX()+","+e1.getY()+") ,("+e2.getX()+","+e2.getY()+")");
        return false;
    }

    /**
     * 如果滑动速度够快
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.i(getClass().getName(),"onFling-----,("+e1.getX()+","+e1.getY()+") ,("+e2.getX()+","+e2.getY()+")");
        //快速滑动
        if (myClickCallBack != null) {
            // Compares only horizontal end against start: from x 100 to x 300 gives true, and a
            // fling with no horizontal gain, even straight up or down, gives false.
            if ((e2.getX() - e1.getX()) > 0) {
                myClickCallBack.slideFrame(true);
            } else {
                myClickCallBack.slideFrame(false);
            }
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i(getClass().getName(),"onDown-----");
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i(getClass().getName(),"onDoubleTap-----");
        // A double tap fires this instead of onSingleTapConfirmed, so it never toggles the control
        // bars.
        if(myClickCallBack != null){
            myClickCallBack.doubleClick();
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // GestureDetector calls this only after the double-tap timeout passes with no second tap,
        // so single taps toggle the bars with a short delay.
        Log.i(getClass().getName(),"onSingleTapConfirmed-----");
        if(myClickCallBack != null){
            myClickCallBack.oneClick();
        }
        return false;
    }
}
