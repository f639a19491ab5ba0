// Stand-in for the Pangle ad SDK interface IMediationPrivacyConfig: privacy answers for mediation.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isCanUseOaid();
}
