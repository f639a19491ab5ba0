/*
 * Handles WeChat SDK callbacks in an activity: onCreate passes the launching intent to
 * WxMain.handleIntent with this activity as the event handler, and onResp sends a successful
 * login's authorization code to WxMain.register before closing.
 */
package com.valbevio.xxjsq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ej.easyjoy.utils.LogUtils;
import ej.easyjoy.wxapi.WxMain;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WxMain.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("wxmain onResp");
        // Any result other than ERR_OK, including a user cancel, closes the activity without
        // contacting WxMain.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
        } else {
            if (baseResp instanceof SendAuth.Resp) {
                WxMain.register(((SendAuth.Resp) baseResp).code);
                finish();
            } else {
                baseResp.getType();
            }
        }

    }
}
