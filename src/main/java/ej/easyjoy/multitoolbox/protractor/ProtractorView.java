/*
 * Draws two rays from the midpoint of the left edge, each as long as the view is wide, fills the
 * sector between them and prints their angle in degrees. Each ray is kept as the y where it would
 * cross x = width (moveHOne, moveHTwo), plus an endpoint offset derived from that y. A press picks
 * the nearer ray and arms dragging if the touch is within 100 px of it. Moves then re-aim that ray
 * through the finger and redraw.
 */
package ej.easyjoy.multitoolbox.protractor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import ej.easyjoy.toolsbox.cn.R;

import java.text.DecimalFormat;

public class ProtractorView extends View {

    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private Paint paint;
    private RectF oval;
    /**
     * moveHOne and moveHTwo are each ray's y at x = width. drawXOne/drawYOne and drawXTwo/drawYTwo
     * are the endpoints relative to the pivot. isLastOneData and isLastTwoData keep the last valid
     * endpoint y, used when a ray turns vertical.
     */
    private float moveHOne, moveHTwo, drawXOne, drawYOne, drawXTwo,
            drawYTwo, isLastOneData = 0, isLastTwoData = 0;
    private int width, height, circleColor, lineColor;
    private boolean isOneOrTwo = true, isReadyMoveLine = false;

    public ProtractorView(Context context) {
        super(context);
        init(context);
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4);
        paint.setTextSize(60);
        oval = new RectF();

        circleColor = context.getResources().getColor(R.color.ruler_rectf_color);
        lineColor = context.getResources().getColor(R.color.ruler_line_color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        moveHOne = height / 2;
        moveHTwo = height / 4;
        // f is the slope, and dividing width² by f²+1 sizes the endpoint so the ray is exactly
        // width long. Example: width 1000 and height 2000 give ray two f = -0.5, drawXTwo ≈ 894.4
        // and drawYTwo ≈ -447.2.
        float f = (moveHOne - height / 2) / width;
        drawXOne = (float) Math.sqrt(width * width / (f * f + 1));
        drawYOne = f * drawXOne;

        f = (moveHTwo - height / 2) / width;
        drawXTwo = (float) Math.sqrt(width * width / (f * f + 1));
        drawYTwo = f * drawXTwo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(lineColor);
        canvas.drawLine(0, height / 2, drawXOne, drawYOne + height / 2, paint);
        canvas.drawLine(0, height / 2, drawXTwo, drawYTwo + height / 2, paint);
        paint.setColor(circleColor);

        float drawYOnePlus = drawYOne + height / 2, drawYTwoPlus = drawYTwo + height / 2;

        //扇形半径为 width/4，圆心在左边缘中点
        int xCoord = width / 4;
        oval.left = -xCoord;
        oval.right = xCoord;
        oval.top = height / 2 - xCoord;
        oval.bottom = height / 2 + xCoord;

        // Negating the screen slope makes k positive for an upward ray, so atan gives the angle
        // above horizontal. Ray two in the example gets 26.57 degrees.
        float k1 = (height / 2 - drawYOnePlus) / drawXOne;
        float k2 = (height / 2 - drawYTwoPlus) / drawXTwo;

        float arcAngle1 = (float) Math.toDegrees(Math.atan(k1));
        float arcAngle2 = (float) Math.toDegrees(Math.atan(k2));

        // A finger at x = 0 makes the slope infinite, drawX zero and drawY NaN. The angle then
        // becomes 90 or -90, depending on which side of centre the last valid endpoint was.
        if (Float.isNaN(arcAngle1) && Float.isNaN(drawYOnePlus)) {
            if (isLastOneData < height / 2) {
                arcAngle1 = 90;
            } else {
                arcAngle1 = -90;
            }
        } else {
            isLastOneData = drawYOnePlus;
        }

        if (Float.isNaN(arcAngle2) && Float.isNaN(drawYTwoPlus)) {
            if (isLastTwoData < height / 2) {
                arcAngle2 = 90;
            } else {
                arcAngle2 = -90;
            }
        } else {
            isLastTwoData = drawYTwoPlus;
        }

        // Canvas angles grow clockwise, hence the negations: the sweep starts at the lower ray and
        // turns counterclockwise by the difference.
        canvas.drawArc(oval, -(arcAngle1 > arcAngle2 ? arcAngle2 : arcAngle1), -Math.abs(arcAngle1 - arcAngle2), true, paint);
        paint.setColor(Color.BLACK);
        String angleStr = decimalFormat.format(Math.abs(arcAngle1 - arcAngle2));
        canvas.rotate(90, width / 8, height / 2);
        canvas.drawText(angleStr + "°", width / 8, height / 2, paint);
        canvas.rotate(-90, width / 8, height / 2);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (isReadyMoveLine) {
                float xLoc = ev.getX();
                float yLoc = ev.getY();

                // Touches left of the pivot are ignored, so rays keep pointing right.
                if (xLoc < 0) {
                    return true;
                }

                if (isOneOrTwo) {
                    // Puts the crossing point on the line from the pivot through the finger.
                    // Example: width 1000, height 2000 and a finger at (500, 750) give moveHOne =
                    // 500.
                    moveHOne = height / 2 - width * -(yLoc - height / 2) / xLoc;
                    float c = (moveHOne - height / 2) / width;
                    drawXOne = (float) Math.sqrt(width * width / (c * c + 1));
                    drawYOne = c * drawXOne;
                } else {
                    moveHTwo = height / 2 - width * -(yLoc - height / 2) / xLoc;
                    float k = (moveHTwo - height / 2) / width;
                    drawXTwo = (float) Math.sqrt(width * width / (k * k + 1));
                    drawYTwo = k * drawXTwo;
                }
                invalidate();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isReadyMoveLine = false;
            if (!(ev.getX() > 0)) {
                return true;
            }
            isOneOrTwo = isOneOrTwoLine(ev);
        }
        return true;
    }

    private boolean isOneOrTwoLine(MotionEvent ev) {
        float xLoc = ev.getX(), yLoc = ev.getY();

        float k1 = moveHOne / width - height / (width * 2f);
        float k2 = moveHTwo / width - height / (width * 2f);

        // Perpendicular distance from the touch to the line y = kx + h/2. A NaN distance counts as
        // zero below, so that ray wins the comparison.
        float fa_one = Math.abs(k1 * xLoc - yLoc + height / 2) / (float) Math.sqrt(1 + k1 * k1);
        float fa_two = Math.abs(k2 * xLoc - yLoc + height / 2) / (float) Math.sqrt(1 + k2 * k2);

        Log.i("isOneOrTwoLine", "fa_one:" + fa_one + "," + "fa_two:" + fa_two);

        if (Double.isNaN(fa_one)) {
            fa_one = 0;
        }
        if (Double.isNaN(fa_two)) {
            fa_two = 0;
        }
        // Ties go to ray one. The nearer ray is returned even when it is beyond 100 px; in that
        // case isReadyMoveLine simply stays false.
        if (fa_one <= fa_two) {
            if (fa_one < 100) {
                isReadyMoveLine = true;
            }
            return true;
        } else {
            if (fa_two < 100) {
                isReadyMoveLine = true;
            }
            return false;
        }
    }
}
