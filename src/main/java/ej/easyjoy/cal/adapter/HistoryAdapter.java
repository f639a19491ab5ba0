/*
 * Shows saved history entries. Each entry arrives as one string holding the text and a millisecond
 * timestamp joined by '&'. Data parses that string once, when it is built, and formats the time.
 * onBindViewHolder removes newlines from the text and hides the time view when no time could be
 * parsed.
 */
package ej.easyjoy.cal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;

    public HistoryAdapter(Context mContext, List<Data> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setData(List<Data> data) {
        this.mData = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView time;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public static class Data {
        String text;
        String time;

        /**
         * Expects "text&millis"; for example, "1+2=3&0" gives the text "1+2=3" and the epoch
         * instant formatted in the default time zone. If there is no '&' or the second part is not
         * a number, the exception is caught and time stays empty. Text containing an '&' is cut at
         * the first one.
         */
        public Data(String s) {
            String[] ss = s.split("&");
            // The pattern gives year, month and day followed by 24-hour hours and minutes.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd HH:mm");
            text = ss[0];
            try {
                Long aLong = Long.valueOf(ss[1]);
                time = format.format(new Date(aLong));
            } catch (Exception e) {
                e.printStackTrace();
                time = "";
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = view.findViewById(R.id.text);
        holder.time = view.findViewById(R.id.time);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Newlines are removed so that multi-line text shows on one line.
        String s = mData.get(position).text.replaceAll("\n", "");
        holder.text.setText(s);
        // Both branches set the visibility, because a recycled row may still be hidden from an
        // earlier item with no time.
        if (TextUtils.isEmpty(mData.get(position).time)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(mData.get(position).time);
        }
    }

    @Override
    public int getItemCount() {
        if (mData != null && mData.size() >= 1) {
            return mData.size();
        } else {
            return 0;
        }
    }
}
