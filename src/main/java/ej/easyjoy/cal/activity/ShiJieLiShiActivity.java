/*
 * Shows a page of three stacked background views whose sizes are set from the screen width. Each
 * view is resized in a runnable posted to it. The runnable takes 98% of the screen width as the
 * width and multiplies that width by a fixed factor to get the height. The three runnables are
 * independent and run in the order they were posted.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class ShiJieLiShiActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView titleBar;
    private View mBg1, mBg2, mBg3;
    private ImageView mPic, mPic1;
    private boolean bInit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjls_layout);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_sjls));

        mBg1 = findViewById(R.id.bg1);
        mBg2 = findViewById(R.id.bg2);
        mBg3 = findViewById(R.id.bg3);

        // Posting defers the resize until the view is attached. The cast requires the parent to be
        // a LinearLayout, or a ClassCastException is thrown.
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mBg1.getLayoutParams();
                layoutParams.width = (int)(0.98f * Tools.getScreenWidth(ShiJieLiShiActivity.this));
                // For a 1080 px screen: width = (int)(0.98 × 1080) = 1058, and height =
                // (int)(2.645 × 1058) = 2798.
                layoutParams.height = (int)(2.645 * layoutParams.width);
                mBg1.setLayoutParams(layoutParams);
            }
        });

        mBg2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mBg2.getLayoutParams();
                layoutParams.width = (int)(0.98f * Tools.getScreenWidth(ShiJieLiShiActivity.this));
                // With a 1058 px width, height = (int)(3.791 × 1058) = 4010. bg3 uses the same
                // factor, so bg2 and bg3 end up the same size.
                layoutParams.height = (int)(3.791 * layoutParams.width);
                mBg2.setLayoutParams(layoutParams);
            }
        });

        mBg3.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mBg3.getLayoutParams();
                layoutParams.width = (int)(0.98f * Tools.getScreenWidth(ShiJieLiShiActivity.this));
                layoutParams.height = (int)(3.791 * layoutParams.width);
                mBg3.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
