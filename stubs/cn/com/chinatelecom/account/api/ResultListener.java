/*
 * Stand-in for China Telecom's (CTCC) one-key login SDK ResultListener (a carrier sign-in service
 * that is not served by a registry): the answer as a JSON text.
 */
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
