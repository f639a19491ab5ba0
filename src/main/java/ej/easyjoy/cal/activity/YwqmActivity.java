/*
 * Shows a titled page with one background view. Once the view is attached, it is resized to 98% of
 * the screen width and a height 4.958 times that width.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class YwqmActivity extends BaseActivity implements View.OnClickListener {

    private boolean bInit = false;

    private TitleBarView titleBar;
    private View mBg1;
    private ImageView mPic1;
    private ImageView mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ywqm_layout);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_ywqm));
        mBg1 = findViewById(R.id.bg1);

        mBg1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg1Params = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                bg1Params.width = (int) (Tools.getScreenWidth(YwqmActivity.this) * 0.98f);
                // Both dimensions are truncated: a 1080 px screen gives a 1058 px width and
                // (int)(1058 * 4.958) = 5245 px of height. The cast assumes bg1's parent is a
                // LinearLayout.
                bg1Params.height = (int) (bg1Params.width * 4.958);
                mBg1.setLayoutParams(bg1Params);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
