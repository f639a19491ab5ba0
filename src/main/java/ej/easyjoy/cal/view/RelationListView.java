/*
 * Works in place of a popup: a LinearLayout that inflates popup_viewfile into itself and binds its
 * RecyclerView to a PopupViewAdapter over the given list. It is shown and hidden through
 * visibility and placed by changing its FrameLayout margins, so its parent must be a FrameLayout.
 * Sizing reads the list and the width and height from the four-argument constructor.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;

import java.util.List;

public class RelationListView extends LinearLayout {
    private Context mContext;
    private RecyclerView mListView;
    private int mWidth;
    private int mHeight;
    private List<PopupViewAdapter.Data> mData;
    private PopupViewAdapter mAdapter;

    public RelationListView(Context context, int width, int height, List<PopupViewAdapter.Data> infos) {
        super(context);
        mContext = context;
        mWidth = width;
        mHeight = height;
        mData = infos;
        init();
    }

    public RelationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        View v = View.inflate(mContext, R.layout.popup_viewfile,this);
        mListView = v.findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutManager);
        mAdapter = new PopupViewAdapter(mContext,mData);
        mListView.setAdapter(mAdapter);
    }

    public void showAtLocation(int x, int y){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = x;lp.topMargin = y;lp.width = mWidth;
        // Eight or more rows use the fixed height; fewer use 40dp per row plus 8dp. For example, 5
        // rows at density 3 give 5×120+24 = 624 pixels.
        if(mData.size() >= 8){
            lp.height = mHeight;
        }else{
            lp.height = (mData.size()*dip2px(mContext,40f))+dip2px(mContext,8f);
        }
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 40dp at density 3.0 gives 120.
        return (int) (dpValue * scale + 0.5f);
    }

    public void dismiss(){
        // GONE rather than INVISIBLE, so the view takes no layout space while hidden.
        setVisibility(View.GONE);
    }

    public void setOnClickListener(PopupViewAdapter.OnclickListener onClickListener){
        mAdapter.setOnClickListener(onClickListener);
    }

    public boolean isShowing(){
        // An INVISIBLE view counts as not showing.
        return getVisibility() == View.VISIBLE;
    }

    public void refresh(){
        mAdapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
    }
}
