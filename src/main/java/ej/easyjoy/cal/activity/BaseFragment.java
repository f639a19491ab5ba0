/*
 * Abstract fragment that, from view creation until destruction, listens for four app-private
 * broadcast actions and routes each to a hook. refresh_user, pay_success and login go to abstract
 * methods, and refresh_time goes to an empty method that subclasses may override. The receiver is
 * registered on the host activity as not exported, and onDestroy unregisters it there.
 */
package ej.easyjoy.cal.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

public abstract class BaseFragment extends Fragment {
    BroadcastReceiver mBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "BaseFragment BROADCAST2 = ");
            // Actions are compared case-insensitively; the filter only admits these four, so one
            // branch always matches.
            if (intent.getAction().equalsIgnoreCase("refresh_user")) {
                refresh();
            } else if (intent.getAction().equalsIgnoreCase("pay_success")) {
                paySuccess();
            } else if (intent.getAction().equalsIgnoreCase("login")) {
                login();
            } else if (intent.getAction().equalsIgnoreCase("refresh_time")) {
                refreshTime();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        IntentFilter filter = new IntentFilter("refresh_user");
        filter.addAction("login");
        filter.addAction("pay_success");
        filter.addAction("refresh_time");
        // Registered against the host activity, so getActivity must be non-null when the view is
        // created.
        ContextCompat.registerReceiver(getActivity(), mBroad, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        Log.i("", "BaseFragment BROADCAST1 = ");
    }

    protected abstract void refresh();

    protected abstract void paySuccess();

    protected abstract void login();

    protected abstract void onShow();

    public void destory() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity it was registered on; getActivity must still be
        // non-null here.
        getActivity().unregisterReceiver(mBroad);
    }

    protected void refreshTime() {

    }
}
