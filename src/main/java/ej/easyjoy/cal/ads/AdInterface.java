package ej.easyjoy.cal.ads;

import android.util.Log;

/**
 * Ad events of one ad; override the ones of interest. The defaults log the event.
 */
public class AdInterface {
    private static final String TAG = "AdInterface";

    /** Returns true: the loaded ad may be shown. */
    public boolean adLoaded() {
        Log.d(TAG, "adLoaded");
        return true;
    }

    public void adShow(boolean isPopup) {
        Log.d(TAG, "adShow popup=" + isPopup);
    }

    public void adClick() {
        Log.d(TAG, "adClick");
    }

    public void adDismiss() {
        Log.d(TAG, "adDismiss");
    }

    public void adLoadFailed() {
        Log.d(TAG, "adLoadFailed");
    }
}
