/*
 * Stand-in for China Mobile's (CMCC) one-key login SDK TokenListener (a carrier sign-in service
 * that is not served by a registry).
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
