/*
 * Looks up pairs read from a comma-separated asset file: each line's first field goes to mShiqu
 * and its second to mChengshi, so index i pairs them. The first tab takes typed text and lists
 * every row whose second field contains it. The second tab offers a popup of the distinct first
 * fields and lists all second fields paired with the chosen one. changeFragment switches tabs and,
 * after layout, rebuilds the shared mPopup around that tab's anchor and list, which showPopup then
 * opens under the active field.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.PopupView2;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShiQuActivity extends BaseActivity implements View.OnClickListener {

    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;

    private EditText mSpinner1;
    private TextView mSpinner2;
    private View mButton1;
    private View mButton2;
    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;

    private List<String> mUnitList;
    private List<CalAdapter.Data> mData;
    /**
     * First field of each asset line; getChengshi reads the same file, so row i here pairs with
     * row i of mChengshi.
     */
    private List<String> mShiqu;
    /**
     * mShiqu with case-insensitive duplicates dropped, keeping first-occurrence order; the second
     * tab's popup is built from it, so mSelected2 indexes this list.
     */
    private List<String> mDestShiqu;
    private List<String> mChengshi;

    private View mSearch1;
    private View mSearch2;
    private CalEditText mInput;
    private TextView mResult;
    private TextView mResult2;

    private PopupView mPopup;
    private PopupView2 mTipsPopup;

    private List<PopupViewAdapter.Data> mUnSelData;
    private List<PopupViewAdapter.Data> mUnSelData2;

    /**
     * Index into mChengshi of the last pick made in the first tab's menu or tips popup.
     */
    private int mSelected1;
    /**
     * Starts at 0, which agrees with the mShiqu.get(0) text set in onCreate, because mDestShiqu's
     * first entry is mShiqu's first entry.
     */
    private int mSelected2;

    public ShiQuActivity() {
        mUnitList = new ArrayList<>();
        mData = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiqu_layout);

        mSpinner1 = findViewById(R.id.Spinner1);
        mSpinner2 = findViewById(R.id.Spinner2);
        mSearch1 = findViewById(R.id.spinner_button1);
        mSearch2 = findViewById(R.id.spinner_button2);
        mLayout1 = findViewById(R.id.layout_1);
        mLayout2 = findViewById(R.id.layout_2);
        mLayout1Line = findViewById(R.id.layout_1_line);
        mLayout2Line = findViewById(R.id.layout_2_line);
        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);
        mInput = findViewById(R.id.input);
        mResult = findViewById(R.id.result);
        mResult2 = findViewById(R.id.result2);

        mShiqu = getShiQu();
        mDestShiqu = new ArrayList<>();
        for (String shiqu : mShiqu) {
            if (!contains(mDestShiqu, shiqu)) {
                mDestShiqu.add(shiqu);
            }
        }

        ((TitleBarView) findViewById(R.id.titleBar)).setTitle(getResources().getString(R.string.item_sqcx));

        mChengshi = getChengshi();
        adapter2 = new ArrayAdapter<>(this,R.layout.simple_spinner_item_left,mChengshi);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);

        mResult.setVisibility(View.GONE);
        mResult2.setVisibility(View.GONE);

        // Needs at least one line in the asset; with an empty file get(0) throws here.
        mSpinner2.setText(mShiqu.get(0));

        changeFragment(0);

        // Posted so it runs after layout, when mSpinner1 has a real width for the popup; the click
        // listeners are attached only after mPopup exists, so showPopup never sees it null.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mChengshi);

                mButton1.setOnClickListener(ShiQuActivity.this);
                mButton2.setOnClickListener(ShiQuActivity.this);
                mLayout1.setOnClickListener(ShiQuActivity.this);
                mLayout2.setOnClickListener(ShiQuActivity.this);
                mSearch1.setOnClickListener(ShiQuActivity.this);
                mSpinner2.setOnClickListener(ShiQuActivity.this);
                mSearch2.setOnClickListener(ShiQuActivity.this);
            }
        });

        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An entered line break strips itself and starts the search
                if (charSequence.toString().contains("\n")) {
                    // setText fires this watcher again, but the new text has no line break, so the
                    // branch runs once; the cursor is then put back at the end.
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n", ""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTipsPopup != null && mTipsPopup.isShowing()) {
                }
            }
        });
    }

    /**
     * Fills the tips popup with every mChengshi entry containing the typed text, tagging each with
     * its mChengshi index, and shows it only when something matched.
     */
    private void doShowTips() {
        String cond = mSpinner1.getText().toString();

        // Created lazily because it needs mSpinner1's laid-out width and creates mUnSelData2.
        if (mTipsPopup == null) {
            initTipsPopup();
        }

        // Refills the list handed to PopupView2 at creation, then refresh() redraws from it.
        mUnSelData2.clear();
        for (int i = 0; i < mChengshi.size(); i++) {
            if (mChengshi.get(i).contains(cond)) {
                mUnSelData2.add(new PopupViewAdapter.Data(i, mChengshi.get(i)));
            }
        }

        mTipsPopup.refresh();

        if (mUnSelData2 == null || mUnSelData2.size() == 0) {
        } else {
            showTipsPopup();
        }

        mSpinner1.requestFocus();
    }

    private void updatePopup(int id) {
    }

    /**
     * The visible underline marks the active tab, so the popup opens just below that tab's field,
     * aligned with its left edge on screen.
     */
    private void showPopup() {
        View view;
        if (mLayout1Line.getVisibility() == View.VISIBLE) {
            view = mSpinner1;
        } else {
            view = mSpinner2;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1] + view.getHeight();
        int popupWidth = mPopup.getWidth();

        mPopup.showAtLocation(view, x, y);
    }

    /**
     * Case-insensitive membership test used to build mDestShiqu; a linear scan, so building it is
     * quadratic in the row count.
     */
    private boolean contains(List<String> list, String check) {
        for (String str : list) {
            if (str.equalsIgnoreCase(check)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new PopupView as wide as the anchor and 60% of the screen high, replacing any
     * earlier mPopup; each entry carries its index in items, which the click handler stores as the
     * selection.
     */
    private void initMenuPopup(final TextView anchor, List<String> items) {
        Log.i("", "aaaaa = " + anchor.getWidth());
        int height = (int) (Tools.getScreenHeight(this) * 0.6f);
        int width = Tools.getScreenWidth(this);

        mUnSelData = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            mUnSelData.add(new PopupViewAdapter.Data(i, items.get(i)));
        }

        mPopup = new PopupView(this, anchor.getWidth(), height, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                // Identity check: any other anchor is the second tab's field, where items was
                // mDestShiqu, so data.number indexes that list.
                if (anchor == mSpinner1) {
                    mSelected1 = data.number;
                    mSpinner1.setText(data.text);
                } else {
                    mSelected2 = data.number;
                    mSpinner2.setText(data.text);
                }

                mPopup.dismiss();
            }
        });
    }

    private void initTipsPopup() {
        int height = (int) (Tools.getScreenHeight(this) * 0.6f);
        int width = Tools.getScreenWidth(this);

        // Starts empty; doShowTips fills it before each show.
        mUnSelData2 = new ArrayList<>();

        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), height, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                // data.number is the mChengshi index recorded by doShowTips, so the full entry
                // replaces the partial text.
                mSpinner1.setText(mChengshi.get(data.number));
                mSpinner1.setSelection(mChengshi.get(data.number).length());
                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup() {
        mTipsPopup.showAsDropDown(mSpinner1);
    }

    /**
     * Joins, after the R.string.city_in_zoo prefix, every mChengshi entry whose mShiqu value
     * equals the selected one, separated by "、". Example: prefix "P", matching entries "A" and "B"
     * give "PA、B、", trimmed to "PA、B".
     */
    private String getSearchResult() {
        String result = getResources().getString(R.string.city_in_zoo);
        String city = mDestShiqu.get(mSelected2);
        for (int i = 0; i < mShiqu.size(); i++) {
            if (mShiqu.get(i).equals(city)) {
                result += mChengshi.get(i) + "、";
            }
        }

        // Drops the trailing separator; at least one row always matches because the selected value
        // was taken from mShiqu itself.
        return result.substring(0, result.length()-1);
    }

    /**
     * 0 selects the first tab (typed search on mSpinner1), any other id the second (menu on
     * mSpinner2); each branch swaps colours, content panes and underlines, then rebuilds mPopup
     * for that tab.
     */
    private void changeFragment(int id) {
        if (id == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_2_content).setVisibility(View.GONE);
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_1_content).setVisibility(View.VISIBLE);

            // Posted so the anchor's width is measured before initMenuPopup reads it.
            mSpinner1.post(new Runnable() {
                @Override
                public void run() {
                    initMenuPopup(mSpinner1, mChengshi);
                }
            });
        } else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_1_content).setVisibility(View.GONE);
            findViewById(R.id.layout_2_content).setVisibility(View.VISIBLE);
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);

            mSpinner2.post(new Runnable() {
                @Override
                public void run() {
                    initMenuPopup(mSpinner2, mDestShiqu);
                }
            });
        }
    }

    /**
     * Keeps the text before the first comma of each line; a line with no comma is kept whole. On
     * IOException the trace is printed and the rows read so far are returned, none if the file
     * would not open.
     */
    private List<String> getShiQu() {
        List<String> shiquList = new ArrayList<>();
        try (InputStream inputStream = getAssets().open(Tools.getConfigFile(this, "shiqu"));
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String valueStr = line.split(",")[0];
                shiquList.add(valueStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return shiquList;
    }

    /**
     * Same file and line order as getShiQu, so indexes line up between the two lists.
     */
    private List<String> getChengshi() {
        List<String> shiquList = new ArrayList<>();
        try (InputStream inputStream = getAssets().open(Tools.getConfigFile(this, "shiqu"));
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line must contain a comma; otherwise index 1 is out of range and the
                // exception is not caught here.
                String valueStr = line.split(",")[1];
                shiquList.add(valueStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return shiquList;
    }

    @Override
    public void onClick(View view) {
        if (view == mLayout1) {
            changeFragment(0);
        } else if (view == mLayout2) {
            changeFragment(1);
        } else if (view == mButton1 || view == mSpinner2) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (view == mButton2) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (view == mSearch1) {
            // Empty input only shows a toast and leaves earlier results as they are.
            String cond = mSpinner1.getText().toString();
            if (TextUtils.isEmpty(cond)) {
                Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
                return;
            }

            mSpinner1.clearFocus();

            mResult.setText("");
            // Each match adds first field, newline, second field, with a blank line between
            // matches. Example: input "ab" with rows (X, "abc") and (Y, "dab") gives
            // "X\nabc\n\nY\ndab".
            for (int i = 0; i < mChengshi.size(); i++) {
                if (mChengshi.get(i).contains(cond)) {
                    if (!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.setVisibility(View.VISIBLE);
                    mResult.append(mShiqu.get(i) + "\n" + mChengshi.get(i));
                    mResult2.setVisibility(View.GONE);
                }
            }
            // Made visible even when nothing matched, in which case the R.string.unknown text is
            // shown.
            mResult.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }

            hideInputMethod(mSpinner1);
        } else if (view == mSearch2) {
            String cond = mSpinner2.getText().toString();
            if (TextUtils.isEmpty(cond)) {
                Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
                return;
            }

            mSpinner2.clearFocus();
            // The text set does not depend on i, so the result is the selected mDestShiqu value, a
            // blank line, then getSearchResult's list.
            for (int i = 0; i < mShiqu.size(); i++) {
                mResult.setText(mDestShiqu.get(mSelected2) + "\n\n" + getSearchResult());
            }

            mResult.setVisibility(View.VISIBLE);
            // getSearchResult always returns text here, so this fallback only guards the generic
            // empty case.
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }

            // Closes the keyboard that mSpinner1 may still hold; mSpinner2 is a TextView, so its
            // own input is not typed.
            hideInputMethod(mSpinner2);
        }
    }
}
