/*
 * Shows a list of AdCashRecord entries in a RecyclerView, one fragment_ad_adapter row per record,
 * with a total and a date text. onCreateViewHolder looks up both text views once per row, and
 * onBindViewHolder fills them from the record at the bound position. The constructor keeps the
 * caller's list reference, so a caller that changes that list must notify the adapter itself.
 */
package ej.easyjoy.cal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.model.AdCashRecord;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.ViewHolder> {
    private Context mContext;
    private List<AdCashRecord> mData;

    public AdAdapter(Context mContext, List<AdCashRecord> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTotal;
        TextView mDate;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_ad_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mTotal = view.findViewById(R.id.total);
        holder.mDate = view.findViewById(R.id.date);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdCashRecord adCashRecord = mData.get(position);
        // A null entry is skipped, so the recycled row keeps whatever text it showed before.
        if (adCashRecord != null) {
            holder.mDate.setText(String.valueOf(adCashRecord.getTime()));
            // The record text is converted to a Float, multiplied by 1000 and truncated by the int
            // cast; for example 1.25 is shown as 1250.
            Float ff = Float.valueOf(adCashRecord.getText());
            holder.mTotal.setText(String.valueOf((int)(ff * 1000)));
        }
        Log.i("tester", "onBindViewHolder :" + position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (mData != null){
            return mData.size();
        }
        return 0;
    }


}
