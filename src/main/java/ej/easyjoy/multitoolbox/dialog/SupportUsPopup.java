package ej.easyjoy.multitoolbox.dialog;

import android.view.LayoutInflater;
import android.view.View;

import ej.easyjoy.cal.view.RotateAnimView;
import ej.easyjoy.toolsbox.cn.R;

/**
 * Dialog showing the popup_support_us layout with a rotating image; the rotation starts whenever
 * the fragment resumes and stops through the dismiss hook.
 */
public class SupportUsPopup extends BaseDialogBox {

    private RotateAnimView rotateAnimView;

    @Override
    protected View createDialogView(LayoutInflater inflater) {
        View popupView = inflater.inflate(R.layout.popup_support_us, null, false);

        rotateAnimView = popupView.findViewById(R.id.support_us_rotate_anim);
        rotateAnimView.setImageResource(R.mipmap.rotate_anim_img);

        return popupView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover callbacks that run before createDialogView has assigned the view.
        if (rotateAnimView != null) {
            rotateAnimView.startRotateAnim();
        }
    }

    @Override
    protected void onDismissDialog() {
        if (rotateAnimView != null) {
            rotateAnimView.stopRotateAnim();
        }
    }
}
