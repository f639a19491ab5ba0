/*
 * Converts a whole number typed in one base to each of the other bases, with indexes 0 to 4
 * standing for bases 2, 8, 10, 16 and 32. The source index, mSelected, selects three things: the
 * allow list the text watcher filters input against, the input limits set from the popup, and the
 * base that process reads with. Pressing the convert view runs process, which rebuilds the result
 * rows through resetAdapter, turns the input into a long with N_to_10 and writes it in each target
 * base with _10_to_N. Picking a base in the popup clears the input and reruns the conversion.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SystemActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Digit characters indexed by value, so array[11] is 'b'; _10_to_N looks up each remainder
	 * here.
	 */
	private static char[] array = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/**
	 * Same digits as a string, so N_to_10 gets a digit's value with indexOf; for example, 'v'
	 * gives 31.
	 */
	private static String numStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Characters accepted for each source index, in the order process maps to bases 2, 8, 10, 16
	 * and 32. Hex takes both letter cases, while base 32 takes only lowercase. None of the lists
	 * holds a decimal point, so the watcher strips one.
	 */
	private static String[] numStr_Allow = {"01", "01234567", "0123456789", "0123456789abcdefABCDEF", "0123456789abcdefghijklmnopqrstuv"};

	private TextView mCal;

	private RecyclerView mListView;
	private SystemAdapter mResultAdapter;

	private List<PopupViewAdapter.Data> mUnSelData;
	private PopupView mPopup;

	/**
	 * Index of the source base. It starts at 0 (binary), matching resetAdapter(0) and the initial
	 * 30-digit integer limit.
	 */
	private int mSelected;
	private CalEditText mInput;
	
	private List<String> mUnitList = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	
	private View mBack;
	private TextView mTextView;
	private View mShowLayout;
	private View button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_layout);
		mShowLayout = findViewById(R.id.show_layout);
		mCal = findViewById(R.id.convert);
		mTextView = findViewById(R.id.item);
		mBack = findViewById(R.id.backbtn);
		mInput = findViewById(R.id.input);
		button = findViewById(R.id.button);

		mListView = findViewById(R.id.content_layout);
		String[] unit = getResources().getStringArray(R.array.unit);
		for (int i = 0; i < unit.length; ++i) {
			mUnitList.add(unit[i]);
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mListView.setLayoutManager(layoutManager);

		mData = new ArrayList<SystemAdapter.Data>();
		mResultAdapter = new SystemAdapter(this, mData);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCal.getLayoutParams();
        // The convert view takes half the screen width.
        layoutParams.width = (int)(Tools.getScreenWidth(this) * 0.5);
        mCal.setLayoutParams(layoutParams);

		mCal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The list is made visible first; process hides it again when the input is empty.
				mListView.setVisibility(View.VISIBLE);
				process(mSelected);
				hideInputMethod(mInput);
				mInput.clearFocus();
			}
		});
		
		mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, unit);
		mAdapter.setDropDownViewResource(R.layout.system_spinner_item_layout);

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
				String strInput = editable.toString();
				String strAllow = numStr_Allow[mSelected];
				boolean bReplace = false;
				int i = 0;
				// A rejected character is removed everywhere at once, and i does not advance
				// because the next character has moved into position i. For binary, "1021" becomes
				// "101".
				while (i < strInput.length()) {
					if (strAllow.indexOf(strInput.charAt(i)) < 0) {
						strInput = strInput.replace(String.valueOf(strInput.charAt(i)), "");
						bReplace = true;
					} else {
						i++;
					}
				}
				if (bReplace) {
					// Setting the text re-enters afterTextChanged, and that pass finds nothing to
					// strip.
					mInput.setText(strInput);
					mInput.setSelection(strInput.length());
				}
				final String characters = "abcdef";
				if (editable != null && mSelected == 3) {
					String input = editable.toString();
					for (i = 0;i < input.length();i++){
						// Uppercasing once any of a–f appears keeps hex input in one case; the
						// re-entered pass finds no lowercase and does not set the text again.
						// Base 32 keeps its lowercase digits, the only ones its allow list takes.
						if (characters.indexOf(input.charAt(i)) >= 0){
							String upperCaseString = input.toUpperCase();
							mInput.setText(upperCaseString);
							mInput.setSelection(upperCaseString.length());
							break;
						}
					}

				}
            }
        });
		mShowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideInputMethod(mInput);
				showPopup();
			}
		});
		mListView.setAdapter(mResultAdapter);
		TitleBarView titleBar = findViewById(R.id.titleBar);
		titleBar.setTitle(getResources().getString(R.string.item_jzzh));

		resetAdapter(0);
		initMenuPopup();
		mInput.setDecimalMaxBit(4);
		mInput.setIntegerMaxBit(30);
		mListView.setVisibility(View.GONE);

		// Runs the convert listener once. With empty input, this shows the no-input view and
		// leaves the list hidden.
		mCal.performClick();
	}

	private void showPopup() {
		hideInputMethod(mInput);

		int x;
		int y;
		int[] location = new int[2];
		// The popup's top-left corner is placed at the anchor's left edge, just below its bottom
		// edge on screen.
		mShowLayout.getLocationOnScreen(location);
		int offset = 0;
		x = location[0] + offset;
		y = location[1] + mShowLayout.getHeight();

		int width = mPopup.getWidth();
		mPopup.showAtLocation(mShowLayout, x, y);
	}

	private void initMenuPopup() {
		mUnSelData = new ArrayList<PopupViewAdapter.Data>();
		StringBuilder current = null;

		for (int i = 0; i < mUnitList.size(); ++i) {
			current = new StringBuilder(mUnitList.get(i));
			// Removes the text from the colon up to, but not including, the closing parenthesis.
			// An entry with a colon must have a ")" after it, or replace throws.
			if (current.indexOf(":") >= 0) {
				current = current.replace(current.indexOf(":"), current.indexOf(")"), "");
			}
			if (i == mSelected) {
				mTextView.setText(current.toString());
			}

			mUnSelData.add(new PopupViewAdapter.Data(i, current.toString()));
		}

		// The popup is 84% of the screen width.
		mPopup = new PopupView(this, (int) (0.84f * Tools.getScreenWidth(this)), ViewGroup.LayoutParams.WRAP_CONTENT, mUnSelData);
		mPopup.setGravity(Gravity.LEFT);
		mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
			@Override
			public void onClick(PopupViewAdapter.Data data) {
				mSelected = data.number;
				mTextView.setText(mUnitList.get(mSelected));
				mPopup.dismiss();
				// Digits typed in the old base may fall outside the new allow list, so the input
				// starts empty.
				mInput.setText("");
				if(mSelected == 0){
					mInput.setDecimalMaxBit(4);
					mInput.setIntegerMaxBit(30);
				}else{
					// 12 base-32 digits are 60 bits, as 15 hex digits are, so the value fits a long.
					mInput.setDecimalMaxBit(4);
					mInput.setIntegerMaxBit(mSelected == 4 ? 12 : 15);
				}
				// Hex and base 32 need letters, so they get a text keyboard plus the allow list;
				// the other bases use the numeric keyboard.
				if(mSelected == 3 || mSelected == 4){
					mInput.setInputType(InputType.TYPE_CLASS_TEXT);
					mInput.setAllowChar(numStr_Allow[mSelected]);
				}else{
					mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					mInput.setAllowChar(null);
				}
				mCal.performClick();
			}
		});
	}
	
	/**
	 * Fills mData with one row for each unit except the source, each showing "0", so the source
	 * base never appears among the results.
	 */
	private void resetAdapter(int selected) {
		mData.clear();
		for (int i = 0; i < mUnitList.size(); ++i) {
			if (i != selected) {
				mData.add(new SystemAdapter.Data(i, mUnitList.get(i), "0"));
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private List<SystemAdapter.Data> mData;

	private boolean bInit = false;
	
	/**
	 * Converts by repeated division by N. For 10 in base 8, it pushes 2 then 1 and pops them to
	 * "12". Zero leaves the stack empty, so "0" is returned. It expects number >= 0, since a
	 * negative remainder cannot index array.
	 */
	public static String _10_to_N(long number, int N) {
		Long rest = number;
		Stack<Character> stack = new Stack<Character>();
		StringBuilder result = new StringBuilder(0);

        // 循环，除N取余，直到商为0时结束循环
		while (rest != 0) {
			stack.add( array[new Long(rest%N).intValue()] );
			rest = rest / N ;
		}

        // 将 stack 里的字符依次拿出来，组成我们最终想要的结果
		while (!stack.isEmpty()) {
			result.append(stack.pop());
		}

		return result.length() == 0 ? "0" : result.toString();
	}

	/**
	 * Bases 10 and 16 go through Long.parseLong, which also accepts uppercase hex. Other bases sum
	 * each digit's value times a power of N, starting from the right, so "101" in base 2 is 1 +
	 * 0*2 + 1*4 = 5. Uppercase letters would map to 36 and above here; the base 32 allow list
	 * admits only lowercase.
	 */
	public static long N_to_10(String num, int N) {
		char [] chars = num.toCharArray();
		int len = chars.length;

		if (N == 10) {
			return Long.parseLong(num);
		} else if (N == 16) {
			return Long.parseLong(num,16);
		}

		long m = 1;
		long res = 0;
		for (int i = len - 1; i>= 0; i--) {
			res += numStr.indexOf(chars[i])*m;
			m *= N;
		}

		return res;
	}

	/**
	 * Empty input shows the no-input view and hides the list without converting, so N_to_10 never
	 * receives an empty string.
	 */
	private void process(int index) {
		String number = mInput.getText().toString();
		Log.d("zzq...", "number=" + number);
		if (TextUtils.isEmpty(number)) {
			findViewById(R.id.no_input).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			return;
		}

		findViewById(R.id.no_input).setVisibility(View.GONE);
        resetAdapter(index);

		int n = 10;

		// Maps the source index to its base; an index outside 0 to 4 leaves 10.
		switch (index) {
			case 0: {
				n = 2;
				break;
			}
			case 1: {
				n = 8;
				break;
			}
			case 2: {
				n = 10;
				break;
			}
			case 3: {
				n = 16;
				break;
			}
			case 4: {
				n = 32;
				break;
			}
		}

		String result = "";
		// Each row's own index picks the target base, and the input is parsed again for every row.
		for(int i = 0; i < mData.size(); ++i) {
			switch (mData.get(i).index) {
				case 0: {
					result = _10_to_N(N_to_10(number, n), 2);
					break;
				}
				case 1: {
					result = _10_to_N(N_to_10(number, n), 8);
					break;
				}
				case 2: {
					result = _10_to_N(N_to_10(number, n), 10);
					break;
				}
				case 3: {
					result = _10_to_N(N_to_10(number, n), 16);
					break;
				}
				case 4: {
					result = _10_to_N(N_to_10(number, n), 32);
					break;
				}
			}
			// Letters from bases 16 and 32 are shown in uppercase.
			result = result.toUpperCase();
			mData.get(i).setNumber(result);
		}

		// Redraws the rows with the values just set.
		mResultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only mBack finishes the activity; any other view is ignored.
		if (v == mBack) {
			finish();
		}
	}
}
