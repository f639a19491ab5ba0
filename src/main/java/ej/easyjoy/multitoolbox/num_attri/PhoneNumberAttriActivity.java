/*
 * Looks up where a phone number is located, using a number typed in or picked from the contacts.
 * The contact button asks for READ_CONTACTS if needed (request 1002), then opens the phone picker
 * (request 1001), whose result fills the text field. The OK button passes the field's text to
 * getNumAttr. That method runs the HTTP query as a task, extracts the location from the JSON reply
 * and posts it to the result text view through a main-looper handler.
 */
package ej.easyjoy.multitoolbox.num_attri;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ej.easyjoy.multitoolbox.common.BaseActivity;
import ej.easyjoy.multitoolbox.common.CommonTitleBar;
import ej.easyjoy.multitoolbox.common.TaskManager;
import ej.easyjoy.multitoolbox.utils.HttpUtils;
import ej.easyjoy.toolsbox.cn.R;

import org.json.JSONException;

public class PhoneNumberAttriActivity extends BaseActivity {

    private EditText numberEdit;
    private TextView numberAttriText;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_attri);
        // Created before the listeners so that results from the lookup task can be posted to the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
        initSupportAd();
        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setBackFinish(this);
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSupportPopupShow();
            }
        }, R.mipmap.support);
        numberEdit = findViewById(R.id.number_edittext);
        numberAttriText = findViewById(R.id.number_attri_text);
        findViewById(R.id.number_attri_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = numberEdit.getText().toString();

                getNumAttr(number);
            }
        });
        findViewById(R.id.my_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(PhoneNumberAttriActivity.this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PhoneNumberAttriActivity.this, new String[]{Manifest.permission.READ_CONTACTS},1002 );
                } else {
                    getContact();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            // If permission is denied, the picker is not opened and nothing is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getContact();
            }
        }
    }

    private void getContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // This type lists phone-number rows, so the returned URI points at a single number rather
        // than a whole contact.
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // Column 0 is DATA1, which holds the number for phone rows; the display name is
            // queried but not read.
            Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                return;
            }
            // If the cursor has several rows, the last one's number remains in the field.
            while (cursor.moveToNext()) {
                String phoneNum = cursor.getString(0);
                numberEdit.setText(phoneNum);
            }
            cursor.close();
        }
    }

    /**
     * Sends the raw input, URI-encoded, to a location service and shows the "location" field of
     * the reply. An empty or null reply ends the lookup silently and leaves the old text in place.
     */
    public void getNumAttr(final String num) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String res = HttpUtils.getLocData("http://mobsec-dianhua.baidu.com/dianhua_api/open/location?tel=" + Uri.encode(num));
                Log.i("NumberAttri", "resultData:" + res);
                if (res == null || res.trim().isEmpty()) {
                    return;
                }
                try {
                    String responseJson = HttpUtils.getTagString(res, "response");
                    // The inner object is keyed by the number exactly as entered, so the key must
                    // match the input string.
                    String numberJson = HttpUtils.getTagString(responseJson, num);
                    // A missing entry, or the literal text "null", shows an error message instead
                    // of a location.
                    if (numberJson == null || numberJson.toLowerCase().equals("null")) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                numberAttriText.setText("Error,no result");
                            }
                        });
                        return;
                    }
                    final String locData = HttpUtils.getTagString(numberJson, "location");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            numberAttriText.setText(locData);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The text view is updated only through handler.post, because this runnable may run off
        // the main thread.
        TaskManager.getManager().executeTask(runnable);
    }
}
