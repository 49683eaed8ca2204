/*
 * Stand-in for PLDroid ShortVideo's PLFaceBeautySetting (a native recording SDK that no registry
 * serves): the strength of the beauty filter, each from 0 to 1.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
    private final float beautyLevel;
    private final float whiten;
    private final float redden;

    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }
}
