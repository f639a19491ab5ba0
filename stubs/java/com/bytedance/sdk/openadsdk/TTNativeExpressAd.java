// Stand-in for the Pangle ad SDK interface TTNativeExpressAd: an express ad, which the stand-in
// loader never hands out.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
    void render();
}
