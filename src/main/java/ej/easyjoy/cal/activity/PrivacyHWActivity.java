package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valbevio.xxjsq.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Privacy policy screen: shows the text of an asset in the user
 * protocol layout, its first line as the title. ListCollectActivity and ListShareActivity reuse
 * it with their own asset.
 */
public class PrivacyHWActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_protocol);
    TextView contentTV = findViewById(R.id.policy_content);
    findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The asset is decoded as UTF-8. If opening or reading fails, the text view stays empty.
    try (InputStream inputStream = getAssets().open(getAssetName())) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = inputStream.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      String text = out.toString("UTF-8");
      contentTV.setText(text);
      // The text's first line is its title.
      ((TextView) findViewById(R.id.policy_title)).setText(text.split("\n", 2)[0]);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  protected String getAssetName() {
    return "privacy_policy.txt";
  }
}
