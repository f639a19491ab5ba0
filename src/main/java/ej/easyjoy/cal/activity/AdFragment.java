/*
 * Builds a rewards panel with a pulsing sign button, a list of ad tasks and a sign-record dialog,
 * fed by form requests through HttpManager and by ads from TTAdSdk. Data moves in a loop: a
 * verified sign video calls requestUserInfo, which stores the user and broadcasts "refresh_user".
 * The receiver then calls getAllTaskList, whose result is posted to refresh, which redraws the
 * button and one row per task. A task row starts an ad load, and the ad callbacks call postTask,
 * which reports the result and fetches the task list again. Network callbacks reach views only by
 * posting to mHandler or through runOnUiThread, and mUser, mTaskList and mData are the state
 * shared along the way.
 */
package ej.easyjoy.cal.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.valbevio.xxjsq.R;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.ToastUtils;
import ej.easyjoy.cal.adapter.AdAdapter;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.model.AdCashRecord;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.cal.model.TaskModel;
import ej.easyjoy.cal.view.ElasticTextView;
import ej.easyjoy.cal.view.ProgressDialog;
import ej.easyjoy.cal.view.ReboundScrollView;
import ej.easyjoy.cal.view.SpringScaleInterpolator;
import ej.easyjoy.http.HttpManager;
import ej.easyjoy.http.HttpRequester;
import ej.easyjoy.utils.ClickIntervalUtils;
import ej.easyjoy.utils.LogUtils;
import ej.easyjoy.utils.ResourceUtils;
import ej.easyjoy.utils.SystemUtils;
import ej.easyjoy.wxapi.WxMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A LinearLayout that inflates its own layout in its constructor. The context it receives must be
 * an Activity, because it is cast and then used for runOnUiThread, registerReceiver,
 * getLayoutInflater and dialogs.
 */
public class AdFragment extends LinearLayout implements View.OnClickListener{

    private Activity mContext;
    private View mNoContentLayout;
    private RelativeLayout mTTaFullContainer;
    private ReboundScrollView mRefresh;
    private View mRecord;
    private LinearLayout mContainer;
    private TextView mButton;
    /**
     * Reward video for the daily sign. loadSignVedio sets it when the ad loads and its onAdClose
     * clears it, so showSignVedio finds it null once the ad is closed.
     */
    private TTRewardVideoAd mSignVedioAd;
    /**
     * In-memory user. The constructor, the receiver and refresh reload it from storage, while
     * requestUserInfo and postTask replace it from server JSON. It can be null when nothing is
     * stored.
     */
    private InfoModel mUser;
    /**
     * Progress dialog used only by checkReward, which creates a new one on each call. It is
     * separate from progressDialog, which the ad loads use.
     */
    ProgressDialog mDialog;
    /**
     * Stays null until getAllTaskList first succeeds, and refresh draws no rows while it is null.
     */
    private List<TaskModel> mTaskList;
    /**
     * Built over mData in the constructor. showSignRecord builds its own adapter instead of using
     * this one.
     */
    private AdAdapter mAdapter;

    /**
     * The list mAdapter reads. requestUserInfo refills it from the stored user's records, and
     * showSignRecord refills it from mUser's records.
     */
    List<AdCashRecord> mData = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so
     * Runnables posted from HTTP callbacks run on that thread.
     */
    Handler mHandler = new Handler();


    public AdFragment(Context context){
        super(context);
        // A non-Activity context throws ClassCastException here, before anything is inflated.
        mContext = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.fragment_ad, this);

        // The views must be looked up before refreshSignButton runs, because it writes mButton's
        // text.
        mButton = findViewById(R.id.ad_button);
        mNoContentLayout = findViewById(R.id.no_content_layout);
        mTTaFullContainer = findViewById(R.id.tta_full_ad_layout);
        mRefresh = findViewById(R.id.refresh);
        mRecord = findViewById(R.id.record);
        mContainer = findViewById(R.id.container);
        mUser = InfoModel.getUser(mContext);
        refreshSignButton();
        mAdapter = new AdAdapter(mContext, mData);
        // Sign button: a fast double tap is ignored, a logged-out user is sent to login, and only
        // a logged-in tap reaches checkReward.
        mButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickIntervalUtils.isFastDoubleClick()) {
                    return;
                }
                if (!hasLogin()) {
                    WxMain.login(mContext);
                    return;
                }
                checkReward(mContext);
            }
        });



        // Starts the endless pulse on the sign button as soon as the view is built.
        onScaleAnimationBySpringWayOne();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_user");
        filter.addAction("BROADCAST_LOGIN");
        // The receiver is registered on the Activity. requestUserInfo's "refresh_user" broadcast
        // comes back here. MainActivity.onDestroy drops it through ondestroy.
        mContext.registerReceiver(mDataChangedBroad, filter);

        mRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignRecord();
            }
        });

        // When a UID is already stored, fetching user info leads through the "refresh_user"
        // broadcast to the task list fetch, so the task rows fill in without a tap.
        if (hasLogin()) {
            System.out.println("AdFragment login start ");
            requestUserInfo(InfoModel.getUID());
        }

        // Exactly one of the login prompt and the scroll area is visible. refresh repeats this
        // choice each time it runs.
        if (!hasLogin()) {
            mNoContentLayout.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.GONE);
        } else {
            mRefresh.setVisibility(View.VISIBLE);
            mNoContentLayout.setVisibility(View.GONE);
        }

        // Shared ad loader used by the task loaders. loadSignVedio later overwrites this field
        // with a new instance from the same manager.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);

        // Tapping the empty-state layout starts login.
        mNoContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WxMain.login(mContext);
            }
        });
    }

    /**
     * Handles "refresh_user" and "BROADCAST_LOGIN" the same way: it reloads the stored user and,
     * when a UID exists, fetches the task list, whose success then redraws the panel.
     */
    BroadcastReceiver mDataChangedBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloading on every broadcast keeps mUser in step with what login or requestUserInfo
            // just saved. The login check below reads the UID, not mUser.
            mUser = InfoModel.getUser(mContext);
            if (!hasLogin()) {
                return;
            }
            System.out.println("AdFragment refresh_user : " + mUser.toString());
            getAllTaskList(mUser.getUserId());
        }
    };

    /** MainActivity.onDestroy calls this to drop the receiver registered on it. */
    public void ondestroy() {
        mContext.unregisterReceiver(mDataChangedBroad);
    }

    /**
     * Pulses the button between 96% and 100% scale. Each cycle waits 3000 ms, then runs 2000 ms
     * through SpringScaleInterpolator(0.4f), and it repeats without end because both animators use
     * INFINITE.
     */
    private void onScaleAnimationBySpringWayOne() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mButton, "scaleX", 0.96f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mButton, "scaleY", 0.96f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setStartDelay(3000);
        scaleX.setStartDelay(3000);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(2000);
        SpringScaleInterpolator interpolator = new SpringScaleInterpolator(0.4f);
        animSet.setInterpolator(interpolator);
        animSet.start();
    }

    /**
     * Used for inflation from XML. It inflates nothing and leaves mContext, the view fields and
     * mTTAdNative unset, so the other methods rely on the one-argument constructor having run.
     */
    public AdFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a new progress dialog, asks the server about today's reward for the stored UID, then
     * toasts the server's msg and starts the sign video. The dialog is dismissed on failure and
     * after every response.
     */
    public void checkReward(Context con){
        mDialog = ProgressDialog.createDialog(con);
        mDialog.show();

        // The thread only issues the request. The results arrive in HttpManager's callbacks, which
        // post their UI work to mHandler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = InfoModel.getUID();
                Log.i("", "wx checkReward = " + uid);
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", uid);
                HttpManager.requestForm(mContext, "https://api.server.example/dgnjsq/main/checkReward", params, new HttpRequester.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.post(mDialog::dismiss);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.i("", " checkReward  result = " + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Reads "status" and "msg". Any status value that parses leads to the
                            // toast and loadSignVedio. A missing key throws into the empty catch,
                            // so neither happens.
                            int state = obj.getInt("status");
                            String msg = obj.getString("msg");
                            mHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(mContext, msg);
                                                loadSignVedio();
                                            }
                                        });
                                            }
                                        }
                            );


                        } catch (Exception e) {

                        }finally {
                            // Posted on every response, whether the parse worked or not. The toast
                            // runnable above is posted twice, so this dismissal runs first and
                            // loadSignVedio then shows its own progress dialog.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        });
        thread.start();
    }



    /**
     * Fetches the user by id. On state 0 it stores the user and broadcasts "refresh_user", which
     * the receiver turns into a task list fetch. Failures and parse errors are only logged.
     */
    public void requestUserInfo(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        HttpManager.requestForm(mContext, "https://api.server.example/dgnjsq/main/getUserInfo", params, new HttpRequester.Callback() {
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
                    JSONObject obj = new JSONObject(result);
                    // The stored user is read before the server data is applied, so mData receives
                    // the records of the user saved earlier, not the ones in this response.
                    InfoModel user = InfoModel.getUser(mContext);
                    // The stored user's ad records, when there are any, replace mData on every
                    // response, before the state is checked.
                    mData.clear();
                    if (user != null && user.getAdRecords() != null) mData.addAll(user.getAdRecords());
                    // Only state 0 updates the user. Any other state leaves the stored user and
                    // mUser as they were.
                    int state = obj.getInt("state");
                    if (state == 0) {
                        JSONObject data = obj.getJSONObject("data");
                        Gson gson = new Gson();
                        mUser = gson.fromJson(data.toString(), InfoModel.class);
                        // The user is saved before the broadcast, so the receiver's
                        // InfoModel.getUser already returns the new data.
                        InfoModel.setUser(mContext, mUser);
                        Intent intent = new Intent("refresh_user");
                        mContext.sendBroadcast(intent);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.d("requestUserInfo : ecepiton");
                    e.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * Sets the button text from the stored user's hasSign: 1 means already signed, and any other
     * value invites signing. With no stored user the text is left unchanged.
     */
    public void refreshSignButton() {
        InfoModel user = InfoModel.getUser(mContext);
        if ( null != user) {
            if (user.hasSign == 1) {
                mButton.setText(mContext.getString(R.string.sign_already));
            } else {
                mButton.setText(mContext.getString(R.string.sign_to_archive));
            }
        }
    }

    /**
     * Compares only month and day of month, so 5 January of one year and 5 January of the next
     * count as the same day. A null argument gives false.
     */
    private boolean sameDay(Date date1, Date date2) {
        return date1 != null && date2 != null
                && date1.getMonth() == date2.getMonth()
                && date1.getDate() == date2.getDate();
    }

    /**
     * Redraws the panel from the stored user and mTaskList. It reruns refreshSignButton, updates
     * the login visibility, then replaces every task row.
     */
    protected void refresh(){
        mUser = InfoModel.getUser(mContext);
        refreshSignButton();

        if (!hasLogin()) {
            mNoContentLayout.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.GONE);
        } else {
            mRefresh.setVisibility(View.VISIBLE);
            mNoContentLayout.setVisibility(View.GONE);
        }

    // A null list clears the old rows and stops. An empty list also ends with no rows, through the
    // loop below.
    if (mTaskList == null) {
            mContainer.removeAllViews();
            return;
        }
        mContainer.removeAllViews();
        LayoutInflater inflaterDl = LayoutInflater.from(mContext);
        for (final TaskModel task : mTaskList) {
            // Inflated without a parent. The row gets its size from the LayoutParams passed to
            // addView at the end of the loop.
            LinearLayout layout = (LinearLayout)inflaterDl.inflate(R.layout.task_item, null);
            TextView taskName = layout.findViewById(R.id.taskName);
            TextView desc = layout.findViewById(R.id.desc);
            TextView reward = layout.findViewById(R.id.reward);
            ElasticTextView button = layout.findViewById(R.id.button);
            ImageView icon = layout.findViewById(R.id.icon);
            taskName.setText(task.getTaskName());
            desc.setText(task.getDes());
            // The icon name is built from the task id padded to two digits: id 3 gives
            // "task_icon_03" and id 10 gives "task_icon_10".
            icon.setImageResource(ResourceUtils.getDrableId(mContext, String.format("task_icon_%02d", task.getTaskId())));
            LogUtils.d("taskModel = " + task.toString());
            // Each row's click checks double taps and login, then loads the ad that matches the
            // task id. Ids other than 10, 13 and 11 do nothing.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickIntervalUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (!hasLogin()) {
                        WxMain.login(mContext);
                        return;
                    }
                    // The toast does not end the handler, so the switch below still runs for a
                    // task in state 1.
                    if (task.getState() == 1) {
                        ToastUtils.showToast(mContext, "任务已完成，去看看其他任务吧^_^");
                    }
                    // Task ids: 10 full screen video, 13 express full ad, 11 reward video
                    switch (task.getTaskId()) {
                        case 10 :
                            loadTTaFullVedio();
                            break;
                        case 13 :
                            loadTTaFullAd();
                            break;
                        case 11 :
                            loadTTaReward();
                            break;
                    }
                }
            });
            button.setCanElastic(true);
            // State 1 means claimed, while states 2 and 0 look identical and stay tappable. Any
            // other state keeps the layout's default look, and its click listener stays in place.
            if (task.getState()  == 1) {
                button.setText("已领取");
                button.setBackgroundResource(R.drawable.button_click_task_reward);
                button.setTextColor(getResources().getColor(R.color.white));
                // Claimed rows swap in the empty listener and turn off the elastic effect, so
                // tapping them does nothing.
                button.setOnClickListener(nullListener);
                reward.setVisibility(VISIBLE);
                button.setCanElastic(false);
                // The reward is multiplied by 10 and truncated: 0.5 gives "+5金币" and 0.57 also
                // gives "+5金币".
                reward.setText("+" + String.format("%d", (int)(task.getReward() * 10)) + "金币");
            } else if (task.getState()  == 2) {
                reward.setVisibility(INVISIBLE);
                button.setText("领取");
                button.setBackgroundResource(R.drawable.button_click_task_unfinish);
                button.setTextColor(getResources().getColor(R.color.white));
            } else if (task.getState()  == 0) {
                reward.setVisibility(INVISIBLE);
                button.setText("领取");
                button.setBackgroundResource(R.drawable.button_click_task_unfinish);
                button.setTextColor(getResources().getColor(R.color.white));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The same scaled unit goes on the left, right and top margins. There is no bottom
            // margin, so the next row's top margin spaces the rows.
            int unit = SystemUtils.getScaleSize(mContext, 10);
            layoutParams.leftMargin = unit;
            layoutParams.rightMargin = unit;
            layoutParams.topMargin = unit;
            mContainer.addView(layout, layoutParams);
        }
    }

    /**
     * Listener that does nothing, given to claimed task rows.
     */
    private OnClickListener nullListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Created lazily on first use and reused by every ad load. checkReward uses mDialog instead.
     */
    private ProgressDialog progressDialog = null;
    /**
     * runOnUiThread lets SDK and network callbacks call this from any thread.
     */
    private void showProgress() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.createDialog(mContext);
                }
                progressDialog.show();
            }
        });
    }

    /**
     * Does nothing when no ad load has created the dialog yet.
     */
    private void closeProgress() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Full-screen video for task 10. loadTTaFullVedio's load callback sets it, onAdClose clears
     * it, and showTTaFullVedio shows it.
     */
    TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Unlike loadTTaFullAd and loadTTaReward, it has no early return when an ad is already held.
     * Each call requests a new ad and replaces mttFullVideoAd when that ad loads.
     */
    private void loadTTaFullVedio() {
        showProgress();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FULL_VIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("loadTTaFullVedio : " + message);
                closeProgress();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                closeProgress();
                // The ad is stored but not shown here. Showing it takes a separate call to
                // showTTaFullVedio.
                mttFullVideoAd = ad;

                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.d("loadTTaFullVedio : onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A tap on the ad's bar reports task 10 with type 0. Taps made while a
                        // report is in flight are dropped by postTask's guard.
                        postTask(InfoModel.getUID(), 10, 0);
                    }

                    @Override
                    public void onAdClose() {
                        // Dropping the ad means showTTaFullVedio toasts "not loaded" until a new
                        // load finishes.
                        mttFullVideoAd = null;
                        bttFullVedioCanPost = false;
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.d("loadTTaFullVedio : onSkippedVideo");
                    }
                });


                mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.d("loadTTaFullVedio : onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtils.d("loadTTaFullVedio : onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * Set to true just before the full video is shown and reset to false when it closes.
     */
    private boolean bttFullVedioCanPost = false;

    /**
     * Shows the stored full video, or toasts task_not_loaded when no ad is held.
     */
    public void showTTaFullVedio() {
        LogUtils.d("loadTTaFullVedio : showTTaFullVedio");
        if (mttFullVideoAd != null) {
            bttFullVedioCanPost = true;
            mttFullVideoAd.showFullScreenVideoAd(mContext);
        } else {
            ToastUtils.showToast(mContext, mContext.getString(R.string.task_not_loaded));
        }
    }

    /**
     * Public flag that hideAdLayout resets to false.
     */
    public boolean isTTaFullAdShowing = false;

    /**
     * Express ad for task 13. While it is non-null, loadTTaFullAd returns without loading.
     */
    TTNativeExpressAd mTTaFulllAd = null;

    /**
     * Requests one 640x320 interaction express ad. A held ad blocks new loads, and the progress
     * dialog closes on both success and error.
     */
    public void loadTTaFullAd() {
        if (mTTaFulllAd != null) {
            return;
        }
        showProgress();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FULL_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 320)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("loadTTaFullAd error : " + message);
                closeProgress();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                closeProgress();
                // Only the first ad of the list is kept and rendered. A null or empty list leaves
                // the field unchanged.
                if (ads != null && !ads.isEmpty()) {
                    mTTaFulllAd = ads.get(0);
                    mTTaFulllAd.render();
                }
            }
        });
    }


    /**
     * Login means a non-empty stored UID. mUser is not consulted, so it can still be null while
     * this returns true.
     */
    private boolean hasLogin() {
        return !TextUtils.isEmpty(InfoModel.getUID());
    }

    TTAdNative mTTAdNative;

    /**
     * Reward video for task 11. loadTTaReward sets it when it loads and its onAdClose clears it.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Loads a reward video for task 11 and shows it as soon as it loads. A call made while an ad
     * is still held returns at once, with no progress dialog.
     */
    public void loadTTaReward() {
        if (mttRewardVideoAd != null) {
            return;
        }
        showProgress();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TASK_REWARD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("99999")
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra("media_extra")
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("loadTTaReward error : " + message);
                closeProgress();
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                closeProgress();
                mttRewardVideoAd = ad;
                // The interaction listener is attached before showTTaReward runs at the end of
                // this callback, so it receives the callbacks for this showing.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Once closed the ad is dropped; the next tap on the task loads and shows
                        // a new one.
                        mttRewardVideoAd = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.d("loadTTaReward onVideoComplete : ");
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only a verified reward is reported. An unverified one is logged with the
                        // SDK's error code and message.
                        if (!rewardVerify) {
                            LogUtils.d("loadTTaReward reward not verified : " + errorCode + " " + errorMsg);
                            return;
                        }
                        // Reports with the user id from mUser, not the stored UID that the click
                        // handlers check.
                        postTask(mUser.getUserId(), 11, 0);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }
                });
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
                // Showing right after loading means one tap on the task both loads and plays the
                // video.
                showTTaReward();
            }
        });
    }

    /**
     * Shows the held task reward video, or toasts task_not_loaded when there is none.
     */
    public void showTTaReward() {
        if(mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(mContext);
        } else {
            ToastUtils.showToast(mContext,mContext.getString(R.string.task_not_loaded));
        }
    }


    private boolean isTaskReporint = false;

    /**
     * Re-entry guard: while a report is in flight, further calls return at once and their task
     * result is dropped, not queued. The flag is set before the request and cleared in onFailure
     * and in the finally of onResponse.
     */
    public synchronized void postTask(String userId, final int taskId, final int type) {
        // The parameters are built before the guard, so a dropped call still builds them and then
        // discards them.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("taskId", taskId);
        params.put("type", type);
        if (isTaskReporint) {
            return;
        }
        isTaskReporint = true;
        HttpManager.requestForm(mContext, "https://api.server.example/dgnjsq/task/syncTaskResult", params, new HttpRequester.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("postTask failed : ");
                e.printStackTrace();
                isTaskReporint = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.d("postTask :success  " + result);
                    JSONObject obj = new JSONObject(result);
                    // Only state 0 gives a reward. Any other state is silent apart from the log
                    // line, and the guard is still cleared in finally.
                    int state = obj.getInt("state");
                    if (state == 0) {
                        final float reward = (float)obj.getDouble("reward");
                        JSONObject data = obj.getJSONObject("data");
                        Gson gson = new Gson();
                        // mUser is replaced in memory only. Unlike requestUserInfo, nothing here
                        // calls setUser, so the next InfoModel.getUser returns the older stored
                        // copy.
                        mUser = gson.fromJson(data.toString(), InfoModel.class);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The toast shows the reward multiplied by Constants.GOLD_RATE,
                                // followed by a fresh task list fetch so the reported task's row
                                // can change state.
                                ToastUtils.showToast(mContext, "获得任务奖励" + reward * Constants.GOLD_RATE + "金币");
                                getAllTaskList(mUser.getUserId());
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.d("postTask : ecepiton");
                    e.printStackTrace();
                } finally {
                    // Cleared on every response path, including parse errors, so the next postTask
                    // call can send.
                    isTaskReporint = false;
                }
            }
        }, true);
    }


    /**
     * Fetches the task list and, on state 0, replaces mTaskList and posts refresh. Any other state
     * posts a toast with the server's msg, and failures are only logged.
     */
    public void getAllTaskList(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        HttpManager.requestForm(mContext, "https://api.server.example/dgnjsq/task/getTaskList", params, new HttpRequester.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("getAllTaskList failed : ");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    // Uses fastjson, unlike the org.json parsing in the other callbacks, so that
                    // TypeReference can map the data array straight to a List of TaskModel.
                    com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(result);
                    int state = obj.getInteger("state");
                    String msg = obj.getString("msg");
                    if (state == 0) {
                        JSONArray data = obj.getJSONArray("data");
                         // mTaskList is assigned on the network callback thread, and refresh reads
                         // it later on mHandler's thread.
                         mTaskList = JSON.parseObject(data.toJSONString(), new TypeReference<List<TaskModel>>() {});
                        LogUtils.d("getAllTaskList :success  " + String.valueOf(mTaskList));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(mContext, msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse error leaves the previous mTaskList and the rows on screen
                    // unchanged.
                    LogUtils.d("getAllTaskList : ecepiton");
                    e.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * Lists mUser's ad records in a dialog, or toasts no_sign_record when mUser is null or has no
     * records.
     */
    public void showSignRecord() {
        List<AdCashRecord> records = null;
        if (mUser != null) {
            records = mUser.getAdRecords();
        }
        if (records == null || records.size() == 0) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.no_sign_record));
            return;
        }
        Log.i("","showRecordDialog = " + records.size());
        // The dialog gets its own adapter over records, while mData is refilled with the same
        // entries for mAdapter.
        AdAdapter adapter = new AdAdapter(mContext, records);
        mData.clear();
        mData.addAll(records);
        LayoutInflater inflater = mContext.getLayoutInflater();
        View layout = inflater.inflate(R.layout.record_dialog, null);
        LinearLayout confirm = layout.findViewById(R.id.confirm);
        RecyclerView list = layout.findViewById(R.id.listview);
        TextView title = layout.findViewById(R.id.text);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        title.setText("签到记录");
        final Dialog dlg = new Dialog(mContext, R.style.dialog_Transparent);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);

        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // The dialog takes 80% of the screen width and 60% of its height: a 1080x1920 screen gives
        // 864x1152.
        params.width = (int)(SystemUtils.getScreenWidth(mContext) * 0.8);
        params.height = (int)(SystemUtils.getScreenHeight(mContext) * 0.6);
        dlg.getWindow().setAttributes(params);
        // A transparent window background lets the rounded layout of record_dialog show without a
        // frame.
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();

            }
        });
        dlg.show();
    }

    /**
     * Back-key hook: when the full ad container is visible, this hides it and returns true to
     * consume the key, and otherwise returns false.
     */
    public boolean onKeyDown() {
        if(mTTaFullContainer.getVisibility() == VISIBLE) {
            mTTaFullContainer.setVisibility(GONE);
            return true;
        }
        return false;
    }
    /**
     * Hides the full ad container and resets isTTaFullAdShowing.
     */
    public void hideAdLayout() {
        mTTaFullContainer.setVisibility(GONE);
        isTTaFullAdShowing = false;

    }

    /**
     * Loads the sign reward video for the stored UID, or for an empty user id when nobody is
     * logged in, and shows it as soon as it loads. Each call loads a new ad, whether or not one is
     * already held.
     */
    public void loadSignVedio() {
        showProgress();
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        String userId = "";
        if (!TextUtils.isEmpty(InfoModel.getUID()))  {
            userId = InfoModel.getUID();
        }
        // Copied into a final local so the reward callback can pass the same id to
        // requestUserInfo.
        final String userUid = userId;
        // Replaces the shared mTTAdNative, so the task loaders use this newer instance afterwards.
        mTTAdNative = mTTAdManager.createAdNative(mContext);
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId("YOUR_SIGN_REWARD_CODE_ID")
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setImageAcceptedSize(1080, 1920)
            .setUserID(userId)
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediaExtra("media_extra")
            .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            closeProgress();
        }

        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // The progress dialog opened at the start of this method closes on success here and on
            // error above.
            closeProgress();
            mSignVedioAd = ad;
            mSignVedioAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    // Dropping the ad makes showSignVedio toast no_ad until a new load finishes.
                    mSignVedioAd = null;
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // Only a verified reward continues. An unverified one is logged and nothing is
                    // fetched.
                    if (!rewardVerify) {
                        LogUtils.d("loadSignVedio reward not verified : " + errorCode + " " + errorMsg);
                        return;
                    }
                    ToastUtils.showToast(mContext, mContext.getString(R.string.already_send_reward));
                    // Fetching the user again starts the loop requestUserInfo, broadcast,
                    // getAllTaskList, refresh, which rereads hasSign and updates the button text.
                    requestUserInfo(userUid);
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                }
            });
            mSignVedioAd.setDownloadListener(new TTAppDownloadListener() {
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
            // Showing right after loading means the sign tap both loads and plays the video.
            showSignVedio();
        }
        });
    }

    /**
     * Logs the "sign" analytics event only when an ad is held, then shows it. With no ad it toasts
     * no_ad and logs nothing.
     */
    public void showSignVedio() {
        if(mSignVedioAd != null) {
            Analytics.logEvent(mContext, "sign");
            mSignVedioAd.showRewardVideoAd(mContext);
        } else {
            ToastUtils.showToast(mContext,mContext.getString(R.string.no_ad));
        }
    }

    /**
     * Empty handler required by View.OnClickListener. The clickable views here each get their own
     * listener.
     */
    @Override
    public void onClick(View view) {

    }
}
