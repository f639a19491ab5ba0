// Stand-in for the Tencent ad SDK class InterstitialAD. loadAD() answers "no ad" through the
// listener's onNoAD, posted on the main looper so it arrives later like the real SDK's answer;
// show() has no loaded ad and so shows nothing; destroy() drops the listener.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {

    /** The real SDK's "no ad filled" error code. */
    public static final int NO_AD = 5004;

    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(NO_AD, "no ad (" + posId + ")"));
            }
        });
    }

    public void show() {
        Log.i("InterstitialAD", "show: no ad loaded for " + posId);
    }

    public void destroy() {
        listener = null;
    }
}
