/*
 * Dialog whose content is the popup_rename_menu layout inflated without a parent; dismissal
 * triggers no extra work.
 */
package ej.easyjoy.multitoolbox.dialog;

import android.view.LayoutInflater;
import android.view.View;

import ej.easyjoy.toolsbox.cn.R;

public class DateDialog extends BaseDialogBox {

    @Override
    protected View createDialogView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.popup_rename_menu, null);
    }

    @Override
    protected void onDismissDialog() {

    }

}
