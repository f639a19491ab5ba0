/*
 * Looks up country records loaded from a comma-separated asset file and shows them on a two-tab
 * Android screen. Seven parallel lists are filled in onCreate, one per column of the same file, so
 * a single index refers to the same row in all of them. On the first tab, text in mSpinner1 is
 * matched by search() against names, code columns and the '+'-prefixed mQuhao column, and a
 * labelled block is written to mResult for each matching row. A RelationListView suggestion popup,
 * built after the first layout pass, can put a row's text back into that field. The second tab
 * matches mSpinner2 against mDaima1, falling back to mDaima2. Enter in either field is stripped
 * and turned into a click on that tab's search button.
 */
package ej.easyjoy.cal.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.FullScreenLinearLayout;
import ej.easyjoy.cal.view.PopupView2;
import ej.easyjoy.cal.view.RelationListView;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click listener for the tab labels, both buttons, both search buttons and
 * mSpinner2, and onClick tells them apart by reference comparison against the fields.
 */
public class MCCActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Query field of the first tab; its text is read by search() and refresh(), and popup
     * selections are written back into it.
     */
    private EditText mSpinner1;
    /**
     * Query field of the second tab, read only by the mSearch2 branch of onClick.
     */
    private EditText mSpinner2;
    private View mSearch1;
    private View mSearch2;

    private TextView mLayout1;
    private TextView mLayout2;
    /**
     * The visibility of these two underline images doubles as the current-tab state: showPopup
     * checks mLayout1Line to decide which field to anchor under.
     */
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;

    private View mButton1;
    private View mButton2;
    private TextView mTips;
    private ScrollView mScrollView;
    private CalEditText mInput;
    private TextView mResult;
    private TextView mResult2;
    private FullScreenLinearLayout mRoot;

    private List<String> mUnitList = new ArrayList<String>();
    private RelationListView mPopup;
    /**
     * Backing list handed to mPopup at construction; refresh() clears and refills it in place and
     * then calls mPopup.refresh(), so it must stay the same list object.
     */
    private List<PopupViewAdapter.Data> mUnSelData;
    private PopupView2 mTipsPopup;
    private List<PopupViewAdapter.Data> mUnSelData2;

    /**
     * The seven lists below are index-aligned: each is built from the same asset read line by
     * line, so entry i of every list comes from line i. search() and the mSearch2 branch iterate
     * one list and index the others with the same i, so all seven must keep equal length and
     * order.
     */
    private List<String> mQuhao;//区号
    private List<String> mDaima1;//二位码
    private List<String> mDaima2;//三位码
    private List<String> mContryName1;//中文全称
    private List<String> mContrySimpleName1;//中文简称
    private List<String> mContryName2;//英文全称
    private List<String> mContrySimpleName2;//英文简称

    /**
     * Row index of the last suggestion picked from a popup, taken from
     * PopupViewAdapter.Data.number.
     */
    private int mSelected1;
    private int mSelected2;

    /**
     * Either mContrySimpleName1 or mContrySimpleName2, chosen by Tools.isCN in onCreate; the tips
     * popup resolves a selected row index to display text through it.
     */
    private List<String> mSpiner1List;
    private List<CalAdapter.Data> mData = new ArrayList<CalAdapter.Data>();

    private Runnable mAutoSearch = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Created on the thread running onCreate, so runnables posted to it (the 100 ms scroll in
     * search()) run on the UI thread.
     */
    private Handler mHandler = new Handler();
    ArrayAdapter<String> adapter1, adapter2;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mcc_layout);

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
        mTips = findViewById(R.id.tips);
        mScrollView = findViewById(R.id.scroll);
        mRoot = findViewById(R.id.root);

        mInput = findViewById(R.id.input);
        mResult = findViewById(R.id.result);
        mResult2 = findViewById(R.id.result2);

        //初始化数据
        mQuhao = getQuHao();
        mDaima1 = getDaima1();
        mDaima2 = getDaima2();
        mContryName1 = getName1();
        mContryName2 = getName2();
        mContrySimpleName1 = getSimpleName1();
        mContrySimpleName2 = getSimpleName2();

        List<String> mData = new ArrayList<String>();
        for (int i = 0; i < mDaima1.size(); i++) {
            if (!mData.contains(mDaima1.get(i)))
                mData.add(mDaima1.get(i));
        }
        TitleBarView titleBarView = findViewById(R.id.titleBar);
        titleBarView.setTitle(getResources().getString(R.string.item_mcc));
        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_left, mContrySimpleName1);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);
        mSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Picks which short-name column the tips popup uses when it turns a selected row index
        // into text.
        if (Tools.isCN(this)) {
            mSpiner1List = mContrySimpleName1;
        } else {
            mSpiner1List = mContrySimpleName2;
        }
        // Starts on the first tab, which also makes mLayout1Line visible so showPopup anchors
        // under mSpinner1.
        changeFragment(0);
        // Posted so it runs after the first layout pass: initMenuPopup sizes the popup from
        // mSpinner1.getWidth(), which is 0 before layout. The click listeners are installed in the
        // same runnable, after mPopup exists, because the button branches of onClick call
        // showPopup, which dereferences mPopup.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mSpiner1List);

                mButton1.setOnClickListener(MCCActivity.this);
                mButton2.setOnClickListener(MCCActivity.this);
                mLayout1.setOnClickListener(MCCActivity.this);
                mLayout2.setOnClickListener(MCCActivity.this);
                mSearch2.setOnClickListener(MCCActivity.this);
                mSpinner2.setOnClickListener(MCCActivity.this);
                // Replaces the earlier no-op listener on mSearch1, so from here on performClick
                // from the text watcher reaches onClick and runs search().
                mSearch1.setOnClickListener(MCCActivity.this);
            }
        });

        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change cancels any pending mAutoSearch, so a run of quick keystrokes
                // leaves at most one post queued, timed from the last one.
                mHandler.removeCallbacks(mAutoSearch);
                // A newline means Enter was pressed in the field. The text is rewritten without
                // it, for example "Fra\n" becomes "Fra". setText re-enters this callback with the
                // clean text, which takes the else branch, then the cursor is moved to the end and
                // the search button is clicked programmatically.
                if (s.toString().contains("\n")) {
                    String text = mSpinner1.getText().toString();
                    text = text.replaceAll("\n", "");
                    mSpinner1.setText(text);
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                } else if (null != s) {
                    if (s.length() >= 2) {
                        mHandler.postDelayed(mAutoSearch, 200);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSpinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same Enter handling as mSpinner1, but the programmatic click goes to mSearch2,
                // whose onClick branch runs the second-tab lookup.
                if (s.toString().contains("\n")) {
                    String text = mSpinner2.getText().toString();
                    text = text.replaceAll("\n", "");
                    mSpinner2.setText(text);
                    mSpinner2.setSelection(mSpinner2.getText().toString().length());
                    mSearch2.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showPopup() {
        // Anchors under whichever field belongs to the visible tab, judged by the underline
        // visibility set in changeFragment.
        View spinner = mLayout1Line.getVisibility() == View.VISIBLE ? mSpinner1 : mSpinner2;
        int[] vPos = new int[2];
        spinner.getLocationOnScreen(vPos);
        int x = vPos[0];
        // y is the field's bottom edge in screen pixels, e.g. a field at screen y 300 with height
        // 120 gives 420. On API 21 and later the status bar height from Tools is subtracted, e.g.
        // 420 - 72 = 348.
        int y = vPos[1] + spinner.getHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            y -= Tools.getStateBarHeight(this);
        }
        int width = mPopup.getWidth();
        mPopup.showAtLocation(x, y);
    }

    private void hidePopup() {
        mPopup.dismiss();
    }


    @SuppressLint("DefaultLocale")
    private void refresh() {
        // Needs at least two characters; with fewer the suggestion popup is closed and nothing is
        // searched.
        String keys = mSpinner1.getText().toString();
        if (keys.length() < 2) {
            mPopup.dismiss();
            return;
        }

        List<String> data = null;
        boolean find = false;

        // The columns are tried in a fixed order: Chinese short, English short, mDaima1, mDaima2,
        // mQuhao, then both full-name columns. Each loop scans its whole list, and the first
        // column with any case-insensitive substring hit becomes data; later columns are skipped
        // once find is true.
        for (int i = 0; i < mContrySimpleName1.size(); i++) {
            if (mContrySimpleName1.get(i).toUpperCase().contains(keys.toUpperCase())) {

                find = true;
                data = mContrySimpleName1;
            }
        }

        if (!find) {
            for (int i = 0; i < mContrySimpleName2.size(); i++) {
                if (mContrySimpleName2.get(i).toUpperCase().contains(keys.toUpperCase())) {

                    find = true;
                    data = mContrySimpleName2;
                }
            }
        }

        if (!find) {
            for (int i = 0; i < mDaima1.size(); i++) {
                if (mDaima1.get(i).toUpperCase().contains(keys.toUpperCase())) {

                    find = true;
                    data = mDaima1;
                }
            }
        }
        if (!find) {
            for (int i = 0; i < mDaima2.size(); i++) {
                if (mDaima2.get(i).toUpperCase().contains(keys.toUpperCase())) {

                    find = true;
                    data = mDaima2;
                }
            }
        }
        if (!find) {
            for (int i = 0; i < mQuhao.size(); i++) {
                if (mQuhao.get(i).toUpperCase().contains(keys.toUpperCase())) {

                    find = true;
                    data = mQuhao;
                }
            }
        }

        if (!find) {
            for (int i = 0; i < mContryName1.size(); i++) {

                if (mContryName1.get(i).toUpperCase().contains(keys.toUpperCase())) {

                    find = true;
                    data = mContryName1;
                }
            }
        }

        if (!find) {
            for (int i = 0; i < mContryName2.size(); i++) {

                if (mContryName2.get(i).toUpperCase().contains(keys.toUpperCase())) {

                    find = true;
                    data = mContryName2;
                }
            }
        }

        if (data == null || data.size() == 0) {
            hidePopup();
            return;
        }

        // Only the entries of the chosen column that contain the key are listed, each tagged with
        // its row index j. For example, key "an" with hits at rows 3 and 40 gives Data(3, …) and
        // Data(40, …), so a click can recover the row through data.number.
        mUnSelData.clear();
        for (int j = 0; j < data.size(); j++) {
            if (data.get(j).toUpperCase().contains(keys.toUpperCase()))
                mUnSelData.add(new PopupViewAdapter.Data(j, data.get(j)));
        }
        mPopup.refresh();
        showPopup();
    }


    /**
     * Must run after layout, since the popup width is taken from view.getWidth(); the height is
     * 60% of the screen height, e.g. 0.6 × 2000 = 1200 px.
     */
    private void initMenuPopup(TextView view, final List<String> data) {
        float popupHeightRatio = 0.6f;
        int height = (int) (Tools.getScreenHeight(MCCActivity.this) * popupHeightRatio);
        int width = Tools.getScreenWidth(MCCActivity.this);

        String keys = mSpinner1.getText().toString();
        mUnSelData = new ArrayList<PopupViewAdapter.Data>();
        mPopup = new RelationListView(this, view.getWidth(), height, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        // On selection the row index is stored, the chosen text replaces the field's content with
        // the cursor at its end, and the popup closes.
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                mSpinner1.setText(data.text);
                mSpinner1.setSelection(data.text.length());

                mPopup.dismiss();
            }
        });
        // Dismissed before it is attached with addContentView, so the popup is added to the window
        // in its hidden state.
        mPopup.dismiss();
        addContentView(mPopup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mRoot.setWatchView(mPopup);
        // Tapping the root layout hides the soft keyboard that belongs to mSpinner1.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputMethod(mSpinner1);
            }
        });
        mRoot.setEditList(mSpinner1);
    }

    private void initTipsPopup() {
        float popupHeightRatio = 0.6f;
        int height = (int) (Tools.getScreenHeight(MCCActivity.this) * popupHeightRatio);
        int width = Tools.getScreenWidth(MCCActivity.this);

        mUnSelData2 = new ArrayList<PopupViewAdapter.Data>();
        // Unlike the menu popup, the width comes straight from mSpinner1, so this also needs
        // mSpinner1 to be laid out first.
        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), height, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        // Resolves the picked row index through mSpiner1List, so the text shown is the short name
        // in the column chosen by Tools.isCN rather than the text displayed in the popup.
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                mSpinner1.setText(mSpiner1List.get(mSelected1));
                mSpinner1.setSelection(mSpiner1List.get(mSelected1).length());

                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup() {

        mTipsPopup.showAsDropDown(mSpinner1);
    }

    private void changeFragment(int pos) {
        // Only 0 selects the first tab; any other value selects the second. The underlines use
        // INVISIBLE rather than GONE, so the hidden one keeps its layout space.
        if (pos == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));

            findViewById(R.id.layout_2_content).setVisibility(View.GONE);
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_1_content).setVisibility(View.VISIBLE);

        } else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));

            findViewById(R.id.layout_1_content).setVisibility(View.GONE);
            findViewById(R.id.layout_2_content).setVisibility(View.VISIBLE);
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The asset is read one line per row and split on commas. mDaima1 takes field 0, mDaima2 field
     * 1, mContrySimpleName2 field 2, mContryName2 field 3, mContrySimpleName1 field 4 and
     * mContryName1 field 5. Every line must therefore have at least six fields. An IOException is
     * only printed, leaving the list holding however many lines were read before it.
     */
    @SuppressLint("ResourceAsColor")
    private List<String> getDaima1() {
        BufferedReader reader = null;
        InputStream in = null;
        List<String> lineList = new ArrayList<String>();
        try {
            in = getAssets().open(Tools.getConfigFile(this, "daima"));
            //用于读取文本文件
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                String s11 = line.split(",")[0];
                lineList.add(s11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineList;
    }

    @SuppressLint("ResourceAsColor")
    private List<String> getDaima2() {
        BufferedReader reader = null;
        InputStream in = null;
        List<String> lineList = new ArrayList<String>();
        try {
            in = getAssets().open(Tools.getConfigFile(this, "daima"));
            //用于读取文本文件
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                String s11 = line.split(",")[1];
                lineList.add(s11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineList;
    }

    @SuppressLint("ResourceAsColor")
    private List<String> getSimpleName1() {
        BufferedReader reader = null;
        InputStream in = null;
        List<String> lineList = new ArrayList<String>();
        try {
            in = getAssets().open(Tools.getConfigFile(this, "daima"));
            //用于读取文本文件
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                String s11 = line.split(",")[4];
                lineList.add(s11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineList;
    }

    @SuppressLint("ResourceAsColor")
    private List<String> getQuHao() {
        BufferedReader reader = null;
        InputStream in = null;
        List<String> lineList = new ArrayList<String>();
        try {
            in = getAssets().open(Tools.getConfigFile(this, "daima"));
            //用于读取文本文件
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Field 6 is optional. String.split drops trailing empty strings, so both
                // "a,b,c,d,e,f" and "a,b,c,d,e,f," give 6 parts and store "", which keeps this
                // list aligned with the others.
                String s11 = line.split(",").length < 7 ? "" : line.split(",")[6];
                lineList.add(s11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineList;
    }

    @SuppressLint("ResourceAsColor")
    private List<String> getSimpleName2() {
        BufferedReader reader = null;
        InputStream in = null;
        List<String> lineList = new ArrayList<String>();
        try {
            in = getAssets().open(Tools.getConfigFile(this, "daima"));
            //用于读取文本文件
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                String s11 = line.split(",")[2];
                lineList.add(s11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineList;
    }

    @SuppressLint("ResourceAsColor")
    private List<String> getName1() {
        BufferedReader reader = null;
        InputStream in = null;

        List<String> lineList = new ArrayList<String>();
        try {
            in = getAssets().open(Tools.getConfigFile(this, "daima"));
            //用于读取文本文件
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                String s11 = line.split(",")[5];
                lineList.add(s11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineList;
    }

    @SuppressLint("ResourceAsColor")
    private List<String> getName2() {
        BufferedReader reader = null;
        InputStream in = null;

        List<String> lineList = new ArrayList<String>();
        try {
            in = getAssets().open(Tools.getConfigFile(this, "daima"));
            //用于读取文本文件
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                String s11 = line.split(",")[3];
                lineList.add(s11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineList;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        if (v == mLayout1) {
            changeFragment(0);
        } else if (v == mLayout2) {
            changeFragment(1);

        } else if (v == mButton1) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (v == mButton2) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (v == mSpinner2) {
        } else if (v == mSearch1) {
            // Clearing focus before search() takes the cursor out of the field, and the keyboard
            // is hidden afterwards.
            mSpinner1.clearFocus();
            search();
            hideInputMethod(mSpinner1);
        } else if (v == mSearch2) {
            // Enforces a minimum of two characters before the lookup, e.g. "C" shows the
            // least_2_char toast and leaves mResult unchanged.
            if (TextUtils.isEmpty(mSpinner2.getText())
                    || mSpinner2.getText().toString().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mSpinner2.getText().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner2.clearFocus();
            String key = mSpinner2.getText().toString();
            mResult.setText("");

            boolean find = false;
            // Case-sensitive substring match against mDaima1 only. Each matching row appends a
            // six-line labelled block, with a blank line between blocks because of the emptiness
            // check on mResult.
            for (int i = 0; i < mDaima1.size(); i++) {
                Log.i("", "vbnm = " + mDaima1.get(i) + "," + key);
                if (mDaima1.get(i).contains(key)) {
                    if (!TextUtils.isEmpty(mResult.getText()))
                        mResult.append("\n\n");
                    mResult.append(
                            getString(R.string.erweima) + "   " + mDaima1.get(i) + "\n" +
                                    getString(R.string.sanweima) + "   " + mDaima2.get(i) + "\n" +
                                    getString(R.string.zwjc) + "   " + mContrySimpleName1.get(i) + "\n" +
                                    getString(R.string.zwqc) + "   " + mContryName1.get(i) + "\n" +
                                    getString(R.string.ywjc) + "   " + mContrySimpleName2.get(i) + "\n" +
                                    getString(R.string.ywqc) + "   " + mContryName2.get(i) + "\n");
                    find = true;
                }

            }

            // mDaima2 is consulted only when no mDaima1 entry matched, so hits in both columns
            // never mix in one result.
            if (!find) {
                for (int i = 0; i < mDaima2.size(); i++) {
                    Log.i("", "vbnm = " + mDaima1.get(i) + "," + key);
                    if (mDaima2.get(i).contains(key)) {
                        if (!TextUtils.isEmpty(mResult.getText()))
                            mResult.append("\n\n");
                        mResult.append(
                                getString(R.string.erweima) + mDaima1.get(i) + "\n" +
                                        getString(R.string.sanweima) + mDaima2.get(i) + "\n" +
                                        getString(R.string.zwjc) + mContrySimpleName1.get(i) + "\n" +
                                        getString(R.string.zwqc) + mContryName1.get(i) + "\n" +
                                        getString(R.string.ywjc) + mContrySimpleName2.get(i) + "\n" +
                                        getString(R.string.ywqc) + mContryName2.get(i) + "\n");
                    }

                }
            }

            // With no match in either column, mResult gets the unknown string instead of staying
            // blank.
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
        }
    }

    private void search() {

        // An empty field and a one-character field get different toasts. Past these checks the key
        // has at least two characters, so key.charAt(0) below cannot fail.
        if (TextUtils.isEmpty(mSpinner1.getText())) {
            Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSpinner1.getText().length() < 2) {
            Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
            return;
        }
        String key = mSpinner1.getText().toString();
        mResult.setText("");

        List<Integer> findList = new ArrayList<Integer>();

        // area codes are stored with a leading '+'
        String key2 = "";
        if (key.charAt(0) != '+') {
            key2 = "+" + key;
        } else {
            key2 = key;
        }
        String s = "";
        for (int i = 0; i < mContrySimpleName1.size(); i++) {
            // Name columns match by case-insensitive substring, while the two code columns and
            // mQuhao need case-insensitive equality. For example, "us" matches a row whose mDaima1
            // is "US" and any name containing "US", and "86" is compared to mQuhao as "+86".
            if (
                    mContrySimpleName1.get(i).toUpperCase().contains(key.toUpperCase())
                            || mContrySimpleName2.get(i).toUpperCase().contains(key.toUpperCase())
                            || mContryName1.get(i).toUpperCase().contains(key.toUpperCase())
                            || mContryName2.get(i).toUpperCase().contains(key.toUpperCase())
                            || mDaima1.get(i).toUpperCase().equals(key.toUpperCase())
                            || mDaima2.get(i).toUpperCase().equals(key.toUpperCase())
                            || mQuhao.get(i).toUpperCase().equals(key2.toUpperCase())) {
                if(!mQuhao.get(i).toUpperCase().equals(key2.toUpperCase())){
                    if(!mDaima1.get(i).toUpperCase().equals(key.toUpperCase())){
                        if(!mDaima2.get(i).toUpperCase().equals(key.toUpperCase())){

                        }
                    }
                }
                if (!TextUtils.isEmpty(s))
                    s += "\n\n";

                findList.add(i);
                // The full-name lines are left out when a full name equals its short name, and the
                // mQuhao line is left out when that field is empty. The blocks are built into s
                // and appended to mResult in one call.
                s += getString(R.string.zwjc) + "   " + mContrySimpleName1.get(i) + "\n"
                        + (mContryName1.get(i).equals(mContrySimpleName1.get(i)) ?  "": getString(R.string.zwqc) + "   " + mContryName1.get(i) + "\n")
                        + getString(R.string.ywjc) + "   " + mContrySimpleName2.get(i) + "\n"
                        + (mContryName2.get(i).equals(mContrySimpleName2.get(i)) ? "": getString(R.string.ywqc) + "   " + mContryName2.get(i) + "\n")
                        + getString(R.string.erweima) + "   " + mDaima1.get(i) + "\n"
                        + getString(R.string.sanweima) + "   " + mDaima2.get(i) + "\n"
                        + (TextUtils.isEmpty(mQuhao.get(i)) ? "": getString(R.string.quhao_) + "   " + mQuhao.get(i)
                ) + "\n";
            }

        }
        mResult.append(s);

        if (TextUtils.isEmpty(mResult.getText().toString())) {
            mResult.append(getString(R.string.unknown));
        }
        mTips.setVisibility(View.GONE);
        // The scroll back to the top is delayed by 100 ms so that it runs after the new result
        // text has been laid out, not against the old content.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    private void chageData(List<String> menuList) {
    }
}
