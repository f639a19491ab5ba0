/*
 * Bank interest calculator screen with two tabs that share the principal, years and rate inputs:
 * tab 0 computes simple interest and tab 1 compounds yearly. Tapping a tab calls changeFragment,
 * which only restyles the headers and records the choice in mSelected. Tapping the calculate view
 * runs the matching calculation, reveals the result rows and hides the keyboard. Inputs are parsed
 * as BigDecimal, empty fields count as zero, and both results are truncated to two decimals.
 */
package ej.easyjoy.cal.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevio.xxjsq.R;
import com.tencent.mm.opensdk.utils.Log;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BankActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView mTitle;
    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private int mSelected; // 0: mLayout1 , 1 : mLayout2
    private List<CalAdapter.Data> mData = new ArrayList<CalAdapter.Data>();
    private boolean bInit = false;
    private TextView mBai;
    private TextView mResult1;
    private TextView mResult2;
    private View mCal;
    private View mBjlxText;
    private View mLxText;
    private CalEditText mBenjin;
    private CalEditText mNianxian;
    private CalEditText mLilv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_layout);

        mTitle = findViewById(R.id.titleBar);
        mTitle.setTitle(getResources().getString(R.string.item_yhlxjs));

        mLayout1 = findViewById(R.id.layout_1);
        mLayout2 = findViewById(R.id.layout_2);
        mLayout1Line = findViewById(R.id.layout_1_line);
        mLayout2Line = findViewById(R.id.layout_2_line);
        mBai = findViewById(R.id.baifenhao);
        mResult1 = findViewById(R.id.lixi_result);
        mResult2 = findViewById(R.id.benjinlixi_result);
        mCal = findViewById(R.id.cal);
        mBjlxText = findViewById(R.id.bejinlixi_text);
        mLxText = findViewById(R.id.lixi_text);

        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);

        mCal.setOnClickListener(this);

        mBenjin = findViewById(R.id.layout_1_edit1);
        mNianxian = findViewById(R.id.layout_1_edit2);
        mLilv = findViewById(R.id.layout_1_edit3);
        mBenjin.setIntegerMaxBit(10);
        mBenjin.setDecimalMaxBit(4);
        mNianxian.setIntegerMaxBit(2);
        mNianxian.setDecimalMaxBit(4);
        mLilv.setIntegerMaxBit(2);
        mLilv.setDecimalMaxBit(4);
        // Shows the percent sign beside the rate only while the rate field holds text.
        mLilv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(mLilv.getText().toString())) {
                    mBai.setVisibility(View.GONE);
                } else {
                    mBai.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A tap anywhere on the rate row forces focus into the rate field and opens the keyboard,
        // so the user need not hit the field itself.
        findViewById(R.id.layout_1_edit3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLilv.setFocusable(true);
                mLilv.setFocusableInTouchMode(true);
                mLilv.requestFocus();
                InputMethodManager imm = (InputMethodManager) mLilv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mLilv, InputMethodManager.SHOW_FORCED);
            }
        });

        // The screen opens on the simple-interest tab, with result rows and labels hidden until
        // the first calculation.
        changeFragment(0);
        mResult1.setVisibility(View.GONE);
        mResult2.setVisibility(View.GONE);
        mLxText.setVisibility(View.GONE);
        mBjlxText.setVisibility(View.GONE);
        // In BaseActivity this only stores a flag.
        setCanShowBanner(true);
    }

    /**
     * Simple interest: interest = principal × years × rate / 100, and total = principal +
     * interest. Example: 10000, 3 years and 3.5 give 10000×3×3.5/100 = 1050 interest and 11050
     * total, shown as 1050.00 and 11050.00.
     */
    private void calLayout1Result() {
        // 计算本金
        BigDecimal benjin = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(mBenjin.getText().toString())) {
            // Text that is not a plain decimal number would make new BigDecimal throw
            // NumberFormatException; any input filtering has to come from the edit field.
            benjin = new BigDecimal(mBenjin.getText().toString());
        }

        // 计算利息
        BigDecimal lixi_total = BigDecimal.ZERO;
        String nianxianStr = "0";
        String lilvStr = "0";
        if (!TextUtils.isEmpty(mNianxian.getText().toString())) {
            nianxianStr = mNianxian.getText().toString();

        }
        if (!TextUtils.isEmpty(mLilv.getText().toString())) {
            lilvStr = mLilv.getText().toString();
        }

        // Dividing by 100 always gives a terminating decimal, so this divide without a scale
        // cannot throw ArithmeticException.
        lixi_total = benjin.multiply(new BigDecimal(nianxianStr)).multiply(new BigDecimal(lilvStr)).divide(new BigDecimal(100));

        BigDecimal benjinlixi = lixi_total.add(benjin);
        mResult1.setVisibility(View.VISIBLE);
        mResult2.setVisibility(View.VISIBLE);
        mLxText.setVisibility(View.VISIBLE);
        mBjlxText.setVisibility(View.VISIBLE);
        if (mSelected == 0) {
            // ROUND_DOWN truncates toward zero: 1050.009 becomes 1050.00, never 1050.01.
            String lixi_result = lixi_total.setScale(2, BigDecimal.ROUND_DOWN).toString();
            String benjinlixi_result = benjinlixi.setScale(2, BigDecimal.ROUND_DOWN).toString();
            mResult1.setText(lixi_result);
            mResult2.setText(benjinlixi_result);
        }
    }

    /**
     * Compound interest, applied once a year: each year's interest is the running balance times
     * rate/100, and it is added back to the balance. Example: 10000 at 5 for 2 years adds 500 in
     * year 1 (balance 10500) and 525 in year 2 (balance 11025), so it shows 1025.00 interest and
     * 11025.00 total.
     */
    private void calLayout2Result() {
        // 按年复利计算
        BigDecimal benjin = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(mBenjin.getText().toString())) {
            benjin = new BigDecimal(mBenjin.getText().toString());
        }

        String yearStr = "0";
        if (!TextUtils.isEmpty(mNianxian.getText().toString())) {
            yearStr = mNianxian.getText().toString();
        }
        String lilvStr = "0";
        if (!TextUtils.isEmpty(mLilv.getText().toString())) {
            lilvStr = mLilv.getText().toString();
        }
        // Any '%' is stripped before parsing. Dividing by 100 always terminates, so no scale is
        // needed.
        BigDecimal lilv = new BigDecimal(lilvStr.replace("%", "")).divide(new BigDecimal(100));
        /**
         * benjin + lxtotal
         */
        BigDecimal benjin_total = benjin;
        BigDecimal total = BigDecimal.ZERO;
        // Years are parsed as a float, and the loop runs while i < years, so a fractional count
        // rounds up: 2.5 years runs the loop 3 times (i = 0, 1, 2). Zero years leaves interest 0
        // and total equal to the principal.
        double years = Float.valueOf(yearStr);
        for (int i = 0; i < years; i++) {
            BigDecimal lixi = benjin_total.multiply(lilv);
            total = total.add(lixi);
            benjin_total = benjin_total.add(lixi);
        }
        mResult1.setVisibility(View.VISIBLE);
        mResult2.setVisibility(View.VISIBLE);
        mLxText.setVisibility(View.VISIBLE);
        mBjlxText.setVisibility(View.VISIBLE);
        if (mSelected == 1) {
            Log.e("BankCalc", "lixi_total=" + total + "..." + "benjin=" + benjin_total);
            mResult1.setText(total.setScale(2, BigDecimal.ROUND_DOWN).toString());
            mResult2.setText(benjin_total.setScale(2, BigDecimal.ROUND_DOWN).toString());
        }
    }

    /**
     * Only restyles the two tab headers and their underline images and sets mSelected. Results
     * from the other tab stay on screen until the next calculation overwrites them.
     */
    private void changeFragment(int id) {
        if (id == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            mSelected = 0;
        } else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mSelected = 1;
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获得省和直辖市信息
     */
    private List<String> getShiQu() {
        // Reads shiqu.txt from assets line by line and keeps each line's first comma-separated
        // field. On an IOException it returns whatever was collected so far.
        List<String> shiquArray = new ArrayList<String>();
        String line = null;
        try {
            InputStream inputStream = this.getAssets().open("shiqu.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            while ((line = reader.readLine()) != null) {
                String[] s = line.split(",");
                // A line with no comma still yields one field, the whole line, so s[0] always
                // exists.
                shiquArray.add(s[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shiquArray;
    }

    /**
     * 获得所有城市信息
     */
    private List<String> getChengshi() {
        // Reads the same asset as getShiQu but keeps each line's second field.
        List<String> shiquArray = new ArrayList<String>();
        String line = null;
        try {
            InputStream inputStream = this.getAssets().open("shiqu.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            while ((line = reader.readLine()) != null) {
                String[] s = line.split(",");
                // A line with no comma has no second field, so s[1] throws
                // ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
                shiquArray.add(s[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shiquArray;
    }

    @Override
    public void onClick(View view) {
        if (view == mLayout1) {
            changeFragment(0);
        } else if (view == mLayout2) {
            changeFragment(1);
        } else if (view == mCal) {
            // The formula follows the tab last chosen in changeFragment. The keyboard is then
            // hidden for all three inputs, since any of them may hold focus.
            if (mSelected == 0) {
                calLayout1Result();
            } else {
                calLayout2Result();
            }

            hideInputMethod(mLilv);
            hideInputMethod(mNianxian);
            hideInputMethod(mBenjin);
        }
    }


    /**
     * The same 62 characters as numStr, as a char array.
     */
    private static char[] array = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();
    private static String numStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Each entry is a prefix of numStr, with lengths 2, 9, 10, 16 and 32.
     */
    private static String[] numStr_Allow = {
            "01",
            "012345678",
            "0123456789",
            "0123456789abcdef",
            "0123456789abcdefghijklmnopqrstuv"
    };

}
