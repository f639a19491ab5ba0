/*
 * Shows a fixed image page under a title bar. After the first layout, the bg1 view is resized to
 * 98% of the screen width with a height of 3.322 times that width. Clicks have no effect.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class MoSiActivity extends BaseActivity implements View.OnClickListener{

    private View mBg1, mBg2, mBg3, mBg4, mBg5;
    private ImageView mPic, mPic1;
    private TitleBarView titleBar;
    private boolean bInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosi_layout);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_mosi));

        mBg1 = findViewById(R.id.bg1);
        // Posted so the resize runs after bg1 is attached and laid out.
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires bg1's parent to be a LinearLayout; any other parent type
                // throws ClassCastException.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                lp.width = (int) (Tools.getScreenWidth(MoSiActivity.this) * 0.98f);
                // On a 1080 px wide screen the width is 1058 (1058.4 truncated) and the height
                // 3514 (1058 × 3.322 = 3514.676 truncated).
                lp.height = (int) (lp.width * 3.322);
                mBg1.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
