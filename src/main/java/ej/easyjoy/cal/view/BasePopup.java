package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow over the whole activity window. Subclasses build the content in
 * createDialogView and are told of dismissal in onDismissDialog.
 */
public abstract class BasePopup extends PopupWindow {
    protected Context mContext;

    public BasePopup(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        setContentView(createDialogView(context, LayoutInflater.from(context)));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissDialog();
            }
        });
    }

    protected abstract View createDialogView(Context context, LayoutInflater inflater);

    protected abstract void onDismissDialog();

    /** The Back key closes the popup. */
    public void setBackBtnDismiss() {
        setFocusable(true);
    }

    /** A touch outside the popup closes it. */
    public void setOutSideDismiss() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** Shows the popup centred in the context activity's window. */
    public void showDialog() {
        View root = ((Activity) mContext).getWindow().getDecorView();
        showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void dismissDialog() {
        dismiss();
    }
}
