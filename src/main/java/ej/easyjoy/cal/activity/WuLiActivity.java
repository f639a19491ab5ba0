/*
 * Shows a titled page whose seven background views are each resized to 98% of the screen width.
 * Each view's height is a fixed multiple of that width, so each keeps its own aspect ratio. Every
 * resize is posted from onCreate, so it runs once its view is attached rather than during
 * setContentView.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class WuLiActivity extends BaseActivity implements View.OnClickListener {

    private boolean bInit = false;

    private TitleBarView titleBar;
    private View mBg1;
    private View mBg2;
    private View mBg3;
    private View mBg4;
    private View mBg5;
    private View mBg6;
    private View mBg7;
    private ImageView mPic1;
    private ImageView mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuli_layout);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_wlgs));
        mBg1 = findViewById(R.id.bg1);
        mBg2 = findViewById(R.id.bg2);
        mBg3 = findViewById(R.id.bg3);
        mBg4 = findViewById(R.id.bg4);
        mBg5 = findViewById(R.id.bg5);
        mBg6 = findViewById(R.id.bg6);
        mBg7 = findViewById(R.id.bg7);

        // Posting defers the resize until the view is attached, and setLayoutParams then requests
        // a fresh layout. Example: a 1080 px screen gives width (int)(1080 * 0.98f) = 1058 and
        // height (int)(1058 * 3.254) = 3442.
        mBg1.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires each bg view's parent to be a LinearLayout; any other parent
                // type would throw ClassCastException here.
                LinearLayout.LayoutParams bg1Params = (LinearLayout.LayoutParams) mBg1.getLayoutParams();
                bg1Params.width = (int) (Tools.getScreenWidth(WuLiActivity.this) * 0.98f);
                // Both casts truncate toward zero, so each dimension can fall up to one pixel
                // short of the exact value.
                bg1Params.height = (int) (bg1Params.width * 3.254);
                mBg1.setLayoutParams(bg1Params);
            }
        });
        mBg2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg2Params = (LinearLayout.LayoutParams) mBg2.getLayoutParams();
                bg2Params.width = (int) (Tools.getScreenWidth(WuLiActivity.this) * 0.98f);
                // Only the height multiplier differs between the seven views. It is 3.829 here
                // against 3.254 for bg1, so a 1058 px width gives (int)4051.082 = 4051 px of
                // height.
                bg2Params.height = (int) (bg2Params.width * 3.829);
                mBg2.setLayoutParams(bg2Params);
            }
        });
        mBg3.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg3Params = (LinearLayout.LayoutParams) mBg3.getLayoutParams();
                bg3Params.width = (int) (Tools.getScreenWidth(WuLiActivity.this) * 0.98f);
                bg3Params.height = (int) (bg3Params.width * 3.675);
                mBg3.setLayoutParams(bg3Params);
            }
        });
        mBg4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg4Params = (LinearLayout.LayoutParams) mBg4.getLayoutParams();
                bg4Params.width = (int) (Tools.getScreenWidth(WuLiActivity.this) * 0.98f);
                bg4Params.height = (int) (bg4Params.width * 3.262);
                mBg4.setLayoutParams(bg4Params);
            }
        });
        mBg5.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg5Params = (LinearLayout.LayoutParams) mBg5.getLayoutParams();
                bg5Params.width = (int) (Tools.getScreenWidth(WuLiActivity.this) * 0.98f);
                bg5Params.height = (int) (bg5Params.width * 4.075);
                mBg5.setLayoutParams(bg5Params);
            }
        });
        mBg6.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg6Params = (LinearLayout.LayoutParams) mBg6.getLayoutParams();
                bg6Params.width = (int) (Tools.getScreenWidth(WuLiActivity.this) * 0.98f);
                bg6Params.height = (int) (bg6Params.width * 2.948);
                mBg6.setLayoutParams(bg6Params);
            }
        });
        mBg7.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bg7Params = (LinearLayout.LayoutParams) mBg7.getLayoutParams();
                bg7Params.width = (int) (Tools.getScreenWidth(WuLiActivity.this) * 0.98f);
                // The last view uses 3.358, which gives 3552 px of height for a 1058 px width.
                bg7Params.height = (int) (bg7Params.width * 3.358);
                mBg7.setLayoutParams(bg7Params);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
