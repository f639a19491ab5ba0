/*
 * Builds a centered, themed loading dialog whose progress bar spins through an animation and which
 * can show an optional message. createDialog sets the content view first, because setText and the
 * size settings look up views and window attributes of that content. The result consumes every key
 * and ignores outside touches, so only code can dismiss it.
 */
package ej.easyjoy.cal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.utils.SystemUtils;

public class ProgressDialog extends Dialog {
    private Context context = null;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setText(String text){
        // Works only after setContentView with the progress_dialog layout, as createDialog does;
        // before that the view isn't found.
        TextView tv_loadingmsg = findViewById(R.id.id_tv_loadingmsg);
        tv_loadingmsg.setVisibility(View.VISIBLE);
        tv_loadingmsg.setText(text);
    }

    public static ProgressDialog createDialog(Context context)
    {
        return ProgressDialog.createDialog(context,null);
    }

    public static ProgressDialog createDialog(Context context, String message)
    {
        ProgressDialog customProgressDialog = new ProgressDialog(context,R.style.progressDialog);
        customProgressDialog.setContentView(R.layout.progress_dialog);
        customProgressDialog.setCanceledOnTouchOutside(false);
        ProgressBar progressBar = customProgressDialog.findViewById(R.id.progress_bar);
        Animation loadingAnim = AnimationUtils.loadAnimation(context,R.anim.progress_anim);
        progressBar.startAnimation(loadingAnim);
        if (message != null) {
            customProgressDialog.setText(message);
        }
        // Returning true consumes every key, including back, so the user cannot cancel the dialog.
        customProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return true;
            }
        });
        WindowManager.LayoutParams attrs = customProgressDialog.getWindow().getAttributes();
        attrs.gravity = Gravity.CENTER;
        // Width is 40% of screen width and height is 80% of that width; a 1080-pixel-wide screen
        // gives 432×345.
        attrs.width = (int)(SystemUtils.getScreenWidth(context)*0.4);
        attrs.height =(int)(attrs.width*0.8);
        customProgressDialog.getWindow().setAttributes(attrs);
        return customProgressDialog;
    }
}
