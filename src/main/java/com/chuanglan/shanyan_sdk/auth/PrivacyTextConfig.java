/*
 * Holds a protocol type, "2" by default, the titles of a privacy notice and three clauses, and the
 * clauses' URLs.
 */
package com.chuanglan.shanyan_sdk.auth;

public class PrivacyTextConfig {
    public String protocolType = "2";
    public String privacyTitle;
    public String clauseOneTitle;
    public String clauseTwoTitle;
    public String clauseThreeTitle;
    public String clauseOneUrl;
    public String clauseTwoUrl;
    public String clauseThreeUrl;
}
