/*
 * Hosts two calculator panels inflated from one layout; changeFragment makes one visible and hides
 * the other, with mIndex remembering which is shown. After each switch a task runs 20 ms later on
 * the view's Handler, either copying the displayed result into the KxFragment panel or resetting
 * the BzFragment panel's text size. onKeyDown adds a confirm-to-exit step when the stored
 * defaultLunch setting is 1: the first key press only shows a toast, and a second press within two
 * seconds reaches the default handling.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.activity.BzFragment;
import ej.easyjoy.cal.activity.KxFragment;
import ej.easyjoy.cal.constant.DataShare;

public class CalView extends LinearLayout implements View.OnClickListener {
    private boolean mIsKx;
    private boolean bInit = false;
    private KxFragment mKxFragement;
    private BzFragment mBzFragment;
    private int mIndex;

    private Handler mHandler = new Handler();

    public CalView(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        mContext = (Activity) context;
        init();
    }

    public CalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        init();
    }

    public CalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        init();
    }

    private void init() {
        Log.e("calc_debug", "calview init");
        LayoutInflater.from(mContext).inflate(
                R.layout.activity_cal_layout, this);
        // Both panels come from the inflated layout, so the ids kx_view and bz_view must exist in
        // activity_cal_layout or these fields stay null.
        mKxFragement = findViewById(R.id.kx_view);
        mBzFragment = findViewById(R.id.bz_view);
    }

    // Toggles between the standard (0) and scientific (1) calculator views
    public void changeFragment() {
        // mIndex starts at 0, so the first call moves to index 1.
        if (mIndex == 0) {
            changeFragment(1);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A result is carried over only when it is non-empty and not the string "0",
                    // so an untouched panel does not overwrite the other's value.
                    if (!TextUtils.isEmpty(mBzFragment.getResult()) && !mBzFragment.getResult().equals("0"))
                        mKxFragement.setResult(mBzFragment.getResult());
                    mKxFragement.resetTextSize();
                }
            }, 20);
        } else {
            changeFragment(0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBzFragment.resetTextSize();
                }
            }, 20);
        }
    }

    public void changeFragment(int index) {
        // mIndex is recorded first so the no-argument changeFragment reads the panel now shown;
        // any non-zero index shows the KxFragment panel.
        mIndex = index;
        if (index == 0) {
            mBzFragment.setVisibility(VISIBLE);
            mKxFragement.setVisibility(GONE);
        } else {
            mBzFragment.setVisibility(GONE);
            mKxFragement.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private Activity mContext;
    private boolean bIsKeyClicked = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // bIsKeyClicked stays true for 2000 ms after the toast, and any key in that window goes to
        // super. The key code is not checked, so every key, not only Back, starts the window.
        if (DataShare.getValue("defaultLunch") == 1 && !bIsKeyClicked) {
            bIsKeyClicked = true;
            Toast.makeText(mContext, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bIsKeyClicked = false;
                }
            }, 2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
