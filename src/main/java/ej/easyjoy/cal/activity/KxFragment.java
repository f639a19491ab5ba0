/*
 * Implements a scientific-calculator keypad and display as a view. The constructor inflates the
 * layout, binds every key and sends all clicks to the single actionPerformed listener. That
 * listener records each accepted key in TipCommand and asks TipChecker whether the key may follow
 * the previous one; accepted keys are then printed, edited or evaluated. On "=", function names
 * are rewritten to one-letter codes and the inner calc class evaluates them with a value stack and
 * an operator-priority stack, then writes "expression=result", speaks it, saves it to history and
 * animates it. The flags vbegin, tip_lock and equals_flag, shared by every method, decide whether
 * the next key starts a new expression or continues the current one.
 */
package ej.easyjoy.cal.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.ToastUtils;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.AlarmTools;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.NumberUtils;
import ej.easyjoy.cal.constant.StringUtils;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalKxButton;
import ej.easyjoy.cal.view.SpringScaleInterpolator;
import ej.easyjoy.multitoolbox.common.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A LinearLayout built from XML attributes; all of its state lives in the fields below and is
 * changed only on click callbacks.
 */
public class KxFragment extends LinearLayout {

    private EditText input;
    private TextView mem, tip;
    /**
     * Indexed by digit value, so btn[3] is the "3" key; resulotion relies on this when it clicks
     * btn[num - '0'].
     */
    private CalKxButton btn[] = new CalKxButton[10];
    /**
     * Operator, function and command keys; each bound one shares the actionPerformed listener,
     * which tells them apart by their button text or by view identity.
     */
    private CalKxButton div, mul, sub, add, equal, sin, cos, tan, log, ln, sqrt, square, bai, factorial, bksp, left, right, cot, dot, fraction, memoryClearButton, clearButton, fan, drg, eButton, pai, exit;
    private ImageView mChangeMode;
    private Context mContext;

    /**
     * Display text of the last evaluation, joined with "&" and the current time in milliseconds
     * before it is added to the saved history list.
     */
    private String history;

    /**
     * The expression passed to calc.process, with every "-" rewritten as "-1×".
     */
    public String str_new;
    /**
     * The comma-free expression as typed, kept for error messages and the mem line.
     */
    public String str_old;
    /**
     * Text of the last result; an operator pressed right after "=" continues from it, and an empty
     * value means there is nothing to continue.
     */
    public String mLastResult;
    /**
     * True when the display holds "0" or a finished result, so print replaces the text instead of
     * appending to it.
     */
    public boolean vbegin = true;
    /**
     * True selects degrees: trig arguments are scaled by pi/180 and inverse-trig results are
     * converted with Math.toDegrees.
     */
    public boolean drg_flag = true;
    /**
     * When set, print turns the sin, cos, tan and cot keys into their "arc" forms.
     */
    public boolean _2nd_flag = false;
    /**
     * Equals 4·atan(1), i.e. π to double precision.
     */
    public double pi = Math.atan(1.0) * 4.0;
    /**
     * TipShow clears this when a key is rejected, so the click handler neither records nor prints
     * that key; every click ends by setting it back to true.
     */
    public boolean tip_lock = true;
    /**
     * False from a successful "=" until the next key resets it; while false, backspace clears
     * everything and some keys continue from the result.
     */
    public boolean equals_flag = true;

    /**
     * Turned off while resulotion replays keys, so replayed clicks are not spoken.
     */
    boolean canPlaySound = true;
    private int orientation;
    /**
     * Text handed to setResult while input was still null; AllWigdetListener replays it once and
     * then empties it.
     */
    private String prepareStr;

    /**
     * Inflation must come before InitWigdet, whose findViewById calls need the inflated children,
     * and InitWigdet must run before AllWigdetListener attaches listeners to those views.
     */
    public KxFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.activity_cal_kx_layout, this);
        mContext = context;
        InitWigdet();
        AllWigdetListener();
    }

    /**
     * Binds the views from the inflated layout; cot gets its click listener here, while the other
     * keys get theirs in AllWigdetListener.
     */
    private void InitWigdet() {

        input = findViewById(R.id.input);
        mem = findViewById(R.id.mem);
        tip = findViewById(R.id.tip);
        drg = findViewById(R.id._drg);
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
        cot = findViewById(R.id.cot);
        mChangeMode = findViewById(R.id.change);
        div = findViewById(R.id.divide);
        mul = findViewById(R.id.mul);
        sub = findViewById(R.id.sub);
        cot.setOnClickListener(actionPerformed);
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
        bai = findViewById(R.id.bai);
        eButton = findViewById(R.id.e);
        fraction = findViewById(R.id.fraction);
        fan = findViewById(R.id.fan);
        drg = findViewById(R.id._drg);
        clearButton = findViewById(R.id.c);
        pai = findViewById(R.id.pi);

        // resize only logs the layout height once layout has run, and resetTextSize picks a font
        // size from the current text length.
        resize(1);
        resetTextSize();

        boolean canShowAd = Constants.canShowAd;

        // A long press copies the display text with newlines removed, because evaluation inserts a
        // "\n" before "="; returning false leaves the event unconsumed.
        input.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String clipboardString = input.getText().toString();
                String regEx = "[\n]";
                clipboardString = clipboardString.replaceAll(regEx, "");
                Utils.copyClip(mContext, clipboardString);
                return false;
            }
        });
    }

    RelativeLayout adLayout;

    /**
     * Builds a floating button over the display; any previous one is removed first so that
     * repeated calls never stack two layouts.
     */
    public void addAdButton() {
        FrameLayout rl = findViewById(R.id.input_container);
        if (adLayout != null) {
            rl.removeView(adLayout);
        }
        // The date is formatted as yyyy-MM-dd, so a stored closeDate equal to today hides the
        // button for the rest of that day.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (DataShare.getStringValue("closeDate").equalsIgnoreCase(today)) {
            return;
        }
        int[] location = new int[2];
        input.getLocationInWindow(location);
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLayout = new RelativeLayout(mContext);
        ImageView adButton = new ImageView(mContext);
        adButton.setImageResource(R.drawable.ad_button);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        // Sizes are multiplied by Tools.getScale, so the 2-unit margin, the 210-unit width and the
        // 10-unit offsets below all scale together.
        int margin = (int) (2 * Tools.getScale(mContext));
        relativeParams.bottomMargin = margin;
        relativeParams.topMargin = margin;
        relativeParams.rightMargin = margin;
        relativeParams.leftMargin = margin;
        adLayout.addView(adButton, relativeParams);
        ImageView closeButton = new ImageView(mContext);
        closeButton.setImageResource(R.drawable.close_btn);
        closeButton.setScaleX(0.8f);
        closeButton.setScaleY(0.8f);
        RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        adLayout.addView(closeButton, relativeParams1);
        // Tapping the layout logs an event and calls showVedio, which works only if the hosting
        // context is a MainActivity.
        adLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.logEvent(mContext, "watchvedio");
                ((MainActivity)mContext).showVedio();
            }
        });
        // Closing hides the layout and stores today's date, so any later call on the same day
        // returns early at the closeDate check.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(GONE);
                DataShare.putStringValue("closeDate", today);
            }
        });
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int)(210 * Tools.getScale(mContext)), LayoutParams.WRAP_CONTENT);
        frameParams.leftMargin = (int)(10 * Tools.getScale(mContext));
        frameParams.topMargin = (int)(10 * Tools.getScale(mContext));
        rl.addView(adLayout, frameParams);
        onScaleAnimationBySpringWayOne();
    }

    /**
     * After a 3000 ms delay, scales the ad layout from 0.9 to 1.0 on both axes in 2000 ms cycles
     * that repeat indefinitely, using a spring interpolator with factor 0.4; the set duration
     * applies to both child animators.
     */
    private  void onScaleAnimationBySpringWayOne() {
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(adLayout, "scaleX", 0.9f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(adLayout, "scaleY", 0.9f, 1.0f);
        animatorScaleX.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleY.setStartDelay(3000);
        animatorScaleX.setStartDelay(3000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleX, animatorScaleY);
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new SpringScaleInterpolator(0.4f));  //动画结束时弹动效果
        animatorSet.start();   //开始执行放大缩小动画
    }

    /**
     * Replays a string as key clicks, cut just after its first "=", so "12×3=36" clicks 1, 2, ×, 3
     * and =. Characters with no key mapping, such as commas, letters or newlines, are skipped.
     * isFromChange suppresses the result animation and canPlaySound suppresses speech until both
     * flags are restored at the end.
     */
    private void resulotion(String str) {
        if (str.indexOf("=") >= 0) {
            str = str.substring(0, str.indexOf("=") + 1);
        }
        isFromChange = true;
        canPlaySound = false;
        for (int i = 0; i < str.length(); i++) {
            int num = str.charAt(i);
            if (num >= '0' && num <= '9') {
                // The character code minus '0' gives the digit, e.g. '7' - '0' = 7 selects btn[7].
                btn[num - '0'].performClick();
            } else if (num == '+') {
                add.performClick();
            } else if (num == '-') {
                sub.performClick();
            } else if (num == '÷') {
                div.performClick();
            } else if (num == '×') {
                mul.performClick();
            } else if (num == '%') {
                bai.performClick();
            } else if (num == '.') {
                dot.performClick();
            } else if (num == '=') {
                equal.performClick();
            }
        }
        canPlaySound = true;
        isFromChange = false;
    }

    /**
     * Ignores level; the posted runnable runs after layout, so getHeight returns the laid-out
     * height, which is only printed.
     */
    public void resize(final int level) {


        final View view = findViewById(R.id.kx_layout);
        view.post(new Runnable() {
            @Override
            public void run() {
                int height = view.getHeight();
                System.out.println("resize height : " + height);
            }
        });


    }

    /**
     * Attaches the shared listener to every key, then either replays pending text from setResult
     * or shows the initial "0".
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
        sin.setOnClickListener(actionPerformed);
        cos.setOnClickListener(actionPerformed);
        tan.setOnClickListener(actionPerformed);
        log.setOnClickListener(actionPerformed);
        ln.setOnClickListener(actionPerformed);
        sqrt.setOnClickListener(actionPerformed);
        square.setOnClickListener(actionPerformed);
        factorial.setOnClickListener(actionPerformed);
        bksp.setOnClickListener(actionPerformed);
        left.setOnClickListener(actionPerformed);
        right.setOnClickListener(actionPerformed);
        dot.setOnClickListener(actionPerformed); //小数点
        bai.setOnClickListener(actionPerformed); //百分比
        mChangeMode.setOnClickListener(actionPerformed);
        fan.setOnClickListener(actionPerformed); //函数按键
        drg.setOnClickListener(actionPerformed);
        eButton.setOnClickListener(actionPerformed);
        clearButton.setOnClickListener(actionPerformed);
        pai.setOnClickListener(actionPerformed);
        fraction.setOnClickListener(actionPerformed);
        if(!TextUtils.isEmpty(prepareStr)){
            resulotion(prepareStr);
            prepareStr = "";
        }else{
            input.setText("0");
        }

    }

    /**
     * Counts digits in the number at the end of the display, skipping dots, and returns false once
     * 15 are found. Any other character ends the scan with true. For "3+123456789012345" the scan
     * counts 15 digits and returns false, so TipChecker rejects a 16th digit.
     */
    private boolean checkNumber() {
        String slength = input.getText().toString();
        Log.i("asdf", "slength = " + slength);
        int s = 0;

        for (int i = slength.length() - 1; i >= 0; i--) {
            if (slength.charAt(i) >= '0' && slength.charAt(i) <= '9') {
                s++;
            } else if (slength.charAt(i) == '.') {
                ;
            } else {
                return true;
            }
            if (s >= 15) {
                return false;
            }
        }
        return true;
    }


    /**
     * Set only during resulotion; playEqualAnimation returns immediately while it is true.
     */
    boolean isFromChange = false;

    /**
     * One entry per accepted key, with tip_i as the count; the click handler stops accepting
     * ordinary keys at 500, so indexes never go past the array.
     */
    String TipCommand[] = new String[500];
    int tip_i = 0;

    // Rejects keys that may not follow the previous key (flag != 0 locks the input).
    private void TipChecker(String beforeStr, String str1) {
        // Each side is put into a group: 1 "(", 2 ")", 3 ".", 4 digit, 5 +-×÷, 6 ^ or √, 7
        // function name, 8 π or e, 9 %, 10 z. The group tests use indexOf on a substring, so any
        // fragment of "sincostancotloglnn!" counts as a function. A nonzero flag means the key is
        // rejected.
        int flag, q = 0, _new, _old;
        q = 0;
        // Starting an expression with ")", "√", "^" or "%" sets flag -1, the only code for which
        // TipShow shows a toast.
        if (vbegin && (str1.compareTo(")") == 0 || str1.compareTo("√") == 0 || str1.compareTo("^") == 0 || str1.compareTo("%") == 0)) {
            flag = -1;
        } else {
            flag = q;
        }

        // A function key pressed on a fresh "0" drops the last history entry and empties the
        // display, then returns without calling TipShow, so the key itself is still recorded and
        // printed by the caller.
        if (beforeStr.compareTo("0") == 0 && vbegin) {
            if ("sincostancotloglnn!".indexOf(str1) != -1) {
                tip_i--;
                input.setText("");
                return;
            }

        } else if (beforeStr.compareTo("#") == 0) {
            ;
        } else {
            if (beforeStr.compareTo("(") == 0) {
                _old = 1;
            } else if (beforeStr.compareTo(")") == 0) {
                _old = 2;
            } else if (beforeStr.compareTo(".") == 0) {
                _old = 3;
            } else if ("0123456789".indexOf(beforeStr) != -1) {
                _old = 4;
            } else if ("+-×÷".indexOf(beforeStr) != -1) {
                _old = 5;
            } else if ("^√".indexOf(beforeStr) != -1) {
                _old = 6;
            } else if ("sincostancotloglnn!".indexOf(beforeStr) != -1) {
                _old = 7;
            } else if ("πe".indexOf(beforeStr) != -1) {
                _old = 8;
            } else if ("%".indexOf(beforeStr) != -1) {
                _old = 9;
            } else if ("z".indexOf(beforeStr) != -1) {
                _old = 10;
            } else {
                _old = q;
            }

            if (str1.compareTo("(") == 0) {
                _new = 1;
            } else if (str1.compareTo(")") == 0) {
                _new = 2;
            } else if (str1.compareTo(".") == 0) {
                _new = 3;
            } else if ("0123456789".indexOf(str1) != -1) {
                _new = 4;
            } else if ("+-×÷".indexOf(str1) != -1) {
                _new = 5;
            } else if ("^√".indexOf(str1) != -1) {
                _new = 6;
            } else if ("sincostancotloglnn!".indexOf(str1) != -1) {
                _new = 7;
            } else if ("πe".indexOf(str1) != -1) {
                _new = 8;
            } else if ("%".indexOf(str1) != -1) {
                _new = 9;
            } else if ("z".indexOf(str1) != -1) {
                _new = 10;
            } else {
                _new = q;
            }

            // Pair rules: after "(" a ")", a non-minus operator, ^, √ or % is rejected; after ")"
            // a digit or "(" is rejected; after a digit, "(" or a function is rejected, as is a
            // digit once checkNumber reports 15; after "." a second "." gives flag 8.
            switch (_old) {
                case 1:
                    if (_new == 2 || ((_new == 5) && (str1.compareTo("-") != 0)) || _new == 6 || _new == 9) {
                        flag = 1;
                    }
                    break;
                case 2:
                    if (_new == 1 || _new == 3 || _new == 4) {
                        flag = 2;
                    } else if (_new == 7 || _new == 8 || _new == 9 || _new == 6 || _new == 10) {
                        flag = 2;
                    }
                    break;
                case 3:
                    if (_new == 1 || _new == 7 || _new == 8 || _new == 5 || _new == 9 || _new == 10) {
                        flag = 3;
                    }
                    if (_new == 3) {
                        flag = 8;

                    }
                    break;
                case 4:
                    if (_new == 1 || _new == 7 || _new == 8 || ((_new == 4) && !checkNumber())) {
                        flag = 4;
                    }
                    break;
                case 5:
                    if (_new == 2 || _new == 5 || _new == 6 || _new == 9) {
                        flag = 5;
                    }
                    break;
                case 6:
                    if (_new == 2 || _new == 5 || _new == 6 || _new == 7 || _new == 9) {
                        flag = 6;
                    }
                    break;
                case 7:
                    if (_new == 2 || _new == 5 || _new == 6 || _new == 7 || _new == 9) {
                        flag = 7;
                    }
                    break;
                // After π or e the code 4 is reused, so "(", a function or % are rejected the same
                // way as after a digit.
                case 8:
                    if (_new == 1 || _new == 7 || _new == 9) {
                        flag = 4;
                    }
                    break;
                case 9:
                    if (_new == 1 || _new == 6 || _new == 4 || _new == 9) {
                        flag = 6;
                    }
                    break;
                case 10:
                    if (_new == 2 || _new == 5 || _new == 6 || _new == 9) {
                        flag = 5;
                    }
                    break;
                default:
                    break;
            }


        }
        // Counts dots since the last operator, function or parenthesis in the history. With
        // history 1 . 5, the count is 1, plus 1 for the new dot gives 2, so the dot is rejected.
        // With 1 . 5 + 2 the "+" resets the count and the dot is accepted.
        if (flag == 0 && str1.compareTo(".") == 0) {
            int dots = 0;
            for (int i = 0; i < tip_i; i++) {
                if (TipCommand[i].compareTo(".") == 0) {
                    dots++;
                }

                if (TipCommand[i].compareTo("sin") == 0 || TipCommand[i].compareTo("cos") == 0 || TipCommand[i].compareTo("tan") == 0 || TipCommand[i].compareTo("cot") == 0 || TipCommand[i].compareTo("log") == 0 || TipCommand[i].compareTo("ln") == 0 || TipCommand[i].compareTo("n!") == 0 || TipCommand[i].compareTo("√") == 0 || TipCommand[i].compareTo("^") == 0 || TipCommand[i].compareTo("÷") == 0 || TipCommand[i].compareTo("×") == 0 || TipCommand[i].compareTo("-") == 0 || TipCommand[i].compareTo("+") == 0 || TipCommand[i].compareTo("(") == 0 || TipCommand[i].compareTo(")") == 0) {
                    dots = 0;
                }
            }
            dots += 1;

            if (dots > 1) {
                flag = 8;
            }
        }
        // A ")" is rejected when the recorded "(" and ")" counts are already equal, e.g. history 2
        // + ( 3 ) gives 1 and 1.
        if (flag == 0 && str1.compareTo(")") == 0) {
            int ls, rs;
            ls = 0;
            rs = 0;
            for (int i = 0; i < tip_i; i++) {
                if (TipCommand[i].compareTo("(") == 0) {
                    ls++;
                }
                if (TipCommand[i].compareTo(")") == 0) {
                    rs++;
                }
            }
            if (ls - rs == 0) {
                flag = 10;
            }
        }
        // "=" is rejected while any "(" is unclosed (flag 9), or, with balanced brackets, when the
        // last key was a function, root, power or z (flag 6) or an arithmetic operator (flag 5).
        if (flag == 0 && str1.compareTo("=") == 0) {
            q = 0;
            for (int i = 0; i < tip_i; i++) {
                if (TipCommand[i].compareTo("(") == 0) {
                    q++;
                }
                if (TipCommand[i].compareTo(")") == 0) {
                    q--;
                }
            }
            if (q > 0) {
                flag = 9;
            } else {
                if (q == 0) {
                    if ("√^sincostancotloglnn!z".indexOf(beforeStr) != -1) {
                        flag = 6;
                    }

                    if ("+-×÷".indexOf(beforeStr) != -1) {
                        flag = 5;
                    }
                }
                q = 0;
            }
        }
        // Command keys get a numeric code that is passed to TipShow alongside the flag.
        int tipcmd = 0;
        if (str1.compareTo("MC") == 0) {
            tipcmd = 1;
        }
        if (str1.compareTo("C") == 0) {
            tipcmd = 2;
        }
        if (str1.compareTo("DRG") == 0) {
            tipcmd = 3;
        }
        if (str1.compareTo("Bksp") == 0) {
            tipcmd = 4;
        }
        if (str1.compareTo("sin") == 0) {
            tipcmd = 5;
        }
        if (str1.compareTo("cos") == 0) {
            tipcmd = 6;
        }
        if (str1.compareTo("tan") == 0) {
            tipcmd = 7;
        }
        if (str1.compareTo("log") == 0) {
            tipcmd = 8;
        }
        if (str1.compareTo("ln") == 0) {
            tipcmd = 9;
        }
        if (str1.compareTo("n!") == 0) {
            tipcmd = 10;
        }
        if (str1.compareTo("√") == 0) {
            tipcmd = 11;
        }
        if (str1.compareTo("^") == 0) {
            tipcmd = 12;
        }
        if (str1.compareTo("cot") == 0) {
            tipcmd = 13;
        }
        TipShow(q, flag, tipcmd, beforeStr, str1);
    }

    /**
     * A zero flag accepts the key. Any other flag clears tip_lock so the caller skips recording
     * and printing; only -1 also shows a toast made from the key text and a fixed message, and all
     * other codes drop the key silently.
     */
    private void TipShow(int q, int flag, int tipcmd, String befstr, String str1) {
        String tipString;
        if (flag == 0) {
            return;
        }
        if (flag != 0) {
            tip_lock = false;
        }


        if (flag == -1) {
            tipString = str1 + "  不能作为第一个运算符";
            ToastUtils.showToast(mContext,tipString);
        }
    }

    /**
     * Adds a key's text to the display and applies the fix-ups for that key: the "arc" prefix in
     * inverse mode, "0." for a dot that starts a number, and "0" before an operator at the start.
     * It then expands constants, re-inserts separators, and opens a parenthesis after a function
     * name.
     */
    private void print(String keystr) {
        if (TextUtils.isEmpty(keystr)) {
            return;
        }
        if (_2nd_flag && (keystr.equalsIgnoreCase("sin") || keystr.equalsIgnoreCase("cos") || keystr.equalsIgnoreCase("tan") || keystr.equalsIgnoreCase("cot"))) {
            keystr = "arc" + keystr;
        }
        String tempStr = input.getText().toString();
        // When the display is "0" or fresh, a dot becomes "0."; in the second branch only the
        // trailing-operator test can still be true, so "5+" followed by "." gives "5+0.".
        if (keystr.equals(".") && (tempStr.equals("0") || vbegin)) {
            keystr = "0.";
        } else if (keystr.equals(".")) {
            if ((tempStr.equals("0") || vbegin || ("+÷×-".indexOf(tempStr.charAt(tempStr.length() - 1)) >= 0))) {
                keystr = "0.";
            } else {
                keystr = ".";
            }
        }

        // At the start, an operator gets a leading zero, so pressing "+" shows "0+".
        if (vbegin && "-+÷×".indexOf(keystr) >= 0) {
            keystr = "0" + keystr;
        }
        if (vbegin) {
            input.setText(keystr);
        } else {
            input.append(keystr);
        }
        // These replacements run over the whole display, not only the new key, so "2×π" becomes
        // "2×3.141592654" and a "z" key becomes "1÷".
        if (keystr.indexOf('π') >= 0) {
            input.setText(input.getText().toString().replaceAll("π", "3.141592654"));
        }
        if (keystr.indexOf('e') >= 0) {
            input.setText(input.getText().toString().replaceAll("e", "2.718281828"));
        }
        if (keystr.indexOf('z') >= 0) {
            input.setText(input.getText().toString().replaceAll("z", "1÷"));
        }
        // After any printed key the next key appends; removeComma followed by addComma reformats
        // the separators of the whole display.
        vbegin = false;
        removeComma();
        String text = input.getText().toString();
        input.setText(StringUtils.addComma(text));
        // Clicking left runs the whole listener for "(", including TipChecker and the history
        // entry, so "sin" ends up displayed as "sin(".
        if (keystr.equals("sin") || keystr.equals("cos") || keystr.equals("tan") || keystr.equals("cot") || keystr.equals("ln") || keystr.equals("log")) {
            left.performClick();
        }
        if (keystr.equals("arcsin") || keystr.equals("arccos") || keystr.equals("arctan") || keystr.equals("arccot")) {
            left.performClick();
        }
    }

    /**
     * Returns how many trailing characters backspace removes: 3 when the text ends in sin, cos,
     * tan or log, 2 when it ends in ln, otherwise 1; cot is not among the three-letter endings.
     */
    private int TTO(String str) {
        if ((str.charAt(str.length() - 1) == 'n' && str.charAt(str.length() - 2) == 'i' && str.charAt(str.length() - 3) == 's') || (str.charAt(str.length() - 1) == 's' && str.charAt(str.length() - 2) == 'o' && str.charAt(str.length() - 3) == 'c') || (str.charAt(str.length() - 1) == 'n' && str.charAt(str.length() - 2) == 'a' && str.charAt(str.length() - 3) == 't') || (str.charAt(str.length() - 1) == 'g' && str.charAt(str.length() - 2) == 'o' && str.charAt(str.length() - 3) == 'l')) {
            return 3;
        } else if (str.charAt(str.length() - 1) == 'n' && str.charAt(str.length() - 2) == 'l') {
            return 2;
        }
        return 1;
    }

    /**
     * Returns false only when both the given string and the display are "0"; "=" is blocked and
     * backspace resets in that case.
     */
    private boolean right(String str) {
        String temp = input.getText().toString();
        if (str.equals("0") && temp.equals("0")) {
            return false;
        }
        return true;
    }

    /**
     * Text of 40 or more characters uses 28 sp, 15 to 39 uses 36 sp and anything shorter uses 48
     * sp; an empty display keeps its current size.
     */
    public void resetTextSize() {
        if (input != null && !TextUtils.isEmpty(input.getText().toString())) {
            if (input.getText().toString().length() >= 40) {
                input.setTextSize(28);
            } else if (input.getText().toString().length() >= 15) {
                input.setTextSize(36);
            } else {
                input.setTextSize(48);
            }
        }
    }

    /**
     * True when the string holds any operator, bracket or coded function letter; process uses
     * false to mean the expression is a bare number.
     */
    private boolean hasToken(String str) {
        for (int i = 0; i < str.length(); i++) {
            if ("+-×÷()sctpgl!√^%".indexOf(str.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Evaluator created afresh for each "=", so its stacks are local to one process call; it
     * writes to the outer view's display, history and mem.
     */
    public class calc {
        /**
         * Size of the value, operator and priority stacks, matching the 500-entry key history.
         */
        final int MAXLEN = 500;


        /**
         * Multiplies 1 through the largest integer not above f, so N(5) = 120, N(4.5) = 24 and any
         * f below 1 gives 1; callers reject values above 170 or below 0 first.
         */
        public double N(double f) {
            double result = 1;
            for (int i = 1; i <= f; i++) {
                result *= i;
            }
            return result;
        }


        /**
         * str is the coded expression used for display and str2 is the same with "-" as "-1×".
         * Values go onto val and operators onto opr, each with a priority of bracketOffset plus a
         * base: 1 for + and -, 2 for × and ÷, 3 for functions, ! and %, 4 for ^ and √. A new
         * operator first applies every stacked operator of equal or higher priority.
         */
        public void process(String str, String str2) {
            int i, vpos = 0, opos = 0, bracketOffset = 0;
            int prio[] = new int[MAXLEN];
            double val[] = new double[MAXLEN];
            char opr[] = new char[MAXLEN];
            int sign = 1;
            // Splits on every operator, bracket and code letter, so nextToken yields the number
            // literals in order; the scan below must take exactly one token per literal it finds
            // to stay in step.
            StringTokenizer st = new StringTokenizer(str2, "+-×÷()sctpglijkq!√^%");
            // A bare number is echoed as "n=n", rounded through FP when it has 10 or more
            // characters, then styled, saved, spoken and animated like a full result.
            if (!hasToken(str2)) {
                if (str2.length() >= 10) {
                    input.setText(str2 + "=" + FP(Double.parseDouble(str2)));
                } else {
                    input.setText(str2 + "=" + str2);
                }

                String text = StringUtils.addComma(input.getText().toString());
                SpannableStringBuilder spanString = new SpannableStringBuilder(text);
                // The newline goes in front of "=" so the result sits on its own line, and the
                // colour span covers everything from there to the end.
                int indexOf = text.indexOf('=');
                spanString.insert(indexOf, "\n");
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color)), indexOf, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                input.setText(spanString);
                mLastResult = text.substring(indexOf + 1);
                history = input.getText().toString();
                List<String> sharedPreference = DataShare.getSharedPreference("history");
                history = history + "&" + System.currentTimeMillis();
                sharedPreference.add(history);
                // The entry is added first, then the oldest entries are dropped until 50 remain;
                // with 53 entries, 3 are removed from the front.
                if (sharedPreference != null && sharedPreference.size() >= 50) {
                    int size = sharedPreference.size() - 50;
                    for (int i2 = 0; i2 < size; i2++) {
                        sharedPreference.remove(0);
                    }
                }
                DataShare.setSharedPreference("history", sharedPreference);
                // For speech, a negative result loses its "-" and gets "=f" as prefix instead of
                // "=", and separators are removed before conversion.
                String finalResult = mLastResult;
                String minus = "=";
                if (mLastResult.contains("-")) {
                    finalResult = finalResult.replaceAll("-", "");
                    minus = "=f";
                }
                finalResult = finalResult.replaceAll(",", "");
                if (canPlaySound) {
                    // Exponent-form text goes to toChineseDigits as a string; plain numbers are
                    // parsed and go to toChineseNumber.
                    if (mLastResult.contains("e") || mLastResult.contains("E")) {
                        AlarmTools.speech(mContext, minus + NumberUtils.toChineseDigits(finalResult));
                    } else {
                        AlarmTools.speech(mContext, minus + NumberUtils.toChineseNumber(Double.valueOf(finalResult)));
                    }
                }
                playEqualAnimation();
                return;
            }
            // Scans the second form of the expression one character at a time, pushing numbers and
            // operators.
            for (i = 0; i < str2.length(); i++) {

                char c = str2.charAt(i);
                // A "-" at the start or right after "(" sets sign -1 and is not pushed as an
                // operator. With the "-1×" rewrite, "-5" becomes "-1×5": the token 1 is pushed as
                // -1 and then multiplied by 5. In "3-5" the minus is binary and becomes 3-1×5.
                if (i == 0) {
                    if (c == '-') {
                        sign = -1;
                    }
                } else if (str2.charAt(i - 1) == '(' && c == '-') {
                    sign = -1;
                }


                // A digit, ".", or "E" starts a literal: its token is taken, i walks past its
                // characters and steps back one so the loop's i++ lands on the next character.
                if ((c <= '9' && c >= '0') || c == '.' || c == 'E') {

                    String a = st.nextToken();

                    Log.e("calcdev", c + "--->" + i);

                    char next = str2.charAt(i);


                    while ((next <= '9' && next >= '0') || next == '.' || next == 'E') {

                        i++;
                        if (i >= str2.length()) {
                            break;
                        }
                        next = str2.charAt(i);

                    }
                    i--;


                    // A lone "." token pushes 0; any other token is parsed with the pending sign,
                    // which then returns to +1.
                    if (a.compareTo(".") == 0) {
                        val[vpos++] = 0;
                    } else {
                        val[vpos++] = sign * Double.parseDouble(a);
                        sign = 1;
                    }
                }
                // Each "(" raises every later priority by 4, so inside brackets even + outranks ×
                // outside: in 2×(3+4), "+" has priority 5 and "×" priority 2.
                if (c == '(') {
                    bracketOffset += 4;
                }
                if (c == ')') {
                    bracketOffset -= 4;
                }
                // A minus qualifies only when it is binary, since a unary minus has already set
                // sign to -1.
                if ((c == '-' && sign == 1) || (c == '+') || (c == '×') || (c == '÷') || (c == 's') || (c == 'c') || (c == 't') || (c == 'i') || (c == 'j') || (c == 'k') || (c == 'p') || (c == 'q') || (c == 'g') || (c == 'l') || (c == '!') || (c == '√') || (c == 'k') || (c == '^') || (c == '%')) {

                    int prio_tmp;
                    if (c == '!' || c == '%') {
                        prio_tmp = bracketOffset + 3;
                    } else if (c == '+' || c == '-') {
                        prio_tmp = bracketOffset + 1;
                    } else if (c == '×' || c == '÷') {
                        prio_tmp = bracketOffset + 2;
                    } else if (c == 'p' || c == 'q' || c == 's' || c == 't') {
                        prio_tmp = bracketOffset + 3;
                    } else {
                        switch (c) {
                            case 'c':
                            case 'g':
                                prio_tmp = bracketOffset + 3;
                                break;
                            case 'i':
                            case 'j':
                            case 'k':
                            case 'l':
                                prio_tmp = bracketOffset + 3;
                                break;
                            default:
                                prio_tmp = bracketOffset + 4;
                                break;
                        }
                    }

                    // A priority strictly higher than the top is pushed; otherwise the loop below
                    // applies stacked operators first, which makes equal priorities evaluate left
                    // to right.
                    if (opos == 0 || prio[opos - 1] < prio_tmp) {
                        prio[opos] = prio_tmp;
                        opr[opos++] = c;
                    } else {


                        while (opos > 0 && prio[opos - 1] >= prio_tmp) {
                            // Binary operators fold the top two values into val[vpos-2], and the
                            // vpos-- at the loop end drops the used operand. Unary operators
                            // rewrite val[vpos-1] and add one to vpos, which cancels that vpos--
                            // so the value count stays the same.
                            switch (opr[opos - 1]) {
                                case '+':
                                    val[vpos - 2] += val[vpos - 1];
                                    break;
                                case '-':
                                    val[vpos - 2] -= val[vpos - 1];
                                    break;
                                case '×':
                                    val[vpos - 2] *= val[vpos - 1];
                                    break;
                                case '√':
                                    // a√b computes a to the power 1/b, so 8√3 gives 2; an index of
                                    // 0, or a negative radicand with an even index, shows error 2
                                    // instead.
                                    if (val[vpos - 1] == 0 || (val[vpos - 2] < 0 && (val[vpos - 1] % 2 == 0))) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    {
                                        Log.d("", "number ::: " + val[vpos - 2] + "," + val[vpos - 1]);
                                        val[vpos - 2] = Math.pow(val[vpos - 2], 1 / val[vpos - 1]);
                                    }
                                    break;
                                case '^':
                                    val[vpos - 2] = Math.pow(val[vpos - 2], val[vpos - 1]);
                                    break;
                                case '÷':
                                    if (val[vpos - 1] == 0) {
                                        showError(1, str_old);
                                        return;
                                    }
                                    val[vpos - 2] /= val[vpos - 1];
                                    break;
                                case 's':
                                    // In degree mode the argument is converted with x/180·pi
                                    // before the call, so sin 30 gives 0.5 up to rounding.
                                    if (drg_flag) {
                                        val[vpos - 1] = Math.sin(val[vpos - 1] / 180 * pi);
                                    } else {
                                        val[vpos - 1] = Math.sin(val[vpos - 1]);
                                    }

                                    vpos++;
                                    break;
                                case 'c':
                                    if (drg_flag) {
                                        val[vpos - 1] = Math.cos(val[vpos - 1] / 180 * pi);

                                    } else {
                                        val[vpos - 1] = Math.cos(val[vpos - 1]);

                                    }
                                    vpos++;
                                    break;
                                case 't':
                                    if (drg_flag) {
                                        // Rejects arguments where |x|/90 is an odd integer: 90/90
                                        // = 1 and 270/90 = 3 fail, while 180/90 = 2 passes. The
                                        // radian test compares doubles exactly, so it only catches
                                        // exact multiples.
                                        if (Math.abs(val[vpos - 1]) / 90 % 2 == 1) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        val[vpos - 1] = Math.tan(val[vpos - 1] / 180 * pi);

                                    } else {
                                        if (Math.abs(val[vpos - 1]) / (pi / 2) % 2 == 1) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        val[vpos - 1] = Math.tan(val[vpos - 1]);
                                    }

                                    vpos++;
                                    break;
                                case 'p':
                                    if (drg_flag) {
                                        // Cotangent is 1/tan and rejects exact multiples of 180
                                        // degrees, or of pi in radian mode.
                                        if (Math.abs(val[vpos - 1]) % 180 == 0) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        val[vpos - 1] = (1 / Math.tan(val[vpos - 1] / 180 * pi));
                                    } else {
                                        if (Math.abs(val[vpos - 1]) % pi == 0) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        val[vpos - 1] = 1 / Math.tan(val[vpos - 1]);
                                    }
                                    vpos++;
                                    break;
                                case 'g':

                                    // Log base 10 here, and ln below, reject zero and negative
                                    // arguments with error 2.
                                    if (val[vpos - 1] <= 0) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    val[vpos - 1] = Math.log10(val[vpos - 1]);
                                    vpos++;


                                    break;
                                case 'l':
                                    if (val[vpos - 1] <= 0) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    val[vpos - 1] = Math.log(val[vpos - 1]);
                                    vpos++;
                                    break;
                                case '%':
                                    // Percent divides the top value by 100 and has the same
                                    // priority as the functions.
                                    val[vpos - 1] /= 100;
                                    vpos++;
                                    break;
                                case '!':
                                    // Factorials above 170 give error 3 and negative ones give
                                    // error 2; fractions are truncated by N.
                                    if (val[vpos - 1] > 170) {
                                        showError(3, str_old);
                                        return;
                                    }
                                    if (val[vpos - 1] < 0) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    val[vpos - 1] = N(val[vpos - 1]);
                                    vpos++;
                                    break;
                                // Inverse trig returns degrees in degree mode; by the Math
                                // contract, asin and acos of values outside -1 to 1 give NaN.
                                case 'i':
                                    if (drg_flag) {
                                        val[vpos - 1] = Math.toDegrees(Math.asin(val[vpos - 1]));
                                    } else {
                                        val[vpos - 1] = Math.asin(val[vpos - 1]);
                                    }
                                    vpos++;
                                    break;
                                case 'j':
                                    if (drg_flag) {
                                        val[vpos - 1] = Math.toDegrees(Math.acos(val[vpos - 1]));
                                    } else {
                                        val[vpos - 1] = Math.acos(val[vpos - 1]);
                                    }
                                    vpos++;
                                    break;
                                case 'k':
                                    if (drg_flag) {
                                        if (Math.abs(val[vpos - 1]) / 90 % 2 == 1) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        val[vpos - 1] = Math.toDegrees(Math.atan(val[vpos - 1]));
                                    } else {
                                        if (Math.abs(val[vpos - 1]) / (pi / 2) % 2 == 1) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        val[vpos - 1] = Math.atan(val[vpos - 1]);
                                    }
                                    vpos++;
                                    break;
                                // Arccotangent is computed as pi/2 minus atan(x), converted to
                                // degrees when drg_flag is set.
                                case 'q':
                                    if (drg_flag) {
                                        val[vpos - 1] = Math.toDegrees(pi / 2 - Math.atan(val[vpos - 1]));
                                    } else {
                                        val[vpos - 1] = pi / 2 - Math.atan(val[vpos - 1]);
                                    }
                                    vpos++;
                                    break;
                            }
                            opos--;
                            vpos--;
                        }
                        prio[opos] = prio_tmp;
                        opr[opos++] = c;
                    }
                }
            }
            // Applies what is left on the operator stack from the top down. Subtraction here goes
            // through BigDecimal built from Double.toString, so 0.3-0.1 gives 0.2 rather than the
            // plain double 0.19999999999999998; the loop above uses plain -=.
            while (opos > 0) {
                switch (opr[opos - 1]) {
                    case '+':
                        val[vpos - 2] += val[vpos - 1];
                        break;
                    case '-':
                        val[vpos - 2] = (new BigDecimal(Double.toString(val[vpos - 2]))).subtract(new BigDecimal(Double.toString(val[vpos - 1]))).doubleValue();
                        break;
                    case '×':
                        val[vpos - 2] *= val[vpos - 1];
                        break;
                    case '√':
                        if (val[vpos - 1] == 0) {
                            showError(2, str_old);
                            return;
                        }
                        if (val[vpos - 2] < 0 && (val[vpos - 1] % 2 == 0)) {
                            showError(2, str_old);
                            return;
                        }
                        Log.d("", "number ::: " + val[vpos - 2] + "," + val[vpos - 1]);
                        val[vpos - 2] = Math.pow(val[vpos - 2], 1 / val[vpos - 1]);
                        break;
                    case '^':
                        val[vpos - 2] = Math.pow(val[vpos - 2], val[vpos - 1]);
                        break;
                    case '÷':
                        if (val[vpos - 1] == 0) {
                            showError(1, str_old);
                            return;
                        }
                        val[vpos - 2] /= val[vpos - 1];
                        break;
                    case 's':
                        if (drg_flag) {
                            val[vpos - 1] = Math.sin(val[vpos - 1] / 180 * pi);

                        } else {
                            val[vpos - 1] = Math.sin(val[vpos - 1]);

                        }
                        vpos++;
                        break;
                    case 'c':
                        if (drg_flag) {
                            val[vpos - 1] = Math.cos(val[vpos - 1] / 180 * pi);
                        } else {
                            val[vpos - 1] = Math.cos(val[vpos - 1]);
                        }
                        vpos++;
                        break;
                    case 't':
                        if (drg_flag) {
                            if (Math.abs(val[vpos - 1]) / 90 % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            val[vpos - 1] = Math.tan(val[vpos - 1] / 180 * pi);
                        } else {
                            if (Math.abs(val[vpos - 1]) / (pi / 2) % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            val[vpos - 1] = Math.tan(val[vpos - 1]);
                        }
                        vpos++;
                        break;
                    case 'p':
                        if (drg_flag) {
                            if (Math.abs(val[vpos - 1]) % 180 == 0) {
                                showError(2, str_old);
                                return;
                            }
                            val[vpos - 1] = (1 / Math.tan(val[vpos - 1] / 180 * pi));
                        } else {
                            if (Math.abs(val[vpos - 1]) % pi == 0) {
                                showError(2, str_old);
                                return;
                            }
                            val[vpos - 1] = 1 / Math.tan(val[vpos - 1]);
                        }
                        vpos++;
                        break;
                    case 'q':
                        if (drg_flag) {
                            val[vpos - 1] = Math.toDegrees(pi / 2 - Math.atan(val[vpos - 1]));
                        } else {
                            val[vpos - 1] = pi / 2 - Math.atan(val[vpos - 1]);
                        }
                        vpos++;
                        break;
                    case 'g':

                        if (val[vpos - 1] <= 0) {
                            showError(2, str_old);
                            return;
                        }
                        val[vpos - 1] = Math.log10(val[vpos - 1]);
                        vpos++;

                        break;

                    case 'l':
                        if (val[vpos - 1] <= 0) {
                            showError(2, str_old);
                            return;
                        }
                        val[vpos - 1] = Math.log(val[vpos - 1]);
                        vpos++;
                        break;
                    case '%':
                        val[vpos - 1] /= 100;
                        vpos++;
                        break;
                    case '!':
                        if (val[vpos - 1] > 170) {
                            showError(3, str_old);
                            return;
                        }
                        if (val[vpos - 1] < 0) {
                            showError(2, str_old);
                            return;
                        }
                        val[vpos - 1] = N(val[vpos - 1]);
                        vpos++;
                        break;
                    case 'i':
                        if (drg_flag) {
                            val[vpos - 1] = Math.toDegrees(Math.asin(val[vpos - 1]));
                        } else {
                            val[vpos - 1] = Math.asin(val[vpos - 1]);
                        }
                        vpos++;
                        break;
                    case 'j':
                        if (drg_flag) {
                            val[vpos - 1] = Math.toDegrees(Math.acos(val[vpos - 1]));
                        } else {
                            val[vpos - 1] = Math.acos(val[vpos - 1]);
                        }
                        vpos++;
                        break;
                    case 'k':
                        if (drg_flag) {
                            if (Math.abs(val[vpos - 1]) / 90 % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            val[vpos - 1] = Math.toDegrees(Math.atan(val[vpos - 1]));
                        } else {
                            if (Math.abs(val[vpos - 1]) / (pi / 2) % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            val[vpos - 1] = Math.atan(val[vpos - 1]);
                        }
                        vpos++;
                        break;
                }
                opos--;
                vpos--;
            }

            // Results above this bound show error 3 instead of a number.
            if (val[0] > 7.3e306) {
                showError(3, str_old);
                return;
            }

            // FP keeps 9 significant digits. For 1/3, FP gives 0.333333333, whose exact BigDecimal
            // expansion is 10 or more characters long, so the shorter String.valueOf form is used;
            // for 0.5 the plain form "0.5" is kept. A trailing ".0" is then removed.
            String result = String.valueOf(FP(val[0]));
            BigDecimal b2 = new BigDecimal(FP(val[0]));
            String rText = b2.toPlainString();
            if (rText.length() >= 10) {
                rText = String.valueOf(FP(val[0]));
            }
            if (rText.length() >= 2 && rText.substring(rText.length() - 2).equals(".0")) {
                rText = rText.substring(0, rText.length() - 2);
            }
            mLastResult = rText;
            // The display is set to the coded expression, "=" and the result, with separators
            // re-applied before the codes are expanded below.
            input.setText(str + "=" + rText);
            removeComma();
            input.setText(StringUtils.addComma(input.getText().toString()));
            StringBuilder strb = new StringBuilder(input.getText().toString());
            // Expand the one-letter function codes back to their names for display
            i = 0;
            while (i < strb.length()) {
                // The index jumps past each inserted name so that letters inside it, such as the s
                // in "cos", are not expanded again; results use an uppercase E, which is never
                // matched.
                if (strb.charAt(i) == 's') {
                    strb = strb.deleteCharAt(i).insert(i, "sin");
                    i += 3;
                } else if (strb.charAt(i) == 'l') {
                    strb = strb.deleteCharAt(i).insert(i, "ln");
                    i += 2;
                } else if (strb.charAt(i) == 'c') {
                    strb = strb.deleteCharAt(i).insert(i, "cos");
                    i += 3;
                } else if (strb.charAt(i) == 't') {
                    strb = strb.deleteCharAt(i).insert(i, "tan");
                    i += 3;
                } else if (strb.charAt(i) == 'p') {
                    strb = strb.deleteCharAt(i).insert(i, "cot");
                    i += 3;
                } else if (strb.charAt(i) == 'i') {
                    strb = strb.deleteCharAt(i).insert(i, "arcsin");
                    i += 6;
                } else if (strb.charAt(i) == 'j') {
                    strb = strb.deleteCharAt(i).insert(i, "arccos");
                    i += 6;
                } else if (strb.charAt(i) == 'k') {
                    strb = strb.deleteCharAt(i).insert(i, "arctan");
                    i += 6;
                } else if (strb.charAt(i) == 'q') {
                    strb = strb.deleteCharAt(i).insert(i, "arccot");
                    i += 6;
                } else if (strb.charAt(i) == 'g') {
                    strb = strb.deleteCharAt(i).insert(i, "log");
                    i += 3;
                } else {
                    i++;
                }
            }
            // The newline goes before "=" and the result part is coloured, as in the bare-number
            // branch.
            SpannableStringBuilder spanString = new SpannableStringBuilder(strb.toString());
            int index = strb.indexOf("=");
            spanString.insert(index, "\n");
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color)), index, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.setText(spanString);
            String finalResult = mLastResult;
            String minus = "=";
            if (mLastResult.contains("-")) {
                finalResult = finalResult.replaceAll("-", "");
                minus = "=f";
            }
            finalResult = finalResult.replaceAll(",", "");
            if (canPlaySound) {
                // Text holding an exponent letter or "f" is read out digit by digit; other results
                // are parsed and read as a whole number.
                if (mLastResult.contains("e") || mLastResult.contains("E") || mLastResult.contains("f")) {
                    AlarmTools.speech(mContext, minus + NumberUtils.toChineseDigits(finalResult));
                } else {
                    AlarmTools.speech(mContext, minus + NumberUtils.toChineseNumber(Double.valueOf(finalResult)));
                }

            }
            // A result that formats as "0.0" replaces the whole styled display with a plain "0".
            if (result.equals("0.0")) {
                input.setText("0");
            }

            // The memory line shows the typed expression and the FP-rounded value.
            mem.setText(str_old + "=" + String.valueOf(FP(val[0])));
            // Unlike the bare-number branch, no 50-entry trim runs here before saving.
            history = input.getText().toString();
            history = history + "&" + System.currentTimeMillis();
            List<String> sharedPreference = DataShare.getSharedPreference("history");
            sharedPreference.add(history);
            DataShare.setSharedPreference("history", sharedPreference);
            input.setSelection(input.getText().toString().length());
            playEqualAnimation();
        }

        /**
         * Formats with pattern 0.00000000E00 in the US locale, which gives a 9-digit mantissa, and
         * parses the text back; for example 1/3 becomes 3.33333333E-01 and then 0.333333333.
         */
        public double FP(double d) {
            System.out.println("fp process before = " + d);
            DecimalFormat df = new DecimalFormat("0.00000000E00", DecimalFormatSymbols.getInstance(Locale.US));
            System.out.println("fp process after = " + df.format(d));
            return Double.parseDouble(df.format(d));
        }


        /**
         * Code 1 shows the divide-by-zero message, code 2 the function-error message and code 3
         * the overflow message. Each is written after the quoted expression, and the caller
         * returns at once without setting a result.
         */
        public void showError(int n, String str) {
            String tError = "";
            switch (n) {
                case 1:
                    tError = mContext.getResources().getString(R.string.not_divide_zero);
                    break;
                case 2:
                    tError = mContext.getResources().getString(R.string.error_function);
                    break;
                case 3:
                    tError = mContext.getResources().getString(R.string.cal_max);
                    break;
            }
            input.setText("\"" + str + "\": " + tError);
        }


        public void calcRemove() {

        }


    }

    /**
     * Runs only when no animation is in progress and no replay is active. Over 300 ms the text
     * before "=" shrinks from its current size to 28 dp and the result grows from 0 to 44 dp, both
     * in pixels. For example, with 96 px and 56 px at fraction 0.5, the expression is drawn at 96
     * - 40·0.5 = 76 px.
     */
    private void playEqualAnimation() {
        if (isEqualAnimating || isFromChange) {
            return;
        }
        final String inputText = input.getText().toString();
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color));
        final int start = inputText.indexOf('=');
        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder(inputText);
        spanBuilder.setSpan(colorSpan, start, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int resutl_text_size = Tools.dip2px(mContext, 44),
                cal_text_size = Tools.dip2px(mContext, 28);
        final int origin_cal_text_size = (int) input.getTextSize();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float animatedValue = (Float) valueAnimator.getAnimatedValue();
                // Sizes are interpolated linearly by the animated fraction, and each frame adds
                // fresh spans to the same builder before setting it again.
                int current_cal_text_size = (int) (origin_cal_text_size - (origin_cal_text_size - cal_text_size) * animatedValue);
                int current_result_text_size = (int) (resutl_text_size * animatedValue);
                spanBuilder.setSpan(new AbsoluteSizeSpan(current_cal_text_size), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new AbsoluteSizeSpan(current_result_text_size), start, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                input.setText(spanBuilder);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isEqualAnimating = false;
            }
        });
        isEqualAnimating = true;
        valueAnimator.start();
    }

    /**
     * Set while the result animation runs and cleared in onAnimationEnd, so a second "=" during
     * the 300 ms skips its animation.
     */
    boolean isEqualAnimating = false;

    /**
     * Returns the display text as shown, including the newline before "=" and any separators.
     */
    public String getResult() {
        return input.getText().toString();
    }

    /**
     * Without a display the text is kept in prepareStr for later; otherwise the calculator is
     * reset and the text is replayed as key clicks. Empty text is ignored.
     */
    public void setResult(String result) {
        if (input == null) {
            prepareStr = result;
        } else if (!TextUtils.isEmpty(result)) {
            clearInput();
            resulotion(result);
        }
    }

    /**
     * Restores the start state: display "0", history holding just "0", next key replaces, and the
     * evaluated mode is cleared.
     */
    private void clearInput() {
        input.setText("0");
        vbegin = true;
        tip_i = 0;
        TipCommand[tip_i] = "0";
        tip_i++;
        tip_lock = true;
        equals_flag = true;
    }

    /**
     * Same thresholds as resetTextSize, applied to the given string: 40 or more characters gives
     * 28, 15 or more gives 36, otherwise 48, which is also returned when the display is missing or
     * empty.
     */
    public int getTextsize(String str) {
        if (input != null && !TextUtils.isEmpty(input.getText().toString())) {
            if (str.length() >= 40) {
                return 28;
            } else if (str.length() >= 15) {
                return 36;
            }
        }
        return 48;
    }

    /**
     * Replaces the last display character and the last history entry with a new operator, so "5+"
     * followed by "×" gives "5×" with history 5 ×.
     */
    private void replaceSome(String str) {
        String temp = input.getText().toString();
        String rempve = temp.substring(0, temp.length() - 1);
        rempve += str;
        input.setText(rempve);
        if (tip_i > 0) {
            tip_i--;
        }
        TipCommand[tip_i] = str;
        tip_i++;

    }


    /**
     * Every key passes through here. It speaks the key, handles restarts after a result, checks
     * the key with TipChecker, and then prints it, toggles a mode, deletes, clears or evaluates.
     */
    private View.OnClickListener actionPerformed = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String keystr = "", tempStr;
            // The mode key only asks the hosting MainActivity to switch pages, and skips all the
            // key handling below.
            if (view == mChangeMode) {
                ((MainActivity) mContext).changeFragment();
                return;
            }
            // TipCommand holds 500 keys: as on the standard page, further keys are dropped, while
            // Bksp and "=" still work.
            if (tip_i >= 500 && view != bksp && view != equal) {
                return;
            }
            tip.setText("");
            tip.setVisibility(GONE);
            // Every other registered view is a CalKxButton, and its text decides the action.
            keystr = ((CalKxButton) view).getText().toString();
            // At the start of a new entry any speech still playing is stopped; every key except
            // "=" is read aloud, and the result is spoken later by process.
            if (canPlaySound) {
                if (vbegin){
                    AlarmTools.stopAll();
                }
                if (!keystr.equals("=")) {
                    AlarmTools.speech(mContext, keystr);
                }
            }

            tempStr = input.getText().toString();
            if (vbegin) {
                input.post(new Runnable() {
                    @Override
                    public void run() {
                        input.scrollTo(0, 0);
                    }
                });
            }

            // Pressing 0 on a fresh display keeps "0" and resets the history and the last result,
            // so leading zeros never build up.
            if (keystr.equals("0") && vbegin) {
                input.setText("0");
                vbegin = true;
                tip_i = 0;
                TipCommand[tip_i] = "0";
                tip_i++;
                tip_lock = true;
                equals_flag = true;
                mLastResult = "";
                return;
            }
            // Right after a result, an operator continues from it: with "2+3=5" then "×", print
            // shows "5" and its characters refill the history, and the "×" below makes "5×". Any
            // other key resets to "0" first.
            if (vbegin && !TextUtils.isEmpty(mLastResult)) {
                input.post(new Runnable() {
                    @Override
                    public void run() {
                        input.scrollTo(0, 0);
                    }
                });
                System.out.println("vbegin222 = " + mLastResult + " ," + input.getText().toString());
                if ("+-×÷%".indexOf(keystr) != -1) {
                    tip_i = 0;
                    tip_lock = true;
                    equals_flag = true;
                    print(mLastResult);
                    tempStr = input.getText().toString();
                    for (int i = 0; i < tempStr.length(); i++) {
                        TipCommand[tip_i] = tempStr.charAt(i) + "";
                        tip_i++;
                    }
                } else {
                    mLastResult = "'";
                    input.setText("0");
                    tempStr = input.getText().toString();
                    vbegin = true;
                    tip_i = 0;
                    TipCommand[tip_i] = "0";
                    tip_i++;
                    tip_lock = true;
                    mLastResult = "";
                    equals_flag = true;
                }
            }

            // Two operators in a row replace each other instead of stacking, and no TipChecker run
            // happens for the second one.
            if (!TextUtils.isEmpty(tempStr) && "+-×÷".indexOf(tempStr.charAt(tempStr.length() - 1)) != -1 && "+-×÷".indexOf(keystr) != -1) {
                //连续输入运算符时替换掉运算符

                replaceSome(keystr);
                return;
            } else if (!equals_flag && "0123456789.Ee()arcsincostancotlnlogn!z+-×÷√^πe%".indexOf(keystr) != -1) {
                if (right(tempStr)) {
                    if ("+-×÷√^)".indexOf(keystr) != -1) {
                        for (int i = 0; i < tempStr.length(); i++) {
                            TipCommand[tip_i] = tempStr.charAt(i) + "";
                            tip_i++;
                        }
                        vbegin = false;
                    }
                } else {
                    input.setText("0");
                    vbegin = true;
                    tip_i = 0;
                    TipCommand[tip_i] = "0";
                    tip_i++;
                    tip_lock = true;
                }
                equals_flag = true;
            }
            // The previous key for the pair rules is the last history entry, or "#" when the
            // history is empty.
            if (tip_i > 0) {
                TipChecker(TipCommand[tip_i - 1], keystr);
            } else if (tip_i == 0) {
                TipChecker("#", keystr);
            }

            // indexOf is a substring test on this string, so multi-letter keys such as "sin", "ln"
            // and "n!" match as well as single characters.
            if (("0123456789.Ee()arcsincostancotlnlogn!z+-×÷√^πe%".indexOf(keystr) != -1) && tip_lock) {
                TipCommand[tip_i] = keystr;
                tip_i++;
            }


            if (("0123456789.Ee()arcsincostancotlnlogn!z+-×÷√^πe%".indexOf(keystr) != -1) && tip_lock) {
                print(keystr);
            } else if (keystr.compareTo("DEG") == 0 || (keystr.compareTo("RAD") == 0 && tip_lock)) {
                if (drg_flag) {
                    drg_flag = false;
                    drg.setText("RAD");
                    drg.setImageResource(R.drawable.radins);
                } else {
                    drg_flag = true;
                    drg.setText("DEG");
                    drg.setImageResource(R.drawable.degrees);
                }
            } else if (keystr.equalsIgnoreCase("h")) {
                _2nd_flag = !_2nd_flag;
                if (_2nd_flag) {
                    sin.addBadage();
                    cos.addBadage();
                    tan.addBadage();
                    cot.addBadage();
                    fan.setImageResource(R.drawable.fun_1);
                    drg.setState(false);
                    drg_flag = true;
                    drg.setText("DEG");
                    drg.setImageResource(R.drawable.degrees_un);
                } else {
                    sin.removeBadage();
                    cos.removeBadage();
                    tan.removeBadage();
                    cot.removeBadage();
                    fan.setImageResource(R.drawable.fun_2);
                    drg.setImageResource(R.drawable.degrees);
                    drg.setState(true);
                }
            } else if (view == bksp) {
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

                if (TTO(tempStr) == 3) {
                    if (tempStr.length() > 3) {
                        input.setText(tempStr.substring(0, tempStr.length() - 3));
                    } else if (tempStr.length() == 3) {
                        input.setText("0");
                        vbegin = true;
                        tip_i = 0;
                        TipCommand[tip_i] = "0";
                        tip_i++;
                    }
                } else if (TTO(tempStr) == 2) {
                    if (tempStr.length() > 2) {
                        input.setText(tempStr.substring(0, tempStr.length() - 2));
                    } else if (tempStr.length() == 2) {
                        input.setText("0");
                        vbegin = true;
                        tip_i = 0;
                        TipCommand[tip_i] = "0";
                        tip_i++;
                    }
                } else if (TTO(tempStr) == 1) {
                    if (right(tempStr)) {
                        if (tempStr.length() > 1) {
                            input.setText(tempStr.substring(0, tempStr.length() - 1));
                        } else if (tempStr.length() == 1) {
                            input.setText("0");
                            vbegin = true;
                            tip_i = 0;
                            TipCommand[tip_i] = "0";
                            tip_i++;
                        }
                    } else {
                        input.setText("0");
                        vbegin = true;
                        tip_i = 0;
                        TipCommand[tip_i] = "0";
                        tip_i++;
                    }

                }
                if (input.getText().toString().compareTo("-") == 0 || !equals_flag) {
                    input.setText("0");
                    vbegin = true;
                    tip_i = 0;
                    TipCommand[tip_i] = "0";
                    tip_i++;
                }
                removeComma();
                String text = input.getText().toString();
                input.setText(StringUtils.addComma(text));
                tip_lock = true;
                if (tip_i > 0) {
                    tip_i--;
                }
            } else if (view == bksp && !equals_flag) {
                input.setText("0");
                vbegin = true;
                tip_i = 0;
                TipCommand[tip_i] = "0";
                tip_i++;
                tip_lock = true;
            } else if (clearButton == view) {
                input.setText("0");
                vbegin = true;
                tip_i = 0;
                TipCommand[tip_i] = "0";
                tip_i++;
                tip_lock = true;
                mLastResult = "";
                equals_flag = true;
            } else if (keystr.compareTo("MC") == 0) {
                mem.setText("0");
            } else if (keystr.compareTo("exit") == 0) {
                System.exit(0);
            } else if (keystr.compareTo("=") == 0 && tip_lock && right(tempStr) && equals_flag) {
                if (!equals_flag) {
                    AlarmTools.stopAll();
                    if (canPlaySound) {
                        if (mLastResult.contains("e") || mLastResult.contains("E")) {
                            AlarmTools.speech(mContext, "=" + NumberUtils.toChineseDigits(mLastResult));
                        } else {
                            AlarmTools.speech(mContext, "=" + NumberUtils.toChineseNumber(Double.valueOf(mLastResult)));
                        }

                    }
                    return;
                }

                // History and flags are reset before evaluating, so a failed evaluation still
                // leaves equals_flag false and the next key starts fresh.
                tip_i = 0;
                tip_lock = false;
                equals_flag = false;
                tempStr = removeComma();
                str_old = tempStr;
                // Longer names are replaced first, so "arcsin" becomes "i" before "sin" could
                // match inside it; for example "sin(30)+ln(2)" becomes "s(30)+l(2)".
                String str1 = tempStr.replaceAll("arcsin", "i").replaceAll("arccos", "j").replaceAll("arctan", "k").replaceAll("arccot", "q").replaceAll("sin", "s").replaceAll("cos", "c").replaceAll("tan", "t").replaceAll("cot", "p").replaceAll("log", "g").replaceAll("ln", "l").replaceAll("n!", "!");
                vbegin = true;
                tempStr = str1.replaceAll("-", "-1×");
                str_new = tempStr;
                calc c = new calc();
                // Any exception from the evaluator triggers a backspace click, which clears the
                // display because equals_flag is already false.
                try {
                    c.process(str1, str_new);
                } catch (Exception e) {
                    bksp.performClick();
                }
            }
            // tip_lock is restored for the next click whatever TipChecker decided, and the font
            // size is adjusted to the new text length.
            tip_lock = true;
            resetTextSize();
        }
    };

    /**
     * Removes separators and spaces from the display, writes the plain text back, which drops any
     * styling spans, and returns it.
     */
    private String removeComma() {
        String noComaStr = input.getText().toString().replaceAll(",", "").replaceAll(" ", "");
        input.setText(noComaStr);
        return noComaStr;
    }

}
