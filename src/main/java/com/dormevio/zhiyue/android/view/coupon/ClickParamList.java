/*
 * Builds an ordered list of name-value pairs for one click record. Each setter adds a pair under a
 * fixed name and returns the same list, so calls can be chained, and the result can be passed
 * anywhere a list of NameValuePair is accepted.
 */
package com.dormevio.zhiyue.android.view.coupon;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of one click record, set one by one; a blank value is left out.
 */
public class ClickParamList extends ArrayList<NameValuePair> {

    /**
     * Only the length is checked, so null and "" add nothing while " " is added. Nothing is ever
     * replaced: setting the same name twice leaves two pairs, in call order.
     */
    private ClickParamList put(String name, String value) {
        if (value != null && value.length() > 0) {
            add(new BasicNameValuePair(name, value));
        }
        return this;
    }

    public ClickParamList setType(String value) {
        return put("type", value);
    }

    public ClickParamList setAction(String value) {
        return put("action", value);
    }

    public ClickParamList setFeed(String value) {
        return put("feed", value);
    }

    public ClickParamList setClipId(String value) {
        return put("clipId", value);
    }

    public ClickParamList setRef(String value) {
        return put("ref", value);
    }

    public ClickParamList setSearchType(String value) {
        return put("searchType", value);
    }

    public ClickParamList setSource(String value) {
        return put("source", value);
    }

    public ClickParamList setArticleId(String value) {
        return put("articleId", value);
    }

    /**
     * An int always becomes a non-empty string, so level is always added, even for 0, which
     * becomes "0"; setFeedNo behaves the same way.
     */
    public ClickParamList setLevel(int value) {
        return put("level", String.valueOf(value));
    }

    public ClickParamList setValue(String value) {
        return put("value", value);
    }

    public ClickParamList setTarget(String value) {
        return put("target", value);
    }

    public ClickParamList setTab(String value) {
        return put("tab", value);
    }

    public ClickParamList setUserId(String value) {
        return put("userId", value);
    }

    public ClickParamList setTagRef(String value) {
        return put("tagRef", value);
    }

    public ClickParamList setFeedNo(int value) {
        return put("feedNo", String.valueOf(value));
    }

    public ClickParamList setSubjectId(String value) {
        return put("subjectId", value);
    }

    public ClickParamList setIframeId(String value) {
        return put("iframeId", value);
    }
}
