/*
 * Searches a two-column comma-separated asset in either direction: by the name column on the first
 * tab and by the code column on the second. onCreate loads both columns into the lists mQuhao and
 * mChengshi and selects the first tab with changeFragment. changeFragment also sets which
 * underline is visible, and showPopup reads that to find the active field. A search button, or a
 * newline typed into either field, runs a substring scan over one list and writes each hit, code
 * plus name, into mResult. Drop-down buttons open a PopupView listing the active tab's column,
 * which is rebuilt on every tab switch.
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

public class QuHaoActivity extends BaseActivity implements View.OnClickListener {

    private List<String> mUnitList = new ArrayList<String>();
    private List<CalAdapter.Data> mData = new ArrayList<CalAdapter.Data>();

    /**
     * Rows of the current menu popup; each row's number is its index in the source list, so a pick
     * lines up with mChengshi and mQuhao by position.
     */
    private List<PopupViewAdapter.Data> mUnSelData;
    /**
     * Row list handed to the tips popup; initTipsPopup creates it empty.
     */
    private List<PopupViewAdapter.Data> mUnSelData2;
    /**
     * Replaced each time initMenuPopup runs, so it lists the column of the tab chosen last.
     */
    private PopupView mPopup;
    private PopupView2 mTipsPopup;
    /**
     * Index of the last popup row picked for mSpinner1; mSelected2 is the same for mSpinner2.
     */
    private int mSelected1;
    private int mSelected2;

    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;

    /**
     * Editable query fields: mSpinner1 takes a name query, mSpinner2 a code query, and popup picks
     * write into them as well.
     */
    private EditText mSpinner1;
    private EditText mSpinner2;
    private View mButton1;
    private View mButton2;
    private View mSearch1;
    private View mSearch2;
    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;

    private CalEditText mInput;
    private TextView mResult;
    private TextView mResult2;

    /**
     * Parallel to mQuhao. Both lists are read line by line from the same asset, so index i in
     * either list comes from the same line.
     */
    private List<String> mChengshi;
    private List<String> mQuhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quhao_layout);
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

        // getQuHao and getDiMing each open and read the asset themselves, so the file is read
        // twice.
        mQuhao = getQuHao();
        // Collects each distinct code once, in first-seen order; the contains check makes this
        // quadratic in the number of lines.
        List<String> tmp = new ArrayList<String>();
        for (String quhao : mQuhao) {
            if (!tmp.contains(quhao)) {
                tmp.add(quhao);
            }
        }
        TitleBarView titleBarView = findViewById(R.id.titleBar);
        titleBarView.setTitle(getResources().getString(R.string.item_qhybcx));
        mChengshi = getDiMing();

        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_left, mChengshi);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);
        // Placeholder listener; the posted Runnable below replaces it with this activity.
        mSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        // Throws if the asset yielded no lines, because mQuhao is then empty.
        mSpinner2.setText(mQuhao.get(0));
        // Starts on the name tab; it must run after mChengshi is loaded, because it posts
        // initMenuPopup with that list.
        changeFragment(0);
        // Posted so it runs after the field has been measured and getWidth() gives the real popup
        // width. The click listeners are attached in the same Runnable, so taps that arrive before
        // it runs reach no handler here.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mChengshi);
                mButton1.setOnClickListener(QuHaoActivity.this);
                mButton2.setOnClickListener(QuHaoActivity.this);
                mLayout1.setOnClickListener(QuHaoActivity.this);
                mLayout2.setOnClickListener(QuHaoActivity.this);
                mSearch2.setOnClickListener(QuHaoActivity.this);
                mSpinner2.setOnClickListener(QuHaoActivity.this);
                mSearch1.setOnClickListener(QuHaoActivity.this);
            }
        });
        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Treats a typed newline as Enter. The setText below re-enters this callback, but
                // the new text has no newline, so it does not loop. The caret then goes back to
                // the end, and mSearch1's click runs the search.
                if (charSequence.toString().contains("\n")) {
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n", ""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same Enter handling for the code field; it is added after the setText of the first code,
        // so that initial text does not fire it.
        mSpinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains("\n")) {
                    mSpinner2.setText(mSpinner2.getText().toString().replaceAll("\n", ""));
                    mSpinner2.setSelection(mSpinner2.getText().toString().length());
                    mSearch2.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Anchors the popup just below the active field, at that field's screen x and at its screen y
     * plus its height. The active field is found from mLayout1Line's visibility, which
     * changeFragment sets with the tab. mPopup must already have been built by initMenuPopup.
     */
    private void showPopup() {
        View mSpinner = mSpinner1;
        if (mLayout1Line.getVisibility() != View.VISIBLE) {
            mSpinner = mSpinner2;
        }
        int[] location = new int[2];
        mSpinner.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + mSpinner.getHeight();
        int popupWidth = mPopup.getWidth();
        mPopup.showAtLocation(mSpinner, x, y);
    }

    /**
     * Wraps each entry as a row whose number is its list index. The popup is as wide as v and 60%
     * of the screen height, so a 2000-pixel-tall screen gives 1200. A pick stores the row's index
     * in mSelected1 or mSelected2 depending on v, writes the row's text into v and closes the
     * popup.
     */
    private void initMenuPopup(final TextView v, List<String> ibUnit) {
        int popupHeight = (int) (Tools.getScreenHeight(QuHaoActivity.this) * 0.6f);
        int popupWidth = Tools.getScreenWidth(QuHaoActivity.this);

        mUnSelData = new ArrayList<PopupViewAdapter.Data>();
        for (int i = 0; i < ibUnit.size(); i++) {
            mUnSelData.add(new PopupViewAdapter.Data(i, ibUnit.get(i)));
        }

        mPopup = new PopupView(this, v.getWidth(), popupHeight, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                if (v == mSpinner1) {
                    mSelected1 = data.number;
                } else {
                    mSelected2 = data.number;
                }
                v.setText(data.text);
                mPopup.dismiss();
            }
        });

    }

    /**
     * Builds a second popup under mSpinner1 with an empty row list, sized like the menu popup. A
     * pick uses the row's number as an index into mChengshi and shows that full name with the
     * caret at the end, so row numbers must be valid mChengshi indices.
     */
    private void initTipsPopup() {
        int popupHeight = (int) (Tools.getScreenHeight(QuHaoActivity.this) * 0.6f);
        int popupWidth = Tools.getScreenWidth(QuHaoActivity.this);

        mUnSelData2 = new ArrayList<PopupViewAdapter.Data>();

        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), popupHeight, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                mSpinner1.setText(mChengshi.get(mSelected1));
                mSpinner1.setSelection(mChengshi.get(mSelected1).length());
                mTipsPopup.dismiss();
            }
        });

    }

    /**
     * mTipsPopup is set only by initTipsPopup, which must have run first.
     */
    private void showTipsPopup() {
        mTipsPopup.showAsDropDown(mSpinner1);
    }

    /**
     * pos 0 selects the name tab and any other value selects the code tab. Each branch recolours
     * the two tab labels and swaps which content block and underline are visible. It then rebuilds
     * mPopup in a posted Runnable, from that tab's column and anchored to that tab's field.
     */
    private void changeFragment(int pos) {
        if (pos == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_2_content).setVisibility(View.GONE);
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_1_content).setVisibility(View.VISIBLE);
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
                    initMenuPopup(mSpinner2, mQuhao);
                }
            });
        }
    }

    /**
     * Returns the first comma-separated field of each asset line, in file order; a line with no
     * comma adds its whole text. If opening or reading fails, the error is printed and the lines
     * read so far are returned.
     */
    private List<String> getQuHao() {
        List<String> results = new ArrayList<String>();
        try (InputStream inputStream = getAssets().open(Tools.getConfigFile(QuHaoActivity.this, "quhao"));
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                String[] arr = tempString.split(",");
                results.add(arr[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Same scan, keeping the second field: a line like 123,North Town adds North Town here and 123
     * in getQuHao. Each line needs a non-empty text after its first comma. Otherwise split, which
     * drops trailing empty strings, returns one element and arr[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<String> getDiMing() {
        List<String> results = new ArrayList<String>();
        try (InputStream inputStream = getAssets().open(Tools.getConfigFile(QuHaoActivity.this, "quhao"));
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                String[] arr = tempString.split(",");
                results.add(arr[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public void onClick(View view) {
        if (view == mLayout1) {
            changeFragment(0);
        } else if (view == mLayout2) {
            changeFragment(1);
        } else if (view == mButton1) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (view == mButton2) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (view == mSpinner2) {

        } else if (view == mSearch1) {
            // An empty name query only shows a toast; unlike the code tab, any non-empty length is
            // accepted.
            if (TextUtils.isEmpty(mSpinner1.getText())) {
                Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner1.clearFocus();
            String contentStr = mSpinner1.getText().toString();
            mResult.setText("");
            // Substring match over every name, so one query can list many entries. Two hits give
            // "label   code1\nname1\n\nlabel   code2\nname2", and the index i takes the code from
            // the matching line.
            for (int i = 0; i < mChengshi.size(); i++) {
                if (mChengshi.get(i).contains(contentStr)) {
                    if (!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.append(getString(R.string.quhao) + "   " + mQuhao.get(i)+"\n" + mChengshi.get(i));
                }
            }

            // With no hit mResult stays empty, so the unknown text is shown instead.
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
            hideInputMethod(mSpinner1);
        } else if (view == mSearch2) {
            // Code queries need at least two characters: "1" is rejected, while "10" matches any
            // code containing it, such as "010" or "105".
            if (TextUtils.isEmpty(mSpinner2.getText()) || mSpinner2.getText().toString().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner2.clearFocus();
            String contentStr = mSpinner2.getText().toString();
            mResult.setText("");
            // Scans every line, so a code that appears on several lines is listed once per line,
            // each time with that line's name.
            for (int i = 0; i < mQuhao.size(); i++) {
                Log.i("", "vbnm = " + mQuhao.get(i) + "," + contentStr);
                if (mQuhao.get(i).contains(contentStr)) {
                    if (!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.append(getString(R.string.quhao) + "   " + mQuhao.get(i)+"\n" + mChengshi.get(i));

                }
            }
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
            hideInputMethod(mSpinner2);
        }
    }
}
