/*
 * Displays number/unit pairs, one unit_cal_layout row each, with a number text and a unit text.
 * setData swaps the list reference without notifying RecyclerView. Data objects can be changed in
 * place through setNumber, and the new value appears after the adapter is notified and the row is
 * bound again.
 */
package ej.easyjoy.cal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import java.util.List;

public class CalAdapter extends RecyclerView.Adapter<CalAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;

    public CalAdapter(Context mContext, List<Data> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Only the reference is replaced, so a notify call such as notifyDataSetChanged must follow
     * for the rows to change.
     */
    public void setData(List<Data> data) {
        this.mData = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRoot;
        TextView number;
        TextView unit;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_cal_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.unit = view.findViewById(R.id.text);
        holder.number = view.findViewById(R.id.number);
        holder.mRoot = view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position must be below getItemCount, because the list is indexed directly on each
        // bind.
        holder.number.setText(mData.get(position).number);
        holder.unit.setText(mData.get(position).unit);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, since size() >= 1 means the list is
        // non-empty.
        if (mData != null && mData.size() >= 1) {
            return mData.size();
        } else {
            return 0;
        }
    }

    public static class Data {
        String number;
        String unit;

        /**
         * Arguments come unit first and then number, so swapping them puts the unit in the number
         * column.
         */
        public Data(String unit, String number) {
            this.unit = unit;
            this.number = number;
        }

        /**
         * Mutates the item in place, so the adapter must be notified before the row shows the new
         * number.
         */
        public void setNumber(String number) {
            this.number = number;
        }
    }
}
