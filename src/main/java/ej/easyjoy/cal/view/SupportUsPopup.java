/*
 * Full-screen popup built from the support-us layout with a rotating view. setRotateAnim starts
 * the rotation, and dismissing the popup stops it.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbevio.xxjsq.R;

public class SupportUsPopup extends BasePopup {
    private View view;
    private RotateAnimView rotateAnimView;

    public SupportUsPopup(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        view = inflater.inflate(R.layout.popup_support_us, null);
        // Assigned only here, so setRotateAnim and onDismissDialog need this view to have been
        // created first.
        rotateAnimView = view.findViewById(R.id.support_us_rotate_anim);
        return view;
    }

    @Override
    protected void onDismissDialog() {
        rotateAnimView.stopRotateAnim();
    }

    public void setRotateAnim() {
        rotateAnimView.startRotateAnim();
    }
}
