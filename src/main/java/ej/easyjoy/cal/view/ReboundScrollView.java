/*
 * ScrollView with an over-pull effect. While the view cannot scroll further at an enabled edge and
 * the drag goes past it, moves are consumed and the first child is shifted by half the drag. On
 * release or cancel, the child animates back to zero over 300 ms. mStartY and mPulling carry the
 * gesture from event to event. Both edges stay off until enabled.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows a drag past the top or bottom by half the distance and
 * springs back on release. Each edge is switched on separately.
 */
public class ReboundScrollView extends ScrollView {
    private boolean mEnableTop;
    private boolean mEnableBottom;
    private float mStartY;
    private boolean mPulling;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableTopRebound(boolean enable) {
        mEnableTop = enable;
    }

    public void setEnableBottomRebound(boolean enable) {
        mEnableBottom = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child there is nothing to shift, so the plain ScrollView behaviour applies.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mStartY;
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                if ((mEnableTop && atTop && dy > 0) || (mEnableBottom && atBottom && dy < 0)) {
                    mPulling = true;
                    // Half the finger's travel from the anchor: a 100 px pull down at the top
                    // shifts the content 50 px. Returning true keeps ScrollView from scrolling on
                    // this move.
                    content.setTranslationY(dy / 2);
                    return true;
                }
                // Dragging back past the anchor ends the pull at once and snaps the content to its
                // place.
                if (mPulling) {
                    content.setTranslationY(0);
                    mPulling = false;
                }
                // The anchor is moved on every ordinary move, so an over-pull is measured from
                // where the edge was reached, not from touch-down.
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    content.animate().translationY(0).setDuration(300).start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
