/*
 * Title bar holding a back button that finishes the host activity, a title text and an ads view
 * hidden from the start. Only the constructor taking AttributeSet inflates the layout and wires
 * the click listener. Callers set the title, swap the back image and hide either side. doShow
 * schedules a flag change ten seconds later.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

public class TitleBarView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View mBackBtn;
    private TextView mBackImg;
    private View mAds;
    private TextView mTitle;
    private boolean bCanShow = true;
    /**
     * Created with the constructing thread's looper, so the delayed runnable in doShow runs on
     * that thread.
     */
    Handler mHandler = new Handler();

    private SupportUsPopup supportUsPopup;
    /**
     * This constructor neither stores the context nor inflates the layout, so every view field
     * remains null.
     */
    public TitleBarView(Context context){
        super(context);
    }

    public TitleBarView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setBackBtn(int nImgResId)
    {
        // Sets the background of the back image text view, not of the clickable back area.
        mBackImg.setBackgroundResource(nImgResId);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.tiltebar_layout, this);
        mBackBtn = findViewById(R.id.backbtn);
        mBackImg = findViewById(R.id.backImg);
        mAds = findViewById(R.id.ads);
        mTitle = findViewById(R.id.clientName);
        mTitle.setTextColor(mContext.getResources().getColor(R.color.title_bar_text_color));
        mBackBtn.setOnClickListener(this);
        // INVISIBLE keeps the ads slot's space; hideRightButton uses GONE to remove it from the
        // layout.
        mAds.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String strTitle) {
        mTitle.setText(strTitle);
    }

    @Override
    public void onClick(View v) {
        // The stored context is cast to Activity, so the back button needs an Activity context.
        if (v == mBackBtn) {
            ((Activity)mContext).finish();
        }
    }

    public void hideLeftButton(){
        mBackBtn.setVisibility(View.GONE);
    }
    public void hideRightButton(){
        mAds.setVisibility(View.GONE);
    }
    public void doShow() {
        // The runnable sets bCanShow back to true after 10000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bCanShow = true;
            }
        }, 10000);
    }
}
