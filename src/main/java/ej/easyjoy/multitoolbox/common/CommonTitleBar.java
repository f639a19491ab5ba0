/*
 * Title bar view that inflates its own layout and exposes setters for its left button, right
 * button and title text; activities call these setters after findViewById. Each setter replaces
 * any listener set earlier on the same button.
 */
package ej.easyjoy.multitoolbox.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyjoy.toolsbox.cn.R;

public class CommonTitleBar extends LinearLayout {

    private Context context;
    private View view;
    /**
     * The only constructor takes attributes, so the bar is built from XML layout inflation.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With this as root, the layout is attached as children and the returned view is the bar
        // itself, so the lookups below search its inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.view_common_box_titlebar,this);
    }

    public void setBackFinish(final Activity activity) {
        ((ImageView)view.findViewById(R.id.title_left_btn)).setImageResource(R.mipmap.exit);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Same exit icon as setBackFinish, but the click goes through finishWithFun, so the caller
     * receives the USE_FUN_REQUEST_CODE result.
     */
    public void setBackFinishWithFun(final BaseActivity activity) {
        ((ImageView)view.findViewById(R.id.title_left_btn)).setImageResource(R.mipmap.exit);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithFun();
            }
        });
    }


    public void setLeft(OnClickListener listener, int resId) {
        ((ImageView)view.findViewById(R.id.title_left_btn)).setImageResource(resId);
        view.findViewById(R.id.title_left_btn).setOnClickListener(listener);
    }

    public void setRight(OnClickListener listener, int resId) {
        ((ImageView)view.findViewById(R.id.title_right_btn)).setImageResource(resId);
        view.findViewById(R.id.title_right_btn).setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        ((TextView)view.findViewById(R.id.title_text)).setText(text);
    }
}
