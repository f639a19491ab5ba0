/*
 * Mixes two RGB colours entered as decimal channel values and shows the result. MyTextWatcher
 * clamps each of the six channel fields to at most 255 and then calls resetColor to repaint the
 * two sample swatches. Pressing mCal averages the two colours channel by channel, shows the result
 * as a hex code with the decimal triple and paints it on rvb_result_img. onCreate attaches the
 * watchers, then paints the swatches and runs one calculation from the fields' starting text.
 */
package ej.easyjoy.cal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

public class RGBConvertActivity extends BaseActivity implements View.OnClickListener {
    private boolean bInit = false;

    private TitleBarView mTitleBar;

    private View mCal;

    private EditText blue1;
    private EditText red1;
    private EditText green1;
    private EditText blue2;
    private EditText red2;
    private EditText green2;

    private TextView rvb_result_img;
    private TextView rgb_result;


    private TextView rgb1_test, rgb2_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgb_convert_layout);
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.item_szjs));

        mCal = findViewById(R.id.cal);


        red1 = findViewById(R.id.r1);
        green1 = findViewById(R.id.g1);
        blue1 = findViewById(R.id.b1);
        red2 = findViewById(R.id.r2);
        green2 = findViewById(R.id.g2);
        blue2 = findViewById(R.id.b2);

        rgb1_test = findViewById(R.id.rgb1_test);
        rgb2_test = findViewById(R.id.rgb2_test);
        rgb_result = findViewById(R.id.result_value);
        rvb_result_img = findViewById(R.id.result_img);
        // Runs only when all six fields hold text; that text is then parsed with Integer.valueOf,
        // which throws NumberFormatException on anything that is not a whole number.
        mCal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String r1st = red1.getText().toString();
                String g1st = green1.getText().toString();
                String b1st = blue1.getText().toString();
                String r2st = red2.getText().toString();
                String g2st = green2.getText().toString();
                String b2st = blue2.getText().toString();
                if(TextUtils.isEmpty(r1st) || TextUtils.isEmpty(g1st) || TextUtils.isEmpty(b1st)
                        || TextUtils.isEmpty(r2st) || TextUtils.isEmpty(g2st) || TextUtils.isEmpty(b2st)){

                    Toast.makeText(RGBConvertActivity.this, "请输入正确的色值", Toast.LENGTH_SHORT).show();

                    return ;
                }
                int rgb1 = Color.argb(255, Integer.valueOf(r1st), Integer.valueOf(g1st), Integer.valueOf(b1st));
                int rgb2 = Color.argb(255, Integer.valueOf(r2st), Integer.valueOf(g2st), Integer.valueOf(b2st));
                int r1 = Integer.valueOf(r1st);
                int g1 = Integer.valueOf(g1st);
                int b1 = Integer.valueOf(b1st);
                int r2 = Integer.valueOf(r2st);
                int g2 = Integer.valueOf(g2st);
                int b2 = Integer.valueOf(b2st);
                // Midpoint of each channel, cut toward zero by the cast: r1 255 and r2 0 give 255
                // - 127.5 = 127.5, stored as 127, and swapping them gives 0 + 127.5, also 127.
                int rn = (int)(r1 - (r1-r2)*0.5);
                int gn = (int)(g1 - (g1-g2)*0.5);
                int bn = (int)(b1 - (b1-b2)*0.5);
                int rgb = Color.rgb(rn, gn, bn);
                // Two lowercase hex digits per channel: 127, 0, 255 gives "#7f00ff", and result
                // reads "#7f00ff(127,0,255)" followed by two spaces.
                String htmlcode = String.format("#%02x%02x%02x", rn, gn, bn);
                String result = String.format(htmlcode + "(" + rn + "," + gn + "," + bn + ")  ", rn, gn, bn);

                rgb_result.setText(result);

                rvb_result_img.setBackgroundColor(rgb);

            }
        });



        // Half the screen width, e.g. 540 on a 1080-pixel screen; the cast needs mCal's parent to
        // be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCal.getLayoutParams();
        layoutParams.width = (int) (0.5* Tools.getScreenWidth(this));
        mCal.setLayoutParams(layoutParams);

        red1.addTextChangedListener(new MyTextWatcher(red1));
        green1.addTextChangedListener(new MyTextWatcher(green1));
        blue1.addTextChangedListener(new MyTextWatcher(blue1));
        red2.addTextChangedListener(new MyTextWatcher(red2));
        blue2.addTextChangedListener(new MyTextWatcher(blue2));
        green2.addTextChangedListener(new MyTextWatcher(green2));

        red1.setOnClickListener(this);
        green1.setOnClickListener(this);
        blue1.setOnClickListener(this);
        red2.setOnClickListener(this);
        green2.setOnClickListener(this);
        blue2.setOnClickListener(this);
        // Paints the swatches and computes once at startup from the text the fields already hold;
        // if any field is empty, the calculation shows the toast instead.
        resetColor();
        mCal.performClick();
    }



    /**
     * Each swatch is repainted only when all three of its channels are filled; otherwise it keeps
     * its previous colour.
     */
    private void resetColor(){
        String r1st = red1.getText().toString();
        String g1st = green1.getText().toString();
        String b1st = blue1.getText().toString();
        String r2st = red2.getText().toString();
        String g2st = green2.getText().toString();
        String b2st = blue2.getText().toString();
        int rgb1;
        if(!TextUtils.isEmpty(r1st) && !TextUtils.isEmpty(g1st) && !TextUtils.isEmpty(b1st)){
            rgb1 = Color.argb(255, Integer.valueOf(r1st), Integer.valueOf(g1st), Integer.valueOf(b1st));
            rgb1_test.setBackgroundColor(rgb1);
        }
        int rgb2;
        if(!TextUtils.isEmpty(r2st) && !TextUtils.isEmpty(g2st) && !TextUtils.isEmpty(b2st)){
            rgb2 = Color.argb(255, Integer.valueOf(r2st), Integer.valueOf(g2st), Integer.valueOf(b2st));
            rgb2_test.setBackgroundColor(rgb2);
        }
    }

    /**
     * One instance per channel field; it clamps that field and refreshes both swatches after every
     * edit.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText myEdit;

        public MyTextWatcher(EditText myEdit) {
            this.myEdit = myEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String st = myEdit.getText().toString();
            // Clearing a field returns early, so the swatches keep their last colour.
            if(TextUtils.isEmpty(st)){
                return;
            }
            int r1 = Integer.valueOf(st);
            // Typing 300 sets the text to "255". That setText runs this method again with 255,
            // which passes the check, so the clamp happens once, and resetColor runs on both
            // passes.
            if(r1 > 255){
                myEdit.setText("255");
                myEdit.setSelection(myEdit.getText().toString().length());
            }
            resetColor();
        }
    }

    @Override
    public void onClick(View v) {
        if(v instanceof EditText){

        }
    }
}
