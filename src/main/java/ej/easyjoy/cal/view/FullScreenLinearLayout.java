/*
 * On each touch-down while the watched view is visible, compares the touch's raw coordinates with
 * the on-screen rectangles of the watched view and the optional input field, and hides the watched
 * view when the touch hits neither. Both views are held by reference from setWatchView and
 * setEditList; until setWatchView is called nothing is ever hidden. The event is then passed to
 * the normal dispatch either way, so the tapped child still receives it.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Screen root that hides a watched drop-down view (setWatchView) when a touch lands outside
 * both the drop-down and its input field (setEditList).
 */
public class FullScreenLinearLayout extends LinearLayout {
    private View mWatchView;
    private EditText mEdit;

    public FullScreenLinearLayout(Context context) {
        super(context);
    }

    public FullScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWatchView(View view) {
        mWatchView = view;
    }

    public void setEditList(EditText edit) {
        mEdit = edit;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mWatchView != null
                && mWatchView.getVisibility() == VISIBLE) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (!isInside(mWatchView, x, y) && (mEdit == null || !isInside(mEdit, x, y))) {
                mWatchView.setVisibility(GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A view with no visible part makes getGlobalVisibleRect return false, so it counts as
     * outside.
     */
    private static boolean isInside(View view, int x, int y) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.contains(x, y);
    }
}
