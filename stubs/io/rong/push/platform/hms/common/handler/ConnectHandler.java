// Stand-in for RongCloud's Huawei push agent: hears the result of connecting (0 is connected).
package io.rong.push.platform.hms.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
