package ej.easyjoy.cal.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.AlarmTools;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.NumberUtils;
import ej.easyjoy.cal.constant.StringUtils;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalKxButton;
import ej.easyjoy.multitoolbox.common.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class BzFragment extends LinearLayout {
    private CalKxButton bai;//百

    /**
     * Text of the last result as displayed, with "&" and the current epoch milliseconds appended
     * before it is added to the persisted "history" list.
     */
    public String history;
    /**
     * Text after the '=' of the last result, or empty once the display is reset; when the next key
     * on a fresh display is +, -, ×, ÷, √ or %, the listener prints it back so the new expression
     * continues from that value.
     */
    public String mLastResult;
    /**
     * Digit keys, indexed by the digit each one enters.
     */
    private CalKxButton[] btn = new CalKxButton[10];
    /**
     * True while the display holds a start value or a finished result: print then replaces the
     * display instead of appending, and a leading operator gets a "0" in front.
     */
    public boolean vbegin = true;
    /**
     * True selects degrees: sin, cos and tan divide the argument by 180 and multiply by pi, and
     * the tan pole check uses odd multiples of 90 instead of pi/2.
     */
    public boolean drg_flag = true;
    private CalKxButton add;
    private CalKxButton sub;
    private CalKxButton mul;
    private CalKxButton equal;
    private CalKxButton bksp;
    private CalKxButton dot;
    private CalKxButton drg;
    private CalKxButton c;
    private CalKxButton mc;
    private CalKxButton sin;
    private CalKxButton cos;
    private CalKxButton tan;
    private CalKxButton log;
    private CalKxButton ln;
    private CalKxButton sqrt;
    private CalKxButton square;
    private CalKxButton factorial;
    private CalKxButton div;
    private CalKxButton left;
    private CalKxButton right;
    private CalKxButton exit;
    private TextView mem;
    private EditText input;
    private TextView tip;
    private TextView _drg;
    private ImageView mChange;
    private int orientation;
    RelativeLayout adLayout;
    /**
     * atan(1) is pi/4, so four times it is pi at full double precision.
     */
    public double pi = Math.atan(1.0) * 4.0;
    /**
     * Cleared by TipShow whenever TipChecker finds an error; while false the key that caused it is
     * neither recorded in TipCommand nor printed, and the click handler sets it back to true at
     * its end so only that key is dropped.
     */
    public boolean tip_lock = true;//键盘输入提示
    /**
     * False from the moment "=" starts an evaluation until a key continues or resets the
     * expression; while false, a further "=" does nothing and backspace clears to "0".
     */
    public boolean equals_flag = true;//双击=判断
    /**
     * History of accepted keys, one entry per key with multi-letter functions kept whole (for
     * example "sin"); TipChecker reads it to find the previous key, count open brackets and spot
     * repeated dots, and the listener stops taking keys other than backspace and "=" once 500
     * entries are used.
     */
    String[] TipCommand = new String[500];
    /**
     * Number of valid entries in TipCommand; the next key is written at this index.
     */
    int tip_i = 0;
    /**
     * Expression as typed with commas removed, shown in error messages and in the memory line.
     */
    public String str_old;
    /**
     * Copy of the expression with one-letter function names and every '-' turned into "-1×", which
     * calc.process tokenizes and evaluates.
     */
    public String str_new;
    private Context mContext;
    private View mRoot;


    /**
     * Inflates the key layout into this view, then binds the widgets before attaching listeners,
     * since AllWigdetListener dereferences the buttons that InitWigdet looks up.
     */
    public BzFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.activity_cal_bz_layout, this);
        mContext = context;
        InitWigdet();
        AllWigdetListener();

    }

    /**
     * Looks up the display, memory and tip views and the keys, applies the initial text size, and
     * seeds TipCommand with "0" so the first key is checked against the display's starting 0
     * rather than the empty "#" case.
     */
    private void InitWigdet() {

        input = findViewById(R.id.input);
        input.setMovementMethod(ScrollingMovementMethod.getInstance());
        mem = findViewById(R.id.mem);
        tip = findViewById(R.id.tip);
        btn[0] = findViewById(R.id.zero);
        btn[1] = findViewById(R.id.one);
        btn[2] = findViewById(R.id.two);
        btn[3] = findViewById(R.id.three);
        btn[4] = findViewById(R.id.four);
        btn[5] = findViewById(R.id.five);
        btn[6] = findViewById(R.id.six);
        btn[7] = findViewById(R.id.seven);
        btn[8] = findViewById(R.id.eight);
        btn[9] = findViewById(R.id.nine);
        mChange = findViewById(R.id.change);
        div = findViewById(R.id.divide);
        mul = findViewById(R.id.mul);
        sub = findViewById(R.id.sub);
        add = findViewById(R.id.add);
        equal = findViewById(R.id.equal);
        sin = findViewById(R.id.sin);
        cos = findViewById(R.id.cos);
        tan = findViewById(R.id.tan);
        log = findViewById(R.id.log);
        ln = findViewById(R.id.ln);
        sqrt = findViewById(R.id.sqrt);
        square = findViewById(R.id.square);
        factorial = findViewById(R.id.factorial);
        bksp = findViewById(R.id.bksp);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        dot = findViewById(R.id.dot);
        c = findViewById(R.id.c);
        bai = findViewById(R.id.bai);
        resize(1);
        resetTextSize();
        // Long-pressing the display copies its text, with the line break placed before '='
        // removed, to the clipboard; returning false lets the default long-press handling run as
        // well.
        input.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String copyStr = input.getText().toString().replaceAll("\n","");
                Utils.copyClip(mContext, copyStr);
                return false;
            }
        });

        TipCommand[tip_i] = "0";
        tip_i++;

    }



    /**
     * All bound keys share the actionPerformed listener, which tells them apart by the button's
     * label or by comparing the view with a field.
     */
    private void AllWigdetListener() {
        for (int i = 0; i < 10; i++) {
            btn[i].setOnClickListener(actionPerformed);
        }
        div.setOnClickListener(actionPerformed);
        mul.setOnClickListener(actionPerformed);
        sub.setOnClickListener(actionPerformed);
        add.setOnClickListener(actionPerformed);
        equal.setOnClickListener(actionPerformed);
        bksp.setOnClickListener(actionPerformed);
        dot.setOnClickListener(actionPerformed);
        c.setOnClickListener(actionPerformed);
        mChange.setOnClickListener(actionPerformed);
        bai.setOnClickListener(actionPerformed);

    }
    /**
     * Returns the raw display text, including commas and any line break before '='.
     */
    public String getResult() {
        return input.getText().toString();
    }
    /**
     * Swaps the trailing operator for a new one in both the display and the last TipCommand entry:
     * with "12+" shown, pressing × gives "12×" and the history ends with "×" instead of "+". Its
     * one caller invokes it only when the display already ends in +, -, × or ÷.
     */
    private void replaceSome(String command) {
        String str = input.getText().toString();
        str = str.substring(0, str.length() - 1) + command;
        input.setText(str);
        if (tip_i > 0) {
            tip_i--;
        }
        TipCommand[tip_i] = command;
        tip_i++;
    }

    /**
     * Counts digits backwards from the end of the display, skipping '.', and stops at the first
     * other character; it returns false once that trailing run reaches 15 digits, so
     * "123456789012345" blocks a further digit, while "12.5" returns true.
     */
    private boolean checkNumber() {
        String cpstr = input.getText().toString();
        int length = 0;
        for (int i = cpstr.length() - 1; i >= 0; i--) {
            if ((cpstr.charAt(i) >= '0') && (cpstr.charAt(i) <= '9')) {
                length++;
                if (length >= 15)
                    return false;
            } else if (cpstr.charAt(i) != '.')
                return true;
        }
        return true;
    }

    /**
     * Decides whether key str2 may follow the previous key str1, where "#" means nothing is
     * recorded. Both keys are sorted into groups: 1 '(', 2 ')', 3 '.', 4 digits and e/E, 5 the
     * four operators, 6 √ and ^, 7 functions, 8 %. A forbidden pairing sets an error code, the
     * dot, bracket and "=" checks run only if none was found, and a usage-note code for control
     * and function keys is chosen before TipShow reports both.
     */
    private void TipChecker(String str1, String str2) {
        int error = 0;
        int qian = 0;
        int tipcmd = 0;
        int str2_group = 0;
        int openBrackets = 0;
        //判断前一个键与当前键能否衔接
        if ((str1.compareTo("#") == 0) && ((str2.compareTo("÷") == 0) || (str2.compareTo("×") == 0) || (str2.compareTo("+") == 0) || (str2.compareTo(")") == 0) || (str2.compareTo("√") == 0) || (str2.compareTo("%") == 0) || (str2.compareTo("^") == 0))) {
            // With no history, the first key cannot be ÷, ×, +, ), √, % or ^; minus is allowed so
            // an expression can start negative.
            error = -1;
        } else if (str1.compareTo("#") != 0) {
            // The indexOf tests match substrings, so a whole key such as "log" or "n!" lands in
            // its group; an unmatched key such as "=" stays in group 0, which no case below
            // rejects.
            if (str1.compareTo("(") == 0)
                qian = 1;
            else if (str1.compareTo(")") == 0)
                qian = 2;
            else if (str1.compareTo(".") == 0)
                qian = 3;
            else if ("0123456789eE".indexOf(str1) != -1)
                qian = 4;
            else if ("+-×÷".indexOf(str1) != -1)
                qian = 5;
            else if ("√^".indexOf(str1) != -1)
                qian = 6;
            else if ("sincostanloglnn!".indexOf(str1) != -1)
                qian = 7;
            else if ("%".indexOf(str1) != -1)
                qian = 8;
            if (str2.compareTo("(") == 0)
                str2_group = 1;
            else if (str2.compareTo(")") == 0)
                str2_group = 2;
            else if (str2.compareTo(".") == 0)
                str2_group = 3;
            else if ("0123456789Ee".indexOf(str2) != -1)
                str2_group = 4;
            else if ("+-×÷".indexOf(str2) != -1)
                str2_group = 5;
            else if ("√^".indexOf(str2) != -1)
                str2_group = 6;
            else if ("sincostanloglnn!".indexOf(str2) != -1)
                str2_group = 7;
            else if ("%".indexOf(str2) != -1)
                str2_group = 8;
            // Each case lists the groups that may not follow the previous key's group; for example
            // after '(' only a closing bracket, ×, ÷, +, √, ^ or % is refused, so "(-" is
            // accepted.
            switch (qian) {
                case 1:
                    if ((str2_group == 2) || ((str2_group == 5) && (str2.compareTo("-") != 0)) || (str2_group == 6) || (str2_group == 8))
                        error = 1;
                    break;
                case 2:
                    if ((str2_group == 1) || (str2_group == 3) || (str2_group == 4) || (str2_group == 7) || (str2_group == 8))
                        error = 2;
                    break;
                // After a dot, a bracket opening, function, % or operator is refused; a second dot
                // is reported with the duplicate-dot code 8.
                case 3:
                    if (((str2_group == 1) || (str2_group == 7) || (str2_group == 8) || (str2_group == 5))) {
                        error = 3;
                    }
                    if (str2_group == 3) {
                        error = 8;
                    }
                    break;
                case 4:
                    // After a digit, a '(' or a function is refused, and so is another digit once
                    // checkNumber reports 15 digits in the trailing number.
                    Log.i("asdf", "slength = " + str1 + "   " + str2 + checkNumber());
                    if ((str2_group == 1) || (str2_group == 7) || ((str2_group == 4) && !checkNumber()))
                        error = 4;
                    break;
                case 5:
                    if ((str2_group == 2) || (str2_group == 5) || (str2_group == 6) || (str2_group == 8))
                        error = 5;
                    break;
                case 6:
                    if ((str2_group == 2) || (str2_group == 5) || (str2_group == 6) || (str2_group == 7) || (str2_group == 8))
                        error = 6;
                    break;
                case 7:
                    if ((str2_group == 2) || (str2_group == 5) || (str2_group == 6) || (str2_group == 7) || (str2_group == 8))
                        error = 7;
                    break;
                // After %, message code 6 is reused to refuse a digit, '(', √, ^ or another %.
                case 8:
                    if (str2_group == 1 || str2_group == 6 || str2_group == 4 || str2_group == 8)
                        error = 6;
                    break;

            }
        }
        // A dot is refused when the current number already has one: dots are counted through the
        // history and the count restarts at every operator, function or bracket. With history 3 .
        // 1 the count is 1, so a further dot gives code 8; with 3 . 1 + 2 it is 0 and the dot
        // passes.
        if ((error == 0) && (str2.compareTo(".") == 0)) {
            int dotnumber = 0;
            for (int i = 0; i < tip_i; i++) {
                if (TipCommand[i].compareTo(".") == 0)
                    dotnumber++;
                if ((TipCommand[i].compareTo("sin") == 0) || (TipCommand[i].compareTo("cos") == 0) ||
                        (TipCommand[i].compareTo("tan") == 0) || (TipCommand[i].compareTo("log") == 0) ||
                        (TipCommand[i].compareTo("ln") == 0) || (TipCommand[i].compareTo("n!") == 0) ||
                        (TipCommand[i].compareTo("√") == 0) || (TipCommand[i].compareTo("^") == 0) ||
                        (TipCommand[i].compareTo("÷") == 0) || (TipCommand[i].compareTo("×") == 0) ||
                        (TipCommand[i].compareTo("-") == 0) || (TipCommand[i].compareTo("+") == 0) ||
                        (TipCommand[i].compareTo("(") == 0) || (TipCommand[i].compareTo(")") == 0))
                    dotnumber = 0;
            }

            if ((dotnumber + 1) > 1)
                error = 8;
        }
        //判断输入)，前面是否有对应的(
        if ((error == 0) && (str2.compareTo(")") == 0)) {
            // A ')' is refused with code 10 when every '(' in the history is already closed.
            int lrbk = 0;
            for (int i = 0; i < tip_i; i++) {
                if (TipCommand[i].compareTo("(") == 0)
                    lrbk++;
                if (TipCommand[i].compareTo(")") == 0)
                    lrbk--;
            }
            if (lrbk == 0)
                error = 10;
        }

        //判断输入=，前面是否差)或运算符结尾
        if ((error == 0) && (str2.compareTo("=") == 0)) {
            // For "=", unclosed brackets give code 9 with their count, which TipShow puts into the
            // message; with brackets balanced, an expression ending in a function, √ or ^ gives
            // code 6 and one ending in an operator gives code 5.
            for (int i = 0; i < tip_i; i++) {
                if (TipCommand[i].compareTo("(") == 0)
                    openBrackets++;
                if (TipCommand[i].compareTo(")") == 0)
                    openBrackets--;
            }

            if (openBrackets > 0) {
                error = 9;
            } else if (openBrackets == 0) {
                if ("√^sincostanloglnn!".indexOf(str1) != -1) {
                    error = 6;
                }
                if ("+-×÷".indexOf(str1) != -1) {
                    error = 5;
                }
            }
        }
        // Independently of any error, these keys select a usage note that TipShow appends to the
        // message.
        if (str2.compareTo("MC") == 0)
            tipcmd = 1;
        if (str2.compareTo("C") == 0)
            tipcmd = 2;
        if (str2.compareTo("DRG") == 0)
            tipcmd = 3;
        if (str2.compareTo("Bksp") == 0)
            tipcmd = 4;
        if (str2.compareTo("sin") == 0)
            tipcmd = 5;
        if (str2.compareTo("cos") == 0)
            tipcmd = 6;
        if (str2.compareTo("tan") == 0)
            tipcmd = 7;
        if (str2.compareTo("log") == 0)
            tipcmd = 8;
        if (str2.compareTo("ln") == 0)
            tipcmd = 9;
        if (str2.compareTo("n!") == 0)
            tipcmd = 10;
        if (str2.compareTo("√") == 0)
            tipcmd = 11;
        if (str2.compareTo("^") == 0)
            tipcmd = 12;
        TipShow(openBrackets, error, tipcmd, str1, str2);
    }

    /**
     * Builds the tip text from the error message, if any, followed by the usage note, if any, and
     * shows it; a valid key with no note clears the tip. lrbket only appears in the code 9
     * message.
     */
    private void TipShow(int lrbket, int error, int tipcmd, String str1, String str2) {

        String s = "";
        // Any error locks out the current key, which the listener then neither records nor prints.
        if (error != 0)
            tip_lock = false;
        switch (error) {
            case -1:
                s = str2 + "  不能作为第一个算符\n";
                break;
            case 1:
                s = str1 + "  后应输入：数字/(/./-/函数 \n";
                break;
            case 2:
                s = str1 + "  后应输入：)/算符 \n";
                break;
            case 3:
                s = str1 + "  后应输入：)/数字/算符 \n";
                break;
            case 4:
                s = str1 + "  后应输入：)/./数字 /算符 \n";
                break;
            case 5:
                s = str1 + "  后应输入：(/./数字/函数 \n";
                break;
            case 6:
                s = str1 + "  后应输入：(/./数字 \n";
                break;
            case 7:
                s = str1 + "  后应输入：(/./数字 \n";
                break;
            case 8:
                s = "小数点重复\n";
                break;
            case 9:
                s = "不能计算，缺少 " + lrbket + " 个 )";
                break;
            case 10:
                s = "不需要" + "  )";
                break;
        }
        switch (tipcmd) {
            case 1:
                s = s + "[MC 用法: 清除记忆 MEM]";
                break;
            case 2:
                s = s + "[C 用法: 归零]";
                break;
            case 3:
                s = s + "[DRG 用法: 选择 DEG 或 RAD]";
                break;
            case 4:
                s = s + "[Bksp 用法: 退格]";
                break;
            case 5:
                s = s + "sin 函数用法示例：\nDEG：sin30 = 0.5      RAD：sin1 = 0.84\n注：与其他函数一起使用时要加括号，如：\nsin(cos45)，而不是sincos45";
                break;
            case 6:
                s = s + "cos 函数用法示例：\nDEG：cos60 = 0.5      RAD：cos1 = 0.54\n注：与其他函数一起使用时要加括号，如：\ncos(sin45)，而不是cossin45";
                break;
            case 7:
                s = s + "tan 函数用法示例：\nDEG：tan45 = 1      RAD：tan1 = 1.55\n注：与其他函数一起使用时要加括号，如：\ntan(cos45)，而不是tancos45";
                break;
            case 8:
                s = s + "log 函数用法示例：\nlog10 = log(5+5) = 1\n注：与其他函数一起使用时要加括号，如：\nlog(tan45)，而不是logtan45";
                break;
            case 9:
                s = s + "ln 函数用法示例：\nln10 = le(5+5) = 2.3   lne = 1\n注：与其他函数一起使用时要加括号，如：\nln(tan45)，而不是lntan45";
                break;
            case 10:
                s = s + "n! 函数用法示例：\nn!3 = n!(1+2) = 3×2×1 = 6\n注：与其他函数一起使用时要加括号，如：\nn!(log1000)，而不是n!log1000";
                break;
            case 11:
                s = s + "√ 用法示例：开任意次根号\n如：27开3次根为  27√3 = 3\n注：与其他函数一起使用时要加括号，如：\n(函数)√(函数) ， (n!3)√(log100) = 2.45";
                break;
            case 12:
                s = s + "^ 用法示例：开任意次平方\n如：2的3次方为  2^3 = 8\n注：与其他函数一起使用时要加括号，如：\n(函数)√(函数) ， (n!3)^(log100) = 36";
                break;
        }

        tip.setText(s);
    }

    /**
     * Adds a key's text to the display, then strips and re-inserts commas over the whole display;
     * empty input is ignored.
     */
    private void print(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        String oldStr = input.getText().toString();
        // A dot that starts a number becomes "0.": at the start of input, after a bare 0, or right
        // after an operator, so "5+" followed by "." shows "5+0.".
        if (command.equals(".") && (oldStr.equals("0") || vbegin)) {
            command = "0.";
        }
        if (command.equals(".") && !(oldStr.equals("0") || vbegin) && "+÷×-".indexOf(oldStr.charAt(oldStr.length() - 1)) >= 0) {
            command = "0" + command;
        }
        // An operator typed on a fresh display gets a leading 0, so "+" shows "0+".
        if (vbegin && "+-÷×".indexOf(command) >= 0) {
            command = "0" + command;
        }
        // vbegin decides between replacing a start value or result and appending to the
        // expression; it is then cleared so later keys append.
        if (vbegin) {
            input.setText(command);
        } else {
            input.append(command);
        }
        vbegin = false;
        // Commas are stripped first so StringUtils.addComma works on the plain new text rather
        // than on top of the old separators.
        removeComma();
        String noCommaStr = input.getText().toString();
        String str = StringUtils.addComma(noCommaStr);
        input.setText(str);
        resetTextSize();
    }

    /**
     * Gives the display size for a string of the given length: 28 from 40 characters, 36 from 15,
     * otherwise 48; while the display is empty it returns 48 whatever the argument.
     */
    public int getTextsize(String str){
        if(input!=null && !TextUtils.isEmpty(input.getText().toString())){
            if(str.length()>=40){
                return 28;
            }else if(str.length()>=15){
                return 36;
            }else{
                return 48;
            }
        } else{
            return 48;
        }
    }
    //根据输入的内容长度调整字体大小
    public void resetTextSize() {
        // Same thresholds as getTextsize applied to the display itself; an empty display keeps its
        // current size.
        if(input!=null && !TextUtils.isEmpty(input.getText().toString())){
            if(input.getText().toString().length()>=40){
                input.setTextSize(28);
            }else if(input.getText().toString().length()>=15){
                input.setTextSize(36);
            }else{
                input.setTextSize(48);
            }
        }

    }

    public void resize(int direction) {

    }

    //后缀三项运算符
    private int TTO(String input) {
        // Returns how many characters backspace should remove for the token at the end of the
        // text: 3 for sin, cos, tan and log, 2 for ln and n!, otherwise 1. Earlier characters are
        // read only when the later ones already match, through short-circuit evaluation.
        int length = 1;
        if ((input.charAt(input.length() - 1) == 'n' && input.charAt(input.length() - 2) == 'i' && input.charAt(input.length() - 3) == 's')
                || (input.charAt(input.length() - 1) == 's' && input.charAt(input.length() - 2) == 'o' && input.charAt(input.length() - 3) == 'c')
                || (input.charAt(input.length() - 1) == 'n' && input.charAt(input.length() - 2) == 'a' && input.charAt(input.length() - 3) == 't')
                || (input.charAt(input.length() - 1) == 'g' && input.charAt(input.length() - 2) == 'o' && input.charAt(input.length() - 3) == 'l'))
            length = 3;
            //后缀两项运算符
        else if ((input.charAt(input.length() - 1) == 'n' && input.charAt(input.length() - 2) == 'l')
                || (input.charAt(input.length() - 1) == '!' && input.charAt(input.length() - 2) == 'n'))
            length = 2;
        return length;
    }

    /**
     * Returns false only when both the given text and the display are "0"; the listener passes the
     * display text itself, so it reports whether the display shows something other than a single
     * zero.
     */
    private boolean right(String input) {
        String str = this.input.getText().toString();
        return !input.equals("0") || !str.equals("0");
    }

    /**
     * Reports whether the text has any operator, bracket or one-letter function character; process
     * uses it on the shortened expression to tell a bare number from an expression that needs
     * evaluating.
     */
    private boolean hasToken(String str) {
        for (int i = 0; i < str.length(); i++) {
            if ("+-×÷()sctgl!√^%".indexOf(str.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }


    private View.OnClickListener actionPerformed = new View.OnClickListener() {
        // Label of the key being handled and the display text at that moment, kept as listener
        // fields between the steps of one click.
        String command;
        String str;

        public void onClick(View event) {
            // Keys are ignored while the result animation runs, since it rewrites the display with
            // spans on every frame.
            if (isEqualAnimating){
                return;
            }
            // The change key switches mode through the hosting MainActivity, so this view's
            // context has to be that activity for the cast to succeed.
            if (mChange == event) {
                ((MainActivity)mContext).changeFragment();
                return ;
            }
            //最多可输入500个
            if (tip_i >= 500 && (event != bksp && event != equal))
                return;

            // Keys are identified by their visible text, so the labels in the layout must match
            // the strings compared below.
            command = ((CalKxButton) event).getText().toString();
            // A key on a fresh display stops any speech still playing; every key except "=" is
            // then spoken, "=" being spoken later together with its result.
            if (vbegin) {
                AlarmTools.stopAll();
            }
            if (!command.equals("=")) {
                AlarmTools.speech(mContext, command);
            }
            Log.d("zzq1.1", "command" + command);
            str = input.getText().toString();
            Log.d("zzq1.1", "str" + str);
            //键入0
            if (command.equals("0") && vbegin) {
                // Pressing 0 on a fresh display resets everything to a single 0 and forgets the
                // last result, so no leading zeros build up.
                input.setText("0");
                vbegin = true;
                tip_i = 0;
                TipCommand[tip_i] = "0";
                tip_i++;
                tip_lock = true;
                equals_flag = true;
                mLastResult = "";
                return;
            } else {
                // First key after a result: the display is scrolled back to the top, then an
                // operator, √ or % continues from the result, while any other key clears to "0"
                // first.
                if (vbegin && !TextUtils.isEmpty(mLastResult)) {
                    input.post(new Runnable() {
                        @Override
                        public void run() {
                            input.scrollTo(0, 0);
                        }
                    });
                    if ("+-×÷√%".indexOf(command) == -1) {
                        mLastResult = "'";
                        input.setText("0");
                        str = input.getText().toString();
                        vbegin = true;
                        tip_i = 0;
                        TipCommand[tip_i] = "0";
                        tip_i++;
                        tip_lock = true;
                        mLastResult = "";
                        equals_flag = true;
                    } else {
                        // print replaces the display with the stored result because vbegin is
                        // still true, and each of its characters is recorded as a history entry so
                        // TipChecker sees the result's last character as the previous key.
                        print(mLastResult);
                        str = input.getText().toString();
                        for (int i = 0; i < str.length(); i++) {
                            TipCommand[tip_i] = String.valueOf(str.charAt(i));
                            tip_i++;
                        }
                    }
                }

                String strnew = input.getText().toString();
                // Two operators in a row: the new one replaces the old instead of being checked
                // and appended.
                if (!TextUtils.isEmpty(strnew) && "+-×÷".indexOf(String.valueOf(strnew.charAt(strnew.length() - 1))) != -1
                        && "+-×÷".indexOf(command) != -1) {
                    ///****+-×÷符号重复替换
                    replaceSome(command);
                    return;

                } else {
                    // After a result, a key that can extend an expression either keeps a non-zero
                    // result or, when the display is "0", starts over; either way equals_flag
                    // returns to true.
                    if (!equals_flag) {//判断等于后
                        if ("0123456789.eE()sincostanlnlogn!+-×÷√^%".indexOf(command) != -1) {
                            if (right(str)) {
                                // Only a binary operator, ^ or ')' clears vbegin so the result
                                // stays and the key is appended to it; other keys leave vbegin set
                                // and print replaces the result.
                                if ("+-×÷^)".indexOf(command) != -1) {
                                    for (int i = 0; i < str.length(); i++) {
                                        TipCommand[tip_i] = String.valueOf(str.charAt(i));
                                        tip_i++;
                                    }
                                    vbegin = false;
                                }
                            } else {//上一计算内容等于0，归零
                                input.setText("0");
                                vbegin = true;
                                tip_i = 0;
                                TipCommand[tip_i] = "0";
                                tip_i++;
                                tip_lock = true;
                                tip.setText("welcome use the APP！");
                            }
                            equals_flag = true;
                        }
                    }
                    // The new key is checked against the last recorded key, or against "#" when
                    // the history is empty.
                    if (tip_i > 0)
                        TipChecker(TipCommand[tip_i - 1], command);
                    else if (tip_i == 0)
                        TipChecker("#", command);
                    //记录输入
                    if ("0123456789.eE()sincostanlnlogn!+-×÷√^%".indexOf(command) != -1) {
                        // Only keys that passed the check are recorded, keeping TipCommand in step
                        // with what the display shows.
                        if (tip_lock) {
                            TipCommand[tip_i] = command;
                            tip_i++;
                        }
                    }

                    //输入数字
                    if ("0123456789.eE()sincostanlnlogn!+-×÷√^%".indexOf(command) != -1 && tip_lock) {
                        print(command);
                    } else if (command.compareTo("DRG") == 0 && tip_lock) {//选择度弧度
                        if (drg_flag == true) {
                            drg_flag = false;
                            _drg.setText("   RAD");
                        } else {
                            drg_flag = true;
                            _drg.setText("   DEG");
                        }
                    } else if (event == bksp) { //退格
                        // Backspace right after a result clears to "0" instead of editing the
                        // result.
                        if (!equals_flag) {
                            input.setText("0");
                            vbegin = true;
                            tip_i = 0;
                            TipCommand[tip_i] = "0";
                            tip_i++;
                            tip_lock = true;
                            equals_flag = true;
                            return;
                        }
                        //长度为3按长度删除
                        if (TTO(str) == 3) {
                            // Removes the whole trailing token found by TTO; when the display is
                            // exactly that token it resets to "0".
                            if (str.length() > 3)
                                input.setText(str.substring(0, str.length() - 3));
                            else if (str.length() == 3) {
                                input.setText("0");
                                vbegin = true;
                                input.setText("0");
                                tip_i = 0;
                                TipCommand[tip_i] = "0";
                                tip.setText("welcome use the APP！");
                            }
                            //长度为2按长度删除
                        } else if (TTO(str) == 2) {
                            if (str.length() > 2)
                                input.setText(str.substring(0, str.length() - 2));
                            else if (str.length() == 2) {
                                input.setText("0");
                                vbegin = true;
                                tip_i = 0;
                                TipCommand[tip_i] = "0";
                                tip_i++;
                                tip.setText("welcome use the APP！");
                            }
                            //长度为1按长度删除
                        } else if (TTO(str) == 1) {
                            // For a single character, a display of "0" resets, otherwise the last
                            // character is cut, with a one-character display going back to "0".
                            if (right(str)) {
                                if (str.length() > 1)
                                    input.setText(str.substring(0, str.length() - 1));
                                else if (str.length() == 1) {
                                    input.setText("0");
                                    vbegin = true;
                                    input.setText("0");
                                    tip_i = 0;
                                    TipCommand[tip_i] = "0";
                                    tip_i++;
                                    tip.setText("welcome use the APP！");
                                }
                            } else {
                                input.setText("0");
                                vbegin = true;
                                input.setText("0");
                                tip_i = 0;
                                TipCommand[tip_i] = "0";
                                tip_i++;
                                tip.setText("welcome use the APP！");
                            }

                        }
                        // A lone "-" left behind is not a usable expression, so it is reset to "0"
                        // as well.
                        if (input.getText().toString().compareTo("-") == 0 || !equals_flag) {//判断,合法
                            {
                                input.setText("0");
                                vbegin = true;
                                tip_i = 0;
                                TipCommand[tip_i] = "0";
                                tip_i++;
                                tip.setText("welcome use the APP！");
                            }
                        }
                        // Separators are redone after the cut: "1,234" becomes "1,23", whose
                        // commas are removed to "123" before StringUtils.addComma formats it; the
                        // last history entry is then dropped.
                        str = removeComma();
                        input.setText(StringUtils.addComma(str));
                        tip_lock = true;
                        if (tip_i > 0)
                            tip_i--;
                    } else if ((command.compareTo("Bksp") == 0) && !equals_flag) {
                        input.setText("0");
                        vbegin = true;
                        tip_i = 0;
                        TipCommand[tip_i] = "0";
                        tip_i++;
                        tip_lock = true;
                        tip.setText("welcome use the APP！");
                    } else if (event == c) {//清零
                        // Clear resets the display, history, flags and last result, ending any
                        // continuation from a previous result.
                        input.setText("0");
                        vbegin = true;
                        tip_i = 0;
                        TipCommand[tip_i] = "0";
                        tip_i++;
                        tip_lock = true;
                        equals_flag = true;
                        mLastResult = "";
                        tip.setText("welcome use the APP！");
                    } else if (command.compareTo("MC") == 0) {//清除记忆
                        mem.setText("0");
                    } else if (command.compareTo("exit") == 0) {
                        System.exit(0);
                    } else if (command.compareTo("=") != 0 || !tip_lock || !right(str) || !equals_flag) {
                        if (event == bai) {
                        }

                    } else {
                        if (!equals_flag) {
                            AlarmTools.stopAll();
                            if (mLastResult.contains("e") || mLastResult.contains("E")) {
                                AlarmTools.speech(mContext, "=" + NumberUtils.toChineseDigits(mLastResult));
                            } else {
                                AlarmTools.speech(mContext, "=" + NumberUtils.toChineseNumber(Double.valueOf(mLastResult)));
                            }
                            return;
                        }
                        // Evaluation starts: history is emptied and equals_flag cleared so a
                        // repeated "=" is ignored and the next key follows the post-result rules.
                        tip_i = 0;
                        tip_lock = false;
                        equals_flag = false;
                        //去逗号
                        str = removeComma();
                        // The comma-free text is kept for messages; function names then become the
                        // single letters that process and hasToken look for: s, c, t, g, l and !.
                        str_old = str;
                        //运算符重命名
                        str = str.replaceAll("sin", "s");
                        str = str.replaceAll("cos", "c");
                        str = str.replaceAll("tan", "t");
                        str = str.replaceAll("log", "g");
                        str = str.replaceAll("ln", "l");
                        str = str.replaceAll("n!", "!");
                        // Set before evaluating so the next key starts from the result display
                        // rather than appending to it.
                        vbegin = true;
                        str_new = str;
                        //负号处理
                        str_new = str_new.replaceAll("-", "-1×");
                        // Turning each '-' into "-1×" means "5-3" is evaluated as 5 - (1×3) and
                        // "-3+5" as (-1)×3+5. Any exception thrown while evaluating clicks
                        // backspace, which after a result resets the display to "0".
                        try {
                            new calc().process(str, str_new);
                        } catch (Exception e) {
                            bksp.performClick();
                        }
                    }

                }
            }
            // Unlocks input for the next key, since a rejected key must only block itself, then
            // resizes for the new text length.
            tip_lock = true;
            resetTextSize();
        }
    };

    //中间计算类  sin60!(log10)^10=+-

    boolean isEqualAnimating = false;

    /**
     * Evaluates an expression in one pass with an operand array and an operator array used as
     * stacks; priorities come from the operator kind plus 4 per open bracket, so brackets need no
     * stack entries of their own. It also formats the result, reports domain errors through
     * showError and saves the history entry.
     */
    public class calc {
        /**
         * Capacity of each stack, matching the 500-key limit on TipCommand.
         */
        final int MAXLEN = 500;

        /**
         * str is the comma-free text with one-letter functions and is what gets shown; str_new is
         * the same text with '-' expanded and is what gets parsed.
         */
        public void process(String str, String str_new) {
            // symbol holds -1 after a leading minus or one that follows '(', to be applied to the
            // next number read; bracketOffset adds 4 to operator priorities per unclosed '('.
            int i = 0, topOp = 0, topNum = 0, symbol = 1, bracketOffset = 0, qian = 0;
            int[] prior = new int[MAXLEN];
            double[] number = new double[MAXLEN];
            char[] op = new char[MAXLEN];
            // Splitting on every operator, bracket and function letter yields the numbers in
            // order, and each nextToken call below consumes the number that starts at the current
            // position.
            StringTokenizer st = new StringTokenizer(str_new, "+-×÷()sctgl!√^%");

            // A bare number is shown as its own result: under 10 characters it is repeated as
            // typed, otherwise rounded to nine significant digits by FP, so "1234567890" shows
            // "1234567890=1.23456789E9".
            if (!hasToken(str_new)) {
                if (str_new.length() >= 10) {
                    input.setText(str_new + "=" + FP(Double.parseDouble(str_new)));
                } else {
                    input.setText(str_new + "=" + str_new);
                }
                history = input.getText().toString();
                String resultStr = StringUtils.addComma(input.getText().toString());
                SpannableStringBuilder resultSpan = new SpannableStringBuilder(resultStr);
                // A line break goes in before '=' and the '=' and result are colored, putting the
                // result on its own line.
                int equalIndex = resultStr.indexOf('=');
                resultSpan.insert(equalIndex, "\n");
                resultSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color)),
                        equalIndex, resultSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                input.setText(resultSpan);
                // The result is cut from the comma-formatted text, so it can contain commas; the
                // speech code strips them.
                mLastResult = resultStr.substring(equalIndex + 1);

                List<String> recordList = DataShare.getSharedPreference("history");
                history = history + "&" + System.currentTimeMillis();
                recordList.add(history);
                // Keeps the persisted list to its newest 50 entries by dropping from the front,
                // where the oldest were added.
                if (recordList != null && recordList.size() >= 50) {
                    int len = recordList.size() - 50;
                    for (int i1 = 0; i1 < len; i1++) {
                        recordList.remove(0);
                    }
                }
                DataShare.setSharedPreference("history", recordList);
                // Scrolling waits 50 ms so the new text has been laid out, then shows the last
                // line when the text is taller than the view.
                input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int offset = input.getLayout().getLineTop(input.getLineCount()) - input.getHeight();
                        if (offset > 0) {
                            input.scrollTo(0, offset);
                        } else {
                            input.scrollTo(0, 0);
                        }
                    }
                }, 50);

                String speechResult = mLastResult;
                String numStr = "=";
                // A minus sign is dropped from the spoken number and signalled by a different
                // prefix; values in E notation go to toChineseDigits, others are parsed and go to
                // toChineseNumber.
                if (mLastResult.contains("-")) {
                    numStr = "=f";
                    speechResult = speechResult.replaceAll("-", "");
                }
                speechResult = speechResult.replaceAll(",", "");
                if (mLastResult.contains("e") || mLastResult.contains("E")) {
                    AlarmTools.speech(mContext, numStr + NumberUtils.toChineseDigits(speechResult));
                } else {
                    AlarmTools.speech(mContext, numStr + NumberUtils.toChineseNumber(Double.valueOf(speechResult)));
                }
                playEqualAnimation();
                return;
            }
            // Scans the expanded text once; each character starts a number, shifts bracket depth,
            // or is an operator to push.
            for (i = 0; i < str_new.length(); i++) {
                //第一个为-号或括号后为-号转变为负数
                char a = str_new.charAt(i);
                // A minus at the start or right after '(' is a sign, not an operator: it sets
                // symbol and is skipped below because symbol is no longer 1.
                if (i == 0) {
                    if (str_new.charAt(i) == '-')
                        symbol = -1;
                } else if (str_new.charAt(i - 1) == '(') {
                    if (str_new.charAt(i) == '-')
                        symbol = -1;
                }
                //判别其是否是数字。
                if (((a > '9') || (a < '0')) && (a != '.') && (a != 'E')) {

                } else {
                    // The scan index is advanced past the number's digits, '.' and 'E' and then
                    // stepped back by one, since the for loop's increment moves it onto the next
                    // character.
                    String s;
                    s = st.nextToken();//截断当前下标数字，数字以运算符为分割
                    Log.e("guojs", a + "--->" + i);
                    char d = str_new.charAt(i);
                    while (d <= '9' && d >= '0' || d == '.' || d == 'E') {
                        i++;
                        if (i >= str_new.length())
                            break;
                        d = str_new.charAt(i);
                        Log.e("guojs", "i的值为：" + i);
                    }
                    i = i - 1;//回到特殊符号
                    // A lone "." token counts as 0; otherwise the pending sign is applied and
                    // reset, so in "-1×3" the 1 is pushed as -1.
                    if (s.compareTo(".") == 0) {
                        number[topNum] = 0;
                        topNum++;
                    } else {
                        number[topNum] = Double.parseDouble(s) * symbol;
                        topNum++;
                        symbol = 1;//负号使用完毕需要重置
                    }

                }
                // Brackets only shift priorities: inside one pair + ranks 5, above a × outside at
                // 2, so "2×(3+4)" adds before it multiplies, giving 14.
                if (a == '(') {
                    bracketOffset += 4;
                }
                if (a == ')') {
                    bracketOffset -= 4;
                }
                // Only operator characters go further; digits, brackets and a sign minus (symbol
                // -1) are done.
                if (!((a == '-' && symbol == 1) || a == '+' || a == '×' || a == '÷' || a == 's' || a == 'c' || a == 't' || a == 'g' || a == 'l' || a == '!' || a == '√' || a == '^' || a == '%')) {
                    continue;
                }
                // Base priority: 1 for + and -, 2 for × and ÷, 3 for the one-operand functions and
                // %, 4 for √ and ^.
                if (a == '+' || a == '-')
                    qian = 1;
                else if (a == '×' || a == '÷')
                    qian = 2;
                else if (a == 's' || a == 't')
                    qian = 3;
                else if (a == 'c' || a == 'g' || a == 'l')
                    qian = 3;
                else if (a == '!' || a == '%')
                    qian = 3;
                else
                    qian = 4;
                qian = qian + bracketOffset;
                // An operator is pushed directly onto a lower-ranked top; otherwise every stacked
                // operator of equal or higher priority is applied first, which makes equal ranks
                // evaluate left to right: in "8÷4÷2" the first ÷ runs when the second arrives,
                // giving 1.
                if (topOp == 0 || (prior[topOp - 1] < qian)) {
                    prior[topOp] = qian;
                    op[topOp] = a;
                    topOp++;
                } else {
                    while (true) {
                        if (topOp <= 0 || prior[topOp - 1] < qian)
                            break;
                        // Binary cases combine the top two numbers into the lower slot and the
                        // shared decrement after the switch drops the top one; one-operand cases
                        // replace the top number and add one to topNum so the same decrement
                        // leaves the count unchanged.
                        switch (op[topOp - 1]) {
                            case '+':
                                number[topNum - 2] += number[topNum - 1];
                                break;
                            case '-':
                                number[topNum - 2] -= number[topNum - 1];
                                break;
                            case '×':
                                number[topNum - 2] *= number[topNum - 1];
                                break;
                            case '÷':
                                if (number[topNum - 1] == 0) {
                                    showError(1, str_old);
                                    return;
                                } else
                                    number[topNum - 2] /= number[topNum - 1];
                                break;
                            case '^':
                                number[topNum - 2] = Math.pow(number[topNum - 2], number[topNum - 1]);
                                break;
                            case 's':
                                if (drg_flag) {
                                    number[topNum - 1] = Math.sin(number[topNum - 1] / 180 * pi);
                                    topNum++;
                                } else {
                                    number[topNum - 1] = Math.sin(number[topNum - 1]);
                                    topNum++;
                                }
                                break;
                            case 'c':
                                if (drg_flag) {
                                    number[topNum - 1] = Math.cos(number[topNum - 1] / 180 * pi);
                                    topNum++;
                                } else {
                                    number[topNum - 1] = Math.cos(number[topNum - 1]);
                                    topNum++;
                                }
                                break;
                            case 't':
                                if (drg_flag) {
                                    // In degrees an odd multiple of 90 is refused as a tangent
                                    // pole: 90 or 270 divided by 90 leaves 1 modulo 2, while 180
                                    // leaves 0 and passes.
                                    if (Math.abs(number[topNum - 1]) / 90 % 2 == 1) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    number[topNum - 1] = Math.tan(number[topNum - 1] / 180 * pi);
                                    topNum++;
                                } else {
                                    if (Math.abs(number[topNum - 1]) / (pi / 2) % 2 == 1) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    number[topNum - 1] = Math.tan(number[topNum - 1]);
                                    topNum++;
                                }
                                break;
                            case 'g':
                                // Logarithms need a positive argument; 0 or a negative value is
                                // reported with code 2.
                                if (number[topNum - 1] <= 0) {
                                    showError(2, str_old);
                                    return;
                                }
                                number[topNum - 1] = Math.log10(number[topNum - 1]);
                                topNum++;
                                break;
                            case 'l':
                                if (number[topNum - 1] <= 0) {
                                    showError(2, str_old);
                                    return;
                                }
                                number[topNum - 1] = Math.log(number[topNum - 1]);
                                topNum++;
                                break;
                            case '√':
                                // a√b takes the b-th root of a as a to the power 1/b, so 27√3
                                // gives 3; a zero index, or a negative radicand with an even
                                // index, is reported with code 2.
                                if (number[topNum - 1] == 0 || (number[topNum - 2] < 0 && number[topNum - 1] % 2 == 0)) {
                                    showError(2, str_old);
                                    return;
                                } else {
                                    Log.d("", "number ::: " + number[topNum - 2] + "," + number[topNum - 1]);
                                    number[topNum - 2] = Math.pow(number[topNum - 2], 1.0 / number[topNum - 1]);
                                }
                                break;
                            case '!':
                                // Factorials above 170 exceed the double range and are reported
                                // with code 3; N multiplies up to the argument, so 5 gives 120.
                                if (number[topNum - 1] > 170) {
                                    showError(3, str_old);
                                    return;
                                }
                                if (number[topNum - 1] < 0) {
                                    showError(2, str_old);
                                    return;
                                }
                                number[topNum - 1] = N(number[topNum - 1]);
                                topNum++;
                                break;
                            case '%':
                                // % divides the top number by 100, so "50%" evaluates to 0.5.
                                number[topNum - 1] = number[topNum - 1] / 100.0;
                                topNum++;
                                break;
                        }
                        topNum--;
                        topOp--;
                    }
                    prior[topOp] = qian;
                    op[topOp] = a;
                    topOp++;

                }
            }
            // Applies what is left on the operator stack from the top down; pushes only ever go
            // onto a lower priority, so this runs highest priority first and leaves the result in
            // number[0].
            while (topOp > 0) {
                Log.d("zzq2.1","topOp" + topOp);
                switch (op[topOp - 1])
                {
                    // Sums, differences, products and quotients here go through BigDecimal built
                    // from Double.toString, so 0.1+0.2 comes out as 0.3 rather than
                    // 0.30000000000000004; those applied earlier during the scan use plain double
                    // arithmetic.
                    case '+':
                        try {
                            number[topNum - 2] = new BigDecimal(Double.toString(number[topNum - 2])).add(new BigDecimal(Double.toString(number[topNum - 1]))).doubleValue();
                            Log.d("zzq2.3"," number[topNum - 2]"+ number[topNum - 2]);
                        }
                        catch (Exception e) {

                        }
                        Log.d("zzq2.2","topNum" + topNum);
                        break;
                    case '-':
                        try {
                            number[topNum - 2] = new BigDecimal(Double.toString(number[topNum - 2])).subtract(new BigDecimal(Double.toString(number[topNum - 1]))).doubleValue();
                            Log.d("zzq2.2-1"," number[topNum - 2]"+ number[topNum - 2]);
                        }
                        catch (Exception e) {

                        }
                        break;
                    case '×':
                        try {
                            number[topNum - 2] = new BigDecimal(Double.toString(number[topNum - 2])).multiply(new BigDecimal(Double.toString(number[topNum - 1]))).doubleValue();
                        }
                        catch (Exception e) {
                            number[0] = number[0] * number[1];
                            topNum = 2;
                        }
                        break;
                    case '÷':
                        if (number[topNum - 1] == 0) {
                            showError(1, str_old);
                            return;
                        } else
                            try {
                                // Division keeps 20 decimal places, rounding half up, before
                                // converting back to double.
                                number[topNum - 2] = new BigDecimal(Double.toString(number[topNum - 2])).divide(new BigDecimal(Double.toString(number[topNum - 1])), 20, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                            catch (Exception e) {
                                number[0] = 0;
                                topNum = 2;
                            }
                        Log.d("zzq2.2","topNum" + topNum);
                        break;
                    case '^':
                        number[topNum - 2] = Math.pow(number[topNum - 2], number[topNum - 1]);
                        break;
                    case 's':
                        if (drg_flag) {
                            number[topNum - 1] = Math.sin(number[topNum - 1] / 180 * pi);
                            topNum++;
                        } else {
                            number[topNum - 1] = Math.sin(number[topNum - 1]);
                            topNum++;
                        }
                        break;
                    case 'c':
                        if (drg_flag) {
                            number[topNum - 1] = Math.cos(number[topNum - 1] / 180 * pi);
                            topNum++;
                        } else {
                            number[topNum - 1] = Math.cos(number[topNum - 1]);
                            topNum++;
                        }
                        break;
                    case 't':
                        if (drg_flag) {
                            if (Math.abs(number[topNum - 1]) / 90 % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            number[topNum - 1] = Math.tan(number[topNum - 1] / 180 * pi);
                            topNum++;
                        } else {
                            if (Math.abs(number[topNum - 1]) / (pi / 2) % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            number[topNum - 1] = Math.tan(number[topNum - 1]);
                            topNum++;
                        }
                        break;
                    case 'g':
                        if (number[topNum - 1] <= 0) {
                            showError(2, str_old);
                            return;
                        }
                        number[topNum - 1] = Math.log10(number[topNum - 1]);
                        topNum++;
                        break;
                    case 'l':
                        if (number[topNum - 1] <= 0) {
                            showError(2, str_old);
                            return;
                        }
                        number[topNum - 1] = Math.log(number[topNum - 1]);
                        topNum++;
                        break;
                    case '√':
                        if (number[topNum - 1] == 0 || (number[topNum - 2] < 0 && number[topNum - 1] % 2 == 0)) {
                            showError(2, str_old);
                            return;
                        } else
                            number[topNum - 2] = Math.pow(number[topNum - 2], 1.0 / number[topNum - 1]);
                        break;
                    case '!':
                        if (number[topNum - 1] > 170) {
                            showError(3, str_old);
                            return;
                        }
                        if (number[topNum - 1] < 0) {
                            showError(2, str_old);
                            return;
                        }
                        number[topNum - 1] = N(number[topNum - 1]);
                        topNum++;
                        break;
                    case '%':
                        number[topNum - 1] = number[topNum - 1] / 100.0;
                        topNum++;
                        break;
                }
                topNum--;
                topOp--;
            }
            // A result above 7.3E306 is reported with the same code 3 as an oversized factorial.
            if (number[0] > 7.3E306) {

                showError(3, str_old);
                return;
            }
            // The result is rounded to nine significant digits by FP and written without exponent;
            // if that text reaches 10 characters, as the exact expansion of 0.1 does, the double's
            // own string form is used instead, which for 123456789012 is "1.23456789E11".
            BigDecimal bigDecimal = new BigDecimal(FP(number[0]));
            String ss = bigDecimal.toPlainString();
            Log.d("zzq0.0","-------number[0]"+number[0]);
            Log.d("zzq0.0","-------" + ss);
            if(ss.length() >= 10){
                ss = String.valueOf(FP(number[0]));
            }
            // A trailing ".0" is cut so whole numbers show without decimals, for example "5.0"
            // becomes "5".
            if(ss.length() >= 2 && ss.substring(ss.length()-2).equals(".0")){
                ss = ss.substring(0,ss.length()-2);
            }
            // The result text without separators is what the next expression continues from.
            mLastResult = ss;
            input.setText(str + "=" + ss);
            //设置去逗号显示以便再计算
            removeComma();
            // The display is stripped of commas and passed through StringUtils.addComma so the
            // expression and result are formatted together.
            input.setText(StringUtils.addComma(input.getText().toString()));
            str = input.getText().toString();
            SpannableStringBuilder resultSpan = new SpannableStringBuilder(str);
            int equalIndex = str.indexOf('=');
            // As in the bare-number case, the result moves to a new line and is colored from '='
            // to the end.
            resultSpan.insert(equalIndex, "\n");
            resultSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color)),
                    equalIndex, resultSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.setText(resultSpan);

            String speechResult = mLastResult;
            String numStr = "=";
            if (mLastResult.contains("-")) {
                numStr = "=f";
                speechResult = speechResult.replaceAll("-", "");
            }
            speechResult = speechResult.replaceAll(",", "");
            if (mLastResult.contains("e") || mLastResult.contains("E")) {
                AlarmTools.speech(mContext, numStr + NumberUtils.toChineseDigits(speechResult));
            } else {
                AlarmTools.speech(mContext, numStr + NumberUtils.toChineseNumber(Double.valueOf(speechResult)));
            }
            if (input.getText().toString().equals("0.0")) {
                input.setText("0");
            }
            tip.setText("计算完毕，要继续请按归零键 C");
            // The memory line shows the comma-free expression and the rounded double, while the
            // display shows the formatted text.
            mem.setText(str_old + "=" + String.valueOf(FP(number[0])));
            history = input.getText().toString();
            // Saves the displayed text with a timestamp suffix into the persisted "history" list.
            List<String> recordList1 = DataShare.getSharedPreference("history");
            history = history + "&" + System.currentTimeMillis();
            recordList1.add(history);
            DataShare.setSharedPreference("history", recordList1);
            input.setSelection(input.getText().toString().length());
            playEqualAnimation();
        }

        /**
         * Rounds to nine significant digits by formatting in scientific notation and parsing back;
         * Locale.US fixes '.' as the decimal separator so parseDouble can read it. For example 1/3
         * is formatted as "3.33333333E-01" and returns 0.333333333.
         */
        public double FP(double db) {
            System.out.println("fp process before = " + db);
            DecimalFormat format0E00 = new DecimalFormat("0.00000000E00", DecimalFormatSymbols.getInstance(Locale.US));
            System.out.println("fp process after = " + format0E00.format(db));
            return Double.parseDouble(format0E00.format(db));
        }

        /**
         * Replaces the display with the quoted expression and a message; code 1 is used for a zero
         * divisor, 2 for arguments outside a function's domain, 3 for factorials over 170 and
         * results above 7.3E306, and any other code gives an empty message.
         */
        public void showError(int i, String stri) {

            String message = "";
            switch (i) {
                case 1:
                    message = mContext.getResources().getString(R.string.not_divide_zero);
                    break;
                case 2:
                    message = mContext.getResources().getString(R.string.error_function);
                    break;
                case 3:
                    message = mContext.getResources().getString(R.string.cal_max);
                    break;
            }
            input.setText("\"" + stri + "\": " + message);
            tip.setText(message + "\n计算完毕，要继续请按归零键 C");
        }

        /**
         * Multiplies 1 through the largest integer not above x, so N(5) is 120, N(0) is 1, and
         * N(3.5) equals N(3), which is 6.
         */
        public double N(double x) {
            double result = 1;
            for (int i = 1; i <= x; i++) {
                result *= i;
            }
            return result;
        }

    }

    /**
     * Over 300 ms the expression before '=' shrinks from the current text size to 28 dp and the
     * result grows from 0 to 44 dp, both set as pixel AbsoluteSizeSpans on a copy of the display
     * text. Callers put a display containing '=' in place first, since the split index comes from
     * it; a call while one runs returns at once.
     */
    private void playEqualAnimation() {
        if (isEqualAnimating){
            return;
        }

        String str = input.getText().toString();
        ForegroundColorSpan resultColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color));
        int equalIdx = str.indexOf('=');
        String resultStr = str.substring(equalIdx);
        SpannableStringBuilder resultSpannable = new SpannableStringBuilder(str);
        resultSpannable.setSpan(resultColorSpan,
                equalIdx, resultSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int resultTextSize = Tools.dip2px(mContext, 44);
        final int calcTextSize = Tools.dip2px(mContext, 28);
        final int originCalcTextSize = (int)input.getTextSize();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cur = (Float)animation.getAnimatedValue();
                // Linear interpolation by the animated fraction: at 0.5 a 60 px expression heading
                // for a 40 px target is drawn at 50 px, and the result at half its final size.
                int newCalcTextSize = (int)(originCalcTextSize - (originCalcTextSize - calcTextSize)*cur);
                int resultTextSizeTmp = (int)(resultTextSize*(cur));
                resultSpannable.setSpan(new AbsoluteSizeSpan(newCalcTextSize),
                        0, equalIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultSpannable.setSpan(new AbsoluteSizeSpan(resultTextSizeTmp),
                        equalIdx, resultSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                input.setText(resultSpannable);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isEqualAnimating = false;
            }
        });
        // The flag is set before starting and cleared in onAnimationEnd, so keys stay blocked for
        // the whole animation.
        isEqualAnimating = true;
        valueAnimator.start();
    }

    /**
     * Strips commas and spaces from the display, writes the plain text back and returns it;
     * callers use it before evaluating or before formatting the display again.
     */
    private String removeComma() {

        String noCommaStr = input.getText().toString().replaceAll(",","");
        noCommaStr = noCommaStr.replaceAll(" ","");
        input.setText(noCommaStr);

        return noCommaStr;
    }

}
