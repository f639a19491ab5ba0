/*
 * Maps animation progress to a damped sine curve that starts at 0, swings around 1 and settles
 * there; factor sets the swing period.
 */
package ej.easyjoy.cal.view;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {
    private float factor;


    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }


    @Override
    public float getInterpolation(float input) {
        return (float)
                (Math.pow(2,-10*input) * Math.sin((input-factor/4)*(2*Math.PI)/factor) + 1);
    }
}
