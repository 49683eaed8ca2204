/*
 * Stand-in for China Telecom's (CTCC) one-key login SDK TraceLogger (a carrier sign-in service that
 * is not served by a registry): where the SDK writes its trace.
 */
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message, Throwable throwable);
}
