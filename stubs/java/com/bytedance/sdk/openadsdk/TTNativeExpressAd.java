// Stand-in for the Pangle ad SDK interface TTNativeExpressAd: the code only declares a field of this
// type and never loads one.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
}
