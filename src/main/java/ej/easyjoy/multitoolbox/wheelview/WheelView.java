/*
 * Scrollable picker whose whole state is one pixel offset, pos; the middle row, the drawing and
 * the listener calls all come from it. Touch moves pos directly. On release, a tap, fling or slow
 * drag hands over to the Scroller, and the animator runnable moves pos each frame through the
 * states FLING, SETTLE and then IDLE. setPos calls selecting each time the middle row becomes a
 * different index, and finishSelect calls endSelect once the settle scroll ends. In cyclic mode
 * rows wrap with floorMod; otherwise pos is clamped between the first and last row.
 */
package ej.easyjoy.multitoolbox.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Wheel picker: the rows of setData drawn one under another, the
 * middle row is the selected one. A drag scrolls, a fast release flings, a tap on another row
 * brings it to the middle; the wheel always settles on a whole row and then calls endSelect.
 */
public class WheelView extends View {

    /**
     * FLING is a Scroller fling that chains into a settle, SETTLE is the final snap that ends in
     * finishSelect, and IDLE means no animation is running.
     */
    private static final int IDLE = 0, FLING = 1, SETTLE = 2;

    private ArrayList<String> data = new ArrayList<>();
    /**
     * Number of visible rows; onMeasure asks for itemHeight times this.
     */
    private int itemNumber = 5;
    private boolean cyclic = true;
    private OnSelectListener onSelectListener;

    private Paint paint;
    private int itemHeight;
    /** Scroll position in pixels: row i is in the middle when pos == i * itemHeight. */
    private int pos;
    /**
     * Last index reported to selecting, so the callback only fires on a change.
     */
    private int lastIndex = -1;
    private int state = IDLE;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float downY, lastY;
    private int touchSlop, minFling, maxFling;

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // When the Scroller finishes, a fling goes on to settle(0) and a settle goes on to
            // finishSelect; in IDLE, after stop, a leftover run does nothing.
            if (scroller.computeScrollOffset()) {
                setPos(scroller.getCurrY());
                postOnAnimation(this);
            } else if (state == FLING) {
                settle(0);
            } else if (state == SETTLE) {
                finishSelect();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        paint.setStrokeWidth(2);
        // Row height is 2.2 text heights, e.g. a text size of 36 px gives (int) 79.2 = 79 px.
        itemHeight = (int) (paint.getTextSize() * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** The list is copied; the selected row is kept, or moved to the last row if it is gone. */
    public void setData(ArrayList<String> data) {
        // Read before the list is replaced, because getSelected wraps or clamps by the current
        // data size.
        int index = getSelected();
        this.data = new ArrayList<>(data);
        stop();
        // Clamps the old row into the new list, e.g. row 7 with 5 new rows becomes row 4; an empty
        // list gives pos 0.
        pos = Math.max(0, Math.min(index, this.data.size() - 1)) * itemHeight;
        // Resynced without a callback, so the next setPos fires selecting only on a real change.
        lastIndex = getSelected();
        invalidate();
    }

    /** How many rows are visible; the wheel asks for that many rows of height. */
    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
        requestLayout();
        invalidate();
    }

    /** Puts row index in the middle at once, without calling the listener. */
    public void setDefault(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        stop();
        pos = index * itemHeight;
        lastIndex = index;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Snaps pos back into rows 0..n-1, since a cyclic pos can lie outside them; with no data
        // the index is -1 and setDefault leaves pos alone.
        setDefault(getSelected());
    }

    /** Index of the middle row, -1 with no data. */
    public int getSelected() {
        int n = data.size();
        if (n == 0) {
            return -1;
        }
        // Nearest row, e.g. pos 130 with itemHeight 79 gives 1.65, which rounds to 2.
        int index = Math.round(pos / (float) itemHeight);
        // Wrapping maps -1 with 5 rows to 4; a non-cyclic wheel clamps to 0..n-1 instead.
        return cyclic ? Math.floorMod(index, n) : Math.max(0, Math.min(index, n - 1));
    }

    public String getSelectedText() {
        int index = getSelected();
        return index < 0 ? "" : data.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the parent's exact or at-most size; the wish is four text sizes wide.
        int width = resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec);
        int height = resolveSize(itemHeight * itemNumber, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        float centerY = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        // The two lines bound a band one row tall around the center, where the selected row sits.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (n == 0) {
            return;
        }
        // base is the nearest row and frac is the offset in -0.5..0.5, e.g. pos 100 with h 79
        // gives base 1, frac 0.27, so row 1 is drawn 0.27 rows above center.
        int base = Math.round(pos / (float) itemHeight);
        float frac = pos / (float) itemHeight - base;
        // drawText places the baseline, so shifting by half of ascent plus descent centers the
        // glyphs on y.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // One extra row on each side keeps half-scrolled rows visible at the edges; with 5 rows, k
        // runs from -3 to 3.
        int half = itemNumber / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = base + k;
            if (cyclic) {
                index = Math.floorMod(index, n);
            } else if (index < 0 || index >= n) {
                continue;
            }
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            float y = centerY + (k - frac) * itemHeight;
            canvas.drawText(data.get(index), getWidth() / 2f, y - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed.
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                downY = lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down lowers pos, which brings earlier rows to the middle.
                setPos(pos - (int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, capped at the maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Less total travel than touch slop counts as a tap; the row offset from center is
                // rounded, e.g. 160 px below center with h 79 gives round(2.03) = 2.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap: the tapped row moves to the middle.
                    settle(Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                } else if (Math.abs(velocity) > minFling) {
                    state = FLING;
                    // Velocity is negated because pos grows opposite to the finger; the fling
                    // stops at the same bounds as setPos.
                    scroller.fling(0, pos, 0, -velocity, 0, 0, minPos(), maxPos());
                    postOnAnimation(animator);
                } else {
                    settle(0);
                }
                break;
        }
        return true;
    }

    private int minPos() {
        // Half the int range leaves headroom, so adding row offsets to pos cannot overflow.
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxPos() {
        return cyclic ? Integer.MAX_VALUE / 2 : (data.size() - 1) * itemHeight;
    }

    private void setPos(int newPos) {
        pos = Math.max(minPos(), Math.min(newPos, maxPos()));
        int index = getSelected();
        // selecting fires only when the rounded row changes, not on every pixel.
        if (index != lastIndex) {
            lastIndex = index;
            if (onSelectListener != null) {
                onSelectListener.selecting(index, data.get(index));
            }
        }
        invalidate();
    }

    /** Scrolls to the nearest whole row plus rows, then finishes the selection. */
    private void settle(int rows) {
        // Nearest whole row plus rows, e.g. pos 100, h 79, rows 2 gives 79 + 158 = 237, then
        // clamped.
        int target = Math.round(pos / (float) itemHeight) * itemHeight + rows * itemHeight;
        target = Math.max(minPos(), Math.min(target, maxPos()));
        state = SETTLE;
        scroller.startScroll(0, pos, 0, target - pos, 200);
        postOnAnimation(animator);
    }

    private void finishSelect() {
        state = IDLE;
        // Cyclic positions are brought back into 0..n-1 rows so they never drift far.
        pos = getSelected() * itemHeight;
        lastIndex = getSelected();
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.endSelect(lastIndex, getSelectedText());
        }
    }

    private void stop() {
        // Cancels the Scroller and any queued frame and resets the state, so no old animation
        // keeps moving pos.
        scroller.forceFinished(true);
        removeCallbacks(animator);
        state = IDLE;
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
