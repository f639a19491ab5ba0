/*
 * Forwards three system screen broadcasts to one ScreenStateListener. begin stores the listener
 * and registers the receiver on the given context. onReceive dispatches each broadcast by its
 * action, and unregisterListener removes the receiver. begin must run before any broadcast
 * arrives, since onReceive calls the listener without a null check.
 */
package ej.easyjoy.cal.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock (user present) to a listener.
 */
public class ScreenListener {
    private final Context mContext;
    private ScreenStateListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        mContext = context;
    }

    /** Starts listening; call unregisterListener when done. */
    public void begin(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // unregisterListener removes this same receiver object, so both calls must be made on the
        // same instance and context.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterListener() {
        // Calling this without a prior begin, or calling it twice, makes the platform throw
        // IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
