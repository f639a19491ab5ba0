/*
 * Hosts the app's main screen: a four-page pager (CalView, MainFirstPageView, AdFragment,
 * MainSettingPageView) driven by a bottom tab bar, with a shared title bar whose contents
 * changePage rewrites for each page. onCreate builds the pages and routes tab clicks and
 * page-change callbacks to resetIcon and changePage. It picks the start page from the stored
 * defaultLunch value and swaps in a FixedSpeedScroller by reflection. Full-screen video ads are
 * requested through the TTAdSdk API, and a failed request falls back to doAction, which works
 * through a queue of ad-network ids that startAd fills. The back key is intercepted to hide an ad,
 * return to the home page, or show a once-a-day sign dialog before leaving.
 */
package ej.easyjoy.cal.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.valbevio.xxjsq.R;
import com.umeng.analytics.MobclickAgent;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.adapter.MainPageAdapter;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.SoundPlayUtils;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.model.AdRuleModel;
import ej.easyjoy.cal.model.InfoModel;
import ej.easyjoy.cal.view.CalView;
import ej.easyjoy.cal.view.FixedSpeedScroller;
import ej.easyjoy.cal.view.MainFirstPageView;
import ej.easyjoy.cal.view.MainSettingPageView;
import ej.easyjoy.cal.view.NoScrollViewPager;
import ej.easyjoy.utils.DateUtil;
import ej.easyjoy.utils.LogUtils;
import ej.easyjoy.utils.SystemUtils;
import ej.easyjoy.wxapi.WxMain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager mPager;
    private LinearLayout mDetails;
    private MainPageAdapter mApater;
    /**
     * Parallel four-slot arrays indexed by tab position, which is also the pager page index; init
     * fills them and resetIcon reads them.
     */
    private ImageView[] mTabItemIconList;
    private TextView[] mTabItemTextList;
    private LinearLayout[] mTabItemList;
    private int[] mTabResource;
    private int[] mTabResource_h;
    private TextView mTitle;
    private View mHelper;
    private View mSignLayout;
    private MainSettingPageView mSettingPageView;
    private MainFirstPageView mMenuPageView;
    CalView mCalView;
    AdFragment mSignView;
    /**
     * Selected-state text colors per tab index, applied by resetIcon; unselected tabs all use
     * tabbar_unsel_color.
     */
    int[] text_h_color = {R.color.tabbar_sel_color1, R.color.tabbar_sel_color2, R.color.tabbar_sel_color3, R.color.tabbar_sel_color4};
    /**
     * Set after the sign dialog is shown, so it is offered at most once per activity instance, in
     * addition to the per-day flag kept in DataShare.
     */
    private boolean bShowSign = false;
    boolean bIsKeyClicked = false;
    /**
     * Runnable whose only effect is to reset bIsKeyClicked to false.
     */
    private final Runnable mResetKeyClicked = new Runnable() {
        @Override
        public void run() {
            bIsKeyClicked = false;
        }
    };
    private View mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);

        SoundPlayUtils.init(this);
        WxMain.init(this);

        mSignLayout = findViewById(R.id.qiandao_layout);
        mHelper = findViewById(R.id.help);
        mTitleBar = findViewById(R.id.titleBar);

        // Listens for Wi-Fi and connectivity broadcasts; the receiver is unregistered in
        // onDestroy, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkReceiver, intentFilter);

        mPager = findViewById(R.id.pager);
        mTitle = findViewById(R.id.clientName);
        mDetails = findViewById(R.id.history);

        mDetails.setOnClickListener(this);
        mSignLayout.setOnClickListener(this);

        // The order of this list fixes the page indexes used everywhere else: 0 calculator, 1
        // menu, 2 AdFragment, 3 settings.
        List<View> list = new ArrayList<>();
        mMenuPageView = new MainFirstPageView(this);
        mSettingPageView = new MainSettingPageView(this);
        mCalView = new CalView(this);
        mSignView = new AdFragment(this);
        list.add(mCalView);
        list.add(mMenuPageView);
        list.add(mSignView);
        list.add(mSettingPageView);
        mApater = new MainPageAdapter(list);

        Analytics.logEvent(this, "启动");

        // Must run before any page selection, because onPageSelected calls resetIcon, which
        // indexes the tab arrays that init creates.
        init();
        mPager.setAdapter(mApater);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                resetIcon(position);
                changePage();
            }
        });
        // Start page from the launching intent: type 0 or absent opens page 0 and any other value
        // opens page 1. The defaultLunch check below sets the page again, so that stored value
        // decides where the screen finally starts.
        if (getIntent().getIntExtra("type", 0) == 0) {
            mPager.setCurrentItem(0);
        } else {
            mPager.setCurrentItem(1);
        }
        // Called directly so the title bar matches the starting page without depending on
        // onPageSelected being dispatched for it.
        changePage();
        // Deferred by 100 ms rather than run inline, so CalView switches to fragment 0 only after
        // onCreate has returned.
        if (Tools.canShowJsq(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCalView.changeFragment(0);
                }
            }, 100);
        }
        if (DataShare.getValue("defaultLunch") == 1) {
            mPager.setCurrentItem(1, false);
        } else {
            mPager.setCurrentItem(0, false);
        }

        // Replaces ViewPager's private mScroller with a FixedSpeedScroller configured with a
        // duration of 600. If the field lookup or assignment throws, the exception is only printed
        // and the stock scroller stays in place.
        try {
            Class<?> c = Class.forName("androidx.viewpager.widget.ViewPager");
            Field scrollerField = c.getDeclaredField("mScroller");
            FixedSpeedScroller scroller = new FixedSpeedScroller(this, new LinearOutSlowInInterpolator());
            scroller.setmDuration(600);
            scrollerField.setAccessible(true);
            scrollerField.set(mPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSetting();

        mHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HelperActivity.class);
                startActivity(intent);
            }
        });

        // If there is no stored user or its hasSign is 0, and today's day key is still 0, the key
        // is set to 1, so it is written at most once per day.
        InfoModel infoModel = InfoModel.getUser(this);
        String today = DateUtil.getDayKey(new Date());
        if ((infoModel == null || infoModel.hasSign == 0) && DataShare.getValue(today) == 0) {
            DataShare.putValue(today, 1);
        }

        LogUtils.d("current market : " + SystemUtils.getMarket(this));
        loadVedio();

        // Swiping between pages is allowed only when Constants.canShowProduct is true; otherwise
        // pages change only through setCurrentItem calls such as the tab clicks.
        if (!Constants.canShowProduct) {
            mPager.setSlideAble(false);
        } else {
            mPager.setSlideAble(true);
        }

        if (SystemUtils.isNetworkConnected(this)) {
            LogUtils.d("InfoModel.getUID : "+InfoModel.getUID());
        }

        // Posted so it runs after the title bar has layout params; it pushes the bar down by the
        // status bar height, and the cast requires the bar's parent to be a LinearLayout.
        mTitleBar.post(new Runnable() {
            @Override
            public void run() {
                int statusHeight = SystemUtils.getStatusBarHeight(MainActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
                layoutParams.topMargin = statusHeight;
                mTitleBar.setLayoutParams(layoutParams);
            }
        });

        // A full-screen ad is requested one second after creation; showNewTTaFullAd itself returns
        // at once when Constants.canShowAd is false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNewTTaFullAd();
            }
        }, 1000);

    }

    /**
     * Non-cancelable, so only the two buttons close it. Confirm moves to page 2; cancel closes the
     * dialog and finishes the activity, completing the exit that the back key started.
     */
    public void showSignDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.sign_dialog_view, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(2);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Highlights the tab at index with its _h drawable and its own color, and resets the other
     * three to the plain drawable and the unselected color. An index outside 0 to 3 leaves every
     * tab unselected. tabbar_3 is hidden again on each call while canShowProduct is false.
     */
    private void resetIcon(int index) {
        for (int i = 0; i < 4; i++) {
            if (index == i) {
                mTabItemIconList[i].setImageResource(mTabResource_h[i]);
                mTabItemTextList[i].setTextColor(getResources().getColor(text_h_color[i]));
            } else {
                mTabItemIconList[i].setImageResource(mTabResource[i]);
                mTabItemTextList[i].setTextColor(getResources().getColor(R.color.tabbar_unsel_color));
            }
        }

        if (!Constants.canShowProduct) {
            findViewById(R.id.tabbar_3).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the tab views by adding i to R.id.tabbar_1, tabbar_image_1 and tabbar_text_1, which
     * relies on each group of four ids being consecutive integers in the generated R class. Each
     * tab's tag holds its index, and its clicks go to onClick.
     */
    private void init() {
        mTabItemIconList = new ImageView[4];
        mTabItemTextList = new TextView[4];
        mTabItemList = new LinearLayout[4];
        mTabResource = new int[]{R.drawable.tabar_item_1, R.drawable.tabar_item_2, R.drawable.tabar_item_3, R.drawable.tabar_item_4};
        mTabResource_h = new int[]{R.drawable.tabar_item_1_h, R.drawable.tabar_item_2_h, R.drawable.tabar_item_3_h, R.drawable.tabar_item_4_h};
        for (int i = 0; i < 4; i++) {
            mTabItemList[i] = findViewById(R.id.tabbar_1 + i);
            mTabItemList[i].setTag(i);
            mTabItemList[i].setOnClickListener(this);

            mTabItemIconList[i] = findViewById(R.id.tabbar_image_1 + i);
            mTabItemTextList[i] = findViewById(R.id.tabbar_text_1 + i);

        }
        resetIcon(0);
    }

    TTAdNative mTTAdNative;
    TTFullScreenVideoAd mVedioAd;

    TTAdManager mTTaManager;

    /**
     * Loads one full-screen video ad into mVedioAd. When that ad is closed the listener calls
     * loadVedio again, so a fresh ad is fetched after each close; load errors are only logged.
     */
    public void loadVedio()
    {
        // 全屏广告:
        // 1.调用TTAdSdk中的方法创建TTAdNative对象
        mTTaManager = TTAdSdk.getAdManager();
        mTTAdNative =mTTaManager.createAdNative(getApplicationContext());
        // 2.创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("935054707")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // 3.调用loadFullScreenVideoAd()加载广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("Splash ad vedio", "TTA vedio onError "+message);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i("Splash ad vedio", "TTA vedio onFullScreenVideoAdLoad ");
                mVedioAd = ad;
                mVedioAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    // 广告关闭后加载下一次广告素材
                        loadVedio();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            // 视频缓存成功的回调
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    private void initSetting() {
        if (Tools.isJsqFirst(this)) {
            DataShare.getValue("defaultLunch");
        } else {
            DataShare.getValue("defaultLunch");
        }
    }

    /**
     * Updates the title bar for the current page. With the calculator enabled, page 0 shows the
     * calculator title, history and help and hides the banner. Page 1 shows the banner, hides
     * history and help, and shows the sign entry only when products are allowed. Pages 2 and 3
     * hide the title bar. Without the calculator, every page gets the app name and the banner.
     * Only page 2 gets a transparent status bar.
     */
    private void changePage() {
        if (Tools.canShowJsq(this)) {
            if (mPager.getCurrentItem() == 0) {
                mTitle.setText(getString(R.string.item_jsq));
                mDetails.setVisibility(View.VISIBLE);
                mDetails.setEnabled(true);
                mHelper.setVisibility(View.VISIBLE);
                mMenuPageView.refreshUse(R.string.item_jsq);
                mSignLayout.setVisibility(View.GONE);
                hiddenBanner();
                mTitleBar.setVisibility(View.VISIBLE);
            } else if (mPager.getCurrentItem() == 1) {
                mDetails.setEnabled(false);
                showBanner();
                mHelper.setVisibility(View.GONE);
                mDetails.setVisibility(View.GONE);
                mDetails.setEnabled(false);
                mSettingPageView.onresume();
                if (Constants.canShowProduct) {
                    mSignLayout.setVisibility(View.VISIBLE);
                }
                mTitle.setText(getString(R.string.all_g));
                mTitleBar.setVisibility(View.VISIBLE);
            } else if (mPager.getCurrentItem() == 2) {
                mTitleBar.setVisibility(View.GONE);
            } else {
                mTitleBar.setVisibility(View.GONE);
                mTitle.setText("设置");
                mSignLayout.setVisibility(View.GONE);
                mHelper.setVisibility(View.GONE);
                mDetails.setVisibility(View.GONE);
            }
        } else {
            mDetails.setEnabled(false);
            showBanner();
            mHelper.setVisibility(View.GONE);
            mDetails.setVisibility(View.GONE);
            mDetails.setEnabled(false);
            mTitle.setText(getString(R.string.app_name));
            mSettingPageView.onresume();
        }

        if (mPager.getCurrentItem() == 2) {
            setWindowStatusBarColor(R.color.transparent);
        } else {
            setWindowStatusBarColor(R.color.statubarColor);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver from onCreate, then lets the settings and AdFragment pages
        // release their own resources.
        unregisterReceiver(mNetWorkReceiver);
        mSettingPageView.ondestroy();
        mSignView.ondestroy();
    }

    /**
     * Smooth-scrolls to page 0 and then asks CalView to show the fragment at index.
     */
    public void goToCal(int index) {
        mPager.setCurrentItem(0, true);
        mCalView.changeFragment(index);
    }

    public void changeFragment() {
        if (Tools.isJsq(this)) {
            mCalView.changeFragment();
        }
    }

    /**
     * Back presses are handled in a fixed order, and each step that returns true consumes the
     * press. First, an ad showing in the AdFragment page is hidden. Then, when the calculator is
     * enabled, the user is sent to the home page: page 0 if defaultLunch is 0, otherwise page 1.
     * Example: with defaultLunch 0 and page 3 open, the first back goes to page 0, and the next
     * back falls through to the sign check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mSignView.isTTaFullAdShowing) {
                mSignView.hideAdLayout();
                return true;
            } else if (Tools.canShowJsq(this)) {
                if (DataShare.getValue("defaultLunch") == 0) {
                    if (mPager.getCurrentItem() != 0) {
                        mPager.setCurrentItem(0, true);
                        return true;
                    }
                } else {
                    if (mPager.getCurrentItem() != 1) {
                        mPager.setCurrentItem(1, true);
                        return true;
                    }
                }
            }

            // The sign dialog replaces the exit at most once a day, keyed by sign plus the
            // yyyy-MM-dd date, which is separate from the key written in onCreate. It appears only
            // when products are allowed and the network is connected, and only when the user has
            // no UID, no stored record, or hasSign 0. Otherwise the press reaches the default
            // handler.
            InfoModel infoModel = InfoModel.getUser(this);
            String today = DateUtil.date2Str(new Date(), "yyyy-MM-dd");
            int todaySignFlag = DataShare.getValue("sign" + today);
            LogUtils.d("bShowSign = " + bShowSign + ",todaySign " + todaySignFlag + "  UID = " + TextUtils.isEmpty(InfoModel.getUID()));
            if (!bShowSign && todaySignFlag == 0 && Constants.canShowProduct
                    && (TextUtils.isEmpty(InfoModel.getUID())
                    || infoModel == null || infoModel.hasSign == 0)
                    && SystemUtils.isNetworkConnected(this)) {
                showSignDialog();
                bShowSign = true;
                DataShare.putValue("sign" + today, 1);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for session analytics; the settings page is
        // also refreshed on every resume.
        MobclickAgent.onResume(this);
        mSettingPageView.onresume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The history button opens HistoryActivity with the list stored under history; the cast
     * expects an ArrayList<String> there and throws ClassCastException for any other type. Tab
     * clicks jump without animation, while the sign entry scrolls to page 2 with animation.
     */
    @Override
    public void onClick(View view) {
        if (view == mDetails) {
            ArrayList<String> arrayList = (ArrayList<String>) DataShare.getSharedPreference("history");
            Intent intent = new Intent(this, HistoryActivity.class);
            intent.putStringArrayListExtra("history", arrayList);
            startActivity(intent);
        } else if (view == mTabItemList[0]) {
            mPager.setCurrentItem(0, false);
        } else if (view == mTabItemList[1]) {
            mPager.setCurrentItem(1, false);
        } else if (view == mTabItemList[2]) {
            mPager.setCurrentItem(2, false);
        } else if (view == mTabItemList[3]) {
            mPager.setCurrentItem(3, false);
        } else if (view == mSignLayout) {
            mPager.setCurrentItem(2, true);
        }
    }

    public void showVedio() {
    }

    Handler handler = new Handler();

    BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            }
        }
    };

    /**
     * Queue of ad-network ids that doAction consumes from the front; startAd appends without
     * clearing, so each call adds its ids after any that are left over.
     */
    private LinkedList<Integer> mPlayIndex = new LinkedList<Integer>();
    /**
     * Requests a full-screen video ad and shows it as soon as the SDK reports it cached. On error
     * it moves on to the next queued network through doAction, and the load callback only logs.
     */
    public void showNewTTaFullAd() {
        if (!Constants.canShowAd)    {
            return;
        }
        TTAdSdk.getAdManager().createAdNative(this).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId("946970837")
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                doAction();
                LogUtils.d("adlog tta fullad onError => " + s + " ,code = " + i);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.d("adlog tta fullad onFullScreenVideoAdLoad => " + ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.d("adlog tta fullad onFullScreenVideoCached1 => ");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.d("adlog tta fullad onFullScreenVideoCached2 => ");
                ttFullScreenVideoAd.showFullScreenVideoAd(MainActivity.this);
            }
        });
    }

    Handler mHandler = new Handler();
    /**
     * Fills mPlayIndex from Constants.adRuleList in list order, or with 5 then 0 when the list is
     * null or empty, and then calls loadAdWithCallback.
     */
    public void startAd() {
        LogUtils.d("showGromoreFullAd => start");
        List<AdRuleModel> adRuleModels = Constants.adRuleList;
        if (adRuleModels == null || adRuleModels.size() == 0) {
            // 如果没有配置走默认
            mPlayIndex.offer(5);
            mPlayIndex.offer(0);
        } else {
            for (AdRuleModel adElement : adRuleModels) {
                LogUtils.d("checkConfig adElement = " + adElement.toString());
                mPlayIndex.offer(adElement.ad_id);
            }
        }

        loadAdWithCallback();
    }

    public void loadAdWithCallback()  {

    }

    /**
     * Takes the next id from mPlayIndex and acts on it on the main thread through handler; an
     * empty queue ends the chain. Id 0 requests a video ad, and that request's error calls back
     * here for the next id. Ids 1 and 5 are only logged, which stops the chain. Any other id is
     * skipped by calling doAction again. Example: the queue [3, 0] skips 3 and then requests the
     * video ad.
     */
    public void doAction() {
        if(mPlayIndex.size()<=0){
            System.out.println("adlog: doAction finish");
            return;
        }
        // The size check above means poll always returns an element here, so unboxing it into an
        // int never meets null.
        int action = mPlayIndex.poll();
        System.out.println("adlog: doAction : "+action);
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case ACTION_PLAY_TTA:
                        System.out.println("adlog: doAction 尝试穿山甲");
                         showNewTTaFullAd();
                        break;
                    case ACTION_PLAY_ADMOBILE:
                        System.out.println("adlog: doAction 尝试AdMobile");
                        break;
                    case ACTION_PLAY_TECENT:
                        System.out.println("adlog: doAction 尝试腾讯");
                        break;
                    default:
                        System.out.println("adlog: doAction 忽略");
                        doAction();
                }
            }
        });
    }
    /**
     * Ad-network ids matched against AdRuleModel.ad_id values in doAction's switch.
     */
    public static final int ACTION_PLAY_TTA = 0;
    public static final int ACTION_PLAY_TECENT = 1;
    public static final int ACTION_PLAY_ADMOBILE = 5;
    private boolean isAdLoading = false;
}
