/*
 * Turns typed amounts into Chinese capital money text. Every edit of the limited CalEditText runs
 * toCapital, which works on a whole count of cents. The yuan part is read digit by digit, adding
 * place units, section marks and 零 for gaps. Jiao and fen follow, or 整 when there are no fen.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.TitleBarView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount in capitals: the typed amount, up to 12 integer digits
 * and 2 decimals, is shown in Chinese capitals as the user types, e.g. 1005.3 gives 壹仟零伍元叁角整.
 */
public class Upper2Activity extends BaseActivity {
    /**
     * Indexed by the digit value 0 to 9.
     */
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    /**
     * Indexed by pos % 4, the digit's place inside its four-digit section.
     */
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    /**
     * Indexed by pos / 4: 万 closes the section ending at position 4, 亿 the one ending at position
     * 8.
     */
    private static final String[] SECTIONS = {"", "万", "亿"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upper2);
        TitleBarView title = findViewById(R.id.titleBar);
        title.setTitle(getResources().getString(R.string.item_dxje));
        final TextView result = findViewById(R.id.upper2_result);
        CalEditText input = findViewById(R.id.upper2_input);
        input.setIntegerMaxBit(12);
        input.setDecimalMaxBit(2);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText(toCapital(s.toString()));
            }
        });
    }

    /**
     * Returns "" for text that is not a number or has more than 12 integer digits. Zeros between
     * digits read as one 零; a section of 万 or 亿 that is all zeros is left out.
     */
    static String toCapital(String text) {
        long cents;
        try {
            // Rounds half up to two decimals and scales to whole cents, e.g. "12.345" gives 1235.
            // Non-numeric text, and values too large for a long, throw here and yield "".
            cents = new BigDecimal(text).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return "";
        }
        // 100000000000000 cents is 10^12 yuan, the first value needing 13 integer digits.
        if (cents < 0 || cents >= 100000000000000L) {
            return "";
        }
        if (cents == 0) {
            return "零元整";
        }
        StringBuilder sb = new StringBuilder();
        String yuan = String.valueOf(cents / 100);
        // Amounts below one yuan get no 元 part, so 0.05 gives just 伍分.
        if (cents >= 100) {
            // zeros counts zero digits passed since the last non-zero digit. A single 零 is written
            // before the next non-zero digit, so 1005 gives 壹仟零伍.
            int zeros = 0;
            for (int i = 0; i < yuan.length(); i++) {
                int d = yuan.charAt(i) - '0';
                int pos = yuan.length() - 1 - i;
                if (d == 0) {
                    zeros++;
                } else {
                    if (zeros > 0) {
                        sb.append('零');
                    }
                    zeros = 0;
                    sb.append(DIGITS.charAt(d)).append(UNITS[pos % 4]);
                }
                // A section mark is skipped when its four digits were all zero. For 100000000, 亿
                // follows the 1 at position 8, but position 4 has zeros == 4, so the result is 壹亿元
                // with no 万.
                if (pos % 4 == 0 && pos > 0 && zeros < 4) {
                    sb.append(SECTIONS[pos / 4]);
                }
            }
            sb.append('元');
        }
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);
        if (jiao > 0) {
            sb.append(DIGITS.charAt(jiao)).append('角');
        } else if (fen > 0 && cents >= 100) {
            sb.append('零');
        }
        if (fen > 0) {
            sb.append(DIGITS.charAt(fen)).append('分');
        } else {
            // Without fen the text ends in 整, e.g. 12 gives 壹拾贰元整, with 壹 kept before 拾.
            sb.append('整');
        }
        return sb.toString();
    }
}
