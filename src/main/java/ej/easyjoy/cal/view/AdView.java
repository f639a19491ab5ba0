/*
 * Shows the user's ad reward records in a list and runs a sign-in button that, once the server
 * accepts a check, plays a reward video ad. onCreate inflates the layout, wires the button,
 * registers a login receiver, preloads one reward video and asks the server for fresh user data.
 * The button path is hasLogin, then checkReward on a worker thread, then showVedio on the main
 * thread. A reward from the ad calls requestUserInfo, whose reply replaces mUser, stores it and
 * posts refresh to redraw the list and button text. mttRewardVideoAd holds at most one loaded ad
 * and is cleared on close or login so that loadVedio fetches the next one.
 */
package ej.easyjoy.cal.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.valbevio.xxjsq.R;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.ToastUtils;
import ej.easyjoy.cal.adapter.AdAdapter;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.model.AdCashRecord;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.http.HttpManager;
import ej.easyjoy.http.HttpRequester;
import ej.easyjoy.utils.LogUtils;
import ej.easyjoy.wxapi.WxMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Only the one-argument constructor builds the content, so this view is meant to be created in
 * code with an Activity context.
 */
public class AdView extends LinearLayout {

    /**
     * Cast to Activity both for login and for showing the ad, so it must be an Activity whenever
     * the button is used.
     */
    private Context mContext;
    private CommonTitleView mTitlebar;
    private View mRoot;
    private RecyclerView mListView;
    private TextView mButton;
    /**
     * Backing list shared with mAdapter; refresh clears and refills it in place, so the adapter
     * always sees the same list object.
     */
    List<AdCashRecord> mData = new ArrayList<>();
    /**
     * May be null when no user is stored; it is replaced from local storage on a login broadcast
     * and from the server reply in requestUserInfo.
     */
    private InfoModel mUser;
    private AdAdapter mAdapter;
    /**
     * Set to true when checkReward gets status 0; refresh then adds a toast that names the first
     * record's amount.
     */
    private boolean mWillShowReward;
    private TextView mNoRecord;

    public AdView(Context context) {
        super(context);
        mContext = context;
        onCreate();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list or empty-state choice made here comes from the locally stored user; refresh makes
     * the same choice again when the server reply arrives.
     */
    protected void onCreate() {
        LayoutInflater.from(mContext).inflate(R.layout.activity_ad, this);
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setTranslateBg(true);
        mTitlebar.hideLeft();
        mTitlebar.setCLickListener(null, null);
        mTitlebar.setTitle(mContext.getString(R.string.sign_rule));
        mListView = findViewById(R.id.listview);
        mButton = findViewById(R.id.ad_button2);
        mNoRecord = findViewById(R.id.no_record_layout);

        mUser = InfoModel.getUser(mContext);
        // The empty state shows when there is no user, no record list, or an empty one; otherwise
        // the list shows.
        if (mUser == null || mUser.getAdRecords() == null || mUser.getAdRecords().size() == 0) {
            mNoRecord.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        } else {
            mNoRecord.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
        }
        // The adapter starts on the empty mData; rows appear only after refresh copies the records
        // in.
        mAdapter = new AdAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        LinearLayoutManager layoutman = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutman);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // Without a stored user and a UID, the tap starts login through WxMain and skips
                // the reward check.
                if (!hasLogin()) {
                    WxMain.login((Activity) mContext);
                    return;
                }
                checkReward(mContext);
            }
        });

        mFilter = new IntentFilter();
        mFilter.addAction("BROADCAST_LOGIN");
        mFilter.addAction("BROADCAST_LOGOUT");
        // Only BROADCAST_LOGIN changes state. BROADCAST_LOGOUT is received but ignored. The
        // receiver is let go while the view is off the window (see onDetachedFromWindow).
        mContext.registerReceiver(mDataChangedBroad, mFilter);
        mReceiverOn = true;
        // The reward video is preloaded now so showVedio has an ad ready when a check passes; the
        // server refresh runs only when a user is already stored.
        loadVedio();
        if (mUser != null) {
            requestUserInfo(mUser.getUserId());
        }
        onScaleAnimationBySpringWayOne();
    }

    /**
     * On login it reloads the stored user, drops any ad loaded under the old user id, loads a new
     * one and fetches fresh server data. Logout is received but changes nothing.
     */
    BroadcastReceiver mDataChangedBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("BROADCAST_LOGIN")) {
                mUser = InfoModel.getUser(context);
                LogUtils.d("dabachange : " + mUser.getUserId());
                // loadVedio returns early while an ad is held, and each ad's reward callback keeps
                // the user id it was loaded with, so clearing the field is what makes the next
                // load use the new id.
                mttRewardVideoAd = null;
                loadVedio();
                requestUserInfo(mUser.getUserId());
            } else if (intent.getAction().equalsIgnoreCase("BROADCAST_LOGOUT")) {
            }

        }
    };

    /**
     * Kept so onAttachedToWindow can register the same receiver again.
     */
    private IntentFilter mFilter;
    /**
     * Tracks registration so register and unregister alternate; unregistering a receiver that is
     * not registered throws an IllegalArgumentException.
     */
    private boolean mReceiverOn;

    /** Registers the receiver again when the view comes back on the window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach after onCreate this is already true, so the receiver is not
        // registered twice.
        if (!mReceiverOn) {
            mContext.registerReceiver(mDataChangedBroad, mFilter);
            mReceiverOn = true;
        }
    }

    /** Lets the receiver go when the view leaves the window, as when its activity is destroyed. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverOn) {
            mContext.unregisterReceiver(mDataChangedBroad);
            mReceiverOn = false;
        }
    }

    /**
     * 按钮的弹簧式缩放动画，延迟3秒开始，一直重复
     */
    private void onScaleAnimationBySpringWayOne() {
        // Each axis goes from 0.96 to 1, a 4% pulse.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mButton, "scaleX", 0.96f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mButton, "scaleY", 0.96f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // The 3000 ms delay applies once, before the first run; after that each 2000 ms cycle
        // repeats with no pause.
        scaleY.setStartDelay(3000);
        scaleX.setStartDelay(3000);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(2000);
        //自定义弹簧的属性动画曲线
        animSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animSet.start();
    }

    /**
     * Logged in means both a stored user and a non-empty UID; if either is missing, the button
     * sends the user to login.
     */
    private boolean hasLogin() {
        String wxCode = InfoModel.getUID();
        if (InfoModel.getUser(mContext) == null || TextUtils.isEmpty(wxCode)) {
            return false;
        }
        return true;
    }

    /**
     * Replaced on each checkReward call; the dismiss callbacks read the field, so they close the
     * newest dialog.
     */
    ProgressDialog mDialog;

    /**
     * Shows a progress dialog, sends the UID to the checkReward endpoint off the main thread, and
     * posts the results back through mHandler. Status 0 marks a reward as due; for any status that
     * parses, the server msg is shown and showVedio runs.
     */
    public void checkReward(final Context context) {
        mDialog = ProgressDialog.createDialog(context);
        mDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {

                String wxCode = InfoModel.getUID();
                Log.i("", "wx checkReward = " + wxCode);
                HttpRequester mHttp = new HttpRequester();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", wxCode);
                HttpManager.requestForm(mContext, "https://server.example/dgnjsq/main/checkReward", params, new HttpRequester.Callback() {
                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        String result = response.body().string();
                        //{"msg":"","status":0}
                        Log.i("", " checkReward  result = " + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            final int status = object.getInt("status");
                            final String msg = object.getString("msg");
                            // The response arrives off the main thread, so the flag, toast and ad
                            // show are posted to mHandler.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (status == 0) {
                                        mWillShowReward = true;
                                    }
                                    // Trace of the queue: this outer runnable and the finally
                                    // dismiss are posted in that order, and this inner post lands
                                    // after the dismiss, so the dialog closes before the toast and
                                    // the ad appear.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(mContext, msg);
                                            showVedio();
                                        }
                                    });
                                }
                            });

                        } catch (Exception e) {
                        } finally {
                            // Runs after both success and a parse error; a body without status or
                            // msg skips the toast and the ad, leaving only this dismiss.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    mDialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        // On a network failure only the dialog closes, and no message is shown.
                        mHandler.post(mDialog::dismiss);
                    }
                });
            }
        }).start();

    }

    /**
     * Main-thread redraw from mUser: it copies the records into mData, toggles the list and empty
     * state, adds the reward toast when mWillShowReward is set, and sets the button text from
     * hasSign.
     */
    protected void refresh() {
        LogUtils.d("dabachange refres :" + (mUser.getAdRecords() == null ? 0 : mUser.getAdRecords().size()));
        if (mUser != null && mUser.getAdRecords() != null && mUser.getAdRecords().size() != 0) {
            mNoRecord.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
            List<AdCashRecord> records = mUser.getAdRecords();
            mData.clear();
            mData.addAll(records);
            if (mWillShowReward) {
                // The toast reads the amount from the first record in the server's list.
                ToastUtils.showToast(mContext, mContext.getString(R.string.acheive) + records.get(0).getText() + mContext.getString(R.string.yuan) + ",已发放至钱包");
            }


            mAdapter.notifyDataSetChanged();

        } else {
            mNoRecord.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        }
        // A hasSign of 1 shows the sign_already string; any other value shows sign_to_archive.
        if (mUser.hasSign == 1) {
            mButton.setText(mContext.getString(R.string.sign_already));
        } else {
            mButton.setText(mContext.getString(R.string.sign_to_archive));
        }

    }

    /**
     * Recreated from the SDK's ad manager on each load.
     */
    TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Requests a reward video ad unless one is already held or Constants.canShowAd is false. The
     * user id is fixed when the request is built and is captured by the reward callback, so the
     * reward refresh uses the id in effect at load time. When the ad closes, the field is cleared
     * and a new load starts, which keeps one ad ready for the next tap.
     */
    public void loadVedio() {

        if (mttRewardVideoAd != null) {
            return;
        }

        if (Constants.canShowAd) {

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            final String userId;
            // When no UID is stored it falls back to a fixed id, so a request still goes out
            // before login.
            if (!TextUtils.isEmpty(InfoModel.getUID())) {
                userId = InfoModel.getUID();
            } else {
                userId = "123456";
            }
            mTTAdNative = ttAdManager.createAdNative(mContext);

            // The slot asks for vertical video with deep links allowed and carries the user id and
            // media extra with the request.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_REWARD_CODE_ID") //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID(userId)//用户id
                    .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                    .setMediaExtra("media_extra") //用户透传的信息
                    .build();
            //请求激励视频广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                // A failed load leaves mttRewardVideoAd null, so showVedio gives the no_ad toast
                // until a later load succeeds.
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {


                    // Holding the ad makes later loadVedio calls return early until onAdClose
                    // clears it.
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            //广告关闭后，加载下一条广告。
                            mttRewardVideoAd = null;
                            // Clearing before loading is needed because loadVedio skips the
                            // request while the field is set.
                            loadVedio();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            // After the SDK reports the reward, requestUserInfo with the load-time
                            // id pulls the updated record list, and its refresh redraws the list
                            // and button.
                            ToastUtils.showToast(mContext, mContext.getString(R.string.already_send_reward));
                            requestUserInfo(userId);
                        }

                        @Override
                        public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });


                    // Download progress for app-install ads is received but not acted on.
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {


                }
            });
        }

    }

    /**
     * Shows the held ad over the context activity and logs a sign event; the ad stays in the field
     * until onAdClose clears it and starts the next load.
     */
    public void showVedio() {
        if (mttRewardVideoAd != null) {
            //在获取到广告后展示

            Analytics.logEvent(mContext, "sign");
            mttRewardVideoAd.showRewardVideoAd((Activity) mContext);

        } else {
            ToastUtils.showToast(mContext, mContext.getString(R.string.no_ad));
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so posted
     * work runs on that thread.
     */
    Handler mHandler = new Handler();


    /**
     * Fetches the user by id. On "state" 0 (this reply uses "state", not "status") it parses data
     * into an InfoModel, saves it with InfoModel.setUser and posts refresh. Any other state or a
     * parse error leaves the screen unchanged, and failures are only logged.
     */
    public void requestUserInfo(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        HttpManager.requestForm(mContext, "https://server.example/dgnjsq/main/getUserInfo", params, new HttpRequester.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                LogUtils.d("requestUserInfo failed : ");
                e.printStackTrace();

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.d("requestUserInfo :success  " + result);
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("state");
                    if (status == 0) {
                        JSONObject datas = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // mUser is replaced on the callback thread before the post; refresh reads
                        // whatever value is current when it runs.
                        mUser = gson.fromJson(datas.toString(), InfoModel.class);
                        InfoModel.setUser(mContext, mUser);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, true);
    }

}
