/*
 * Converts a number typed in one temperature unit into each of the other units and shows the
 * results in a list. onCreate loads the unit labels from an asset file named by the "config"
 * intent extra, builds the result rows, and builds a popup for choosing the source unit. Both the
 * convert button and a pick in the popup run processWd, which parses the input, picks the decimal
 * count with getFloatNumber, and hands off to one of processWd1 to processWd5 according to
 * mSelected. Those methods rebuild the shared mData rows through resetAdapter and fill them in
 * place; the adapter is notified afterwards.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.adapter.SystemAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WDUnitActivity extends BaseActivity implements View.OnClickListener {
    private boolean bInit = false;
    private View mShowLayout;
    private View button;
    private TextView mTextView;
    private View mBack;
    private RecyclerView mListView;
    /**
     * Unit labels, taken from the first comma field of each asset line. An index into this list is
     * the same index that mSelected, the row Data numbers and the processWd cases use.
     */
    private List<String> mUnitArray;
    private List<Float> mScaleArray;
    /**
     * Index of the source unit. It is 0 until the popup sets it, and processWd dispatches on it,
     * so only values 0 to 4 produce a result.
     */
    private int mSelected;
    private CalEditText mInput;
    private SystemAdapter mResultAdapter;
    /**
     * Rows shown by mResultAdapter. The same list object is handed to the adapter once, then
     * cleared and refilled in place by resetAdapter and the processWd methods.
     */
    private List<SystemAdapter.Data> mData = new ArrayList<>();
    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;
    private TextView mCal;
    TitleBarView titleBar;

    private PopupView mPopup;
    /**
     * Popup entries, one per unit including the current source, each with its label trimmed by
     * initMenuPopup.
     */
    private List<PopupViewAdapter.Data> mUnSelData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_layout);
        mShowLayout = findViewById(R.id.show_layout);
        mCal = findViewById(R.id.convert);
        mTextView = findViewById(R.id.item);
        mBack = findViewById(R.id.backbtn);
        mInput = findViewById(R.id.input);
        mInput.setDecimalMaxBit(4);
        mInput.setIntegerMaxBit(10);
        button = findViewById(R.id.button);
        mListView = findViewById(R.id.content_layout);

        // Both reads open the same asset named by the "config" extra. Each line is split on
        // commas, with the label in field 0 and a number in field 1.
        mUnitArray = getUnit(getIntent().getStringExtra("config"));
        mScaleArray = getScale(getIntent().getStringExtra("config"));
        String title = getIntent().getStringExtra("title");
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mResultAdapter = new SystemAdapter(this, mData);
        // The cast assumes the convert view sits in a LinearLayout. Its width becomes half the
        // screen width, for example 540 px on a 1080 px screen.
        LinearLayout.LayoutParams caLayoutParams = (LinearLayout.LayoutParams) mCal.getLayoutParams();
        caLayoutParams.width = (int) (Tools.getScreenWidth(this) * 0.5);
        mCal.setLayoutParams(caLayoutParams);
        mCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is made visible before processWd runs, so that processWd can hide it
                // again when the input is empty or a lone dot.
                mListView.setVisibility(View.VISIBLE);
                processWd(mSelected);
                hideInputMethod(mInput);
                mInput.clearFocus();
            }
        });

        mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, mUnitArray);
        mAdapter.setDropDownViewResource(R.layout.system_spinner_item_layout);
        mShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        // The rows and the popup must exist before the first conversion, because the performClick
        // below runs processWd at once. With the field still empty, that first run shows the
        // no-input view and hides the list.
        resetAdapter(0);
        initMenuPopup();
        mListView.setAdapter(mResultAdapter);
        mListView.setVisibility(View.GONE);
        mCal.performClick();
    }

    /**
     * Adds one row for every unit except the source, each starting at "0" and keeping its unit
     * index. Later rows shift up, so with 5 units and selected 2 the rows hold units 0, 1, 3 and
     * 4.
     */
    private void resetAdapter(int selected) {
        mData.clear();
        for (int i = 0; i < mUnitArray.size(); ++i) {
            if (i != selected) {
                SystemAdapter.Data data = new SystemAdapter.Data(i, mUnitArray.get(i), "0");
                mData.add(data);
            }
        }
    }

    /**
     * After hiding the keyboard, opens the unit popup just below mShowLayout: at its left edge on
     * screen, and at its top plus its height.
     */
    private void showPopup() {
        hideInputMethod(mInput);
        int[] pos = new int[2];
        mShowLayout.getLocationOnScreen(pos);
        int xOff = pos[0];
        int yOff = pos[1] + mShowLayout.getHeight();
        mPopup.getWidth();
        mPopup.showAtLocation(mShowLayout, xOff, yOff);
    }

    private void initMenuPopup() {
        mUnSelData = new ArrayList<>();

        for (int i = 0; i < mUnitArray.size(); i++) {
            StringBuilder stringBuilder = new StringBuilder(mUnitArray.get(i));
            // Cuts the text from the first ':' up to, but not including, the first ')', so a label
            // such as "A(b:c)" shows as "A(b)".
            if (stringBuilder.indexOf(":") >= 0) {
                stringBuilder = stringBuilder.replace(stringBuilder.indexOf(":"), stringBuilder.indexOf(")"), "");
            }
            // Only the current source unit's label goes to mTextView; on the first build that is
            // unit 0.
            if (i == mSelected) {
                mTextView.setText(stringBuilder.toString());
            }
            PopupViewAdapter.Data unSelData = new PopupViewAdapter.Data(i, stringBuilder.toString());
            mUnSelData.add(unSelData);
        }

        mPopup = new PopupView(this, (int) (Tools.getScreenWidth(this) * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT, mUnSelData);
        mPopup.setGravity(Gravity.CENTER);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                // A pick stores the entry's unit index, shows its trimmed label, and reruns the
                // conversion through the convert button.
                mSelected = data.number;
                mTextView.setText(data.text);
                mPopup.dismiss();
                mCal.performClick();
            }
        });
    }

    /**
     * The source is unit 0, so rows 0 to 3 are units 1 to 4. Example: src 212 gives 100, 373.15,
     * 671.67 and 80.
     */
    private void processWd1(double src, int srcAccuracy) {
        resetAdapter(0);
        for (int i = 0; i < mData.size(); ++i) {
            switch (i) {
                case 0:
                    // new BigDecimal(double) keeps the exact binary value of the double, and
                    // setScale rounds it half up. For src 100.5 with 2 places, (100.5 - 32) / 1.8
                    // = 38.0555... becomes 38.06.
                    mData.get(i).setNumber(new BigDecimal((src - 32) / 1.8).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 1:
                    mData.get(i).setNumber(new BigDecimal((src + 459.67) / 1.8).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(459.67 + src).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal((src - 32) / 2.250000).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
            }
        }
    }

    /**
     * The source is unit 1, so row 0 is unit 0 and rows 1 to 3 are units 2 to 4. Example: src 100
     * gives 212, 373.15, 671.67 and 80.
     */
    private void processWd2(double src, int srcAccuracy) {
        resetAdapter(1);
        for (int i = 0; i < mData.size(); ++i) {
            switch (i) {
                case 0:
                    mData.get(i).setNumber(new BigDecimal(src * 1.8 + 32).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 1:
                    mData.get(i).setNumber(new BigDecimal(src + 273.150000).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(src * 1.8 + 32 + 459.67).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal(src * 0.8).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
            }
        }
    }

    private void processWd3(double src, int srcAccuracy) {
        // Unit 2 is removed, so rows 0 to 3 are units 0, 1, 3 and 4. Example: src 373.15 gives row
        // 0 212, row 1 100, row 2 671.67 and row 3 80.
        resetAdapter(2);
        for (int i = 0; i < mData.size(); ++i) {
            switch (i) {
                case 1:
                    mData.get(i).setNumber(new BigDecimal(src - 273.15f).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 0:
                    mData.get(i).setNumber(new BigDecimal(src * 1.800000 - 459.67f).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(src * 1.8f).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal((src - 273.15f) * 0.8).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
            }
        }
    }

    private void processWd4(double src, int srcAccuracy) {
        // Example: src 671.67 gives 212, 100, 373.15 and 80.
        resetAdapter(3);
        for (int i = 0; i < mData.size(); ++i) {
            switch (i) {
                case 1:
                    mData.get(i).setNumber(new BigDecimal((src - 32 - 459.67) / 1.8).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 0:
                    mData.get(i).setNumber(new BigDecimal(src - 459.67).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(src / 1.8).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal((src - 459.67 - 32) / 2.25).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
            }
        }
    }

    private void processWd5(double src, int srcAccuracy) {
        // Example: src 80 gives 212, 100, 373.15 and 671.67.
        resetAdapter(4);
        for (int i = 0; i < mData.size(); ++i) {
            switch (i) {
                case 1:
                    // Results here are written with toString rather than toPlainString. The two
                    // differ only when BigDecimal would switch to exponent notation.
                    mData.get(i).setNumber(new BigDecimal(src * 1.250000).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toString());
                    break;
                case 0:
                    mData.get(i).setNumber(new BigDecimal(src * 2.250000 + 32).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(src * 1.250000 + 273.150000).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal(src * 2.250000 + 32 + 459.67).setScale(srcAccuracy, BigDecimal.ROUND_HALF_UP).toString());
                    break;
            }
        }

    }

    // Converts the input from the selected unit into all the other units.
    private void processWd(int selected) {
        String temp = mInput.getText().toString();
        // On empty input, or a lone "." that is not a number yet, returns before parsing and
        // leaves the rows untouched.
        if (TextUtils.isEmpty(temp) || ".".equals(temp)) {
            findViewById(R.id.no_input).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.no_input).setVisibility(View.GONE);
        }

        // Double.valueOf parses the whole text, and getFloatNumber reads the same text. So
        // "20.500" gives 3 result decimals even though it equals 20.5.
        Double number = Double.valueOf(temp);
        // A selection outside 0 to 4 matches no case, so the rows keep their previous values when
        // the notify below runs.
        switch (selected) {
            case 0:
                processWd1(number, getFloatNumber(temp));
                break;
            case 1:
                processWd2(number, getFloatNumber(temp));
                break;
            case 2:
                processWd3(number, getFloatNumber(temp));
                break;
            case 3:
                processWd4(number, getFloatNumber(temp));
                break;
            case 4:
                processWd5(number, getFloatNumber(temp));
                break;
        }

        // The processWd methods only change mData, so this notify is what makes the list show the
        // new numbers.
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    /**
     * Returns the first comma field of each asset line, in file order. If opening or reading
     * fails, the stack trace is printed and the lines read so far, possibly none, are returned.
     */
    private List<String> getUnit(String config) {
        List<String> data = new ArrayList<>();
        String readString;
        try {
            InputStream inputStream = getAssets().open(config);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((readString = bufferedReader.readLine()) != null) {
                String[] line = readString.split(",");
                data.add(line[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    // Number of decimals for the result: at least 2, more if the input has more.
    private int getFloatNumber(String number) {
        int pos = number.indexOf(".");
        if (pos < 0) {
            return 2;
        }
        // For "12.345" the dot is at 2 and the length is 6, giving 3. For "5.1" the result is
        // max(2, 1) = 2, and "7" returns 2 above.
        return Math.max(2, number.length() - pos - 1);
    }

    /**
     * Reads the same asset as getUnit and collects field 1 of each line as a Float, with the same
     * handling of read failures.
     */
    private List<Float> getScale(String config) {
        List<Float> scale = new ArrayList<>();
        String readString;
        try {
            InputStream inputStream = getAssets().open(config);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((readString = bufferedReader.readLine()) != null) {
                String[] line = readString.split(",");
                scale.add(Float.valueOf(line[1]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return scale;
    }
}
