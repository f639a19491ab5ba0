/*
 * Shows the asset introduce.txt as text under a titled bar.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.TitleBarView;

import java.io.IOException;
import java.io.InputStream;

public class HelperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_helper);

        TitleBarView mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getResources().getString(R.string.introduce));

        TextView txt = findViewById(R.id.text);
        try (InputStream in = getAssets().open("introduce.txt")) {

            // The whole asset is read in one call into a buffer sized by available() and then
            // decoded as UTF-8. Try-with-resources closes the stream, and an IOException is only
            // logged, which leaves the TextView with its layout text.
            int len = in.available();
            byte[] data = new byte[len];
            in.read(data);
            String result = new String(data, "utf8");
            txt.setText(result);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
