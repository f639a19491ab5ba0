/*
 * A number-entry field that trims each edit back to its limits: characters outside an allowed set,
 * integer digits beyond INTEGER_COUNT, and decimal digits beyond DECIMAL_COUNT. The watcher runs
 * on every change and removes one character per pass with setText, which fires the watcher again
 * on the shorter text. The limits are read on each change, so the setters take effect after
 * construction, but only the two-argument constructor installs the watcher.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CalEditText extends EditText {

    private boolean bDecimal = false;//是否是小数
    private int INTEGER_COUNT = 10;//小数点前位数
    /**
     * With the default of 0, any digit typed after a dot is removed.
     */
    private int DECIMAL_COUNT = 0;//小数点后位数

    private String mAllowChars;
    private int mBaseSize;
    
    public CalEditText(Context context) {
        super(context);
    }

    public CalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setAllowChar(String s){
        mAllowChars = s;
    }

    public void setIntegerMaxBit(int integerMaxBit) {
        INTEGER_COUNT = integerMaxBit;
    }

    public void setDecimalMaxBit(int decimalMaxBit) {
        DECIMAL_COUNT = decimalMaxBit;
    }

    public void setDecimal(boolean decimal) {
        bDecimal = decimal;
    }

    /**
     * Returns str without the character at pos; a pos outside 0 to length-1 returns an unchanged
     * copy.
     */
    private String deletePosStr(String str, int pos) {
        String ret = "";
        for (int i = 0; i < str.length(); i++) {
            if (i != pos)
                ret += str.charAt(i);
        }
        return ret;
    }

    private void init() {
        mBaseSize = (int) getTextSize();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (TextUtils.isEmpty(s))
                    return;
                String str = s.toString();
                // Removes the first character not found in mAllowChars; the setText call re-enters
                // this watcher, which removes the next such character, until none remain.
                if (!TextUtils.isEmpty(mAllowChars)) {
                    for (int i = 0; i < s.length(); i++) {
                        if (mAllowChars.indexOf(s.charAt(i)) < 0) {
                            setText(deletePosStr(str, i));
                            break;
                        }
                    }
                }
                boolean mHasDot = false;
                int index = str.indexOf('.');
                // index > 0 means a dot that is not the first character; a leading dot counts as
                // no dot, so the whole string is held to INTEGER_COUNT.
                if (index > 0) {
                    mHasDot = true;
                }

                if (mHasDot) {
                    //有小数点
                    String[] lastStr = str.split("\\.");
                    // Example with INTEGER_COUNT 10: typing an eleventh digit before the dot
                    // removes the character at start, which is the one just typed, and puts the
                    // cursor back there.
                    if (lastStr[0].length() > INTEGER_COUNT) {
                        setText(deletePosStr(str, start));
                        setSelection(start);
                        return;
                    } else {

                        // A trailing dot is allowed to stand, so "12." stays while decimals are
                        // being typed.
                        if (index == s.length() - 1) {
                            return;
                        }
                        //小数点后位数
                        String d = str.substring(str.indexOf('.') + 1);
                        // Example with DECIMAL_COUNT 2: "3.145" has three decimals, so the
                        // character at start is removed, giving "3.14" when the last digit was the
                        // one typed.
                        if (d.length() > DECIMAL_COUNT) {
                            setText(deletePosStr(str, start));
                            setSelection(start);
                        }
                    }
                } else {
                    if (str.length() > INTEGER_COUNT) {
                        setText(deletePosStr(str, start));
                        setSelection(start);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    void setSelection() {
    }
}
