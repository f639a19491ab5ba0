/*
 * Shows a list of PopupViewAdapter.Data rows in a focusable PopupWindow. It inflates
 * popup_viewfile and binds its RecyclerView to a PopupViewAdapter over the caller's list. The
 * constructors that take screen fractions turn them into pixels and pass them to the pixel
 * constructor. That constructor builds the view, then its dismiss listeners, then the window, in
 * that order. Callers attach a row listener, show the window as a drop-down or at a position, and
 * call refresh after changing the list.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;

import java.util.List;

public class PopupView{
    private Context mContext;
    private PopupWindow mPopup;
    RecyclerView mListView;
    private List<PopupViewAdapter.Data> mData;
    private int mWidth;
    private int mHeight;
    private PopupViewAdapter mAdapter;

    public interface OnclickListener{
        void onClick(int position);
    }

    public PopupView(Context context, List<PopupViewAdapter.Data> data){
        // Defaults to 60% of screen width and 40% of screen height; a 1080×1920 screen gives
        // 648×768 pixels. The context must be an Activity because of the cast.
        this(context,(int)(Tools.getScreenWidth(context)*0.60f),
                (int)(Tools.getScreenHeight((Activity)context)*0.4f),data);
    }

    public PopupView(Context context, List<PopupViewAdapter.Data> data, float widthPer, float heightPer){
        this(context,(int)(Tools.getScreenWidth(context)*widthPer),
                (int)(Tools.getScreenHeight((Activity)context)*heightPer),data);
    }

    /**
     * Redraws the rows from the adapter after the caller has changed the data.
     */
    public void refresh(){
        mAdapter.notifyDataSetChanged();
    }

    public PopupView(Context context, int width, int height, List<PopupViewAdapter.Data> data){
        mContext = context;
        View v = View.inflate(context, R.layout.popup_viewfile,null);
        mListView = v.findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutManager);
        mData = data;
        mAdapter = new PopupViewAdapter(mContext,mData);
        mListView.setAdapter(mAdapter);
        //给整体的控件设置触摸监听，点击任意位置时关闭悬浮窗口
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // mPopup is only assigned further down, but this listener runs only once the popup
                // is shown, so mPopup is set by then.
                mPopup.dismiss();
                return true;
            }
        });
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and is consumed; other keys return false so normal
                // handling still gets them.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    mPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The true flag makes the window focusable, which lets the back-key listener above receive
        // key events.
        mPopup = new PopupWindow(v, width, height,true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public void setOnClickListener(PopupViewAdapter.OnclickListener onClickListener){
        mAdapter.setOnClickListener(onClickListener);
    }

    public void setGravity(int gravity){
        mAdapter.setGravity(gravity);
    }

    public boolean isShowing(){return this.mPopup.isShowing();}
    public void showAsDropDown(View finView){mPopup.showAsDropDown(finView);}
    public void showAtLocation(View parent, int x, int y){
        mPopup.showAtLocation(parent,Gravity.NO_GRAVITY,x,y);
    }
    public int getWidth(){
        return mPopup.getWidth();
    }
    public int getHeight(){
        return mPopup.getHeight();
    }
    public void setAnimationStyle(int animStyle){mPopup.setAnimationStyle(animStyle);}
    public void dismiss(){mPopup.dismiss();}
}
