// Stand-in for RongCloud's Huawei push agent: hears the result code of turning notification messages on or off.
package io.rong.push.platform.hms.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rst);
}
