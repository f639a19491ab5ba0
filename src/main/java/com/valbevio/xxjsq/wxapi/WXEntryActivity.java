package com.valbevio.xxjsq.wxapi;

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
  public void onResp(BaseResp resp) {
    LogUtils.d("wxmain onResp111 : " + resp.errCode);
    // ERR_OK is the SDK's success code; any other result just closes the activity.
    if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
      finish();
      return;
    }
    if ((resp instanceof SendAuth.Resp)) {
      String code = ((SendAuth.Resp)resp).code;
      LogUtils.d("wxmain onResp222 : " + code);
      // The authorization code goes to WxMain before finishing; other successful responses, such
      // as a share, just close the activity.
      WxMain.register(code);
      finish();
      return;
    }
    finish();
  }
  
  @Override
  public void onReq(BaseReq req) {}
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    WxMain.handleIntent(getIntent(), this);
  }
}
