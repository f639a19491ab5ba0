/*
 * Base for dialog fragments that wrap a subclass-supplied view in an AlertDialog. onCreateDialog
 * records the activity as context, gets the content from createDialogView and builds the dialog
 * around it; onCreateView then gives the window a transparent background. On dismissal the
 * framework handling runs first, then the subclass hook onDismissDialog.
 */
package ej.easyjoy.multitoolbox.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogBox extends DialogFragment {

    protected Context context;
    private View view;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissDialog();
    }

    protected abstract void onDismissDialog();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        view = createDialogView(getActivity().getLayoutInflater());
        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

    public void showDialog(FragmentManager fragmentManager) {
        // An empty string is passed as the fragment tag, so dialogs shown this way cannot be told
        // apart by tag.
        show(fragmentManager, "");
    }

    protected abstract View createDialogView(LayoutInflater inflater);

    public void dismissDialog() {
        dismiss();
    }
}
