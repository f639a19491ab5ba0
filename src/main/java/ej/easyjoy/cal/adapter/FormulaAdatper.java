/*
 * Shows plain text items, one per adapter_formula_layout row, and reports taps back by position. A
 * caller registers an OnclickListener with setOnClickListener. Each bind attaches a click handler
 * to the row root that forwards the bound position. The handler reads the listener field at click
 * time, so the listener can be set before or after the rows are bound.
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

import java.util.List;

public class FormulaAdatper extends RecyclerView.Adapter<FormulaAdatper.ViewHolder> {
    private Context mContext;
    private List<Data> mData;
    private OnclickListener mOnclick;

    public FormulaAdatper(Context mContext, List<Data> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Replaces only the list reference, so the caller must notify the adapter afterwards.
     */
    public void setData(List<Data> data) {
        this.mData = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView text;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public static class Data{
        public String text;

        public Data(String text) {
            this.text = text;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_formula_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = view.findViewById(R.id.text);
        holder.root = view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    public void setOnClickListener(OnclickListener onClickListener){
        this.mOnclick = onClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // A new handler is attached on every bind, so a recycled row always reports the position
        // it was bound to most recently.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclick != null){
                    // The position is the one captured at bind time, so if items are inserted or
                    // removed without a rebind, it can refer to a different item.
                    mOnclick.onClick(position);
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

    /**
     * Callback for row taps; it receives the adapter position of the tapped row.
     */
    public interface OnclickListener{
        void onClick(int position);
    }
}
