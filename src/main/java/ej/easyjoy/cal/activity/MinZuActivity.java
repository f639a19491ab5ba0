/*
 * Looks up entries of the "minzu" asset file, where each line is split at commas: the first field
 * becomes a selectable name and the second the text shown for it. onCreate reads the file twice
 * into two parallel lists and puts the first name into mSpinner2. After the first layout it builds
 * the popup and wires the click listeners. Picking a popup row replaces mSpinner2's text, and the
 * mSearch2 click then scans every name and writes each match with its text into mResult.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MinZuActivity extends BaseActivity implements View.OnClickListener {

    private List<String> mMinXuName;
    private List<String> mMinZuInfo;

    private PopupView mPopup;
    private TextView mSpinner2;

    ArrayAdapter<String> adapter1, adapter2;
    private View mSearch1, mSearch2;

    private ImageView mLayout1Line, mLayout2Line;

    private View mButton1, mButton2;

    private CalEditText mInput;
    private TextView mResult, mResult2;

    private int mSelected1;
    /**
     * Set from the tapped row's number, which initMenuPopup makes equal to that row's index in
     * mMinXuName.
     */
    private int mSelected2;

    private List<String> mUnitList = new ArrayList<>();
    private List<CalAdapter.Data> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minzu_layout);

        mSpinner2 = findViewById(R.id.Spinner2);

        mSearch1 = findViewById(R.id.spinner_button1);
        mSearch2 = findViewById(R.id.spinner_button2);

        mLayout1Line = findViewById(R.id.layout_1_line);
        mLayout2Line = findViewById(R.id.layout_2_line);

        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);

        mInput = findViewById(R.id.input);

        mResult = findViewById(R.id.result);
        mResult2 = findViewById(R.id.result2);

        // Both lists come from the same file line by line, so index i in mMinXuName and in
        // mMinZuInfo refer to the same line; the search in onClick depends on this pairing.
        mMinXuName = getMinZuName();

        TitleBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getResources().getString(R.string.item_minzu));

        mMinZuInfo = getMinZuInfo();

        adapter2 = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item_left, mMinZuInfo);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);

        // Both result views stay hidden until a search fills mResult.
        mResult.setVisibility(View.GONE);
        mResult2.setVisibility(View.GONE);

        // Needs at least one line in the asset; if the file is empty or fails to open,
        // getMinZuName returns an empty list and get(0) throws IndexOutOfBoundsException.
        mSpinner2.setText(mMinXuName.get(0));
        // Posted so it runs after the first layout pass: initMenuPopup sizes the popup from
        // mSpinner2.getWidth(), which is 0 before layout. Listeners are attached only here, so no
        // click can reach showPopup while mPopup is still null.
        mSpinner2.post(new Runnable() {
            @Override
            public void run(){
                initMenuPopup(mSpinner2, mMinXuName);
                mButton1.setOnClickListener(MinZuActivity.this);
                mButton2.setOnClickListener(MinZuActivity.this);

                mSearch1.setOnClickListener(MinZuActivity.this);
                mSpinner2.setOnClickListener(MinZuActivity.this);
                mSearch2.setOnClickListener(MinZuActivity.this);
            }
        });

    }

    private void showPopup() {
        View spinner = mSpinner2;
        if (mLayout1Line.getVisibility()==View.VISIBLE) spinner = mSpinner2;
        int location[] = new int[2];
        // Places the popup's top-left at the spinner's bottom-left corner on screen; a spinner at
        // (40, 300) that is 100 px high gives (40, 400).
        spinner.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1]+spinner.getHeight();

        mPopup.getWidth();
        mPopup.showAtLocation(spinner, x, y);
    }

    private PopupView2 mTipsPopup;
    private List<PopupViewAdapter.Data> mUnSelData, mUnSelData2;
    private void initMenuPopup(TextView spinner, List<String> mDataList) {

        /**弹窗高度*/
        int popupHight = (int) (Tools.getScreenHeight(this)*0.6f);
        /**弹窗宽度*/
        int popupWidth = Tools.getScreenWidth(this);
        // Each row's number is its list index, so the click handler's data.number indexes
        // mMinXuName; tapping the third row gives 2.
        mUnSelData = new ArrayList<>();
        /**未选择时的数据 */
        for (int i = 0; i < mDataList.size(); i++) {
            mUnSelData.add(new PopupViewAdapter.Data(i, mDataList.get(i)));
        }

        // The popup is as wide as the spinner and 60% of the screen height; a 2000 px tall screen
        // gives 1200.
        mPopup = new PopupView(this, spinner.getWidth(), popupHight, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected2 = data.number;
                mSpinner2.setText(data.text);
                // Selecting only changes the shown name; the result area is refreshed by the next
                // mSearch2 click.
                mPopup.dismiss();
            }
        });
    }


    private List<String> getMinZuName() {
        List<String> list = new ArrayList<>();
        // The asset name comes from Tools.getConfigFile with the key "minzu". Try-with-resources
        // closes the reader and the stream even when reading fails.
        try (InputStream is = getAssets().open(Tools.getConfigFile(this, "minzu"));
             BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {

            String line = null;
            while ((line = reader.readLine()) != null) {
                String [] s = line.split(",");
                // Keeps only the text before the first comma; a line without a comma is kept
                // whole.
                list.add(s[0]);
            }
        } catch (IOException e) {
            // On an IOException the lines read so far are still returned, so a file that cannot be
            // opened yields an empty list.
            e.printStackTrace();
        }

        return list;
    }
    private List<String> getMinZuInfo() {
        List<String> list = new ArrayList<>();
        try (InputStream is = getAssets().open(Tools.getConfigFile(this, "minzu"));
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            String line = null;
            while ((line = reader.readLine()) != null) {
                String [] s = line.split(",");
                // Each line must contain a comma; a line without one makes s[1] throw
                // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
                list.add(s[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        if (v == mButton1) {
            // button1 has no action
        } else if (v == mButton2) {
            // mButton2 and mSpinner2 both open the same popup.
            showPopup();
        } else if (v == mSpinner2) {
            showPopup();
        } else if (v == mSearch2) {
            // The spinner text only ever comes from mMinXuName (the first entry or a popup row),
            // so this name matches at least itself.
            String name = mSpinner2.getText().toString();
            // Cleared first so each search replaces the previous result instead of adding to it.
            mResult.setText("");
            for (int i=0;i<mMinXuName.size();i++) {
                // This is a substring match: if two names both contain the search text, mResult
                // ends up as "name1\ninfo1\n\nname2\ninfo2".
                if (mMinXuName.get(i).contains(name)) {
                    // The blank-line separator goes only between entries, never before the first.
                    if (!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }

                    mResult.setVisibility(View.VISIBLE);
                    mResult.append(mMinXuName.get(i) + "\n" + mMinZuInfo.get(i));
                    mResult2.setVisibility(View.GONE);
                }
            }

            mResult.setVisibility(View.VISIBLE);
            // Falls back to the unknown string when no name contains the search text, so the shown
            // result is never blank.
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
        }
    }
}
