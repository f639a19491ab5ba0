/*
 * Draws a protractor: two lines pivot about the middle of the left edge, the sector between them
 * is filled, and its angle is written in degrees. Each line is stored as moveH, the y where it
 * meets the right edge. Its end point, at distance width from the pivot, is derived from moveH.
 * dispatchTouchEvent picks the line nearer a press and re-aims it through the finger while it
 * moves. onDraw then turns both end points into angles.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valbevio.xxjsq.R;

import java.text.DecimalFormat;

public class ProtractorView extends View{
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private Paint paint;
    private RectF oval;
    private int circleColor;
    private int lineColor;
    private float drawXOne;
    private float drawYOne;
    private float drawXTwo;
    private float drawYTwo;
    private int width;
    private int height;
    private float moveHOne;
    private float moveHTwo;
    /**
     * Last finite y of each line's end, used to pick +90 or -90 degrees once the end becomes NaN.
     */
    private float isLastOneData = 0f;
    private float isLastTwoData = 0f;
    private boolean isOneOrTwo = true;
    private boolean isReadyMoveLine = false;
    public ProtractorView(Context context) {
        super(context);
        init(context);
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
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
        // Starts line one horizontal and line two through the right edge at a quarter of the
        // height; every resize resets both.
        moveHOne = height/2;
        moveHTwo = height/4;
        // With slope k = (moveH - height/2)/width, the end lies width/√(1+k²) across and k times
        // that down. For width 400, height 800 and moveH 200: k = -0.5, so the end is at (357.8,
        // -178.9) from the pivot, an angle of 26.6 degrees.
        drawXOne = (float) Math.sqrt(width*width/(1+((moveHOne-height/2)/width)*((moveHOne-height/2)/width)));
        drawYOne = ((moveHOne-height/2)/width)*drawXOne;
        drawXTwo = (float) Math.sqrt(width*width/(1+((moveHTwo-height/2)/width)*((moveHTwo-height/2)/width)));
        drawYTwo = ((moveHTwo-height/2)/width)*drawXTwo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画直线
        paint.setColor(lineColor);
        canvas.drawLine(0,height/2,drawXOne,height/2+drawYOne,paint);
        canvas.drawLine(0,height/2,drawXTwo,height/2+drawYTwo,paint);
        //画圆弧
        paint.setColor(circleColor);
        float drawY_level = height/2;
        float rightPointY = height/2+drawYOne;
        float rightTowPointY = height/2+drawYTwo;
        oval.left = -(width/4);
        oval.right = width/4;
        oval.top = (height/2)-width/4;
        oval.bottom = (height/2)+width/4;
        // 计算角度
        float angleOne = (float) Math.toDegrees(Math.atan((drawY_level-rightPointY)/drawXOne));
        float angleTwo = (float) Math.toDegrees(Math.atan((drawY_level-rightTowPointY)/drawXTwo));
        // A vertical line, such as one dragged at x = 0, leaves a zero run and a NaN end y. It
        // falls back to 90 if the line was last above the pivot, else to -90.
        if((Float.isNaN(angleOne)) && (Float.isNaN(rightPointY))){
            if(isLastOneData < height/2){
                angleOne = 90f;
            }else{
                angleOne = -90f;
            }
        }else{
            isLastOneData = rightPointY;
        }

        if((Float.isNaN(angleTwo)) && (Float.isNaN(rightTowPointY))){
            if(isLastTwoData < height/2){
                angleTwo = 90f;
            }else{
                angleTwo = -90f;
            }
        }else{
            isLastTwoData = rightTowPointY;
        }

        // Canvas angles run clockwise, so both are negated: the sweep starts at the smaller math
        // angle and turns counterclockwise by the difference. For angles 0 and 26.6 it goes from
        // horizontal up to the raised line.
        canvas.drawArc(oval,-(angleOne > angleTwo?angleTwo:angleOne),-Math.abs(angleTwo-angleOne),true,paint);
        //画文字
        paint.setColor(getResources().getColor(R.color.rule_text_color));
        String txt = decimalFormat.format(Math.abs((angleTwo-angleOne)));
        // Rotates about the label point so the text is drawn turned 90 degrees, then restores the
        // canvas for later drawing.
        canvas.rotate(90,width/8,height/2);
        canvas.drawText(txt+"°",width/8,height/2,paint);
        canvas.rotate(-90,width/8,height/2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is consumed here, so onTouchEvent and click handling never run for this
        // view.
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(isReadyMoveLine){
                float x = event.getX();
                float y = event.getY();
                if(x<0){ return true; }
                if(isOneOrTwo){
                    // Extends the ray from the pivot through the touch to the right edge: moveH =
                    // height/2 + width*(y-height/2)/x. A touch at (200, 300) in a 400×800 view
                    // gives moveH = 200.
                    float hh = height/2-width*-(y-height/2)/x;
                    moveHOne = hh;
                    drawXOne = (float) Math.sqrt(width*width/(1+((moveHOne-height/2)/width)*((moveHOne-height/2)/width)));
                    drawYOne = ((moveHOne-height/2)/width)*drawXOne;
                }else{
                    float hh = height/2-width*-(y-height/2)/x;
                    moveHTwo = hh;
                    drawXTwo = (float) Math.sqrt(width*width/(1+((moveHTwo-height/2)/width)*((moveHTwo-height/2)/width)));
                    drawYTwo = ((moveHTwo-height/2)/width)*drawXTwo;
                }
                invalidate();
            }
        }else if(event.getAction() == MotionEvent.ACTION_DOWN){
            // A press starts no drag unless it lands within 100 pixels of a line; presses at x ≤ 0
            // are ignored.
            isReadyMoveLine = false;
            float x = event.getX();
            if(!(x > 0)){ return true; }
            isOneOrTwo = isOneOrTwoLine(event);
        }
        return true;
    }

    private boolean isOneOrTwoLine(MotionEvent ev){
        //求点到直线的距离：d = | A*x+B*y+C | / √ ( A*A + B*B )
        float x = ev.getX();
        float y = ev.getY();
        // Distance from the touch to the line y = kx + height/2, rewritten as kx - y + height/2 =
        // 0.
        float fa_one = Math.abs((moveHOne/width - height/(2f*width))*x - 1*y + height/2)/(float) Math.sqrt(1+(moveHOne/width-height/(2f*width))*(moveHOne/width-height/(2f*width)));
        float fa_two = Math.abs((moveHTwo/width - height/(2f*width))*x - 1*y + height/2)/(float) Math.sqrt(1+(moveHTwo/width-height/(2f*width))*(moveHTwo/width-height/(2f*width)));
        Log.i("isOneOrTwoLine","fa_one:"+fa_one+",fa_two:"+fa_two);
        // An infinite slope yields NaN, which counts as distance 0, so the vertical line wins.
        if(Double.isNaN(fa_one)){ fa_one = 0; }
        if(Double.isNaN(fa_two)){ fa_two = 0; }
        // Ties go to line one; true selects line one.
        if(fa_one <= fa_two){
            if((fa_one)<100){ isReadyMoveLine = true; }
            return true;
        }else{
            if((fa_two)<100){ isReadyMoveLine = true; }
            return false;
        }
    }
}
