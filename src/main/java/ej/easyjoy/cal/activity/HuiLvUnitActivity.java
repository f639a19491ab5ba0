/*
 * Converts a number typed in one unit into each of the other units named in an asset file, and
 * shows the results as a list. onCreate loads the unit names from the asset named by the "config"
 * intent extra, builds the result list and the unit-picking popup, then triggers one conversion.
 * Picking a unit in the popup, or tapping the convert view, calls processWd. processWd chooses one
 * of five formula methods by the selected unit index; each one rebuilds the shared row list
 * without the source unit and fills every row, and the adapter is then told to redraw.
 * initMenuPopup must run before showPopup, since mPopup is only assigned there.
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

/**
 * Holds the source-unit choice in mSelected and the result rows in mData; every conversion reads
 * the first and rewrites the second.
 */
public class HuiLvUnitActivity extends BaseActivity implements View.OnClickListener {
    private View mShowLayout;
    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;

    private TextView mCal;
    private TextView mTextView;
    private View mBack;
    /**
     * Unit labels, taken from the first comma-separated field of each asset line. A unit's index
     * in this list is the number used by mSelected, the popup entries and the result rows.
     */
    private List<String> mUnitArray;
    /**
     * Popup entries, one per unit, with any ':' part cut from the label.
     */
    private List<PopupViewAdapter.Data> mUnSelData;
    private List<Float> mScaleArray;
    private RecyclerView mListView;
    private SystemAdapter mResultAdapter;
    private PopupView mPopup;
    private CalEditText mInput;
    private View button;
    /**
     * Index into mUnitArray of the unit the input is written in. It starts at 0 and changes only
     * when a popup entry is picked.
     */
    private int mSelected;

    TitleBarView titleBar;

    private boolean bInit = false;
    private String codes[] = {"AUDUSD",""};
    /**
     * This same list instance is handed to SystemAdapter, so it is cleared and refilled in place
     * rather than replaced. A new list would leave the adapter showing the old rows.
     */
    private List<SystemAdapter.Data> mData = new ArrayList<>();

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
        // Both readers open the same asset, one for the names and one for the second field of each
        // line.
        mUnitArray = getUnit(getIntent().getStringExtra("config"));
        mScaleArray = getScale(getIntent().getStringExtra("config"));
        String title=getIntent().getStringExtra("title");

        titleBar= findViewById(R.id.titleBar);
        titleBar.setTitle(title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mResultAdapter = new SystemAdapter(this, mData);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mCal.getLayoutParams();
        linearParams.width = (int) (Tools.getScreenWidth(this) * 0.5);
        mCal.setLayoutParams(linearParams);
        mCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is shown first; processWd hides it again when there is nothing to
                // convert.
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
            public void onClick(View view) {
                showPopup();
            }
        });button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });
        // Fills the rows for the default selection 0 before the adapter is attached, so the list
        // starts with every unit but the first, each showing "0".
        resetAdapter(0);
        // Must come after mUnitArray is loaded, since the popup entries and the label are built
        // from it.
        initMenuPopup();
        mListView.setAdapter(mResultAdapter);
        mListView.setVisibility(View.GONE);

        // Runs the same path as a tap on the convert view. With an empty input it leaves the
        // no-input prompt shown and the list hidden.
        mCal.performClick();
    }

    /**
     * Rebuilds mData with one row per unit except the one at index item, each row keeping its unit
     * index and starting at "0". Row positions therefore shift past the skipped unit: with five
     * units and item 1, rows 0 to 3 hold units 0, 2, 3 and 4. The processWd methods rely on this
     * mapping when they switch on the row position.
     */
    private void resetAdapter(int item) {
        mData.clear();
        for (int i = 0; i < mUnitArray.size(); i++) {
            if (i != item) {
                mData.add(new SystemAdapter.Data(i, mUnitArray.get(i), "0"));
            }
        }
    }

    private void showPopup() {
        hideInputMethod(mInput);
        int[] location = new int[2];
        mShowLayout.getLocationOnScreen(location);
        int x = location[0];
        // The popup is placed at the left edge of mShowLayout, just below it, in screen
        // coordinates.
        int y = location[1] + mShowLayout.getHeight();
        int width = mPopup.getWidth();
        mPopup.showAtLocation(mShowLayout, x, y);
    }

    private void initMenuPopup() {
        mUnSelData = new ArrayList<>();
        for (int i = 0; i < mUnitArray.size(); i++) {
            StringBuilder strBuilder = new StringBuilder(mUnitArray.get(i));
            // Cuts from the ':' up to, but not including, the first ')', so "A (x:y)" becomes "A
            // (x)" in both the label and the popup.
            if (strBuilder.indexOf(":") >= 0) {
                strBuilder = strBuilder.replace(strBuilder.indexOf(":"), strBuilder.indexOf(")"), "");
            }
            // The label under mShowLayout starts as the entry for the current selection.
            if (i == mSelected) {
                mTextView.setText(strBuilder.toString());
            }
            mUnSelData.add(new PopupViewAdapter.Data(i, strBuilder.toString()));
        }

        // The popup spans 85% of the screen width, and its height follows its entries.
        mPopup = new PopupView(this, (int) (Tools.getScreenWidth(this) * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT, mUnSelData);
        mPopup.setGravity(Gravity.CENTER);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data str) {
                // number is the unit index, so it is used directly as the source unit for
                // processWd.
                mSelected = str.number;
                mTextView.setText(str.text);
                mPopup.dismiss();
                // Re-runs the conversion at once for the newly chosen source unit.
                mCal.performClick();
            }
        });
    }

    /**
     * Source is unit 0. After resetAdapter(0), row i holds unit i + 1; the else branch fills row 0
     * and the switch fills rows 1 to 3. Example: 212 at scale 2 gives 100.00, 373.15, 671.67 and
     * 80.00.
     */
    private void processWd1(double value, int scale) {
        resetAdapter(0);
        for (int i = 0; i < mData.size(); i++) {
            if (i != 0) {
                switch (i) {
                    case 1:
                        // The double is rounded half up to the scale taken from the input, then
                        // printed without an exponent.
                        mData.get(i).setNumber(new BigDecimal((value + 459.67) / 1.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 2:
//                        兰式
                        mData.get(i).setNumber(new BigDecimal(value + 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 3:
                        mData.get(i).setNumber(new BigDecimal((value - 32) / 2.25F).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                }
            } else {
                mData.get(i).setNumber(new BigDecimal((value - 32) / 1.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }

    }

    /**
     * Source is unit 1, which resetAdapter(1) skips, so row 0 is unit 0 and rows 1 to 3 are units
     * 2 to 4. Example: 100 at scale 2 gives 212.00, 373.15, 671.67 and 80.00.
     */
    private void processWd2(double value, int scale) {
        resetAdapter(1);
//        摄氏度
        for (int i = 0; i < mData.size(); i++) {
            if (i != 0) {
                switch (i) {
                    case 1:
//                              开氏
                        mData.get(i).setNumber(new BigDecimal(value + 273.15).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 2:
//                      兰式
                        mData.get(i).setNumber(new BigDecimal(32 + value * 1.8 + 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 3:
                        mData.get(i).setNumber(new BigDecimal(value * 0.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());

                }
            } else {
//                华式
                mData.get(i).setNumber(new BigDecimal(32 + value * 1.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }


    }

    /**
     * Source is unit 2. Rows 0 and 1 are units 0 and 1, and rows 2 and 3 are units 3 and 4.
     * Example: 0 at scale 2 gives -459.67, -273.15, 0.00 and -218.52.
     */
    private void processWd3(double value, int scale) {
        resetAdapter(2);
        for (int i = 0; i < mData.size(); i++) {
            if (i != 0) {
                switch (i) {
                    case 1:
                        mData.get(i).setNumber(new BigDecimal(value - 273.15f).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 2:
                        mData.get(i).setNumber(new BigDecimal(value * 1.8f).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 3:
                        mData.get(i).setNumber(new BigDecimal((value - 273.15f) * 0.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                }
            } else {
                mData.get(i).setNumber(new BigDecimal(1.8 * value - 459.67f).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }

    }

    /**
     * Source is unit 3. Rows 0 to 2 are units 0 to 2, and row 3 is unit 4. Subtracting both 32 and
     * 459.67 removes a 491.67 offset. Example: 491.67 gives 32.00, 0.00, 273.15 and 0.00.
     */
    private void processWd4(double value, int scale) {
        resetAdapter(3);
        for (int i = 0; i < mData.size(); i++) {
            if (i != 0) {
                switch (i) {
                    case 1:
                        mData.get(i).setNumber(new BigDecimal((value - 32f - 459.67) / 1.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 2:
                        mData.get(i).setNumber(new BigDecimal(value / 1.8).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                        break;
                    case 3:
                        mData.get(i).setNumber(new BigDecimal((value - 459.67 - 32f) / 2.25f).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                }
            } else {
                mData.get(i).setNumber(new BigDecimal(value - 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }

    }

    /**
     * Source is unit 4, so rows 0 to 3 are units 0 to 3 in order. Example: 80 at scale 2 gives
     * 212.00, 100.00, 373.15 and 671.67.
     */
    private void processWd5(double value, int scale) {
        resetAdapter(4);
        for (int i = 0; i < mData.size(); i++) {
            if (i != 0) {
                switch (i) {
                    case 1:
                        mData.get(i).setNumber(new BigDecimal(value * 1.25f).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
                        break;
                    case 2:
                        mData.get(i).setNumber(new BigDecimal(value * 1.25f + 273.15).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
                        break;
                    case 3:
                        mData.get(i).setNumber(new BigDecimal(value * 2.25f + 32f + 459.67).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
                }
            } else {
                mData.get(i).setNumber(new BigDecimal(32f + value * 2.25f).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
            }
        }
    }

    // Converts the entered value from the selected unit into the other units
    private void processWd(int selected) {
        String strWd = mInput.getText().toString();
        // The caller has already made the list visible. On empty input, or a lone "." that is not
        // a number yet, it is hidden again and the prompt is shown instead.
        if (TextUtils.isEmpty(strWd) || ".".equals(strWd)) {
            findViewById(R.id.no_input).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.no_input).setVisibility(View.GONE);
        }
        // The same text sets both the value and, through getFloatNumber, the number of decimals
        // shown in every result.
        double value = Double.valueOf(strWd);

        // A selection outside 0 to 4 fills no rows and leaves mData as it was; the adapter is
        // still notified.
        switch (selected) {
            case 0:
                processWd1(value, getFloatNumber(strWd));
                break;
            case 1:
                processWd2(value, getFloatNumber(strWd));
                break;
            case 2:
                processWd3(value, getFloatNumber(strWd));
                break;
            case 3:
                processWd4(value, getFloatNumber(strWd));
                break;
            case 4:
                processWd5(value, getFloatNumber(strWd));
                break;
        }
        // Redraws all rows at once, since the formula method replaced the whole contents of mData.
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the asset line by line and keeps the text before the first comma. A line with no comma
     * is kept whole, and an empty line adds an empty label. On IOException, the names read so far
     * are returned, possibly none.
     */
    private List<String> getUnit(String fileName) {
        List<String> unitArray = new ArrayList<>();
        try {
            InputStream inputStream = getAssets().open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            String strLine;
            while ((strLine = bf.readLine()) != null) {
                String[] array = strLine.split(",");
                unitArray.add(array[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return unitArray;
        }
        return unitArray;
    }

    /**
     * Number of result decimals: the count of digits after the '.', but never below 2. Example:
     * "12.345" has its '.' at index 2 and length 6, so 6 - 2 - 1 = 3. "12.5" and "12" both give 2.
     */
    private int getFloatNumber(String strItem) {
        int scale = 2;
        int index = strItem.indexOf(".");
        if (index < 0) {
            scale = 2;
        } else {
            scale = strItem.length() - index - 1 >= 2 ? strItem.length() - index - 1 : 2;
        }
        return scale;
    }

    /**
     * Parses the second comma-separated field of each asset line as a float, in the same line
     * order as getUnit. On IOException, the values read so far are returned.
     */
    private List<Float> getScale(String fileName) {
        List<Float> scaleArray = new ArrayList<>();
        try {
            InputStream inputStream = getAssets().open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            String strLine;
            while ((strLine = bf.readLine()) != null) {
                String[] array = strLine.split(",");
                scaleArray.add(Float.valueOf(array[1]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return scaleArray;
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; clicks on any other view passed here are ignored.
        if (v == mBack) {
            finish();
        }

    }

}
