/*
 * Shows a titled page and resizes its first background view to 98% of the screen width, with a
 * height of 2.683 times that width. The second background view is looked up but keeps the size the
 * layout gives it.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class YYYinbiaoActivity extends BaseActivity implements View.OnClickListener {

    private boolean bInit = false;

    private TitleBarView titleBar;
    private View mBg1;
    private View mBg2;
    private ImageView mPic1;
    private ImageView mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinbiao_layout);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_yyyb));
        mBg1 = findViewById(R.id.bg1);
        mBg2 = findViewById(R.id.bg2);

        mBg1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg1Params = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                bg1Params.width = (int) (Tools.getScreenWidth(YYYinbiaoActivity.this) * 0.98f);
                // The resize is posted so it runs once the view is attached. A 1058 px width gives
                // (int)(1058 * 2.683) = 2838 px of height.
                bg1Params.height = (int) (bg1Params.width * 2.683);
                mBg1.setLayoutParams(bg1Params);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
