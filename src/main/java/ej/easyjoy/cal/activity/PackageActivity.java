/*
 * Shows the user's balance and cumulative reward and lets them withdraw. The cached InfoModel is
 * loaded first, then a fresh copy is fetched from the server; on success it is stored and shown. A
 * withdrawal checks the entered amount against the balance, collects an account and real name in a
 * dialog, and posts them. A successful reply carries an updated user that replaces mUser and the
 * display. Broadcasts either redraw from mUser or trigger a new fetch. Network replies reach the
 * views only through mHandler.
 */
package ej.easyjoy.cal.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valbevio.xxjsq.R;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.ToastUtils;
import ej.easyjoy.cal.adapter.CashAdapter;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.cal.view.ProgressDialog;
import ej.easyjoy.http.HttpManager;
import ej.easyjoy.http.HttpRequester;
import ej.easyjoy.utils.LogUtils;
import ej.easyjoy.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PackageActivity extends BaseActivity implements View.OnClickListener{

    private View mBack;
    ProgressDialog mDialog;
    private TextView mYue;
    private TextView mLeiJiJiangli;
    private TextView mTixianBtn;
    private EditText mTiXian;
    private TextView mTiXianAll;
    private TextView mTiXianJilu , mTiXianRecord;
    private InfoModel mUser;
    private View mQiandao;

    /**
     * "refresh_user" only redraws from the current mUser; the user-info-change action fetches a
     * new copy from the server first.
     */
    BroadcastReceiver mBroad = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "BaseFragment BROADCAST2 = " );

            if(intent.getAction().equalsIgnoreCase("refresh_user")) {
                refresh();
            } else if (intent.getAction().equalsIgnoreCase("BROADCAST_UESRINFO_CHANGE")) {
                requestUserInfo(mUser.getUserId());
            }
        }

    };
    /**
     * Created during activity construction, so it posts to the main looper; both network callbacks
     * use it to touch views.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_main);

        // The cached user is read before the network call so getUserId() has a value to send;
        // refresh draws nothing until a user with an id exists.
        mUser = InfoModel.getUser(this);

        mBack = findViewById(R.id.backbtn);

        mYue = findViewById(R.id.wodeyue);

        mLeiJiJiangli = findViewById(R.id.leijijiangli);

        mTiXian = findViewById(R.id.tixian_edit);
        mTiXianAll = findViewById(R.id.getall);
        mTixianBtn = findViewById(R.id.tixian_btn);
        mTiXianRecord = findViewById(R.id.wodeyue);
        mTiXianJilu = findViewById(R.id.tixianjilu);

        mQiandao = findViewById(R.id.qiandao);

        mBack.setOnClickListener(this);
        mTiXianAll.setOnClickListener(this);
        mTixianBtn.setOnClickListener(this);
        mTiXianJilu.setOnClickListener(this);

        //文字下划线的方法
        mTiXianJilu.getPaint().setUnderlineText(true);

        IntentFilter filter = new IntentFilter("refresh_user");
        filter.addAction(Constants.BROADCAST_UESRINFO_CHANGE);

        // A view keeps only one click listener, so this replaces the activity as mBack's listener;
        // it finishes the screen as well.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With canShowProduct false, the qiandao view is hidden for the life of this screen.
        if(!Constants.canShowProduct) {
            mQiandao.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy, so broadcasts are handled only while the
        // activity exists.
        registerReceiver(mBroad, filter);

        requestUserInfo(mUser.getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroad);
    }

    public void requestUserInfo(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Form request carrying only userId. The reply must be JSON with an int "state"; 0 means
        // success with the user in "data".
        HttpManager.requestForm(this, "https://www.server.example/dgnjsq/main/getUserInfo",  params, new HttpRequester.Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("requestUserInfo failed : ");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.d("requestUserInfo :success  " + result);
                    JSONObject json = new JSONObject(result);
                    int state = json.getInt("state");

                    // Any non-zero state is silently ignored, so the screen keeps showing the
                    // earlier values.
                    if (state == 0) {
                        JSONObject object = json.getJSONObject("data");
                        Gson gson = new Gson();
                        // mUser is replaced and saved here before the redraw is posted. A reply
                        // whose data fails to parse reaches the catch below and leaves the cached
                        // user unchanged.
                        mUser = gson.fromJson(object.toString(), InfoModel.class);
                        InfoModel.setUser(PackageActivity.this, mUser);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.d("requestUserInfo : ecepiton");
                    e.printStackTrace();
                }
            }
        },false);
    }

    private void refresh() {
        // Nothing is drawn without a user id, so both text views keep their layout text until a
        // user is loaded.
        if (mUser==null || TextUtils.isEmpty(mUser.getUserId())) return;

        mLeiJiJiangli.setText(SystemUtils.formatMoey(PackageActivity.this, mUser.getTotal_mount()));
        mYue.setText(SystemUtils.formatMoey(PackageActivity.this, mUser.getBalance()));
    }

    @Override
    public void onClick(View v) {
        if (v == mTixianBtn) {
            if (mUser==null || TextUtils.isEmpty(mUser.getUserId())) return;
            String amount = mTiXian.getText().toString();
            if (TextUtils.isEmpty(amount)) {
                return ;
            }

            if (mUser==null || TextUtils.isEmpty(mUser.getUserId())) return;
            // The field must hold a whole number within int range; anything else is ignored
            // without a message.
            int mount;
            try {
                mount = Integer.valueOf(amount);
            } catch (NumberFormatException e) {
                return;
            }
            // Example with a balance of 50: "60" shows the not-enough toast, "30" opens the dialog
            // with 30, and "0" or "-5" pass this check but fail the >= 1 test below, so nothing
            // happens.
            if (mount > mUser.getBalance()) {
                ToastUtils.showToast(this, getString(R.string.cash_not_enough));
                return ;
            }

            if (mount >= 1) {
                showGetCash(Integer.valueOf(amount));
            }
        } else if (v == mTiXianAll) {
            // Withdrawing everything needs a positive balance; the balance is cast to int before
            // it goes to the dialog.
            if (mUser.getBalance() <= 0) {
                ToastUtils.showToast(this, getString(R.string.cash_not_enough));
                return;
            }

            if (mUser==null || TextUtils.isEmpty(mUser.getUserId())) return;
            showGetCash((int)mUser.getBalance());

        } else if (v == mBack) {
            finish();
        } else if (v == mTiXianJilu) {
            showRecordDialog();
        }
    }

    /**
     * 提现记录弹窗
     */
    public void showRecordDialog() {
        List cashrecord = new ArrayList();
        // With no user the list stays empty, which leads to the no-record toast rather than an
        // empty dialog.
        if (mUser != null) cashrecord = mUser.getCashRecords();

        if (cashrecord==null || cashrecord.size()==0) {
            ToastUtils.showToast(this, getString(R.string.no_getcash_record));
            return;
        }

        Log.i("", "showRecordDialog = "+cashrecord.size());
        final CashAdapter cashAdapter = new CashAdapter(this, cashrecord);
        View view = getLayoutInflater().inflate(R.layout.record_dialog, null);
        LinearLayout confirmBtn = view.findViewById(R.id.confirm);

        RecyclerView listView = view.findViewById(R.id.listview);
        listView.setAdapter(cashAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // The dialog is 80% of the screen width and 60% of its height, with a transparent window
        // background. It closes on an outside touch or on the confirm button.
        final Dialog dlg = new Dialog(this, R.style.dialog_Transparent);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view);
        WindowManager.LayoutParams dialogWindowAttr = dlg.getWindow().getAttributes();
        dialogWindowAttr.width = (int) (SystemUtils.getScreenWidth(this) * 0.8);
        dialogWindowAttr.height = (int) (SystemUtils.getScreenHeight(this) * 0.6);
        dlg.getWindow().setAttributes(dialogWindowAttr);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }


    /**
     * Collects the payout account and real name for a fixed amount. Both fields are pre-filled
     * from the values saved on the last confirm, so a returning user does not retype them.
     */
    private void showGetCash(final int mount) {
        View view = getLayoutInflater().inflate(R.layout.tixianall_dialog, null);
        View confirmBtn = view.findViewById(R.id.confirm);
        View cancelBtn = view.findViewById(R.id.cancel);
        final EditText account = view.findViewById(R.id.account);
        final EditText realName = view.findViewById(R.id.realname);

        final Dialog dlg = new Dialog(this, R.style.dialog_Transparent);

        String accountStr = DataShare.getStringValue("account");
        String realNameStr = DataShare.getStringValue("realName");
        if (!TextUtils.isEmpty(accountStr)) account.setText(accountStr);
        if (!TextUtils.isEmpty(realNameStr)) realName.setText(realNameStr);

        dlg.setContentView(view);
        WindowManager.LayoutParams dialogWindowAttr = dlg.getWindow().getAttributes();
        dialogWindowAttr.width = (int) (SystemUtils.getScreenWidth(this) * 0.8);
        dlg.getWindow().setAttributes(dialogWindowAttr);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the entered values are saved before the request, even if
                // the request later fails.
                dlg.dismiss();

                DataShare.putStringValue("account", account.getText().toString());
                DataShare.putStringValue("realName", realName.getText().toString());

                getCash(account.getText().toString(), realName.getText().toString(), mount);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    private void getCash(final String account, final String realName, final int mount) {
        HashMap<String, Object> params = new HashMap<>();
        // mUser must be non-null here; both callers of showGetCash check this first.
        params.put("userId", mUser.getUserId());
        params.put("mount", String.valueOf(mount));
        params.put("account", account);
        params.put("name", realName);

        Log.i("", "getCash2 = "+ "https://www.server.example/dgnjsq/main/getCash");
        // The reply must be JSON with an int "status" and a string "msg"; if either key is missing
        // the parse throws and the whole reply is only logged.
        HttpManager.requestForm(PackageActivity.this, "https://www.server.example/dgnjsq/main/getCash",  params, new HttpRequester.Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("", "getCash failed = "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String result = response.body().string();
                    Log.i("", "getCash3 = "+result);
                    final JSONObject json = new JSONObject(result);
                    final int state = json.getInt("status");
                    final String msg = json.getString("msg");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 0 replaces mUser with the reply's "user", then shows the
                            // success toast, logs the "getcash" event, saves the user and redraws.
                            // If converting "user" throws, those later steps are skipped.
                            if (state == 0) {
                                try {
                                    Gson gson = new Gson();
                                    mUser = gson.fromJson(json.get("user").toString(), InfoModel.class);
                                    Log.i("", "wx getCash4 = "+mUser.toString());
                                    ToastUtils.showToast(PackageActivity.this, getString(R.string.getcash_success));
                                    Analytics.logEvent(PackageActivity.this, "getcash");
                                    InfoModel.setUser(PackageActivity.this, mUser);
                                    refresh();
                                } catch (Exception e){
                                }
                            } else {
                                // Any other status shows the server's msg text as-is.
                                ToastUtils.showToast(PackageActivity.this, msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },true);
    }


}
