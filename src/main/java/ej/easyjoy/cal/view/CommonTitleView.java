/*
 * A reusable title bar inflated from view_common_title, with a left image button, a title, a right
 * switch, right text and a right image. init pushes the inner container down by the status bar
 * height on a later UI-thread pass. Callers configure the bar through setters, and
 * setCLickListener routes taps to the class's own OnClickListener interface, hiding the left
 * button or the right switch when the matching listener is null.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.valbevio.xxjsq.R;

import ej.easyjoy.utils.SystemUtils;

public class CommonTitleView extends RelativeLayout {

    private Context mContext;
    private ImageView mLeftBtn;
    private SwitchButton mRightBtn;
    private TextView mRgihtText;
    private ElasticImageView mRightImage;
    private TextView mTitle;
    private OnClickListener mLeftListener;
    private OnClickListener mRightListener;
    private ViewGroup mRoot;

    public CommonTitleView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout; a bar built with the one-argument constructor has
     * no children and null fields, so its setters cannot be used.
     */
    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_common_title, this);
        mLeftBtn = findViewById(R.id.leftBtn);
        mRightBtn = findViewById(R.id.rightBtn);
        mRoot = findViewById(R.id.root);
        mRgihtText = findViewById(R.id.rightText);
        mTitle = findViewById(R.id.title);
        mRightImage = findViewById(R.id.rightImage);
        final ViewGroup container = findViewById(R.id.container2);
        // Posted so the margin is applied after inflation, on a later UI-thread pass; the cast
        // needs container2's parent to be a FrameLayout, else it throws ClassCastException.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                params.topMargin = SystemUtils.getStatusBarHeight(mContext);
                container.setLayoutParams(params);
            }

        });
    }

    public void setTranslateBg(boolean isTranslate) {
        // Passing false changes nothing.
        if (isTranslate) {
            mRoot.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    public void setTitle(String name) {
        mTitle.setText(name);
    }

    public void setLeftResource(int resId) {
        mLeftBtn.setImageResource(resId);
        mLeftBtn.setBackgroundResource(R.drawable.black_round_btn_selector);
    }

    public void setTitleColor(int colorId) {
        // colorId is a color resource id, not a color value, and is resolved through the
        // resources; setRightTextColor works the same way.
        mTitle.setTextColor(mContext.getResources().getColor(colorId));
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        mRightImage.setVisibility(VISIBLE);
        mRightImage.setOnClickListener(listener);
    }

    public void setRightImage(int resId) {
        mRightImage.setVisibility(VISIBLE);
        mRightImage.setImageResource(resId);
    }

    public void hideLeft() {
        mLeftBtn.setVisibility(View.INVISIBLE);
    }

    public void hideRight() {
        mRightBtn.setVisibility(GONE);
    }

    public void hideRightText() {
        mRgihtText.setVisibility(GONE);
    }

    public void setRightText(String text) {
        mRgihtText.setVisibility(VISIBLE);
        mRgihtText.setText(text);
    }

    public void setRightTextColor(int colorId) {
        mRgihtText.setTextColor(mContext.getResources().getColor(colorId));
    }

    public void showRight() {
        mRightBtn.setVisibility(VISIBLE);
    }

    public void setCLickListener(OnClickListener left, OnClickListener right) {
        mLeftListener = left;
        mRightListener = right;
        // A null listener hides its control; passing a listener in a later call does not make it
        // visible again, though showRight restores the switch.
        if (mLeftListener == null) {
            mLeftBtn.setVisibility(GONE);
        }
        if (mRightListener == null) {
            mRightBtn.setVisibility(GONE);
        }
        // The wrappers read the fields at tap time, so a later setCLickListener call changes which
        // listener fires.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLeftListener != null) {
                    mLeftListener.onCLick();
                }
            }
        });
        // The right listener is bound to the right text, not to the switch button that a null
        // right listener hides.
        mRgihtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRightListener != null) {
                    mRightListener.onCLick();
                }
            }
        });
    }

    public void setRightTextListener(final OnClickListener rListener) {
        // This replaces the text click handler set by setCLickListener, since a view keeps only
        // one View.OnClickListener.
        mRgihtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rListener != null) {
                    rListener.onCLick();
                }
            }
        });
    }

    /**
     * Declared here, this interface shadows View.OnClickListener inside the class, which is why
     * the Android listeners are written fully qualified.
     */
    public interface OnClickListener {
        void onCLick();
    }

    public ImageView getRightImageView() {
        return mRightImage;
    }
}
