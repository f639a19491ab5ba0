/*
 * Lists the calculation history passed in by the caller, in reverse of the order received, and
 * lets the user clear it. onCreate turns the "history" extra into HistoryAdapter rows. The
 * delete-all control opens a confirmation dialog whose confirm button writes an empty list to the
 * shared "history" preference and empties the adapter, and the back control finishes the activity.
 */
package ej.easyjoy.cal.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.HistoryAdapter;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {
    private View mBack;

    private View deletall;

    private View ads;

    private RecyclerView mListView;

    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_layout);

        mBack = findViewById(R.id.backbtn);

        deletall = findViewById(R.id.deletall);

        ads = findViewById(R.id.ads);

        mListView = findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        mListView.addItemDecoration(dividerItemDecoration);


        deletall.setOnClickListener(this);

        ads.setOnClickListener(this);

        mBack.setOnClickListener(this);


        // The extra must be a non-null List<String>; Collections.reverse reorders it in place, so
        // the last entry sent becomes the first row.
        List<String> history = (List<String>) getIntent().getSerializableExtra("history");
        Collections.reverse(history);
        List<HistoryAdapter.Data> data = new ArrayList<>();
        for (String s : history) {
            data.add(new HistoryAdapter.Data(s));
        }
        mAdapter = new HistoryAdapter(this, data);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Inflates delete_alert into a Dialog that ignores outside touches and sizes its window to 80%
     * of the screen width (864 px on a 1080 px screen). The window background is made transparent
     * so only the layout's own drawing shows.
     */
    public void showDelAllDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.delete_alert, null);
        LinearLayout confirm = layout.findViewById(R.id.confirm);
        LinearLayout cancel = layout.findViewById(R.id.cancel);
        TextView text = layout.findViewById(R.id.text);
        text.setText(getResources().getString(R.string.deleteAll));
        final Dialog dlg = new Dialog(HistoryActivity.this, R.style.dialog_Transparent);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        WindowManager.LayoutParams attr = dlg.getWindow().getAttributes();
        attr.width = (int) (Tools.getScreenWidth(this) * 0.8);
        dlg.getWindow().setAttributes(attr);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both the persisted history and the on-screen list before dismissing, so
                // the dialog closes only after the data is gone.
                DataShare.setSharedPreference("history", new ArrayList<String>());
                mAdapter.setData(null);
                mAdapter.notifyDataSetChanged();
                dlg.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    /**
     * Dispatches by view identity: back closes the screen, and delete-all asks for confirmation
     * first instead of clearing at once.
     */
    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();

        } else if (v == deletall) {
            showDelAllDialog();
        }
    }
}
