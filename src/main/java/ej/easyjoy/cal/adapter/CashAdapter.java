/*
 * Lists GetCashRecord entries, each in a fragment_cash_adapter row that shows the record time and
 * text. Views are found once in onCreateViewHolder and filled for each position in
 * onBindViewHolder. The list reference passed to the constructor is kept as given, and there is no
 * setter to replace it.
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

import ej.easyjoy.cal.model.GetCashRecord;

import java.util.List;

public class CashAdapter extends RecyclerView.Adapter<CashAdapter.ViewHolder> {
    private Context mContext;
    private List<GetCashRecord> mData;

    public CashAdapter(Context mContext, List<GetCashRecord> mData) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_cash_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mTotal = view.findViewById(R.id.total);
        holder.mDate = view.findViewById(R.id.date);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetCashRecord getCashRecord = mData.get(position);
        // A null record leaves the recycled row with its previous text.
        if (getCashRecord != null) {
            holder.mDate.setText(String.valueOf(getCashRecord.getTime()));
            // Unlike the ad list, the text is shown as it is, with no scaling.
            holder.mTotal.setText(String.valueOf(getCashRecord.getText()));
        }
        Log.i("tester", "onBindViewHolder :" + position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (mData != null){
            return mData.size();
        }
        return 0;
    }


}
