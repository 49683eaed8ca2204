/*
 * Starts and ends named traces in NBSAppAgent, catching and printing any Exception so a tracing
 * failure does not reach the caller.
 */
package com.dormevio.zhiyue.android.utils;

import com.networkbench.agent.impl.NBSAppAgent;

public class TracerUtils {

    public static void beginTracer(String name) {
        try {
            NBSAppAgent.beginTracer(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endTracer(String name) {
        try {
            NBSAppAgent.endTracer(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
