/*
 * Displays a titled screen holding one background view that is resized once, after layout, so it
 * spans 98% of the screen width and keeps a height-to-width ratio of 4.958.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class CyhmActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;
    private boolean bInit = false;
    private ImageView mPic1;
    private View mBg1;
    private ImageView mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyhm_layout);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_cyhm));
        mBg1 = findViewById(R.id.bg1);

        // The resize is posted so it runs after onCreate returns, and the cast requires bg1's
        // parent to be a LinearLayout. On a 1080 px wide screen the width becomes (int) 1058.4 =
        // 1058 and the height (int)(1058 × 4.958) = 5245.
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                params.width = (int) (Tools.getScreenWidth(CyhmActivity.this) * 0.98f);
                params.height = (int) (params.width * 4.958);
                mBg1.setLayoutParams(params);
            }
        });

    }

    @Override
    public void onClick(View v) {
    }
}
