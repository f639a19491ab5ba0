// Stand-in for the Pangle ad SDK class TTCustomController: the app's answers on which device data
// the SDK may use.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

public abstract class TTCustomController {
    public abstract boolean alist();

    public abstract IMediationPrivacyConfig getMediationPrivacyConfig();

    public abstract boolean isCanUseAndroidId();
}
