/*
 * FrameLayout subclass with only the XML constructor and no added behavior.
 */
package ej.easyjoy.multitoolbox.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FitFrameLayout extends FrameLayout {

    public FitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
