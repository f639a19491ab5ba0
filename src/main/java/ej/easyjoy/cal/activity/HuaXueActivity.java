/*
 * Shows a titled screen of five stacked background views. Each is resized after layout to 98% of
 * the screen width and to a height set by its own ratio to that width.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class HuaXueActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;
    private ImageView mPic1;
    private ImageView mPic;
    private boolean bInit = false;
    private View mBg1;
    private View mBg2, mBg3, mBg4, mBg5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huaxue_layout);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_hxgs));
        mBg1 = findViewById(R.id.bg1);
        mBg2 = findViewById(R.id.bg2);
        mBg3 = findViewById(R.id.bg3);
        mBg4 = findViewById(R.id.bg4);
        mBg5 = findViewById(R.id.bg5);

        // Each post runs after onCreate returns and requires the view's parent to be a
        // LinearLayout. With a 1080 px screen the width is 1058, which gives a height of
        // (int)(1058 × 2.445) = 2586 here.
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(HuaXueActivity.this) * 0.98f);
                params.height = (int) (params.width * 2.445);
                mBg1.setLayoutParams(params);
            }
        });
        // Same width; the ratio 2.887 gives 3054 px on a 1080 px screen.
        mBg2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg2.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(HuaXueActivity.this) * 0.98f);
                params.height = (int) (params.width * 2.887);
                mBg2.setLayoutParams(params);
            }
        });
        // The ratio 3.283 gives 3473 px for the 1058 px width.
        mBg3.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg3.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(HuaXueActivity.this) * 0.98f);
                params.height = (int) (params.width * 3.283);
                mBg3.setLayoutParams(params);
            }
        });
        // The ratio 2.193, the shortest of the five, gives 2320 px for a 1058 px width.
        mBg4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg4.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(HuaXueActivity.this) * 0.98f);
                params.height = (int) (params.width * 2.193);
                mBg4.setLayoutParams(params);
            }
        });
        // The ratio 3.08 gives 3258 px for a 1058 px width. Each view is resized on its own, so
        // the order of these posts does not change the result.
        mBg5.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg5.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(HuaXueActivity.this) * 0.98f);
                params.height = (int) (params.width * 3.08);
                mBg5.setLayoutParams(params);
            }
        });

    }

    @Override
    public void onClick(View v) {
    }
}
