/*
 * Wraps a single Tencent interstitial for screen-off ads and forwards its receive, no-ad, close
 * and click events to an AdInterface. Callers use initScreenOnOffQQAd to create the ad and attach
 * the listener, then loadQQAD, then one of the show methods, and releaseQQAD to destroy it. Load
 * state lives with the AdInterface through adLoaded and adLoadFailed rather than in this class.
 */
package ej.easyjoy.cal.ads;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.utils.Log;

public class BaseAD {

    private boolean isQQScreenOffAdLoaded = false;

    private InterstitialAD qqScreenOffAd;

    /**
     * Calls show with no check and always returns true.
     */
    public boolean showScreenOffQQ() {
        qqScreenOffAd.show();
        return true;
    }


    /**
     * Each call replaces any earlier ad with a new instance and listener, but it does not load the
     * ad.
     */
    public void initScreenOnOffQQAd(final Activity activity, final AdInterface adInterface) {
        Log.e("ScreenAd", "initScreenOnOffQQAd");
        qqScreenOffAd = new InterstitialAD(activity, "YOUR_TENCENT_APP_ID", "YOUR_TENCENT_POSITION_ID");
        qqScreenOffAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.e("ScreenAd", "onADReceive");
                adInterface.adLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("ScreenAd", "onNoAD=" + adError.getErrorMsg());
                adInterface.adLoadFailed();
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                Log.e("ScreenAd", "onADClosed");
                adInterface.adDismiss();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                Log.e("ScreenAd", "onADClicked");
                adInterface.adClick();
            }
        });
    }


    public void loadQQAD() {
        // Does nothing until initScreenOnOffQQAd has created the ad.
        if (qqScreenOffAd != null) {
            qqScreenOffAd.loadAD();
        }
    }

    public void releaseQQAD() {
        if (qqScreenOffAd != null) {
            qqScreenOffAd.destroy();
        }
    }

    /**
     * @param isAlreadyShowAD 是否已经显示锁屏广告
     */
    public boolean showScreenOffTT(boolean isAlreadyShowAD) {
        boolean isShow = false;
        // Returns true only when the flag is false and an ad object exists. For example, (false,
        // ad created) shows and returns true, and (true, any state) returns false without showing.
        // Whether the ad was received is not checked.
        if (!isAlreadyShowAD) {
            if (qqScreenOffAd != null) {
                qqScreenOffAd.show();
                isShow = true;
                Log.d("ScreenAdShow", "qqScreenOffAd.show()");
            }
        }
        return isShow;
    }

}
