/*
 * Names a Gregorian year and month in the sexagenary stem-branch cycle using two rotated lookup
 * tables, and opens a date picker whose chosen date is only logged.
 */
package ej.easyjoy.multitoolbox.china_era;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.multitoolbox.dialog.DatePickDialog;
import ej.easyjoy.toolsbox.cn.R;

public class ChinaEra extends BaseActivity {
    /**
     * Rotated so index d is the stem of every year ending in digit d.
     */
    private String[] mTanGan = {"庚","辛","壬", "癸","甲", "乙", "丙","丁", "戊", "己"};
    /**
     * Rotated so index 0 is the branch of years divisible by 12.
     */
    private String[] mDiZhi = {"申","酉","戌", "亥","子", "丑", "寅","卯", "辰","巳","午", "未"};

    private DatePickDialog datePickDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_era);

        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setBackFinish(this);

        findViewById(R.id.date_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listener are built on the first tap and reused on later taps.
                if (datePickDialog == null) {
                    datePickDialog = new DatePickDialog();
                    datePickDialog.setDateListener(new DatePickDialog.DateListener() {
                        @Override
                        public void getDate(String date) {
                            Log.i("DatePickDialog","Select date:"+date);
                        }
                    });
                }
                datePickDialog.showDialog(getFragmentManager());
            }
        });
    }

    private String getYearEra(int year) {
        String result = String.valueOf(year);
        // Example: 2024 gives last digit 4 and 2024 % 12 = 8, so mTanGan[4] and mDiZhi[8] give 甲辰
        // with a trailing space.
        int indexTanGan = Integer.valueOf(result.substring(result.length()-1,result.length()));
        int modDiZhi = year%12;

        return mTanGan[indexTanGan]+mDiZhi[modDiZhi]+" ";
    }

    private String getMonthEra(int year, int month) {
        String result = String.valueOf(year);
        int indexTanGan = Integer.valueOf(result.substring(result.length()-1,result.length()));
        // Year digits that share a case share the first month's stem; example: digit 4, month 1
        // gives 1 + 6 - 1 = 6, the stem 丙.
        switch (indexTanGan) {
            case 4://甲年
            case 9://己年
                indexTanGan = month + 6 - 1;
                break;
            case 5://乙年
            case 0://庚年
                indexTanGan = month + 8 - 1;
                break;
            case 6://丙年
            case 1://辛年
                indexTanGan = month + 0 - 1;
                break;
            case 7://丁年
            case 2://壬年
                indexTanGan = month + 2 - 1;
                break;
            case 8://戊年
            case 3://癸年
                indexTanGan = month + 4 - 1;
                break;
            default:
                indexTanGan = month - 1;
                break;
        }

        // For months 1 to 12 the index is at most 19, so one subtraction of 10 brings it into
        // 0..9.
        if (indexTanGan < 10) {
            indexTanGan = indexTanGan;
        } else {
            indexTanGan = indexTanGan - 10;
        }

        // Month 1 maps to index 6 (寅) and month 12 to 17 - 12 = 5 (丑).
        int indexDiZhi = month  + 5;

        if (indexDiZhi < 12) {
            indexDiZhi = indexDiZhi;
        } else {
            indexDiZhi = indexDiZhi - 12;
        }

        return mTanGan[indexTanGan]+mDiZhi[indexDiZhi];
    }
}
