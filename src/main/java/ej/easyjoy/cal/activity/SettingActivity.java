/*
 * Settings screen that wires the support, rating, about and share rows plus a back button. Rating
 * opens a store details page for a fixed package, about starts AboutUsActivity, support shows a
 * popup created on first use, and share sends a text link through the system chooser. One Handler
 * runs the delayed work: a shake of the support row 1.25 s after creation, and showADRunnable 8 s
 * after creation. The rating, about, support, back-button and Back-key paths each remove
 * showADRunnable first. doShow uses a flag so that only one support cycle starts per 10 seconds.
 */
package ej.easyjoy.cal.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.multitoolbox.AboutUsActivity;
import ej.easyjoy.cal.view.SupportUsPopup;

import java.util.Locale;

public class SettingActivity extends BaseActivity {
    private LinearLayout mSupportUs, mOpinion, mAboutUs, mShare, mQidong;//support us
    private SupportUsPopup supportUsPopup;
    private boolean bAction;
    private int showTimes;
    /**
     * Created with the no-arg constructor, so it is bound to the looper of the thread that creates
     * the activity, which is the main thread here.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    Runnable showADRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        mSupportUs = findViewById(R.id.support_us_layout);
        mOpinion = findViewById(R.id.high_opinion_layout);
        mAboutUs = findViewById(R.id.about_us_layout);
        mShare = findViewById(R.id.share);
        mQidong = findViewById(R.id.shezhi_qidongye);

        bAction = false;
        showTimes = 0;

        mOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes a fixed package name rather than getPackageName(), so the rating row
                // always targets that listing.
                goToMarket(SettingActivity.this, "ej.easyjoy.multicalculator.cn");
                mHandler.removeCallbacks(showADRunnable);
                Analytics.logEvent(SettingActivity.this, "high opinion");
            }
        });

        Analytics.logEvent(this, "open setting");

        mAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(showADRunnable);
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        mSupportUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(showADRunnable);
                // The popup is built and configured only on the first tap and then reused, so
                // later taps only replay the rotate animation and show it again.
                if (supportUsPopup == null) {
                    supportUsPopup = new SupportUsPopup(SettingActivity.this);
                    supportUsPopup.setOutsideTouchable(true);
                    supportUsPopup.setBackBtnDismiss();
                    supportUsPopup.setOutSideDismiss();
                }
                supportUsPopup.setRotateAnim();
                supportUsPopup.showDialog();
                doShow();
            }
        });


        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                // The default locale's language code, uppercased, picks which store link is
                // shared: zh gets one link and any other language gets the other. Both links end
                // with this app's package name.
                if (Locale.getDefault().getLanguage().toUpperCase().equals("ZH")) {
                    share_intent.putExtra(Intent.EXTRA_TEXT, "http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
                } else {
                    share_intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                }
                // The chooser lets the user pick the receiving app and uses app_name as its title.
                startActivity(Intent.createChooser(share_intent, getResources().getString(R.string.app_name)));
            }
        });


        // Shakes the support row once, 1250 ms after creation. Nothing removes this runnable, so
        // it fires even if the user has already tapped a row.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.shake_anim_v);
                mSupportUs.startAnimation(animation);
            }
        }, 1250);

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(showADRunnable);
                finish();
            }
        });

        // Fires 8000 ms after creation unless one of the removeCallbacks calls above cancels it
        // first.
        mHandler.postDelayed(showADRunnable, 8 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Only the Back key cancels the pending runnable; every key, Back included, still goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            mHandler.removeCallbacks(showADRunnable);
        }
        return super.onKeyDown(keyCode,event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void goToMarket(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * doShow clears this flag and a runnable sets it back 10 s later. While it is false, doShow
     * returns at once.
     */
    private boolean bCanShow = true;
    /**
     * Example: calls at 0 s and 5 s mean the second call returns early. A call at 11 s runs again
     * because the 10 s reset has already fired.
     */
    public void doShow(){
        if (!bCanShow){return;}
        bCanShow = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2 * 1000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bCanShow = true;
            }
        }, 10 * 1000);
    }
}
