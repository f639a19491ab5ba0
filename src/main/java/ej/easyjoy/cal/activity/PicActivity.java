/*
 * Shows one of three full-width image panels, chosen by the int "type" extra (default 0). Each
 * branch sets one image's background, the panel visibilities and the title. After layout, each
 * image is sized to 80% of its panel's width with a fixed height-to-width ratio. A type outside 0
 * to 2 leaves the panels as the layout defines them and sets no title.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.TitleBarView;

public class PicActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout mYszq, mCfkj, mXhsp;
    private ImageView mPic, mPic1, mPic3;
    private boolean bInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_layout);

        mYszq = findViewById(R.id.yszq);
        mCfkj = findViewById(R.id.cfkj);
        mXhsp = findViewById(R.id.xhsp);

        mPic = findViewById(R.id.pic);
        mPic1 = findViewById(R.id.pic1);
        mPic3 = findViewById(R.id.pic3);

        // Posted so getWidth() returns the laid-out width instead of 0. A 1000 px wide panel gives
        // an 800 px image, 1509 px high (800 × 1.887 = 1509.6 truncated).
        mYszq.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires pic's parent to be a FrameLayout; any other parent type throws
                // ClassCastException.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPic.getLayoutParams();
                lp.width = (int) (mYszq.getWidth() * 0.8);
                lp.height = (int) (lp.width * 1.887);
                mPic.setLayoutParams(lp);
            }
        });
        mCfkj.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lpCFKL = (FrameLayout.LayoutParams) mPic1.getLayoutParams();
                lpCFKL.width = (int) (mCfkj.getWidth() * 0.8);
                lpCFKL.height = (int) (lpCFKL.width * 1.887);
                mPic1.setLayoutParams(lpCFKL);
            }
        });
        mXhsp.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lpXHSP = (FrameLayout.LayoutParams) mPic3.getLayoutParams();
                // This panel uses a 1.777 ratio, so 800 px wide gives 1421 px high (1421.6
                // truncated).
                lpXHSP.width = (int) (mXhsp.getWidth() * 0.8);
                lpXHSP.height = (int) (lpXHSP.width * 1.777);
                mPic3.setLayoutParams(lpXHSP);
            }
        });

        TitleBarView titleBar = findViewById(R.id.titleBar);
        // The extra is read again in each branch; all reads return the same value, so at most one
        // branch runs.
        if (getIntent().getIntExtra("type",0)==0) {
            mPic.setBackgroundResource(R.drawable.yszq_bg);
            mYszq.setVisibility(View.VISIBLE);
            mCfkj.setVisibility(View.GONE);
            titleBar.setTitle(getResources().getString(R.string.item_yszqb));
        } else if (getIntent().getIntExtra("type", 0)==1){
            mPic1.setBackgroundResource(R.drawable.cfkj_bg);
            mYszq.setVisibility(View.GONE);
            mCfkj.setVisibility(View.VISIBLE);
            titleBar.setTitle(getResources().getString(R.string.item_cfkj));
        } else if (getIntent().getIntExtra("type", 0)==2){
            mPic3.setBackgroundResource(R.drawable.xhsp);
            mYszq.setVisibility(View.GONE);
            // Only this branch shows mXhsp; it hides mYszq but leaves mCfkj as the layout sets it.
            mXhsp.setVisibility(View.VISIBLE);
            titleBar.setTitle(getResources().getString(R.string.item_xhsp));
        }
    }

    @Override
    public void onClick(View v) {
    }

}
