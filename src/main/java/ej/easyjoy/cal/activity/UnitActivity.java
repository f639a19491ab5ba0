/*
 * Converts a number typed in the input field from one unit to every other unit of a category, with
 * one result row per target unit. The category index arrives in the launching intent and picks an
 * asset file whose lines are comma separated: the first field is a unit label and the second is
 * its scale. These fill the parallel lists mUnitArray and mScaleArray. Two popups choose the
 * source unit (mSelected) and the category (mUnitSelected), and the convert button rebuilds mData
 * and notifies the list adapter. Category 4 uses fixed formulas instead of scale ratios.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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

public class UnitActivity extends BaseActivity implements View.OnClickListener {

  private View mUnitLayout;
  private TextView mUnitText;
  private View mShowLayout;
  private TextView mTextView;
  private ArrayAdapter<String> mAdapter;
  /**
   * Unit labels, one per line of the current config file; their indices match mScaleArray.
   */
  private List<String> mUnitArray;
  /**
   * Scale strings parallel to mUnitArray; a conversion divides the target scale by the source
   * scale.
   */
  private List<String> mScaleArray;
  private PopupView mPopup;
  private List<PopupViewAdapter.Data> mUnSelData;
  private View mBack;
  private View button;
  private CalEditText mInput;
  /**
   * Index of the source unit in mUnitArray; it is reset to 0 whenever the category changes.
   */
  private int mSelected;
  private boolean bInit = false;
  private RecyclerView mListView;
  private SystemAdapter mResultAdapter;
  /**
   * Result rows for every unit except the source, so after the source a row's position differs
   * from its unit index. The list is shared with mResultAdapter, which must be notified after each
   * change.
   */
  private List<SystemAdapter.Data> mData = new ArrayList<>();
  private TextView mCal;
  TitleBarView titleBar;
  /**
   * Category index 0 to 8, as mapped in reloadUnity and in the units array of initMenuPopupUnit; 4
   * selects the formula path.
   */
  private int mUnitSelected;
  private PopupView mUnitPopup;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_unit_layout);
    mUnitLayout = findViewById(R.id.unit_layout);
    mUnitText = findViewById(R.id.unit);
    mCal = findViewById(R.id.convert);
    mShowLayout = findViewById(R.id.show_layout);
    mTextView = findViewById(R.id.item);
    mBack = findViewById(R.id.backbtn);
    mInput = findViewById(R.id.input);
    mInput.setDecimalMaxBit(8);
    mInput.setIntegerMaxBit(10);
    button = findViewById(R.id.button);
    mListView = findViewById(R.id.content_layout);
    // Defaults to category 0 when the intent carries no index.
    mUnitSelected = getIntent().getIntExtra("index", 0);
    String title = getIntent().getStringExtra("title");
    titleBar = findViewById(R.id.titleBar);
    titleBar.setTitle(title);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mListView.setLayoutManager(layoutManager);
    mResultAdapter = new SystemAdapter(UnitActivity.this, mData);
    mUnitArray = new ArrayList<>();
    mScaleArray = new ArrayList<>();

    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCal.getLayoutParams();
    int width = Tools.getScreenWidth(this);
    // The convert button takes half the screen width, for example 540 px on a 1080 px screen.
    lp.width = (int) (width * 0.5);
    mCal.setLayoutParams(lp);

    // Shows the results and runs the conversion for the current category and source unit. It then
    // hides the keyboard and takes focus off the field.
    mCal.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListView.setVisibility(View.VISIBLE);
        if (mUnitSelected == 4) {
          processWd(mSelected);
        } else {
          process(mSelected);
        }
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
    mUnitLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPopupUnit();
      }
    });
    // mUnitArray is still empty here, so this only clears mData.
    resetAdapter(0);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPopup();
      }
    });
    // Runs later on the UI thread, after onCreate returns. It loads the category's units, builds
    // both popups and fires the convert button so results appear at once. The popups do not exist
    // until this runs, so showPopup and showPopupUnit depend on it.
    mTextView.post(new Runnable() {
      @Override
      public void run() {
        reloadUnity(mUnitSelected);
        initMenuPopup();
        initMenuPopupUnit();
        mCal.performClick();
      }
    });
    mListView.setAdapter(mResultAdapter);
    mListView.setVisibility(View.GONE);
    // Runs before any units are loaded; with an empty field it only shows the no-input prompt and
    // hides the list.
    if (mUnitSelected == 4) {
      processWd(mSelected);
    } else {
      process(mSelected);
    }

  }

  /**
   * Maps the category index to a config name, then reloads both parallel lists from that asset so
   * that labels and scales stay aligned by index.
   */
  private void reloadUnity(int type) {
    String path = "";
    if (type == 0) {
      path = Tools.getConfigFile(this, "cd_config");
    } else if (type == 1) {
      path = Tools.getConfigFile(this, "mj_config");
    } else if (type == 2) {
      path = Tools.getConfigFile(this, "tj_config");
    } else if (type == 3) {
      path = Tools.getConfigFile(this, "zl_config");
    } else if (type == 4) {
      path = Tools.getConfigFile(this, "wd_config");
    } else if (type == 5) {
      path = Tools.getConfigFile(this, "sd_config");
    } else if (type == 6) {
      path = Tools.getConfigFile(this, "dl_config");
    } else if (type == 7) {
      path = Tools.getConfigFile(this, "yq_config");
    } else if (type == 8) {
      path = Tools.getConfigFile(this, "cc_config");
    }
    mUnitArray.clear();
    mUnitArray.addAll(getUnit(path));
    mScaleArray.clear();
    mScaleArray.addAll(getScale(path));
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Places the unit popup just below the left edge of mShowLayout: a layout at y=300 with height
   * 120 puts it at y=420.
   */
  private void showPopup() {
    hideInputMethod(mInput);
    int[] location = new int[2];
    mShowLayout.getLocationOnScreen(location);
    int offsetX = location[0];
    int offsetY = location[1] + mShowLayout.getHeight();
    int width = mPopup.getWidth();
    mPopup.showAtLocation(mShowLayout, offsetX, offsetY);
  }

  /**
   * Rebuilds the source-unit popup from mUnitArray and sets mTextView to the label at mSelected. A
   * label containing ':' loses the text from the colon up to, but not including, the first ')', so
   * "a(b:c)" shows as "a(b)". Such a label must also contain a ')'.
   */
  private void initMenuPopup() {
    mUnSelData = new ArrayList<>();
    for (int i = 0; i < mUnitArray.size(); i++) {
      StringBuilder text = new StringBuilder(mUnitArray.get(i));
      if (text.indexOf(":") >= 0) {
        text = text.replace(text.indexOf(":"), text.indexOf(")"), "");
      }
      if (i == mSelected) {
        mTextView.setText(text.toString());
      }
      PopupViewAdapter.Data data = new PopupViewAdapter.Data(i, text.toString());
      mUnSelData.add(data);
    }

    mPopup = new PopupView(this, mUnSelData, 0.84f, 0.4f);
    mPopup.setGravity(Gravity.LEFT);
    // Picking a unit makes it the source, updates the shown label and reruns the conversion
    // through the convert button.
    mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
      @Override
      public void onClick(PopupViewAdapter.Data number) {
        mSelected = number.number;
        mTextView.setText(number.text);
        mPopup.dismiss();
        mCal.performClick();
      }
    });
  }

  /**
   * Same placement as showPopup, below mUnitLayout.
   */
  private void showPopupUnit() {
    hideInputMethod(mInput);
    int[] location = new int[2];
    mUnitLayout.getLocationOnScreen(location);
    int offsetX = location[0];
    int offsetY = location[1] + mUnitLayout.getHeight();
    int width = mUnitPopup.getWidth();
    mUnitPopup.showAtLocation(mUnitLayout, offsetX, offsetY);
  }

  /**
   * Builds the category popup, whose entry positions 0 to 8 match the category indices used by
   * reloadUnity. It also shows the current category's name, which needs mUnitSelected to be within
   * that range.
   */
  private void initMenuPopupUnit() {
    List<PopupViewAdapter.Data> data = new ArrayList<>();
    int[] units = new int[]{R.string.item_cdhs, R.string.item_mjhs, R.string.item_tjhs, R.string.item_zlhs, R.string.item_wdhs, R.string.item_sdhs, R.string.item_dlhs, R.string.item_yqhs
            , R.string.item_ccdwhs};
    mUnitText.setText(getString(units[mUnitSelected]));
    for (int i = 0; i < units.length; i++) {
      data.add(new PopupViewAdapter.Data(i, getString(units[i])));
    }

    mUnitPopup = new PopupView(this, data, 0.84f, 0.4f);
    mUnitPopup.setGravity(Gravity.LEFT);
    // Switching category resets the source unit to 0, reloads the units, rebuilds the unit popup
    // and clears the old results. New results appear only after the next convert.
    mUnitPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
      @Override
      public void onClick(PopupViewAdapter.Data data) {
        mUnitSelected = data.number;
        mSelected = 0;
        reloadUnity(data.number);
        mUnitText.setText(data.text);
        mUnitPopup.dismiss();
        initMenuPopup();
        mData.clear();
        mResultAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Refills mData with a "0" row for every unit except selectedIndex, and each row keeps its unit
   * index. With four units and selectedIndex 1, the rows hold units 0, 2 and 3.
   */
  private void resetAdapter(int selectedIndex) {
    mData.clear();
    for (int i = 0; i < mUnitArray.size(); i++) {
      if (i != selectedIndex) {
        mData.add(new SystemAdapter.Data(i, mUnitArray.get(i).toString(), "0"));
      }
    }
    if (mPopup != null)
      mPopup.refresh();
  }

  /**
   * Each row gets input × (target scale ÷ source scale) in double arithmetic. With source scale 1,
   * target scale 100 and input 2.5, the row shows 250.0.
   */
  private void process(int selectedIndex) {
    String input = mInput.getText().toString();
    // A lone "." is not a number yet, so it shows the prompt as an empty field does.
    if (TextUtils.isEmpty(input) || ".".equals(input)) {
      findViewById(R.id.no_input).setVisibility(View.VISIBLE);
      mListView.setVisibility(View.GONE);
      return;
    }
    findViewById(R.id.no_input).setVisibility(View.GONE);
    // Other text that is not a number throws NumberFormatException. A source scale of 0 yields
    // Infinity or NaN.
    double iIpnut = Double.valueOf(input);
    resetAdapter(selectedIndex);
    for (int i = 0; i < mData.size(); i++) {
      SystemAdapter.Data data = mData.get(i);
      String selectUnit = mUnitArray.get(selectedIndex);
      String selectScale = mScaleArray.get(selectedIndex);
      String sUnit = data.unit;
      String sScale = mScaleArray.get(data.index);
      BigDecimal b = new BigDecimal(input);
      BigDecimal p = new BigDecimal(sScale);
      BigDecimal l = new BigDecimal(selectScale);
      mData.get(i).setNumber(String.valueOf(iIpnut * (Double.valueOf(sScale) / Double.valueOf(selectScale))));
    }
    mResultAdapter.notifyDataSetChanged();
  }

  private String delLastZero(String numStr) {
    int point = -1;
    if (numStr.indexOf('.') >= 0) {
      int forStart = 0;
      point = -1;
      for (int i = forStart; i < numStr.length(); i++) {
        if (numStr.charAt(i) != '0') {
          point = -1;
        } else {
          if (point == -1) {
            point = i;
          }
        }
      }
    }
    if (point == -1) {
      return numStr;
    }
    String tmp = numStr.substring(0, point);
    if (tmp.charAt(tmp.length() - 1) == '.') {
      return tmp.substring(0, tmp.length() - 1);
    }
    return tmp;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * A press while the unit popup is open only closes it: returning false keeps the event from
   * reaching any view. The category popup is not handled here.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (mPopup != null && mPopup.isShowing()) {
        mPopup.dismiss();
        return false;
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Returns the first comma field of each line of the asset file. On an IOException it prints the
   * trace and returns the lines read so far.
   */
  private List<String> getUnit(String path) {
    List<String> units = new ArrayList<>();
    try {
      InputStream is = getAssets().open(path);
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      String line;
      while ((line = reader.readLine()) != null) {
        units.add(line.split(",")[0]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return units;
  }

  /**
   * Same read as getUnit but keeps the second field, so every line needs a comma or split throws
   * ArrayIndexOutOfBoundsException. Reading the same file keeps both lists in the same length and
   * order.
   */
  private List<String> getScale(String path) {
    List<String> scales = new ArrayList<>();
    try {
      InputStream is = getAssets().open(path);
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      String line;
      while ((line = reader.readLine()) != null) {
        Log.i("", "heool = " + line);
        scales.add(line.split(",")[1]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return scales;
  }


  @Override
  public void onClick(View v) {
    if (v == mBack) {
      finish();
    }
  }

  /**
   * The source is temperature unit 0, so rows 0 to 3 hold units 1 to 4. Input 212 gives row 0 =
   * (212 - 32) / 1.8 = 100.00 and row 2 = 671.67. Each value goes through new BigDecimal(double),
   * then setScale rounds half up to precision digits.
   */
  private void processWd1(double iIpnut, int precision) {
    resetAdapter(0);
    for (int i = 0; i < mData.size(); i++) {
      if (i == 0) {//摄氏度
        mData.get(i).setNumber((new BigDecimal((iIpnut - 32) / 1.8).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 1) {//开尔文
        mData.get(i).setNumber((new BigDecimal((iIpnut + 459.67) / 1.8).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 2) {//兰氏
        mData.get(i).setNumber((new BigDecimal(iIpnut + 459.67).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 3) {
        mData.get(i).setNumber((new BigDecimal((iIpnut - 32) / 2.25).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      }
    }
  }

  /**
   * The source is unit 1, so the rows hold units 0, 2, 3 and 4. Input 100 gives row 0 = 100 × 1.8
   * + 32 = 212.00 and row 1 = 373.15.
   */
  private void processWd2(double iIpnut, int precision) {
    resetAdapter(1);
    for (int i = 0; i < mData.size(); i++) {
      if (i == 0) {//f华氏温度
        mData.get(i).setNumber((new BigDecimal(((iIpnut) * 1.8 + 32)).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 1) {//开尔文
        mData.get(i).setNumber((new BigDecimal(iIpnut + 273.15)).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString());
      } else if (i == 2) {//兰氏华氏温度
        mData.get(i).setNumber((new BigDecimal((iIpnut * 1.8 + 32 + 459.67)).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 3) {
        mData.get(i).setNumber((new BigDecimal(iIpnut * 0.8d)).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString());
      }
    }

  }

  /**
   * The source is unit 2, so the rows hold units 0, 1, 3 and 4. Input 373.15 gives row 1 = 100.00.
   */
  private void processWd3(double iIpnut, int precision) {
    resetAdapter(2);
    for (int i = 0; i < mData.size(); i++) {
      if (i == 1) {//摄氏度
        mData.get(i).setNumber((new BigDecimal((iIpnut - 273.15f)).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 0) {//f华氏温度
        mData.get(i).setNumber((new BigDecimal(((iIpnut) * 1.8 - 459.67f)).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 2) {//兰氏华氏温度
        mData.get(i).setNumber((new BigDecimal((iIpnut * 1.8f)).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 3) {
        mData.get(i).setNumber((new BigDecimal((iIpnut - 273.15f) * 0.8)).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString());
      }
    }
  }

  /**
   * The source is unit 3, so the rows hold units 0, 1, 2 and 4. Input 671.67 gives row 0 = 671.67
   * - 459.67 = 212.00 and row 2 = 671.67 / 1.8 = 373.15.
   */
  private void processWd4(double iIpnut, int precision) {
    resetAdapter(3);
    for (int i = 0; i < mData.size(); i++) {
      if (i == 1) {//摄氏度
        mData.get(i).setNumber((new BigDecimal((iIpnut - 32 - 459.67) / 1.8).setScale(precision, BigDecimal.ROUND_HALF_UP)).toPlainString());
      } else if (i == 0) {//f华氏温度
        mData.get(i).setNumber((new BigDecimal(iIpnut - 459.67)).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString());
      } else if (i == 2) {//开尔文
        mData.get(i).setNumber((new BigDecimal(iIpnut / 1.8)).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString());
      } else if (i == 3) {
        mData.get(i).setNumber((new BigDecimal((iIpnut - 459.67 - 32) / 2.25)).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString());
      }
    }

  }

  /**
   * The source is unit 4, so rows 0 to 3 hold units 0 to 3. Input 80 gives row 0 = 2.25 × 80 + 32
   * = 212.00 and row 1 = 100.00.
   */
  private void processWd5(double iIpnut, int precision) {
    resetAdapter(4);
    for (int i = 0; i < mData.size(); i++) {
      if (i == 1) {//摄氏度
        mData.get(i).setNumber((new BigDecimal(1.25 * iIpnut).setScale(precision, BigDecimal.ROUND_HALF_UP)).toString());
      } else if (i == 0) {//華氏度
        mData.get(i).setNumber((new BigDecimal(2.25 * iIpnut + 32)).setScale(precision, BigDecimal.ROUND_HALF_UP).toString());
      } else if (i == 2) {//開尔文
        mData.get(i).setNumber((new BigDecimal(1.25 * iIpnut + 273.15)).setScale(precision, BigDecimal.ROUND_HALF_UP).toString());
      } else if (i == 3) {//兰氏華氏度
        mData.get(i).setNumber((new BigDecimal(2.25 * iIpnut + 32 + 459.67)).setScale(precision, BigDecimal.ROUND_HALF_UP).toString());
      }
    }
  }

  /**
   * Picks the formula set from the source unit. A source index above 4 matches no case, so the
   * rows keep their previous values. Precision follows the input's decimal places.
   */
  private void processWd(int selectedIndex) {
    String input = mInput.getText().toString();
    // A lone "." is not a number yet, so it shows the prompt as an empty field does.
    if (TextUtils.isEmpty(input) || ".".equals(input)) {
      findViewById(R.id.no_input).setVisibility(View.VISIBLE);
      mListView.setVisibility(View.GONE);
      return;
    }
    findViewById(R.id.no_input).setVisibility(View.GONE);
    double iIpnut = Double.valueOf(input);
    switch (selectedIndex) {
      case 0:
        processWd1(iIpnut, getFloatNumber(input));
        break;
      case 1:
        processWd2(iIpnut, getFloatNumber(input));
        break;
      case 2:
        processWd3(iIpnut, getFloatNumber(input));
        break;
      case 3:
        processWd4(iIpnut, getFloatNumber(input));
        break;
      case 4:
        processWd5(iIpnut, getFloatNumber(input));
        break;
    }

    mResultAdapter.notifyDataSetChanged();
  }


  /**
   * Counts the digits after the first '.', with a minimum of 2: "7" gives 2, "7.5" gives 2 and
   * "3.14159" gives 5.
   */
  private int getFloatNumber(String inputStr) {
    int index = inputStr.indexOf(".");
    if (index < 0) return 2;
    int tmp = inputStr.length() - index - 1;
    return Math.max(2, tmp);
  }
}
