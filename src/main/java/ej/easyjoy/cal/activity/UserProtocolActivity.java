/*
 * Shows the bundled user agreement. It reads the asset user_protocol.txt into a byte buffer sized
 * by available(), decodes the bytes as UTF-8 and places the text in a TextView. The back button
 * finishes the activity.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valbevio.xxjsq.R;

import java.io.IOException;
import java.io.InputStream;

public class UserProtocolActivity extends AppCompatActivity {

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
    // On an IOException the stack trace is printed and the TextView is left unchanged.
    try {
      InputStream inputStream = getAssets().open("user_protocol.txt");
      byte[] buffer = new byte[inputStream.available()];
      inputStream.read(buffer);
      String protocolStr = new String(buffer, "utf8");
      contentTV.setText(protocolStr);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }
}
