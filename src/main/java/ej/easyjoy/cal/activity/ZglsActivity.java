/*
 * Shows a titled page of five background views, each resized to 98% of the screen width with a
 * height that is a fixed multiple of that width, so each keeps its own aspect ratio. Every resize
 * is posted from onCreate, runs once its view is attached, and replaces that view's layout params
 * through setLayoutParams.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class ZglsActivity extends BaseActivity implements View.OnClickListener {

    private boolean bInit = false;

    private TitleBarView titleBar;
    private View mBg1;
    private View mBg2;
    private View mBg3;
    private View mBg4;
    private View mBg5;
    private ImageView mPic1;
    private ImageView mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgls_layout);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_zgls));
        mBg1 = findViewById(R.id.bg1);
        mBg2 = findViewById(R.id.bg2);
        mBg3 = findViewById(R.id.bg3);
        mBg4 = findViewById(R.id.bg4);
        mBg5 = findViewById(R.id.bg5);

        // Example for bg1: a 1080 px screen gives width (int)(1080 * 0.98f) = 1058 and height
        // (int)(1058 * 3.177) = 3361. Both casts truncate.
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                // Each cast to LinearLayout.LayoutParams holds only while the bg view sits
                // directly in a LinearLayout.
                LinearLayout.LayoutParams bg1Params = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                bg1Params.width = (int) (Tools.getScreenWidth(ZglsActivity.this) * 0.98f);
                bg1Params.height = (int) (bg1Params.width * 3.177);
                mBg1.setLayoutParams(bg1Params);
            }
        });
        mBg2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg2Params = (LinearLayout.LayoutParams) mBg2.getLayoutParams();
                bg2Params.width = (int) (Tools.getScreenWidth(ZglsActivity.this) * 0.98f);
                bg2Params.height = (int) (bg2Params.width * 2.725);
                mBg2.setLayoutParams(bg2Params);
            }
        });
        mBg3.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg3Params = (LinearLayout.LayoutParams) mBg3.getLayoutParams();
                bg3Params.width = (int) (Tools.getScreenWidth(ZglsActivity.this) * 0.98f);
                bg3Params.height = (int) (bg3Params.width * 3.305);
                mBg3.setLayoutParams(bg3Params);
            }
        });
        mBg4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg4Params = (LinearLayout.LayoutParams) mBg4.getLayoutParams();
                bg4Params.width = (int) (Tools.getScreenWidth(ZglsActivity.this) * 0.98f);
                // bg4 uses the largest multiplier of the five, 3.983, giving 4214 px of height for
                // a 1058 px width.
                bg4Params.height = (int) (bg4Params.width * 3.983);
                mBg4.setLayoutParams(bg4Params);
            }
        });
        mBg5.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg5Params = (LinearLayout.LayoutParams) mBg5.getLayoutParams();
                bg5Params.width = (int) (Tools.getScreenWidth(ZglsActivity.this) * 0.98f);
                // bg5 uses the smallest multiplier, 2.398, so for the same 1058 px width it is
                // (int)2537.084 = 2537 px tall.
                bg5Params.height = (int) (bg5Params.width * 2.398);
                mBg5.setLayoutParams(bg5Params);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
