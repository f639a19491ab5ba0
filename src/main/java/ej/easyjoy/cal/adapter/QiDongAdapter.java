/*
 * Shows a single-choice list in which each row has a text and a check image that is visible only
 * for the selected item. Tapping a row marks that item selected and clears every other item in the
 * list, calls the ClickListener given at construction with the position, and then redraws every
 * row with notifyDataSetChanged. getData returns the same list, so callers can read which Data has
 * bSelected set.
 */
package ej.easyjoy.cal.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import java.util.List;

public class QiDongAdapter extends RecyclerView.Adapter<QiDongAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;
    private ClickListener mClickListener;

    private Dialog mDialog;

    public void setDialog(Dialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * The click listener is called on every tap without a null check, so it must not be null.
     */
    public QiDongAdapter(Context mContext, List<Data> mData, ClickListener clickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.mClickListener = clickListener;
    }

    public List<Data> getData() {
        return mData;
    }

    public void setData(List<Data> data) {
        this.mData = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView selected;
        View item;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qidong_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = view.findViewById(R.id.text);
        holder.selected = view.findViewById(R.id.img);
        holder.item = view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // Both branches set the visibility, because a recycled row keeps the state of the item it
        // showed before.
        if (mData.get(position).bSelected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one item ends up selected; for example, tapping position 2 of 4 sets
                // items 0, 1 and 3 to false and item 2 to true.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == position) {
                        mData.get(i).setSelected(true);
                    } else {
                        mData.get(i).setSelected(false);
                    }
                }

                // The listener runs after the flags are updated, so it sees the new selection; the
                // rows are redrawn afterwards.
                mClickListener.onclick(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (mData != null && mData.size() >= 1) {
            return mData.size();
        } else {
            return 0;
        }
    }

    public interface ClickListener {
        void onclick(int position);
    }

    public static class Data {
        public String text;
        public boolean bSelected;

        public Data(String s) {
            text = s;
            // New items start unselected, so nothing is checked until a tap or a call to
            // setSelected.
            bSelected = false;
        }

        public void setSelected(boolean b) {
            this.bSelected = b;
        }

        public boolean isSelected() {

            return bSelected;
        }
    }
}
