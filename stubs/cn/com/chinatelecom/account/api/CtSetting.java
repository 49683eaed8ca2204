/*
 * Stand-in for China Telecom's (CTCC) one-key login SDK CtSetting (a carrier sign-in service that
 * is not served by a registry): the request's timeouts in milliseconds.
 */
package cn.com.chinatelecom.account.api;

public class CtSetting {
    private final int connectTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connectTimeout, int readTimeout, int totalTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }
}
