// Stand-in for the Tencent ad SDK class AbstractInterstitialADListener: the interstitial listener
// base. Receive and no-ad must be answered; the other events are optional hooks.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError adError);

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
