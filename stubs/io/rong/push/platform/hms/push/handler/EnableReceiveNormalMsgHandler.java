// Stand-in for RongCloud's Huawei push agent: hears the result code of turning pass-through messages on or off.
package io.rong.push.platform.hms.push.handler;

public interface EnableReceiveNormalMsgHandler {
    void onResult(int rst);
}
