/*
 * Fills a popup list with text items, each carrying an int number, and hands the tapped item to a
 * listener. Text gravity is applied when a row view is created, so setGravity only affects rows
 * created after the call; the constructor sets the default to centered. A click looks up the item
 * in the current list at the bound position and passes the whole Data object to the
 * OnclickListener.
 */
package ej.easyjoy.cal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import java.util.List;

public class PopupViewAdapter extends RecyclerView.Adapter<PopupViewAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;
    private OnclickListener mListener;
    /**
     * The -1 start value is always replaced by Gravity.CENTER in the constructor.
     */
    private int gravity = -1;

    public PopupViewAdapter(Context mContext, List<Data> mData) {
        this.mContext = mContext;
        this.mData = mData;
        gravity = Gravity.CENTER;
    }

    /**
     * Must be called before the RecyclerView creates its rows, because existing holders keep the
     * gravity they were created with.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setData(List<Data> data) {
        this.mData = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRoot;
        TextView text;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public static class Data{
        public String text;
        /**
         * The number is not displayed; it travels with the item to the click listener.
         */
        public int number;

        public Data(int number, String text) {
            this.text = text;
            this.number = number;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = view.findViewById(R.id.text);
        holder.mRoot = view.findViewById(R.id.root);
        // Gravity is set once per holder here, not on each bind.
        holder.text.setGravity(gravity);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    // The item is read from mData when the tap happens, so if setData has replaced
                    // the list, the bound position indexes the new list.
                    mListener.onClick(mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData != null && mData.size() >= 1) {
            return mData.size();
        } else {
            return 0;
        }
    }

    public interface OnclickListener{
        void onClick(Data data);
    }

    public void setOnClickListener(OnclickListener onClickListener){
        this.mListener = onClickListener;
    }
}
