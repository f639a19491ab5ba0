/*
 * Lets a ViewPager's swiping be turned on or off. With setSlideAble(false), which is the default,
 * it neither intercepts nor handles drags, so pages change only through code.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isCanSlide = false;

    public void setSlideAble(boolean b) {
        isCanSlide = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanSlide) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanSlide) {
            return super.onTouchEvent(ev);
        } else {
            // Consuming the event while sliding is off keeps it from reaching the parent views.
            return true;
        }
    }
}
