/*
 * Manages one Tencent interstitial ad and a support popup through static state shared by every
 * caller. loadingAds starts a load only when no load began in the last 10 seconds, and
 * initTencentFull then builds and loads an ad unless one is already received. The ad listener
 * keeps the shared flags current: receipt marks the ad ready, closing clears it and immediately
 * loads another, and a no-ad result dismisses the popup. doShow creates the popup lazily and
 * reuses it, while dismiss tears it down so the next doShow builds a new one.
 */
package ej.easyjoy.cal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.SupportUsPopup;

public class ADManager {

    public static int[] m_ShowFullSceneAdType = null;
    public static boolean m_InmobiFullScene = false;
    public static boolean m_LoadedFullScene = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class; it runs the loading-flag reset and removes the failure runnable.
     */
    static Handler mGlobeHandler = new Handler();
    private static InterstitialAD mTencentFull;
    private static int mAds_only = -1;
    private static boolean isShowing = false;
    private static boolean isLoading = false;
    private static FailedRunnable mFailedRunnable;
    /**
     * Number of alternative position id strings that the random pick in initTencentFull spans.
     */
    private static int MAX_NUMBER = 4;
    /**
     * True from onADReceive until onADClosed or onNoAD; while it is true, initTencentFull does not
     * replace mTencentFull.
     */
    private static boolean mTententReady = false;
    /**
     * When set, onADReceive shows the ad at once, dismisses the popup and clears the flag; close()
     * clears it so an ad that arrives later is only kept ready.
     */
    private static boolean showAfterInit = false;
    public static void close(){
        showAfterInit = false;
    }
    public static boolean isShowing(){
        return isShowing;
    }

    private  static SupportUsPopup supportUsPopup;

    public static boolean isCanShow(Context context) {
        return true;
    }

    /**
     * The popup is shown first when requested; after that, if an ad is showing and the activity is
     * usable, onFirstNoAd decides whether to return early.
     */
    public static void showFullScreenAD(Activity context, int times, Callback callback, boolean bShowDlg) {
        if (bShowDlg){
            doShow(context);
        }

        if (isShowing) {
            if (callback != null && validateCxt(context)) {
                if (callback.onFirstNoAd()) {
                    return;
                }
            }

        }
    }

    /**
     * 主动预加载广告，如果广告已加载，不重复加载广告
     **/
    public static void loadingAds(Activity context, Callback callback) {
        // The delayed task clears the flag 10000 ms later whatever the load outcome. For example,
        // calls at 0 s and 4 s start one load, and a call at 11 s starts another.
        if (!isLoading) {
            mGlobeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 10000);
            Log.i("MyADManager", "loadingAds");
            isLoading = true;

            initTencentFull(context, callback);
        }
    }

    /**
     * 加载腾讯插屏广告，已加载时不重复加载
     */
    public static void initTencentFull(final Activity context, final Callback callback) {
        if (!mTententReady) {
            // pick one of MAX_NUMBER consecutive position id strings at random
            int posIdRes = 2131492880 + (int) (MAX_NUMBER * (Math.random()));
            mTencentFull = new InterstitialAD(context, context.getString(R.string.TencentAPPID), context.getString(posIdRes));
            mTencentFull.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onADReceive() {
                    Log.i("MyADManager", "tencent onADReceive ");
                    mTententReady = true;
                    if (showAfterInit) {

                        mTencentFull.show();
                        dismiss();
                        showAfterInit = false;
                    }
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    if (callback != null) {
                        //已经显示了，把隐藏的runable移除
                        mGlobeHandler.removeCallbacks(mFailedRunnable);
                        callback.onShow();
                    }
                }

                @Override
                public void onADClosed() {
                    mTententReady = false;
                    isShowing = false;
                    if (callback != null) {
                        callback.onClose();
                    }
                    // The replacement ad gets a null callback, so its later events never reach the
                    // original caller.
                    initTencentFull(context, null);
                }

                @Override
                public void onNoAD(AdError adError) {
                    dismiss();
                    // Clearing ready lets the next initTencentFull call build a fresh ad.
                    mTententReady = false;
                    Log.i("MyADManager", "tencent onNoAD " + adError.getErrorMsg() + "  " + adError.getErrorCode());
                }
            });

            mTencentFull.loadAD();
        }
    }

    private static boolean validateCxt(Activity context) {
        // A null activity or one that is finishing counts as invalid.
        return !(context == null || context.isFinishing());
    }

    public static void doShow(Context context){
        // Built only once, with the context of that first call, and reused until dismiss sets it
        // back to null.
        if(supportUsPopup == null){
            supportUsPopup = new SupportUsPopup(context);
            supportUsPopup.setOutsideTouchable(true);
            supportUsPopup.setBackBtnDismiss();
            supportUsPopup.setOutSideDismiss();
        }

        // The animation and show run on every call, including when the popup already existed.
        supportUsPopup.setRotateAnim();
        supportUsPopup.showDialog();
    }

    private static void clearCallback(){
        mGlobeHandler.removeCallbacks(mFailedRunnable);
    }

    public static void dismiss() {
        if (supportUsPopup != null) {
            supportUsPopup.dismissDialog();
            // clearCallback runs only inside this branch, so it is skipped when no popup exists.
            supportUsPopup = null;
            clearCallback();
        }

    }

    public abstract static class Callback {
        public abstract boolean onFirstNoAd();
        public abstract void onLoadSuccess(int adType);
        public abstract void onLoadFailed();
        public abstract void onClose();
        public abstract void onShow();
    }

    /**
     * Runs once in effect: it reports onLoadFailed, then drops the callback so a repeated run only
     * dismisses the popup.
     */
    static class FailedRunnable implements Runnable {
        Callback mCallback;

        public FailedRunnable(Callback callback) {
            mCallback = callback;
        }

        @Override
        public void run() {
            if (mCallback != null) {
                mCallback.onLoadFailed();
                mCallback = null;
            }
            dismiss();
        }
    }
}
