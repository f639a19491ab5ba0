/*
 * Lists labelled values in unit_cal_layout_v rows, writing each item as "unit:number" into a
 * single text view. The three-argument Data constructor also stores an index next to the pair.
 * setNumber lets a caller change a value in place and then notify the adapter. setData swaps the
 * list reference without notifying RecyclerView.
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

public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;

    public SystemAdapter(Context mContext, List<Data> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Only the reference changes, so a notify call must follow for the rows to update.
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

    public static class Data {
        /**
         * The index stays 0 when the two-argument constructor is used, and it is never displayed.
         */
        public int index;
        public String number;
        public String unit;

        public Data(String unit, String number) {
            this.unit = unit;
            this.number = number;
        }

        public Data(int index, String unit, String number) {
            this.index = index;
            this.unit = unit;
            this.number = number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_cal_layout_v, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.unit = view.findViewById(R.id.text);
        holder.number = view.findViewById(R.id.number);
        holder.mRoot = view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the unit view is filled; for example, unit "HEX" with number "FF" shows as
        // "HEX:FF", and a null number shows as "null".
        holder.unit.setText(mData.get(position).unit + ":" + mData.get(position).number);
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
}
