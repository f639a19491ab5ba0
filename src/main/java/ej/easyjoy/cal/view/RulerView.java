/*
 * Draws a vertical on-screen ruler with millimetre ticks on the left edge and tenth-of-an-inch
 * ticks on the right edge. Two horizontal cursor lines can be dragged, and the band between them
 * is shaded. The gap between the lines is shown in centimetres and in inches. setView derives the
 * pixel spacing from the display's horizontal dpi, dispatchTouchEvent moves one cursor line, and
 * onDraw renders ticks, band, cursors and readouts from the shared fields moveCM, moveIn, mUnit
 * and unitIn. setView must run before the spacing matches real-world sizes; until then mUnit is 10
 * and unitIn is 0.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.valbevio.xxjsq.R;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class RulerView extends View {

    private Bitmap cursorBp;
    private Paint paint;
    private RectF rect;
    private Rect rectSrc;
    private Rect rectDst;
    /**
     * Filled from the view's size in onSizeChanged; onDraw and touch limits depend on them.
     */
    private double width, height;
    /**
     * Counts ticks within a group of five so that every fifth tick is drawn long.
     */
    private int longCm=0;
    /**
     * Pixels per millimetre, used as the spacing of the left ticks.
     */
    private double mUnit = 10;
    /**
     * Pixels per tenth of an inch, used as the spacing of the right ticks.
     */
    private double unitIn = 0;

    /**
     * Y positions in pixels of the centimetre cursor line and the inch cursor line.
     */
    private float moveCM = 500;
    private float moveIn = 700;
    /**
     * Chosen on ACTION_DOWN: which of the two lines a drag moves, and whether the touch began
     * close enough to move it at all.
     */
    private boolean isCMLine = true;
    private boolean isSelect = false;

    private int rectColor = 0;// 间尺中间长方形的颜色
    private int lineColor = 0;// 间尺标记线的颜色
    private String cmUnit;
    private String inUnit;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private int text_color = R.color.rule_text_color;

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
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            // 屏幕实际尺寸
            Point pt = new Point();
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealSize", Point.class);
            method.invoke(display, pt);


            DisplayMetrics dm2 = new DisplayMetrics();
            // 获取屏幕分辨率
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm2);
            // Dividing by 25.4 mm per inch gives pixels per mm. For example, xdpi 254 gives mUnit
            // 10 and unitIn 25.4.
            mUnit = (dm2.xdpi / 25.4);
            unitIn = (dm2.xdpi / 10);
            Log.i("RulerView","" + unitIn);
        } catch (Exception e) {
            // If any step above throws, the assignments are skipped and mUnit and unitIn keep
            // their previous values.
            e.printStackTrace();
        }
        invalidate();
    }


    private void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(text_color));

        rect = new RectF();
        rectColor = context.getResources().getColor(R.color.ruler_rectf_color);
        lineColor = context.getResources().getColor(R.color.ruler_line_color);
        cursorBp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ruler_cursor);
        rectSrc = new Rect();
        rectDst = new Rect();
        cmUnit = context.getResources().getString(R.string.cm_unit);
        inUnit = context.getResources().getString(R.string.in_unit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A drag moves only the line chosen on ACTION_DOWN, and only while the finger stays
        // between y 10 and the view height.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if(!isSelect)
                return true;
            float currentY = event.getY();
            if (currentY < 10 || currentY > height)
                return true;

            if (isCMLine) {
                moveCM = currentY;
            } else {
                moveIn = currentY;
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float y = event.getY();
            isSelect = false;
            // Picks whichever line is nearer to the touch, with ties going to the centimetre line.
            // It selects that line only within 100 px, so a touch far from both lines drags
            // nothing.
            if(Math.abs(y - moveIn) < Math.abs(y - moveCM)){
                isCMLine = false;
                if(Math.abs(y - moveIn) < 100)
                    isSelect = true;
            }else {
                isCMLine = true;
                if(Math.abs(y - moveCM) < 100)
                    isSelect = true;
            }
        }
        // Every event is consumed, so children and later handlers never receive it.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        Log.i("RulerView","w=" + w + ",h=" + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double sx=10;
        double sy=10;
        double ml = 0;
        double mt = 0;
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(text_color));
        // One pass per millimetre while the tick fits in the height. The inch ticks share this
        // counter, so their count follows the centimetre side.
        for (int i = 0; mUnit * i + sy <= height; i++) {
            double lines = width / 16;
            // longCm cycles 0 to 4. At i=0 it is 0, so the tick is width/8 long. For i=1 to 4 the
            // ticks are width/16, and after i=4 it resets, so i=5 is long again.
            if(longCm == 0){
                lines = width/8;
            }
            longCm++;
            //设置起点和终点
            double startX = ml;
            // Ticks start 10 px down from the top, the same offset used for the touch limit.
            double startY = mt + mUnit * i + sx;
            double endY = startY;
            //画线
            canvas.drawLine((float) startX, (float) startY, (float) lines, (float) endY, paint);

            // The inch tick mirrors the left tick's length from the right edge, spaced by unitIn.
            canvas.drawLine((float) (width - lines), (float) (i * unitIn + sx), (float) width, (float) (i * unitIn + sx), paint);
            if(longCm == 5){
                longCm = 0;
            }

            //画刻度数字
            if (i == 0 || i % 10 == 0) {
                //设置大小
                paint.setTextSize(25 );

                // 竖着的CM
                // 先来转下中轴线
                canvas.rotate(-90f);
                // Coordinates here are in the frame rotated about the origin, so the tick's y
                // offset is passed negated as the first argument. The label sits just past the
                // long tick at width/8+30.
                canvas.drawText(String.valueOf(i/10), -(float) (ml + mUnit * i + sx+5-3), (float) (width/8+30), paint);
                canvas.rotate(90f);

                // 竖着的IN
                paint.setTextSize(40 );
                float textCenterY2 = (float) (ml + i * unitIn + sx+5);
                float fWidth = (float) (width - width/8-40);
                float fHeight = textCenterY2-3;
                // Rotating about the label's own point turns the inch label the other way without
                // moving it. The matching rotate back keeps later drawing unrotated.
                canvas.rotate(90f, fWidth, fHeight);
                canvas.drawText(String.valueOf(i/10), fWidth, fHeight, paint);
                canvas.rotate(-90f, fWidth, fHeight);
            }
        }


        //在中间画一个长方形
        paint.setColor(rectColor);

        // The band always spans from the smaller y to the larger y, whichever line is on top.
        if(moveCM > moveIn){
            canvas.drawRect(0, moveIn, (float) width, moveCM, paint);
        }else {
            canvas.drawRect(0, moveCM, (float) width, moveIn, paint);
        }

        paint.setColor(lineColor);

        paint.setStrokeWidth(5);
        canvas.drawLine(0, moveCM, (float) width, moveCM, paint);
        canvas.drawLine(0, moveIn, (float) width, moveIn, paint);


        // The source rectangle covers the whole cursor bitmap. Each destination is a 60x60 box
        // centred at mid-width on its line.
        rectSrc.left = 0;
        rectSrc.top = 0;
        rectSrc.right = cursorBp.getWidth();
        rectSrc.bottom = cursorBp.getHeight();
        rectDst.left = (int) width / 2 - 30;
        rectDst.top = (int) moveCM - 30;
        rectDst.right = (int) width / 2 + 30;
        rectDst.bottom = (int) moveCM + 30;
        canvas.drawBitmap(cursorBp, rectSrc, rectDst, paint);


        rectDst.left = (int) width / 2 - 30;
        rectDst.top = (int) moveIn - 30;
        rectDst.right = (int) width / 2 + 30;
        rectDst.bottom = (int) moveIn + 30;
        canvas.drawBitmap(cursorBp, rectSrc, rectDst, paint);

        paint.setColor(getResources().getColor(text_color));
        paint.setTextSize(60);
        float fCmWidth = (float)width/3;
        float fCmHeight = ((float)height/2);
        canvas.rotate(-90f, fCmWidth, fCmHeight);
        // The pixel gap is divided by pixels per centimetre. For example, with mUnit 10 a gap of
        // 250 px shows 2.50.
        double lineHeightCm = Math.abs(moveIn - moveCM)/(mUnit*10);
        canvas.drawText(decimalFormat.format(lineHeightCm) + cmUnit, fCmWidth, fCmHeight, paint);
        canvas.rotate(90f, fCmWidth, fCmHeight);

        float fInWidth = (float)width*2/3;
        float fInHeight = ((float)height/2);
        canvas.rotate(90f, fInWidth, fInHeight);
        // unitIn*10 equals xdpi, so this gives inches. For example, a gap of 254 px at xdpi 254
        // shows 1.00.
        double lineHeightIn = Math.abs(moveIn - moveCM)/(unitIn*10);
        canvas.drawText(decimalFormat.format(lineHeightIn) + inUnit, fInWidth, fInHeight, paint);
        canvas.rotate(-90f, fInWidth, fInHeight);
        // Reset so the next frame starts its tick pattern with a long tick at i=0.
        longCm = 0;
    }

}
