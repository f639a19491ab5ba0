package ej.easyjoy.multicalculator.cn.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay result screen of DonateUsActivity. The merchant values are placeholders, so no
 * payment is ever made: WeChat answers an error and this screen just closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_MCHID = "YOUR_WX_MCHID";
    public static final String WX_KEY = "YOUR_WX_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, WX_APPID).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
