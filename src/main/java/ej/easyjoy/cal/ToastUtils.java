/*
 * Shows short toasts through one shared Toast, created on the first call and afterwards only given
 * new text. Rapid calls therefore replace the visible message instead of queuing, and the Toast
 * keeps the Context from its first call.
 */
package ej.easyjoy.cal;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, (String) context.getResources().getText(resId));
    }

}
