/*
 * Draws a spirit-level dial: a thick outer ring, two thin rings at two thirds and one third of its
 * radius, a small ring the size of the cursor, and a cursor bitmap placed by tilt. setXY scales
 * two tilt angles into a pixel offset from the centre and invalidates. onDraw puts the cursor at
 * centre plus offset, or pins it near the rim along the same direction once the offset passes
 * maxR. setIsInMiddle picks which of two cursor bitmaps is drawn, and release recycles both.
 */
package ej.easyjoy.multitoolbox.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import ej.easyjoy.toolsbox.cn.R;

public class LevelView extends View {
    private Paint paint;
    /**
     * colorOut is the thick outer ring's color and colorIn the color of the thin inner rings.
     */
    private int colorOut,colorIn;
    private int w,h;
    /**
     * Outer ring radius, and the scale that setXY maps 90 onto.
     */
    private int r;
    /**
     * Cursor offset from the centre in pixels, with positive y meaning up; written only by setXY.
     */
    private float x,y;
    private Bitmap circleBp,circleBpN;
    private int circleBpR;
    private Rect src,dst;
    private boolean isMiddle;
    /**
     * Half the height of the level_long bitmap, used as the half-size of the cursor's destination
     * square and as the radius of the smallest ring.
     */
    private int cursorR;
    /**
     * Width of the same bitmap; this view only hands it out through its getter.
     */
    private int cursorMoveLong;
    /**
     * Offset length past which onDraw pins the cursor near the rim instead of following the
     * offset.
     */
    private int maxR;

    public int getCircleBpR() {
        return circleBpR;
    }

    public LevelView(Context context) {
        super(context);
        init(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        colorOut = context.getResources().getColor(R.color.ruler_line_color);
        colorIn = context.getResources().getColor(R.color.level_line_in);
        circleBp = BitmapFactory.decodeResource(context.getResources(),R.mipmap.level_cursor);
        circleBpN = BitmapFactory.decodeResource(context.getResources(),R.mipmap.level_cursor_n);
        circleBpR = circleBpN.getWidth()/2;
        Bitmap bpTmp = BitmapFactory.decodeResource(context.getResources(),R.mipmap.level_long);
        cursorR = bpTmp.getHeight()/2;
        cursorMoveLong = bpTmp.getWidth();
        // level_long is decoded only to read its size and is recycled at once.
        bpTmp.recycle();
        // src spans the whole circleBp bitmap and is reused as the source rectangle for circleBpN
        // as well.
        src = new Rect();
        dst = new Rect();
        src.left = 0;
        src.top = 0;
        src.right = circleBp.getWidth();
        src.bottom = circleBp.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
        int min = w<=h?w:h;
        // A 400 by 600 view gives r = 196.
        this.r = min/2 - 4;
        x = this.w/2;
        y = this.w/2;
        // A width of 400 and a 60 px wide cursor bitmap give maxR = 140.
        maxR = w/2 - circleBpN.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = w/2;
        int centerY = h/2;
        paint.setStrokeWidth(9.0f);
        paint.setColor(colorOut);
        canvas.drawCircle(centerX,centerY,r,paint);
        paint.setStrokeWidth(2.0f);
        paint.setColor(colorIn);
        canvas.drawCircle(centerX,centerY,r*2/3,paint);
        canvas.drawCircle(centerX,centerY,r/3,paint);
        canvas.drawCircle(centerX,centerY,cursorR,paint);
        // spacing takes absolute coordinates and subtracts w/2 from both, so for a square view
        // this is the offset length sqrt(x*x + y*y).
        float currentR = spacing((int)x+centerX,(int)y+centerY);
        Log.i("LevelView","spacing:"+currentR+",maxR"+maxR);
        if(currentR>maxR){
            //need customize move pathway
            float k = y/x;
            // newX is (w/2)/sqrt(1+k*k), the horizontal part of a point w/2 from the centre along
            // the cursor's direction; with x equal to y and w 400, newX and newY both come to
            // about 141.
            double newX = Math.sqrt(w * w /(4*(k * k + 1)));
            // Straight up or down (x 0) makes k infinite and newX 0, so newY is the full radius.
            double newY = x == 0 ? w / 2 : k * newX;
            // The signs pick the quadrant and circleBpR pulls the point back inside the rim: with
            // circleBpR 30, a cursor up and to the right lands at left 311, top 89.
            int left = x<0?(int) (w/2 - newX + circleBpR):(int) (w/2+newX - circleBpR);
            int top = y<0?(int) (w/2+Math.abs(newY) - circleBpR):(int) (w/2-Math.abs(newY) + circleBpR);
            dst.left = left - cursorR;
            dst.right = left + cursorR;
            dst.top = top - cursorR;
            dst.bottom = top + cursorR;
        }else{
            //use normal pathway
            int left = (int) x+centerX;
            // Screen y grows downward, so y is negated to move the cursor up for a positive tilt.
            int top = (int) -y + centerY;
            dst.left = left - cursorR;
            dst.right = left + cursorR;
            dst.top = top - cursorR;
            dst.bottom = top + cursorR;
        }
        // setIsInMiddle does not invalidate, so a change of bitmap shows on the next redraw, such
        // as the one setXY triggers.
        if(isMiddle){
            canvas.drawBitmap(circleBp,src,dst,paint);
        }else{
            canvas.drawBitmap(circleBpN,src,dst,paint);
        }
    }

    private float spacing(int x,int y){
        int centerX = w/2;
        float disX = x - centerX;
        float disY = y - centerX;
        return (float)Math.sqrt(disX * disX +disY * disY);
    }

    public void setXY(float x,float y){
        // Scales so that 90 maps to r: with r 196, an input of 45 becomes 98.
        this.x = ((float) r)*x/90.0f;
        this.y = ((float)r)*y/90.0f;
        invalidate();
        Log.i("LevelView","setXY:"+this.x+",y"+this.y);
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    public int getCursorR() {
        return cursorR;
    }

    public int getCursorMoveLong() {
        return cursorMoveLong;
    }

    public void setIsInMiddle(boolean isMiddle){
        this.isMiddle = isMiddle;
    }
    /**
     * Recycles both cursor bitmaps, which onDraw draws, so it belongs after the view has stopped
     * drawing.
     */
    public void release(){
        if(circleBp != null){
            circleBp.recycle();
        }
        if(circleBpN != null) {
            circleBpN.recycle();
        }
    }
}
