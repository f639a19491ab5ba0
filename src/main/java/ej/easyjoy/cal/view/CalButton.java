/*
 * A calculator key text view that centres its text and picks its colour and size from its tag:
 * "equal" gets the second button colour at 46sp, "bigText" gets 34sp, and anything else gets 24sp
 * in the normal colour.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;

public class CalButton extends TextView {

    private Context mContext;

    public CalButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        Tools.getScreenWidth(mContext);
        setGravity(Gravity.CENTER);
        // When inflated from XML, the View constructor has already read android:tag, so the tag is
        // set here; the one-argument constructor has no tag and gets the defaults.
        Object tag = getTag();
        if(tag != null && tag.equals("equal")){
            setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color2));
        }
        else{
            setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color));
        }
        if(tag != null && tag.equals("bigText")){
            setTextSize(34);
        }
        else if(tag != null && tag.equals("equal")){
            setTextSize(46f);
        }
        else{
            setTextSize(24f);
        }
    }
}
