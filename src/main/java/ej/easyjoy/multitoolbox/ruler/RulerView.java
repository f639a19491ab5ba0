/*
 * Draws a vertical ruler with millimetre ticks down the left edge and tenth-of-an-inch ticks down
 * the right, both starting 10 px from the top. Two draggable horizontal lines mark a shaded band,
 * and the distance between them is shown in centimetres and inches. setView turns the display's
 * xdpi into pixels per millimetre and per tenth inch; until it runs, mUnit is 10 and unitIn is 0.
 * A press selects the nearer line and arms dragging only within 100 px. Moves then set that line's
 * y.
 */
package ej.easyjoy.multitoolbox.ruler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import ej.easyjoy.toolsbox.cn.R;

import java.text.DecimalFormat;

public class RulerView extends View {

    private Paint paint;
    private RectF rect;
    private Rect rectSrc, rectDst;
    private int longCm = 0, rectColor, lineColor;
    /**
     * mUnit is pixels per millimetre and unitIn is pixels per tenth of an inch. width and height
     * mirror the view size.
     */
    private double width, height, mUnit = 10, unitIn = 0;
    /**
     * Start y, in pixels, of the two measuring lines; isCMLine picks which one a drag moves.
     */
    private float moveCM = 500;
    private float moveIn = 700;
    private boolean isCMLine = true, isSelect = false;
    private Bitmap cursorBp;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private String cmUnit, inUnit;

    public RulerView(Context context) {
        super(context);
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setView(Activity activity) {
        try {

            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(new DisplayMetrics());

            Point point = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, point);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Example: xdpi 400 gives mUnit ≈ 15.75 px per mm and unitIn = 40 px per tenth inch.
            // Horizontal density is used for vertical spacing. An exception leaves the previous
            // units in place.
            mUnit = dm.xdpi / 25.4;
            unitIn = dm.xdpi / 10.0f;
            Log.i("RulerView", unitIn + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.black));

        rect = new RectF();
        rectColor = context.getResources().getColor(R.color.ruler_rectf_color);
        lineColor = context.getResources().getColor(R.color.ruler_line_color);
        cursorBp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ruler_cursor);
        rectSrc = new Rect();
        rectDst = new Rect();
        cmUnit = context.getResources().getString(R.string.cm_unit);
        inUnit = context.getResources().getString(R.string.in_unit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!isSelect) {
                return true;
            }
            float yLoc = ev.getY();
            // Moves outside 10..height are dropped rather than clamped, so the line stays where it
            // was.
            if (yLoc >= 10 && yLoc <= height) {
                if (isCMLine) {
                    moveCM = yLoc;
                } else {
                    moveIn = yLoc;
                }
                invalidate();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float yLoc = ev.getY();
            isSelect = false;
            // Ties select the centimetre line.
            if (Math.abs((yLoc - moveIn)) < Math.abs(yLoc - moveCM)) {
                isCMLine = false;
                if (Math.abs((yLoc - moveIn)) < 100) {
                    isSelect = true;
                }
            } else {
                isCMLine = true;
                if (Math.abs((yLoc - moveCM)) < 100) {
                    isSelect = true;
                }
            }
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        Log.i("RulerView", "w=" + w + ",h=" + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        // The same index i places both tick columns. The right column therefore has as many ticks
        // as the left, and it runs past the bottom when unitIn exceeds mUnit.
        for (int i = 0; (mUnit * i + 10) <= height; i++) {
            double length = width / 16;
            // longCm counts ticks modulo 5, so i = 0, 5, 10 and so on get length width/8, and the
            // rest get width/16.
            if (longCm == 0) {
                length = width / 8;
            }
            longCm++;
            canvas.drawLine(0, (float) (10 + (mUnit * i)), (float) length, (float) (10 + (mUnit * i)), paint);
            canvas.drawLine((float) (width - length), (float) (10 + (unitIn * i)), (float) width, (float) (10 + (unitIn * i)), paint);
            if (longCm == 5) {
                longCm = 0;
            }

            // Every tenth tick gets a whole-unit label, i/10. Under the -90 rotation about the
            // origin, the left label drawn at (-(y+2), width/8+30) lands on screen at (width/8+30,
            // y+2), beside its tick.
            if (i == 0 || i % 10 == 0) {
                paint.setTextSize(25);
                canvas.rotate(-90);
                canvas.drawText(String.valueOf(i / 10), -(float) (10 + (mUnit * i) + 5 - 3), (float) (width / 8 + 30), paint);
                canvas.rotate(90);

                paint.setTextSize(40);
                float x = (float) (width - width / 8 - 40);
                float y = (float) (10 + (unitIn * i) + 5) - 3;
                canvas.rotate(90, x, y);
                canvas.drawText(String.valueOf(i / 10), x, y, paint);
                canvas.rotate(-90, x, y);
            }
        }

        paint.setColor(rectColor);
        if (moveCM > moveIn) {
            canvas.drawRect(0, moveIn, (float) width, moveCM, paint);
        } else {
            canvas.drawRect(0, moveCM, (float) width, moveIn, paint);
        }

        paint.setColor(lineColor);
        paint.setStrokeWidth(5);
        canvas.drawLine(0, moveCM, (float) width, moveCM, paint);
        canvas.drawLine(0, moveIn, (float) width, moveIn, paint);

        rectSrc.left = 0;
        rectSrc.top = 0;
        rectSrc.right = cursorBp.getWidth();
        rectSrc.bottom = cursorBp.getHeight();

        // The cursor bitmap is scaled into a 60×60 px square centred on each line at mid-width.
        rectDst.left = (int) (width) / 2 - 30;
        rectDst.top = (int) moveCM - 30;
        rectDst.right = (int) (width) / 2 + 30;
        rectDst.bottom = (int) moveCM + 30;
        canvas.drawBitmap(cursorBp, rectSrc, rectDst, paint);

        rectDst.left = (int) (width) / 2 - 30;
        rectDst.top = (int) moveIn - 30;
        rectDst.right = (int) (width) / 2 + 30;
        rectDst.bottom = (int) moveIn + 30;
        canvas.drawBitmap(cursorBp, rectSrc, rectDst, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(60);
        float x = (float) width / 3;
        float y = (float) height / 2;
        canvas.rotate(-90, x, y);
        double cmNum = Math.abs(moveIn - moveCM) / (mUnit * 10);
        canvas.drawText(decimalFormat.format(cmNum) + cmUnit, x, y, paint);
        canvas.rotate(90, x, y);

        x = (float) (width * 2) / 3;
        canvas.rotate(90, x, y);
        double inNum = Math.abs(moveIn - moveCM) / (unitIn * 10);
        canvas.drawText(decimalFormat.format(inNum) + inUnit, x, y, paint);
        canvas.rotate(-90, x, y);

        // Resets the tick counter so the next frame starts with a long tick again.
        longCm = 0;
    }
}
