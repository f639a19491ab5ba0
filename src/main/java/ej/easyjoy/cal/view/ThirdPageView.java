/*
 * Page shown inside MainActivity with two entries: one opens UnitActivity and the other opens
 * GuanXiActivity. The first entry is hidden when Tools.canShowTuiJian returns false, and showShudu
 * or hideShudu can change that later. Callers may append further views to the root layout with
 * addLayout.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.activity.GuanXiActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.UnitActivity;
import ej.easyjoy.cal.constant.Tools;

public class ThirdPageView extends LinearLayout implements View.OnClickListener {

    private MainActivity mContext;
    private View mShudu;
    private View mQinQi;
    private LinearLayout mRoot;

    public ThirdPageView(Context context){
        super(context);
        // The cast needs a MainActivity context, or construction fails with ClassCastException.
        mContext = (MainActivity)context;
        init();
    }

    /**
     * Only the single-argument constructor inflates the layout. With this constructor and the next
     * one, the view fields stay null.
     */
    public ThirdPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThirdPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_third_page_layout, this);
        mRoot = findViewById(R.id.root);
        mShudu = findViewById(R.id.shudu);
        mQinQi = findViewById(R.id.qinqi);

        if (!Tools.canShowTuiJian(mContext)) {
            // INVISIBLE keeps the entry's space in the layout, so the other entry does not shift.
            mShudu.setVisibility(View.INVISIBLE);
        }
        mShudu.setOnClickListener(this);
        mQinQi.setOnClickListener(this);
    }

    public void showShudu() {
        mShudu.setVisibility(View.VISIBLE);
    }

    public void hideShudu() {
        mShudu.setVisibility(View.INVISIBLE);
    }

    public void addLayout(View view) {
        mRoot.addView(view);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The clicked view is matched by identity against the two stored entries; any other view
        // starts nothing.
        if (v == mShudu) {
            intent = new Intent(mContext, UnitActivity.class);
            mContext.startActivity(intent);
        } else if (v == mQinQi) {
            intent = new Intent(mContext, GuanXiActivity.class);
            mContext.startActivity(intent);
        }
    }
}
