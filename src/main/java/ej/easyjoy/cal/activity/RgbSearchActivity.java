/*
 * Shows two panels under a title bar and sizes them from the screen width: each is 98% of that
 * width, with heights of 2.662 and 2.464 times it.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class RgbSearchActivity extends BaseActivity implements View.OnClickListener {
    private boolean bInit = false;

    private ImageView mPic;
    private ImageView mPic1;
    private View mBg1, mBg2;

    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgb_search_layout);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_szcx));

        mBg1 = findViewById(R.id.bg1);
        mBg2 = findViewById(R.id.bg2);
        // Runs from the view's queue after onCreate returns. On a 1080-pixel-wide screen the width
        // is (int) 1058.4 = 1058 and the height is (int) 2816.396 = 2816.
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                // The cast needs mBg1's parent to be a LinearLayout; the same holds for mBg2
                // below.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                layoutParams.width = (int) (0.98f * Tools.getScreenWidth(RgbSearchActivity.this));
                layoutParams.height = (int) (2.662 * layoutParams.width);
                mBg1.setLayoutParams(layoutParams);
            }
        });
        // Same sizing with ratio 2.464, so a width of 1058 gives a height of (int) 2606.912 =
        // 2606.
        mBg2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBg2.getLayoutParams();
                layoutParams.width = (int) (0.98f * Tools.getScreenWidth(RgbSearchActivity.this));
                layoutParams.height = (int) (2.464 * layoutParams.width);
                mBg2.setLayoutParams(layoutParams);
            }
        });
    }


    @Override
    public void onClick(View v) {
    }
}
