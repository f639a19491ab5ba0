/*
 * An image view that spins by running the loading_anim animation on itself, started and stopped by
 * its two methods.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.valbevio.xxjsq.R;

public class RotateAnimView extends AppCompatImageView {
    private Animation animation;
    private Context context;

    public RotateAnimView(Context context) {
        super(context);
        this.context = context;
    }

    public RotateAnimView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void startRotateAnim(){
        // Loads a new Animation on each start and keeps it so stop can cancel it.
        animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        startAnimation(animation);
    }

    public void stopRotateAnim(){
        // Does nothing if start was never called.
        if(animation != null){
            animation.cancel();
        }
    }
}
