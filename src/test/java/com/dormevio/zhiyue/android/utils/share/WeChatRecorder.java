package com.dormevio.zhiyue.android.utils.share;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: stands between a ShareAction and its WeChat SDK object and keeps the requests that
 * the app hands to sendReq; they go on to the real SDK (which, without WeChat on the device,
 * refuses them), or are taken as WeChat would take them.
 */
class WeChatRecorder implements InvocationHandler {
    final IWXAPI sdk;
    final boolean accept;
    final List<BaseReq> sent = new ArrayList<BaseReq>();

    private WeChatRecorder(IWXAPI sdk, boolean accept) {
        this.sdk = sdk;
        this.accept = accept;
    }

    static WeChatRecorder attach(ShareAction shareAction, boolean accept) throws Exception {
        // The field name must match ShareAction's private WeChat field. Renaming it makes this
        // throw NoSuchFieldException.
        Field field = ShareAction.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        WeChatRecorder recorder = new WeChatRecorder((IWXAPI) field.get(shareAction), accept);
        // The proxy implements only IWXAPI, so the field must be declared as that interface.
        field.set(shareAction, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, recorder));
        return recorder;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("sendReq")) {
            sent.add((BaseReq) args[0]);
            // Accepted requests never reach the real SDK, which would refuse them without WeChat
            // installed.
            if (accept) {
                return true;
            }
        }
        return method.invoke(sdk, args);
    }
}
