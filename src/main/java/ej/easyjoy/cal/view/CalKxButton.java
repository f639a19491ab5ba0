/*
 * A calculator key built as a RelativeLayout that holds a centred icon or a centred label, read
 * from the calxk attributes. init adds the icon when an image resource is set and adds the label
 * view only when there is no icon; the label's size and colour come from the tag, the text colour
 * attribute and the text itself. setState switches the colour and clickability, and the badge
 * methods add or toggle a small top-right label.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

public class CalKxButton extends RelativeLayout {
    /**
     * Null when no text attribute was given; setText and getText check for that case.
     */
    private TextView mTextView;
    private String mText;
    private Context mContext;
    private ImageView mIconView;
    private int mImageResource;
    private int mTextColorResource;
    private int mTextColorDisableResource;
    /**
     * Holds the last value passed to setState.
     */
    private boolean bEnable;
    /**
     * Null until the first addBadage call, then reused.
     */
    private TextView mBadage;

    /**
     * Only forwards to setEnabled; colour and clickability change through setState.
     */
    public void setEnable(boolean enable) {
        super.setEnabled(enable);
    }

    /**
     * The first call adds a 12sp badge pinned to the top right, and later calls only make it
     * visible again. removeBadage needs an earlier addBadage because it uses the field directly.
     */
    public void addBadage() {

        if (mBadage != null) {
            mBadage.setVisibility(VISIBLE);
            return;
        } else {
            mBadage = new TextView(mContext);
            RelativeLayout.LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            par.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            mBadage.setText("-1");
            mBadage.setTextSize(12f);
            mBadage.setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color));
            mBadage.setPadding(5, 5, 5, 5);
            addView(mBadage, par);
        }
    }

    public void removeBadage() {
        mBadage.setVisibility(GONE);
    }

    /**
     * When on, the label takes the text colour attribute or else the default button colour; when
     * off, it takes the unclickable colour and stops taking clicks. It writes mTextView directly,
     * so it needs a label.
     */
    public void setState(boolean isOn) {
        bEnable = isOn;

        if (bEnable) {
            if (mTextColorResource != 0) {
                mTextView.setTextColor(mContext.getResources().getColor(mTextColorResource));
            } else {
                mTextView.setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color));
            }
            setEnabled(true);
            setClickable(true);
        } else {
            mTextView.setTextColor(getResources().getColor(R.color.cal_btn_text_unclickccolor));
            setEnabled(false);
            setClickable(false);
        }
    }

    /**
     * Does nothing when init created no icon, since no image attribute was given.
     */
    public void setImageResource(int resId) {
        if (mIconView != null) {
            mIconView.setImageResource(resId);
            mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Without attributes there is no text or image, so init adds no child views.
     */
    public CalKxButton(Context context) {
        super(context);
        init();
    }

    public CalKxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.calxk);
        mText = typedArray.getString(R.styleable.calxk_calxk_text);

        mImageResource = typedArray.getResourceId(R.styleable.calxk_calxk_image, 0);
        mTextColorResource = typedArray.getResourceId(R.styleable.calxk_calxk_text_color, 0);
        mTextColorDisableResource = typedArray.getResourceId(R.styleable.calxk_calxk_disable_color, 0);

        init();
    }

    private void init() {
        if (mImageResource != 0) {
            mIconView = new ImageView(mContext);
            RelativeLayout.LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            par.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mIconView.setImageResource(mImageResource);
            mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(mIconView, par);
        }
        if (!TextUtils.isEmpty(mText)) {
            mTextView = new TextView(mContext);
            RelativeLayout.LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            par.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mTextView.setText(mText);
            mTextView.setTextSize(24f);
            mTextView.setGravity(Gravity.CENTER);
            // For an inflated view, android:tag has already been read by the View constructor.
            Object tag = getTag();
            if (tag != null && tag.equals("equal")) {
                mTextView.setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color2));
            } else {
                mTextView.setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color));
            }

            // When set, the text colour attribute overrides the tag-based colour chosen above.
            if (mTextColorResource != 0) {
                mTextView.setTextColor(mContext.getResources().getColor(mTextColorResource));
            }
            // With an icon present, the label is built but not added, so only the icon shows,
            // while setText and getText still work on the label.
            if (mIconView == null) {
                addView(mTextView, par);
            }
            if (tag != null && tag.equals("bigText")) {
                mTextView.setTextSize(34);
            } else if (tag != null && tag.equals("equal")) {
                mTextView.setTextSize(46f);
            } else {
                mTextView.setTextSize(24f);
            }

            // Function names, brackets and % override the tag size with 20sp; for example, a "sin"
            // key tagged bigText ends up at 20sp.
            if (mText.equals("sin") || mText.equals("cos") || mText.equals("cot")
                    || mText.equals("ln") || mText.equals("log") || mText.equals("tan")
                    || mText.equals("(") || mText.equals(")")|| mText.equals("%")) {
                mTextView.setTextSize(20f);
            }
        }


    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     * Returns an empty string when there is no label.
     */
    public String getText() {
        return mTextView != null ? mTextView.getText().toString() : "";
    }


}
