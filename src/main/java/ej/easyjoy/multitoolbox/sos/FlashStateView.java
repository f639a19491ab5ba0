/*
 * Draws a vertical pill-shaped switch track and slides a bitmap knob along it, with the knob at
 * the top meaning on and at the bottom meaning off. onSizeChanged derives the knob size and travel
 * from the view's size. setState starts a slide, and onDraw advances it 10 px per frame, posting
 * itself again every 20 ms. The isDrawing flag shared between them makes setState refuse new
 * requests until onDraw has clamped the knob at an end.
 */
package ej.easyjoy.multitoolbox.sos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import ej.easyjoy.toolsbox.cn.R;

public class FlashStateView extends View {

    /**
     * Inset of the outer track from the view edge; the inner fill and the knob sit a further 3 px
     * in.
     */
    private final int padding = 5;

    private Rect rectSrc;
    private Rect rectDst;
    private Paint paint;
    private RectF rectF;
    private int w, h;
    private int colorIn, colorSide;
    private int circleR = 0;
    private int curDistance = 0;
    private int maxMoveDistance;
    private boolean isOn = false;
    private boolean isDrawing = false;
    private Bitmap circleBp;

    public FlashStateView(Context context, Bitmap bmp) {
        super(context);
        circleBp = bmp;
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        rectF = new RectF();
        colorSide = context.getResources().getColor(R.color.flash_side);
        colorIn = context.getResources().getColor(R.color.flash_in);
        rectSrc = new Rect();
        rectSrc.left = 0;
        rectSrc.top = 0;
        rectSrc.bottom = circleBp.getHeight();
        rectSrc.right = circleBp.getWidth();
        rectDst = new Rect();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
        // For a view 80 wide and 180 tall this gives a square knob of 80 - 16 = 64 px and a travel
        // of 180 - 16 - 64 = 100 px; the knob starts at the bottom, the off position.
        circleR = w - (padding + 3) * 2;
        this.maxMoveDistance = h - (padding + 3) * 2 - circleR;
        curDistance = maxMoveDistance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(colorSide);
        rectF.top = padding;
        rectF.left = padding;
        rectF.bottom = h - padding;
        rectF.right = w - padding;
        canvas.drawRoundRect(rectF, w / 2, w / 2, paint);
        paint.setColor(colorIn);
        rectF.top = padding + 3;
        rectF.left = padding + 3;
        rectF.bottom = h - padding - 3;
        rectF.right = w - padding - 3;
        canvas.drawRoundRect(rectF, w / 2, w / 2, paint);
        // Clamping is what ends a slide: isDrawing is cleared only when the knob has moved past
        // one of the ends.
        if (curDistance < 0) {
            curDistance = 0;
            isDrawing = false;
        }
        if (curDistance > maxMoveDistance) {
            curDistance = maxMoveDistance;
            isDrawing = false;
        }
        rectDst.left = padding + 3;
        rectDst.right = w - padding - 3;
        rectDst.top = padding + 3 + curDistance;
        rectDst.bottom = padding + 3 + circleR + curDistance;
        canvas.drawBitmap(circleBp, rectSrc, rectDst, paint);
        // A redraw is posted in both states, so the knob keeps being pushed toward its current end
        // and clamped back there.
        if (isOn) {
            curDistance -= 10;
            postInvalidateDelayed(20);
        } else {
            curDistance += 10;
            postInvalidateDelayed(20);
        }
    }

    /**
     * Returns false and changes nothing while a slide is running; callers use that to drop the
     * tap.
     */
    public boolean setState(boolean on) {
        if (isDrawing) {
            return false;
        }
        isOn = on;
        isDrawing = true;
        // The knob jumps to the far end first, so each slide covers the whole track; with 100 px
        // of travel, turning on draws at 99, 89, ..., 9, then clamps -1 to 0 on the 11th frame,
        // about 220 ms later.
        if (on) {
            curDistance = maxMoveDistance - 1;
            invalidate();
        } else {
            curDistance = 1;
            invalidate();
        }

        return true;
    }

    public boolean isOn(){
        return isOn;
    }
}
