// Stand-in for the Pangle ad SDK entry class TTAdSdk. init() keeps the config, start() reports
// success (or failure when init was not called with an app id), and every ad load through
// getAdManager().createAdNative(..) answers "no ad" through the listener's error callback. All
// answers are posted on the main looper, so they arrive later, as the real SDK's do.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    /** The real SDK's "no ad filled" error code. */
    public static final int NO_AD = 20001;

    private static TTAdConfig config;

    private static final TTAdManager MANAGER = context -> new NoFillAdNative();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        final TTAdConfig current = config;
        post(() -> {
            if (current == null || current.getAppId() == null || current.getAppId().isEmpty()) {
                callback.fail(4000, "init was not called with an app id");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static class NoFillAdNative implements TTAdNative {
        private static String noAd(AdSlot slot) {
            return "no ad (" + slot.getCodeId() + ")";
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMillis) {
            post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, noAd(adSlot))));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            post(() -> listener.onError(NO_AD, noAd(adSlot)));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            post(() -> listener.onError(NO_AD, noAd(adSlot)));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            post(() -> listener.onError(NO_AD, noAd(adSlot)));
        }
    }
}
