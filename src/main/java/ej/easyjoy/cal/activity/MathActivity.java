/*
 * Shows the math formula screen as five stacked background views, each resized after layout to 98%
 * of the screen width, with its height set by a fixed height-to-width ratio.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class MathActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    private ImageView mPic;
    private View mBg1, mBg2, mBg3, mBg4, mBg5;
    private ImageView mPic1;
    private boolean bInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_layout);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_sxgs));

        mBg1 = findViewById(R.id.bg1);
        mBg2 = findViewById(R.id.bg2);
        mBg3 = findViewById(R.id.bg3);
        mBg4 = findViewById(R.id.bg4);
        mBg5 = findViewById(R.id.bg5);

        // Posted so the view already has layout params, whose cast requires a LinearLayout parent.
        // Width is (int)(screen width * 0.98f) and height is that width * 2.055, truncated.
        // Example: a 1080 px screen gives width 1058 (from 1058.4) and height 2174 (from 2174.19).
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(MathActivity.this) * 0.98f);
                params.height = (int) (params.width * 2.055d);
                mBg1.setLayoutParams(params);
            }
        });

        // Same sizing with ratio 2.511: a 1058 px width gives height 2656.
        mBg2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg2.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(MathActivity.this) * 0.98f);
                params.height = (int) (params.width * 2.511d);
                mBg2.setLayoutParams(params);
            }
        });
        mBg3.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg3.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(MathActivity.this) * 0.98f);
                params.height = (int) (params.width * 2.144d);
                mBg3.setLayoutParams(params);
            }
        });
        // Ratio 1.757: a 1058 px width gives height 1858 (from 1858.906).
        mBg4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg4.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(MathActivity.this) * 0.98f);
                params.height = (int) (params.width * 1.757d);
                mBg4.setLayoutParams(params);
            }
        });
        mBg5.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg5.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(MathActivity.this) * 0.98f);
                params.height = (int) (params.width * 2.088d);
                mBg5.setLayoutParams(params);
            }
        });
    }

    /**
     * Required by View.OnClickListener; this activity gives no view this listener, so the method
     * does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
