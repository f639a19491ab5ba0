package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.TitleBarView;
import ej.easyjoy.multitoolbox.date.DateUtils;
import ej.easyjoy.multitoolbox.dialog.DatePickDialog;

import java.util.Locale;

/**
 * Date calculation. The start and end dates are picked with
 * DatePickDialog and the days between them are shown; the base date (the start date) plus or minus
 * the typed number of days gives a date. Dates are yyyy-MM-dd and start as today.
 */
public class DateActivity extends BaseActivity implements View.OnClickListener {
    private TextView mStart;
    private TextView mEnd;
    private TextView mDaysResult;
    private EditText mAddDays;
    private TextView mAddResult;
    private String mStartDate;
    private String mEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        TitleBarView title = findViewById(R.id.titleBar);
        title.setTitle(getResources().getString(R.string.item_rqjs));
        mStart = findViewById(R.id.date_start);
        mEnd = findViewById(R.id.date_end);
        mDaysResult = findViewById(R.id.date_days_result);
        mAddDays = findViewById(R.id.date_add_days);
        mAddResult = findViewById(R.id.date_add_result);
        mStart.setOnClickListener(this);
        mEnd.setOnClickListener(this);
        mStartDate = mEndDate = String.format(Locale.US, "%d-%02d-%02d",
                DateUtils.getCurYear(), DateUtils.getCurMonth(), DateUtils.getCurDay());
        mAddDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        refresh();
    }

    @Override
    public void onClick(View v) {
        final DatePickDialog dialog = new DatePickDialog();
        dialog.setCurTag(v == mStart ? DatePickDialog.START_TIME_TAG : DatePickDialog.END_TIME_TAG);
        dialog.setDateListener(new DatePickDialog.DateListener() {
            @Override
            public void getDate(String date) {
                // Only a real yyyy-MM-dd date is taken.
                if (!DateUtils.isDate(date, "yyyy-MM-dd")) {
                    Toast.makeText(DateActivity.this, "日期无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialog.getCurTag() == DatePickDialog.START_TIME_TAG) {
                    mStartDate = date;
                } else {
                    mEndDate = date;
                }
                refresh();
            }
        });
        dialog.showDialog(getFragmentManager());
    }

    private void refresh() {
        mStart.setText(mStartDate + " " + DateUtils.getWeek(mStartDate));
        mEnd.setText(mEndDate + " " + DateUtils.getWeek(mEndDate));
        // Both dates at the same time of day; rounding absorbs a daylight-saving hour.
        long diff = DateUtils.getTime(mEndDate + " 12:00:00") - DateUtils.getTime(mStartDate + " 12:00:00");
        mDaysResult.setText("相差 " + Math.abs(Math.round(diff / 86400000d)) + " 天");
        int days;
        try {
            days = Integer.parseInt(mAddDays.getText().toString());
        } catch (NumberFormatException e) {
            mAddResult.setText("");
            return;
        }
        // getYMD gives yyyy/MM/dd followed by the time; only the date is shown.
        String date = DateUtils.getYMD(mStartDate, days).substring(0, 10);
        mAddResult.setText(date + " " + DateUtils.getWeek(date.replace('/', '-')));
    }
}
