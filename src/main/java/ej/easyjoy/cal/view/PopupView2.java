/*
 * Builds the same RecyclerView list popup as PopupView from popup_viewfile and a PopupViewAdapter,
 * but as a non-focusable window with no key or touch listeners on its content. The two-argument
 * constructor sizes it at 60% by 40% of the screen, which needs an Activity context, and passes
 * that to the pixel constructor. Callers then set a row listener, show it as a drop-down, and call
 * refresh after changing the list.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;

import java.util.List;

public class PopupView2{
    private Context mContext;
    private PopupWindow mPopup;
    RecyclerView mListView;
    private List<PopupViewAdapter.Data> mData;
    private PopupViewAdapter mAdapter;

    public PopupView2(Context context, List<PopupViewAdapter.Data> data){
        this(context,(int)(Tools.getScreenWidth(context)*0.60f),
                (int)(Tools.getScreenHeight((Activity)context)*0.4f),data);
    }

    public void refresh(){
        mAdapter.notifyDataSetChanged();
    }

    public PopupView2(Context context, int width, int height, List<PopupViewAdapter.Data> data){
        mContext = context;
        View v = View.inflate(context, R.layout.popup_viewfile,null);
        mListView = v.findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutManager);
        mData = data;
        mAdapter = new PopupViewAdapter(mContext,mData);
        mListView.setAdapter(mAdapter);
        // Keeps the content root from taking focus, matching the non-focusable window set below.
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);

        mPopup = new PopupWindow(v, width, height,true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the window
        // close it, since no touch listener does that here.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        // Overrides the true passed to the constructor, so the window doesn't take focus from the
        // screen behind it.
        mPopup.setFocusable(false);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnClickListener(PopupViewAdapter.OnclickListener onClickListener){
        mAdapter.setOnClickListener(onClickListener);
    }

    public void setGravity(int gravity){
        mAdapter.setGravity(gravity);
    }

    public boolean isShowing(){return this.mPopup.isShowing();}
    public void showAsDropDown(View finView){mPopup.showAsDropDown(finView);}
    public void setAnimationStyle(int animStyle){mPopup.setAnimationStyle(animStyle);}
    public void dismiss(){mPopup.dismiss();}
}
