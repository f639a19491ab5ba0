/*
 * Year-month-day picker built from three wheel views; on confirm it hands the selection to a
 * listener as year, dash, two-digit month, dash, two-digit day. The constructor fills string lists
 * for the wheels. createDialogView binds the lists, starts the year wheel on the current year and
 * gives the year and month wheels one shared listener that refills the day list with that month's
 * length from DateUtils. Cancel and OK both dismiss the dialog.
 */
package ej.easyjoy.multitoolbox.dialog;

import android.view.LayoutInflater;
import android.view.View;

import ej.easyjoy.multitoolbox.date.DateUtils;
import ej.easyjoy.multitoolbox.wheelview.WheelView;
import ej.easyjoy.toolsbox.cn.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickDialog extends BaseDialogBox {

    public static final int START_TIME_TAG = 1;
    public static final int END_TIME_TAG = 2;
    /**
     * Set by callers to mark whether the dialog picks a start or an end time; nothing in this
     * class reads it.
     */
    private int curTag = START_TIME_TAG;

    private DateListener dateListener;

    public void setCurTag(int curTag) {
        this.curTag = curTag;
    }

    public int getCurTag() {
        return curTag;
    }

    private WheelView wheelViewYear;
    private WheelView wheelViewMonth;
    private WheelView wheelViewDay;

    /**
     * Wheel contents as decimal strings; the day wheel is given the days list itself, which the
     * rebuild listener clears and refills.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();

    /**
     * Years run from 1900 to 2100, which is 201 entries. Days start as 1 to 31 until a year or month
     * is chosen.
     */
    public DatePickDialog() {
        super();
        for (int i = 1900; i <= 2100; i++) {
            years.add(i + "");
        }
        for (int i = 1; i <= 12; i++) {
            months.add(i + "");
        }
        for (int i = 1; i <= 31; i++) {
            days.add(i + "");
        }
    }

    @Override
    protected void onDismissDialog() {

    }

    @Override
    protected View createDialogView(LayoutInflater inflater) {
        View dateView = inflater.inflate(R.layout.dialog_date_pick, null);
        wheelViewYear = dateView.findViewById(R.id.year);
        wheelViewMonth = dateView.findViewById(R.id.month);
        wheelViewDay = dateView.findViewById(R.id.day);

        // Rebuilds the day list for the selected year and month; February's length depends on the
        // year, so the year wheel uses it too.
        final WheelView.OnSelectListener rebuildDays = new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Rebuild the day list to fit the selected month, keeping the day index in range
                int currentDayIndex = wheelViewDay.getSelected();
                try {
                    // Integer.valueOf throws on non-numeric or null selected text, which lands in
                    // the catch below with the day wheel untouched.
                    int maxDays = DateUtils.getDaysByYearMonth(Integer.valueOf(wheelViewYear.getSelectedText()), Integer.valueOf(wheelViewMonth.getSelectedText()));
                    days.clear();
                    for (int i = 1; i <= maxDays; i++) {
                        days.add(i + "");
                    }
                    wheelViewDay.setData(days);
                    wheelViewDay.setItemNumber(5);
                    // Clamps the old index to the new list, e.g. index 30 (day 31) with maxDays 30
                    // becomes index 29 (day 30).
                    if (currentDayIndex >= days.size()) {
                        currentDayIndex = days.size() - 1;
                    }
                    wheelViewDay.setDefault(currentDayIndex);
                } catch (Exception e) {
                    // Failures are only printed, so the user sees no error and the day wheel keeps
                    // its earlier state.
                    e.printStackTrace();
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        };
        // The same listener on both wheels means a year change also refreshes the day count, which
        // matters for February.
        wheelViewYear.setOnSelectListener(rebuildDays);
        wheelViewMonth.setOnSelectListener(rebuildDays);


        wheelViewDay.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        Calendar calendar = Calendar.getInstance();
        // Adding zero days leaves the calendar on the current date; only its year is used below.
        calendar.add(Calendar.DATE, 0);
        int year = calendar.get(Calendar.YEAR);
        wheelViewYear.setData(years);
        // The year list starts at 1900, so the current year's index is its offset from 1900
        wheelViewYear.setDefault(year - 1900);
        wheelViewYear.setItemNumber(5);
        wheelViewYear.setCyclic(false);

        wheelViewMonth.setData(months);
        wheelViewMonth.setItemNumber(5);

        // Month and day wheels get no default here. The day list keeps 31 entries until the year
        // or month wheel changes.
        wheelViewDay.setData(days);
        wheelViewDay.setItemNumber(5);

        dateView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dateView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the wheels are read; the fields still hold the
                // wheel views, so their selections stay available.
                dismissDialog();
                String month = wheelViewMonth.getSelectedText();
                // Single-digit values get a leading zero, e.g. month 3 and day 7 become "03" and
                // "07"; the year text is passed unchanged.
                if (Integer.valueOf(month) < 10) {
                    month = "0" + month;
                }
                String day = wheelViewDay.getSelectedText();
                if (Integer.valueOf(day) < 10) {
                    day = "0" + day;
                }
                // Without a listener the OK button just closes the dialog and the chosen date is
                // dropped.
                if (dateListener != null) {
                    dateListener.getDate(wheelViewYear.getSelectedText().concat("-").concat(month).concat("-").concat(day));
                }
            }
        });

        return dateView;
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public interface DateListener {
        void getDate(String date);
    }
}
