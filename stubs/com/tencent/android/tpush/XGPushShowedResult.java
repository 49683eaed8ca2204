// Stand-in for the Tencent XG push SDK: a notification that XG showed; the stand-in shows none.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
