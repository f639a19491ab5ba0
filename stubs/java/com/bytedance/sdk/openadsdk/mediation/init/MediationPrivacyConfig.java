// Stand-in for the Pangle ad SDK class MediationPrivacyConfig: the base the app extends to give its
// mediation privacy answers.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
}
