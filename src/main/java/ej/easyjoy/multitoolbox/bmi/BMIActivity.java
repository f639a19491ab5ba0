/*
 * Reads weight and height from two text fields when the confirm button is tapped, computes body
 * mass index and shows it in a short toast. The title bar gets a back button that finishes the
 * screen and a right icon whose click does nothing.
 */
package ej.easyjoy.multitoolbox.bmi;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.toolsbox.cn.R;

public class BMIActivity extends BaseActivity {

    private EditText inputWeight;
    private EditText inputHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);

        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setBackFinish(this);
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, R.mipmap.support);

        inputWeight = findViewById(R.id.edit_text_tz);
        inputHeight = findViewById(R.id.edit_text_sg);

        findViewById(R.id.bmi_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, or non-numeric text such as a lone ".", returns silently with no
                // message.
                if (inputWeight.getText().toString().isEmpty())
                    return;
                if (inputHeight.getText().toString().isEmpty())
                    return;

                float weight, height;
                try {
                    // Float.valueOf also accepts forms such as "1e2" and surrounding spaces, and a
                    // parse failure in either field returns before any toast.
                    weight = Float.valueOf(inputWeight.getText().toString());
                    height = Float.valueOf(inputHeight.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // height is entered in centimetres
                height = height /100;
                // Example: 70 and 175 give 70 / (1.75 * 1.75) ≈ 22.86; a height of 0 divides by
                // zero in float arithmetic and yields Infinity or NaN rather than an exception.
                float bmi = weight / (height * height);
                Toast.makeText(getApplicationContext(),"BMI:"+bmi,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
