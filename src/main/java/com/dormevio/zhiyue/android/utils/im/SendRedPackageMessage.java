/*
 * Defines a custom message type registered under the tag cuttapp:SendRedPackage, whose payload is
 * two strings, content and extra. obtain builds an outgoing message, and encode writes the fields
 * as UTF-8 JSON. The byte-array constructor reads them back, and CREATOR with writeToParcel carry
 * them across a Parcel. getTask pulls one value out of the JSON held in extra.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(
   flag = 3,
   value = "cuttapp:SendRedPackage"
)
@NBSInstrumented
public class SendRedPackageMessage extends MessageContent {
   /**
    * SendRedPackageMessage's CREATOR: a message read back from a parcel.
    */
   public static final Parcelable.Creator<SendRedPackageMessage> CREATOR = new Parcelable.Creator<SendRedPackageMessage>() {
      @Override
      public SendRedPackageMessage createFromParcel(Parcel source) {
         return new SendRedPackageMessage(source);
      }

      @Override
      public SendRedPackageMessage[] newArray(int size) {
         return new SendRedPackageMessage[size];
      }
   };
   private String content;
   /**
    * Holds JSON text that getTask parses into SendRedPackageMessageExtraMeta.
    */
   private String extra;

   public SendRedPackageMessage() {
   }

   /**
    * Reads content and then extra, matching the write order in writeToParcel. Both sides must
    * change together.
    */
   public SendRedPackageMessage(Parcel parcel) {
      this.content = ParcelUtils.readFromParcel(parcel);
      this.extra = ParcelUtils.readFromParcel(parcel);
   }

   public SendRedPackageMessage(byte[] bytes) {
      String json = null;

      try {
         json = new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
      }

      try {
         JSONObject object = NBSJSONObjectInstrumentation.init(json);
         // A missing key leaves its field null rather than the empty string that optString would
         // return. For example, {"extra":"{}"} sets only extra.
         if(object.has("content")) {
            this.content = object.optString("content");
         }

         if(object.has("extra")) {
            this.extra = object.optString("extra");
         }
      } catch (JSONException e) {
         // a malformed payload leaves the fields unset
      }

   }

   /**
    * Attaches the sender's UserInfo through the superclass and stores content and extra without
    * checking them.
    */
   public static SendRedPackageMessage obtain(UserInfo info, String content, String extra) {
      SendRedPackageMessage message = new SendRedPackageMessage();
      message.setUserInfo(info);
      message.content = content;
      message.extra = extra;
      return message;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public byte[] encode() {
      JSONObject object = new JSONObject();

      byte[] bytes;
      try {
         // JSONObject.put drops a key whose value is null, so a null field comes back null after
         // decoding.
         object.put("content", this.content);
         object.put("extra", this.extra);
      } catch (JSONException e) {
      }

      try {
         String json;
         if(object instanceof JSONObject) {
            json = NBSJSONObjectInstrumentation.toString(object);
         } else {
            json = object.toString();
         }

         bytes = json.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         // Callers get null rather than bytes when UTF-8 encoding is reported as unsupported.
         bytes = null;
      }

      return bytes;
   }

   public String getContent() {
      return this.content;
   }

   public String getExtra() {
      return this.extra;
   }

   /**
    * Parses extra on every call rather than caching the result. Returns the empty string when
    * extra is blank, when parsing throws or when the parser yields null. Otherwise it returns the
    * task value from the parsed meta.
    */
   public String getTask() {
      String task = "";
      if(StringUtils.isNotBlank(this.extra)) {
         try {
            SendRedPackageMessageExtraMeta meta = JsonParser.parseObject(this.extra, SendRedPackageMessageExtraMeta.class);
            LogUtils.logInfo("SendRedPackageMessage", "bindView extra:" + this.extra);
            if(meta != null) {
               task = meta.getTask();
            }
         } catch (Exception e) {
            // The error is logged with its stack trace and swallowed, so the caller still receives
            // the empty default.
            LogUtils.logErrorWithTrace("SendRedPackageMessage", "bindView error ", e);
         }
      }

      return task;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setExtra(String extra) {
      this.extra = extra;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      ParcelUtils.writeToParcel(parcel, this.content);
      ParcelUtils.writeToParcel(parcel, this.extra);
   }
}
