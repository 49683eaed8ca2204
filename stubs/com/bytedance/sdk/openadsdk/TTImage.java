// Stand-in for the Pangle ad SDK: an image of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    int getWidth();

    int getHeight();

    String getImageUrl();
}
