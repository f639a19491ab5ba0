/*
 * Builds the settings page shown inside MainActivity. It inflates the layout, routes the listed
 * rows to one click handler, and stores preferences such as sound and the launch page in
 * DataShare. A user header is drawn from the cached InfoModel at once, then drawn again after a
 * background user-info request finishes and whenever login or logout broadcasts arrive. Tool use
 * is recorded by position in a pair of parallel name and icon lists, with at most four recent
 * entries kept.
 */
package ej.easyjoy.cal.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.valbevio.recommend.RecommendView;
import com.valbevio.xxjsq.R;
import com.tencent.mm.opensdk.utils.Log;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.ToastUtils;
import ej.easyjoy.cal.activity.ListCollectActivity;
import ej.easyjoy.cal.activity.ListShareActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.PackageActivity;
import ej.easyjoy.cal.activity.PrivacyHWActivity;
import ej.easyjoy.cal.activity.UserProtocolActivity;
import ej.easyjoy.cal.adapter.QiDongAdapter;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.http.HttpManager;
import ej.easyjoy.http.HttpRequester;
import ej.easyjoy.utils.LogUtils;
import ej.easyjoy.utils.SystemUtils;
import ej.easyjoy.wxapi.WxMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainSettingPageView extends LinearLayout implements View.OnClickListener {
    /**
     * Upper bound on the recently used key list kept by refreshUse; once it is reached, the oldest
     * entry is dropped before a new one is appended.
     */
    private final int LINE_NUM = 4;
    private int MENU_MAX = 24;
    private MainActivity mContext;
    /**
     * Parallel to mImageList: position i pairs a tool's name resource with its icon. Both lists
     * are filled in the constructor from four arrays in the same order (8 + 14 + 8 + 6 = 36
     * entries), and refreshUse stores these positions, so reordering one list without the other
     * breaks the pairing.
     */
    List<Integer> mNameList = new ArrayList<>();
    List<Integer> mImageList = new ArrayList<>();
    private View mNearText;

    private View mSoudLayout;
    private View mQidongLayout;
    private View mXieyiLayout;
    private View mYinsiLayout;
    private View mListCollect;
    private View mListShare;
    private View mGuanzhuLayout;
    private View mPingjiaLayout;

    private LinearLayout mUseLayout;
    private SwitchButton mSoundSwitch;
    private TextView mQidongText;
    private ReboundScrollView mScroll;
    private View mPackage;
    private RecommendView recommendView;
    private TextView mVersionName;
    NetRoundImageView mHeadImg;
    TextView mNickName;
    TextView mLogout;
    TextView mLoginText;
    LinearLayout mLoginLayout;
    FrameLayout mHeadImgClick;
    /**
     * Created on the thread that constructs the view, so the network callback can post
     * refreshUserInfo back onto that thread.
     */
    Handler mHandler = new Handler();


    public MainSettingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSettingPageView(Context context) {
        super(context);
        // The cast requires a MainActivity; any other Context fails here with ClassCastException,
        // and the receiver, dialog and activity launches below all go through this reference.
        mContext = (MainActivity) context;
        LayoutInflater.from(mContext).inflate(R.layout.main_setting_page_layout, this);
        mNearText = findViewById(R.id.near_text);
        mSoundSwitch = findViewById(R.id.switch_btn);
        mUseLayout = findViewById(R.id.near_container);
        mQidongText = findViewById(R.id.qidong_text);
        mScroll = findViewById(R.id.setting_root);
        // Both ends of the scroll container bounce when overscrolled.
        mScroll.setEnableBottomRebound(true);
        mScroll.setEnableTopRebound(true);

        recommendView = findViewById(R.id.recommend);
        mPackage = findViewById(R.id.package_layout);
        mSoudLayout = findViewById(R.id.sound_layout);
        mQidongLayout = findViewById(R.id.qidong_layout);
        mXieyiLayout = findViewById(R.id.xieyi_layout);
        mYinsiLayout = findViewById(R.id.yinsi_layout);
        mListCollect = findViewById(R.id.list_collect);
        mListShare = findViewById(R.id.list_share);
        mGuanzhuLayout = findViewById(R.id.guanzhu_layout);
        mPingjiaLayout = findViewById(R.id.pingjia_layout);
        mVersionName = findViewById(R.id.version_name);
        mHeadImg = findViewById(R.id.headImg);
        mNickName = findViewById(R.id.name);
        mLoginLayout = findViewById(R.id.login_layout);
        mLogout = findViewById(R.id.logout);
        mLoginText = findViewById(R.id.login);
        mHeadImgClick = findViewById(R.id.headImgClick);
        mHeadImgClick.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mLoginLayout.setOnClickListener(this);
        mSoudLayout.setOnClickListener(this);
        mQidongLayout.setOnClickListener(this);
        mXieyiLayout.setOnClickListener(this);
        mYinsiLayout.setOnClickListener(this);
        mGuanzhuLayout.setOnClickListener(this);
        mPingjiaLayout.setOnClickListener(this);
        mListCollect.setOnClickListener(this);
        mListShare.setOnClickListener(this);
        mPackage.setOnClickListener(this);


        // Opens a fixed web link in whatever app handles ACTION_VIEW for it.
        findViewById(R.id.banner_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://wmy-game.ophyer.com/1sBX15H3s3u");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });

        // Tool name resources come in four arrays that are joined below in this order; the icon
        // arrays that follow must keep the same lengths and order.
        Integer[] array = {
                R.string.item_jsq,
                R.string.item_chizi,
                R.string.item_liangjiaoqi,
                R.string.item_szjs,

                R.string.item_jzzh,
                R.string.item_yhlxjs,
                R.string.item_jingzi,
                R.string.item_sdt,
        };

        Integer[] array2 = {
                R.string.item_rqjs,
                R.string.item_cdhs,
                R.string.item_mjhs,
                R.string.item_tjhs,

                R.string.item_zlhs,
                R.string.item_wdhs,
                R.string.item_sdhs,
                R.string.item_dlhs,

                R.string.item_yqhs,
                R.string.item_ccdwhs,
                R.string.item_qhybcx,
                R.string.item_sqcx,
                R.string.item_qqgx,
                R.string.item_dxje,
        };
        Integer[] array3 = {
                R.string.item_sxgs,
                R.string.item_wlgs,

                R.string.item_hxgs,
                R.string.item_cfkj,
                R.string.item_yszqb,
                R.string.item_yyyb,

                R.string.item_zgls,
                R.string.item_sjls,
        };

        Integer[] array4 = {
                R.string.item_szcx,
                R.string.item_mosi,
                R.string.item_minzu,
                R.string.item_ywqm,

                R.string.item_xhsp,
                R.string.item_cyhm,
        };
        Integer[] image = {
                R.drawable.jsq,
                R.drawable.chizi,
                R.drawable.liangjiaoqi,
                R.drawable.sezhi,
                R.drawable.jzhs,
                R.drawable.yhlxjs,
                R.drawable.jingzi,
                R.drawable.sdt,
        };
        Integer[] img2 = {
                R.drawable.rqjs,
                R.drawable.cdhs,
                R.drawable.mjhs,
                R.drawable.tjhs,
                R.drawable.zlhs,
                R.drawable.wdhs,
                R.drawable.sdhs,
                R.drawable.glhs,
                R.drawable.yqhs,
                R.drawable.ccdwhs,
                R.drawable.qhcx,
                R.drawable.sqcx,
                R.drawable.qqcx,
                R.drawable.dxzw,
        };
        Integer[] img3 = {
                R.drawable.shuxue,
                R.drawable.wuli,
                R.drawable.huaxue,
                R.drawable.chengfa,
                R.drawable.zhouqi,
                R.drawable.yinbiao,
                R.drawable.zhongguo,
                R.drawable.shijie,
        };
        Integer[] img4 = {
                R.drawable.szhs,
                R.drawable.mosi_icon,
                R.drawable.minzu,
                R.drawable.ywqm,
                R.drawable.xh_icon,
                R.drawable.cyhm_icon,
        };
        recommendView.hideTitle();


        mNameList.addAll(Arrays.asList(array));
        mNameList.addAll(Arrays.asList(array2));
        mNameList.addAll(Arrays.asList(array3));
        mNameList.addAll(Arrays.asList(array4));

        mImageList.addAll(Arrays.asList(image));
        mImageList.addAll(Arrays.asList(img2));
        mImageList.addAll(Arrays.asList(img3));
        mImageList.addAll(Arrays.asList(img4));
        // A stored defaultLunch of 0 shows the calculator label, and any other value shows the
        // all-tools label, matching the two options offered in showQDDlg.
        if (DataShare.getValue("defaultLunch") == 0) {
            mQidongText.setText(mContext.getString(R.string.item_jsq));
        } else {
            mQidongText.setText(mContext.getString(R.string.all_g));
        }
        // The switch stores 1 when on and 0 when off, the same key that refreshSound reads back.
        mSoundSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    DataShare.putValue("soundOpen", 1);
                } else {
                    DataShare.putValue("soundOpen", 0);
                }
            }
        });
        refreshSound();

        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_LOGIN");
        filter.addAction("BROADCAST_LOGOUT");
        filter.addAction("BROADCAST_UESRINFO_CHANGE");
        // The receiver is registered on the activity; MainActivity.onDestroy drops it through
        // ondestroy.
        mContext.registerReceiver(mDataChangedBroad, filter);
        // Shows the version and market joined by an underscore; for example, version 2.1 with
        // market name x gives 2.1_x.
        mVersionName.setText(Tools.getVersionName(mContext) + "_" + Tools.getMarket(mContext));

        // A stored uid starts a server fetch whose result is saved to InfoModel and drawn later,
        // while refreshUserInfo below draws whatever is cached right away.
        String uid = DataShare.getStringValue(Constants.KEY_UID);
        if (!TextUtils.isEmpty(uid)) {
            requestUserInfo(uid);
        }
        refreshUserInfo();

    }

    public void refreshSound() {
        // Only a stored 1 turns the switch on; 0 or any other value leaves it off.
        if (DataShare.getValue("soundOpen") == 1) {
            mSoundSwitch.setChecked(true);
        } else {
            mSoundSwitch.setChecked(false);
        }
    }

    /**
     * Records tool use by the tool's position i in mNameList, not by the resource id, as a string
     * key in DataShare's ordered key list with the newest key last. An id that is not in mNameList
     * changes nothing.
     */
    public void refreshUse(int id) {

        for (int i = 0; i < mNameList.size(); i++) {
            if (mNameList.get(i).intValue() == id) {
                List<String> datas = DataShare.getKeys(mContext);

                boolean newItem = true;
                for (int j = 0; j < datas.size(); j++) {
                    String index = datas.get(j);
                    // An existing key is moved to the end: remove(String) removes it by value and
                    // add appends it. For example, [3, 0, 7] after using 0 becomes [3, 7, 0].
                    if (index.equalsIgnoreCase(String.valueOf(i))) {
                        datas.remove(index);
                        datas.add(index);
                        DataShare.putKey(mContext, datas);
                        newItem = false;
                        break;
                    }
                }
                if (!newItem) {
                    return;
                }
                // At the cap, the oldest key at index 0 is dropped and the whole list is rewritten
                // after clearing. For example, [3, 0, 7, 12] plus 5 becomes [0, 7, 12, 5]. Below
                // the cap, the key is simply appended.
                if (datas.size() >= LINE_NUM) {//目前设置应该是最多4个
                    datas.remove(0);
                    DataShare.clearKey(mContext);
                    datas.add(String.valueOf(i));
                    for (String index : datas) {
                        DataShare.putKey(mContext, index);
                    }
                } else {
                    DataShare.putKey(mContext, String.valueOf(i));
                }
                break;
            }
        }
    }

    BroadcastReceiver mDataChangedBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login and logout both just redraw the header from whatever state InfoModel now
            // holds.
            if (intent.getAction().equalsIgnoreCase("BROADCAST_LOGIN")) {
                refreshUserInfo();
            }
            if (intent.getAction().equalsIgnoreCase("BROADCAST_LOGOUT")) {
                refreshUserInfo();
            }
        }
    };

    private void refreshUserInfo() {
        LogUtils.d("user haslogin refreshUserInfo: ");
        if (hasLogin()) {
            InfoModel model = InfoModel.getUser(mContext);
            mNickName.setText(model.getNickname());
            mLogout.setVisibility(VISIBLE);
            mHeadImg.setVisibility(VISIBLE);
            mHeadImg.setImageURL(model.getHeadImg());
            mLoginText.setVisibility(GONE);
        } else {
            // The logged-out state shows the login prompt and the default icon; the head image
            // view keeps whatever visibility it already had.
            mNickName.setText(mContext.getString(R.string.wechat_login));
            mLoginText.setVisibility(VISIBLE);
            mLogout.setVisibility(GONE);
            mHeadImg.setImageResource(R.drawable.default_login_icon);
        }
    }


    @Override
    public void onClick(View v) {
        // Any clicked view that carries a tag is treated as a tool entry. The tag must be an
        // Integer name resource id, which refreshUse records before the row checks below run.
        Object tag = v.getTag();
        if (tag != null) {
            int id = (int) tag;
            refreshUse(id);
        }
        // Rows are matched by object identity, and each branch returns once its row is handled.
        if (v == mQidongLayout) {
            showQDDlg();
            return;
        }

        if (v == mYinsiLayout) {
            Intent intent = new Intent(mContext, PrivacyHWActivity.class);
            mContext.startActivity(intent);
            return;
        }
        if (v == mXieyiLayout) {
            Intent intent = new Intent(mContext, UserProtocolActivity.class);
            mContext.startActivity(intent);
            return;
        }
        if (v == mPingjiaLayout) {

            // Opens this app's store listing; the catch absorbs the failure when no app can handle
            // a market: link.
            Uri uri = Uri.parse("market://details?id=" + SystemUtils.getPackageName(mContext));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Copies a fixed text to the clipboard and then shows the copied toast, whatever copy
        // returned.
        if (v == mGuanzhuLayout) {
            copy("micro-target");
            ToastUtils.showToast(mContext, mContext.getString(R.string.al_copy));
            return;
        }
        // Logout acts only when logged in, and the login rows act only when logged out; a tap in
        // the other state does nothing.
        if (v == mLogout) {
            if (hasLogin()) {
                WxMain.logout(mContext);
                ToastUtils.showToast(mContext, "账号已退出");
            }
            return;
        }
        if (v == mHeadImgClick || v == mLoginLayout) {
            if (!hasLogin()) {
                WxMain.login(mContext);
            }
            return;
        }
        // The package page needs a login: logged-in users open PackageActivity, and everyone else
        // gets the login flow instead.
        if (v == mPackage) {
            LogUtils.d("uid ::: " + InfoModel.getUID());
            LogUtils.d("uid2 ::: " + InfoModel.getUser(mContext));

            if (hasLogin()) {
                Intent intent = new Intent(mContext, PackageActivity.class);
                mContext.startActivity(intent);
            } else {
                WxMain.login(mContext);
            }
            return;
        }

        if (v == mListCollect) {
            mContext.startActivity(new Intent(mContext, ListCollectActivity.class));
            return;
        }
        if (v == mListShare) {
            mContext.startActivity(new Intent(mContext, ListShareActivity.class));
            return;
        }
    }

    public void onresume() {
    }

    /** MainActivity.onDestroy calls this to drop the receiver registered on it. */
    public void ondestroy() {
        mContext.unregisterReceiver(mDataChangedBroad);
    }

    public void requestUserInfo(String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", uid);
        // Posts userId as a form field. A failure is only logged, leaving the cached user as it
        // was.
        HttpManager.requestForm(mContext, "https://www.api.example/dgnjsq/main/getUserInfo", map, new HttpRequester.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.d("requestUserInfo failed : ");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A state of 0 is the only success case: its data object is parsed by Gson
                    // into an InfoModel and stored, then refreshUserInfo is posted to mHandler so
                    // the views are touched on the view's own thread. Any other state, or any
                    // parse error caught below, leaves the stored user untouched.
                    String result = response.body().string();
                    LogUtils.d("requestUserInfo :success  " + result);
                    JSONObject json = new JSONObject(result);
                    int state = json.getInt("state");
                    if (state == 0) {
                        JSONObject data = json.getJSONObject("data");
                        InfoModel model = new Gson().fromJson(data.toString(), InfoModel.class);
                        InfoModel.setUser(mContext, model);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshUserInfo();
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
     * Logged in means both a stored InfoModel user and a non-empty UID; if either is missing, the
     * user counts as logged out.
     */
    private boolean hasLogin() {
        String uid = InfoModel.getUID();
        LogUtils.d("user haslogin : " + uid);
        return InfoModel.getUser(mContext) != null && !TextUtils.isEmpty(uid);
    }

    /**
     * Returns false instead of throwing when getting or setting the clipboard fails.
     */
    private boolean copy(String text) {
        // 得到剪贴板管理器
        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", text));
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Offers two launch choices whose list positions are the values stored under defaultLunch: 0
     * for the calculator and 1 for all tools.
     */
    public void showQDDlg() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.qidong_dialog, null);

        RecyclerView itemList = rootView.findViewById(R.id.item_list);
        int dataName[] = new int[2];
        dataName[0] = R.string.item_jsq;
        dataName[1] = R.string.all_g;
        List<QiDongAdapter.Data> dataList = new ArrayList<>();
        int selecter = DataShare.getValue("defaultLunch");

        for (int i = 0; i < dataName.length; i++) {
            QiDongAdapter.Data data = new QiDongAdapter.Data(getResources().getString(dataName[i]));
            // The stored value preselects the matching row; a value other than 0 or 1 preselects
            // none.
            if (i == selecter) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
            dataList.add(data);
        }
        itemList.setLayoutManager(new LinearLayoutManager(mContext));
        itemList.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.divider_bg));

        Dialog dlg = new Dialog(mContext, R.style.dialog_Transparent);
        QiDongAdapter adapter = new QiDongAdapter(mContext, dataList, new QiDongAdapter.ClickListener() {
            @Override
            public void onclick(int position) {
                // Saves the index of the first entry flagged as selected when the tap happens, so
                // the saved choice comes from the adapter's flags, not from the position argument.
                // If no entry is flagged, nothing is saved or shown.
                for (int i = 0; i < dataList.size(); i++) {
                    QiDongAdapter.Data data = dataList.get(i);
                    if (data.isSelected()) {
                        Log.d("zzq.99", "data.isSelected()" + data.isSelected());
                        DataShare.putValue("defaultLunch", i);
                        if (i == 0) {
                            System.out.println("mQidongText : 计算器");

                            mQidongText.setText(mContext.getString(R.string.item_jsq));
                        } else {
                            System.out.println("mQidongText : 全部");
                            mQidongText.setText(mContext.getString(R.string.all_g));
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.szcg), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // The dialog closes 300 ms after the tap instead of at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dlg.dismiss();
                    }
                }, 300);
            }
        });
        adapter.setDialog(dlg);
        itemList.setAdapter(adapter);
        rootView.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(rootView);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        // The dialog width is 80% of the screen width, cut to an int; for example, 1080 px gives
        // 864.
        lp.width = (int) (Tools.getScreenWidth(mContext) * 0.8);
        dlg.getWindow().setAttributes(lp);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dlg.show();
    }
}
