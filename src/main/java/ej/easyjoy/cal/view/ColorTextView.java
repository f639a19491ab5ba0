/*
 * A TextView whose background color can be changed with a short fade instead of an instant switch.
 */
package ej.easyjoy.cal.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {

    private static final int CYAN = 0xFF80FFFF;
    private static final int RED = 0xFFFF8080;
    private static final int GREEN = 0xFF80FF80;
    private static final int BLUE = 0xFF8080FF;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * color is passed straight through as an ARGB color value, both as the animation target and in
     * the fallbacks.
     */
    public void setAnimColor(int color) {
        Drawable bg = getBackground();
        // Only a ColorDrawable exposes a starting color; any other background, or none, gets the
        // new color at once.
        if (bg instanceof ColorDrawable) {
            try {
                // ObjectAnimator drives the property by calling setBackgroundColor on each frame,
                // starting from the current color.
                ValueAnimator colorAnim = ObjectAnimator.ofInt(this,
                        "backgroundColor",
                        ((ColorDrawable) bg).getColor(),
                        color);
                colorAnim.setDuration(200);
                // ArgbEvaluator blends each channel separately; without it the packed ints would
                // be interpolated as plain numbers, so a fade from CYAN to RED would pass through
                // unrelated colors.
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(0);
                colorAnim.start();
            } catch (Exception ex) {
                // If the animator cannot be built or started, the color is still applied directly.
                setBackgroundColor(color);
            }
        } else {
            setBackgroundColor(color);
        }
    }

}
