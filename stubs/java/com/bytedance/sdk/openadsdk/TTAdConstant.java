// Stand-in for the Pangle ad SDK constants class TTAdConstant (the orientation values the code uses).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
    int HORIZONTAL = 2;
}
