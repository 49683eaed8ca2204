// Stand-in for RongCloud's Huawei push agent: hears the result code of a token request.
package io.rong.push.platform.hms.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
