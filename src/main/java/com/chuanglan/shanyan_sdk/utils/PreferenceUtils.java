package com.chuanglan.shanyan_sdk.utils;

/**
 * The reporting tasks' name for the SDK's settings: the same store as SpUtils, so that values such
 * as the device id written by one are read by the other.
 */
public class PreferenceUtils extends SpUtils {
}
