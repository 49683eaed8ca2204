/*
 * Message payload holding a content string, an extra JSON string, and extraMeta parsed from extra.
 * encode writes content and extra into a UTF-8 JSON object, and the byte[] constructor reads that
 * object back. writeToParcel writes the same two strings, and the Parcel constructor reads them in
 * the same order. Only these two constructors derive extraMeta; each setter changes one field
 * without updating the other.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class Customize3Message extends MessageContent {
    private String content;
    private String extra;
    /**
     * encode and writeToParcel never write this field, so it survives a round trip only by being
     * parsed again from extra. setExtra and setExtraMeta do not keep the two in step.
     */
    private Customize3MessageExtraMeta extraMeta;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public Customize3MessageExtraMeta getExtraMeta() {
        return extraMeta;
    }

    public void setExtraMeta(Customize3MessageExtraMeta extraMeta) {
        this.extraMeta = extraMeta;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Parses extra on every call instead of reading extraMeta, so it follows setExtra. It yields
     * an empty string when extra is blank, when the parse throws, or when the parse returns null.
     */
    public String getTask() {
        if (StringUtils.isNotBlank(extra)) {
            try {
                final Customize3MessageExtraMeta extraMeta_ = JsonParser.parseObject(extra, Customize3MessageExtraMeta.class);
                LogUtils.logInfo("Customize3Message", "bindView extra:" + extra);
                if (extraMeta_ != null) {
                    return extraMeta_.getTask();
                }
            } catch (Exception ex) {
                LogUtils.logErrorWithTrace("Customize3Message", "bindView error ", ex);
            }
        }
        return "";
    }

    /**
     * Writes content and extra, so decoding these bytes rebuilds extraMeta from extra.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Android's JSONObject.put removes the key for a null value, so a null content or
            // extra is left out and is still null after decoding.
            jsonObj.put("content", content);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
        }

        try {
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Customize3Message(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            LogUtils.logInfo("Customize3Message", "Customize3Message jsonStr: " + jsonStr);
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key leaves the field null; the item providers' getContentSummary turns a
            // null content into an empty summary.
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }

            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }

        } catch (JSONException e) {
        }
        // When extra is blank or its parse throws, extraMeta stays null and the item providers
        // hide the card.
        if (StringUtils.isNotBlank(extra)) {
            try {
                extraMeta = JsonParser.parseObject(extra, Customize3MessageExtraMeta.class);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads content then extra, the order writeToParcel writes them; changing the order on only
     * one side would swap the two fields.
     */
    public Customize3Message(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

        if (StringUtils.isNotBlank(extra)) {
            try {
                extraMeta = JsonParser.parseObject(extra, Customize3MessageExtraMeta.class);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);

    }

}
