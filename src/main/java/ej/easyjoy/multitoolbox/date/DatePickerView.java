/*
 * Draws a vertical, scrollable column of whole numbers from minNumber to maxNumber, each followed
 * by unit, in a view split into seven rows, and reports the number in the selectIndex row. The
 * scroll position is the single value moveDistance. onTouch changes it by dragging or through
 * selectDate on a tap, and preventOffset snaps it to a row boundary. onDraw places every number
 * from it, and getCurrentNum maps it back to a number. Row height is known only after onMeasure,
 * so setSelectNumber called earlier is deferred through pendingNumber; a HandlerThread is started
 * on attach and quit on detach.
 */
package ej.easyjoy.multitoolbox.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import ej.easyjoy.toolsbox.cn.R;

import java.util.Calendar;

public class DatePickerView extends View implements View.OnTouchListener{

    private Paint textPaint;
    private int height;
    private int width;
    private int minNumber = 1950;
    private int maxNumber = 2017;

    /**
     * Number of equal rows the measured height is divided into.
     */
    private final int MAX_ITEM_NUM = 7;
    private float moveDistance = 0; //手指滑动的距离
    private float offset = 0; //绘制数字的偏移量
    private int selectIndex = 2; //中间选中位置
    private int downY;
    private int lineColor;
    private int moveY;
    private String unit = "";
    private boolean isUP = true;
    private float speed = 0;
    /**
     * Row height in pixels; stays 0 until the first onMeasure, which setSelectNumber checks for.
     */
    private float eachHeight;
    /**
     * Largest scroll towards later numbers, kept positive; moveDistance is clamped at its
     * negative.
     */
    private float maxMoveDistance;
    private int selectColor;
    private OffsetThread offsetThread;
    /**
     * Number waiting for the first measure; 0 means nothing is waiting.
     */
    private int pendingNumber;

    private Handler handler;

    public DatePickerView(Context context) {
        super(context);
        init(context);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The range is assigned after init, so it replaces the default range init sets.
     */
    public DatePickerView(Context context, int start, int end) {
        super(context);
        init(context);
        this.minNumber = start;
        this.maxNumber = end;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.time_pick_text_size));
        textPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.date_picker_line_width));
        textPaint.setTextAlign(Paint.Align.CENTER);
        lineColor = context.getResources().getColor(R.color.date_image_line);
        selectColor = Color.BLACK;
        setOnTouchListener(this);

        // The range is the current year and the 50 years before it until setInitDate is called,
        // unless the start/end constructor sets its own after this.
        maxNumber = Calendar.getInstance().get(Calendar.YEAR);
        minNumber = maxNumber - 50;
    }

    /**
     * The offset thread runs only while the view is attached, so no thread outlives the view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        offsetThread = new OffsetThread();
        offsetThread.start();
        // getLooper waits until the thread has prepared its looper, so the handler is bound to the
        // running thread.
        handler = new Handler(offsetThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Quitting the looper lets the thread end; the next attach starts a new one.
        offsetThread.quit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 200 px is used when the parent gives no size, and is capped by an AT_MOST limit.
        width = measureDimension(200, widthMeasureSpec);
        height = measureDimension(200, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // integer division, matching the item height used in setSelectNumber
        eachHeight = height / MAX_ITEM_NUM;
        // drawText takes the baseline as y, so each number's baseline sits two thirds of the way
        // down its row.
        offset = eachHeight * 2 / 3;
        // Computed from the range as it is at measure time. With minNumber to minNumber+50,
        // selectIndex 2 and rows of 100 px it is 48*100 = 4800.
        maxMoveDistance = (maxNumber - minNumber - selectIndex) * eachHeight;
        // A number chosen before the first measure is selected now that the row height is known.
        if (pendingNumber != 0 && eachHeight != 0) {
            setSelectNumber(pendingNumber);
            pendingNumber = 0;
        }
    }

    /**
     * EXACTLY returns the parent's size, AT_MOST the smaller of default and limit, and UNSPECIFIED
     * the default.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(Color.GRAY);

        // Every number in the range is drawn, whether or not its row lies inside the view.
        for (int i = minNumber; i < maxNumber + 1; i++) {

            // With rows of 100 px, offset 66.67 and moveDistance -800, minNumber+10 lands at
            // 1000+66.67-800 = 266.67, inside row 2, the default selected row.
            float textY = eachHeight * (i - minNumber) + offset + moveDistance;

            if (getCurrentNum() == i){
                textPaint.setColor(selectColor);
                canvas.drawText(String.valueOf(i) + unit, width / 2 , textY, textPaint);
                textPaint.setColor(Color.GRAY);
            } else {
                canvas.drawText(String.valueOf(i) + unit, width / 2 , textY, textPaint);
            }
        }
        // The paint is left in lineColor, so the next onDraw resets it to gray first.
        textPaint.setColor(lineColor);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The clamp runs before each event is handled, so one move step can overshoot the limit
        // until the next event pulls it back.
        if (moveDistance > selectIndex * eachHeight){
            moveDistance = selectIndex * eachHeight;
        }
        if (moveDistance < -maxMoveDistance){
            moveDistance = -maxMoveDistance;
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // downY is set only here, so each move step is measured from the down point, not
                // from the previous move.
                downY = (int)event.getY();
                isUP = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (moveDistance <= selectIndex * eachHeight && moveDistance >= -maxMoveDistance){
                    moveY = (int)event.getY();
                    // Integer division: a finger 10 px from the down point adds 0, and 150 px
                    // below adds 10 on every move event. Dragging down raises moveDistance and
                    // brings smaller numbers into the selected row.
                    moveDistance += (moveY - downY) / 15;
                    invalidate();
                }
                isUP = false;
                break;

            case MotionEvent.ACTION_UP:
                isUP = true;
                long time = event.getEventTime() - event.getDownTime();
                float disY = event.getY();
                // A touch shorter than 500 ms that moved less than a tenth of a row counts as a
                // tap on a row; anything else snaps the scroll to the nearest row.
                if (time < 500 && Math.abs(disY - downY) < eachHeight / 10){
                    selectDate(event);
                } else {
                    preventOffset();
                    invalidate();
                }

                break;
        }

        return true;
    }

    /**
     * 计算选择的value
     */
    private void selectDate(MotionEvent event) {
        // Rows away from the selected row that the tap hit. With rows of 100 px and selectIndex 2,
        // a tap at y = 450 gives row 4 and a step of +2.
        int selectIndex = (int)(event.getY()/eachHeight) - this.selectIndex;
        // The step is cut so the resulting number stays within minNumber..maxNumber.
        if (getCurrentNum() + selectIndex > maxNumber){
            selectIndex = maxNumber - getCurrentNum();
        }
        if (getCurrentNum() + selectIndex < minNumber){
            selectIndex = minNumber - getCurrentNum();
        }
        // Later numbers need a more negative distance, so the step is subtracted.
        moveDistance -= selectIndex * eachHeight;
        preventOffset();
        invalidate();
    }

    /**
     * 防止出现偏移量
     */
    private void preventOffset() {
        // Java's float remainder keeps the sign of moveDistance, so positive and negative
        // positions are rounded separately. With rows of 100 px, 130 becomes 100, 160 becomes 200,
        // -260 becomes -300 and -30 becomes 0.
        int yushu = (int) (moveDistance % eachHeight);
        // A remainder of exactly half a row matches this first branch and rounds up.
        if (yushu >= eachHeight / 2) {
            moveDistance = moveDistance - yushu + eachHeight;
        } else if (yushu <= eachHeight / 2 && yushu > 0) {
            moveDistance = moveDistance - yushu;
        } else if (yushu <= -eachHeight / 2) {
            moveDistance = moveDistance - yushu - eachHeight;
        } else if (yushu >= -eachHeight / 2 && yushu < 0){
            moveDistance -= yushu;
        }
    }

    public void setSelectNumber(int selectNumber){
        if (selectNumber < minNumber || selectNumber > maxNumber){
            return;
        }
        Log.i("DatePickerView", "number->" + selectNumber);
        Log.i("DatePickerView", "minNumber->" + minNumber);
        Log.i("DatePickerView", "selectIndex->" + selectIndex);
        Log.i("DatePickerView", "eachHeight->" + eachHeight);
        // Before the first measure the row height is 0, so the number is kept for onMeasure.
        if (eachHeight == 0) {
            pendingNumber = selectNumber;
            return;
        }
        // With height 700, selectIndex 2 and a number 10 above minNumber, the result is
        // -(10-2)*100 = -800.
        this.moveDistance = -(selectNumber - minNumber - selectIndex) * eachHeight;
        Log.i("DatePickerView", "moveDistance->" + this.moveDistance);
        invalidate();
    }

    public void setSelectTextColor(int color){
        selectColor = color;
        invalidate();
    }

    public void setSelectIndex(int index){
        // Accepts 0 to MAX_ITEM_NUM inclusive; maxMoveDistance keeps its old value until the next
        // onMeasure.
        if (index < 0 || index > MAX_ITEM_NUM){
            return;
        }
        this.selectIndex = index;
        invalidate();
    }

    /**
     * 获取选中年月日
     */
    public int getCurrentNum(){
        // Above zero, whole rows scrolled are subtracted: rows of 100 px and moveDistance 150 give
        // minNumber+2-1 = minNumber+1.
        if (moveDistance > 0){
            return minNumber + selectIndex - (int)(moveDistance / eachHeight);
        } else {
            // The offset is subtracted and the quotient truncated toward zero. For -800,
            // (-800-66.67)/100 = -8.67 truncates to -8, giving minNumber+10, the number placed in
            // row 2 by onDraw.
            return minNumber - (int)((moveDistance - offset) / eachHeight) + selectIndex;
        }
    }

    public String getUnit() {
        return unit;
    }

    public void setLineColor(int color){
        lineColor = color;
        invalidate();
    }

    public String getData(){
        return String.valueOf(getCurrentNum());
    }

    /**
     * The maximum comes first. Only the drawing is refreshed here; the scroll limit
     * maxMoveDistance is recomputed only in onMeasure.
     */
    public void setInitDate(int max, int min, String unit){
        maxNumber = max;
        minNumber = min;
        this.unit = unit;
        invalidate();
    }

    /**
     * A looper thread named "offset"; run only defers to HandlerThread's own loop.
     */
    private class OffsetThread extends HandlerThread{

        public OffsetThread() {
            super("offset");
        }

        @Override
        public void run() {
            super.run();
        }
    }
    private Runnable offsetRunnable = new Runnable() {
        @Override
        public void run() {
            while (true){
                if (speed >= 0){
                    Log.d("DatePickerView", "speed" + speed);
                    try {
                        Thread.sleep(100);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
