/*
 * Defines a custom message type registered under the tag cuttapp:OpenRedPackage, whose payload is
 * two strings, content and extra. obtain builds an outgoing message and encode turns it into UTF-8
 * JSON. The byte-array constructor parses incoming bytes back into the same fields. CREATOR and
 * writeToParcel move the two fields across a Parcel.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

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
   value = "cuttapp:OpenRedPackage"
)
@NBSInstrumented
public class OpenRedPackageMessage extends MessageContent {
   /**
    * OpenRedPackageMessage's CREATOR: a message read back from a parcel.
    */
   public static final Parcelable.Creator<OpenRedPackageMessage> CREATOR = new Parcelable.Creator<OpenRedPackageMessage>() {
      @Override
      public OpenRedPackageMessage createFromParcel(Parcel source) {
         return new OpenRedPackageMessage(source);
      }

      @Override
      public OpenRedPackageMessage[] newArray(int size) {
         return new OpenRedPackageMessage[size];
      }
   };
   /**
    * The item provider returns this as the conversation preview text.
    */
   private String content;
   /**
    * Holds JSON text that the item provider parses into OpenRedPackageMessageExtraMeta to get the
    * sender and receiver names.
    */
   private String extra;

   public OpenRedPackageMessage() {
   }

   /**
    * Reads content and then extra, the same order that writeToParcel writes them in. Swapping
    * either side would mix up the two fields.
    */
   public OpenRedPackageMessage(Parcel parcel) {
      this.content = ParcelUtils.readFromParcel(parcel);
      this.extra = ParcelUtils.readFromParcel(parcel);
   }

   public OpenRedPackageMessage(byte[] bytes) {
      String json = null;

      try {
         json = new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
      }

      try {
         JSONObject object = NBSJSONObjectInstrumentation.init(json);
         // A key missing from the payload leaves its field null instead of the empty string that
         // optString would give. For example, {"content":"x"} yields content x and extra null.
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
    * Attaches the sender's UserInfo through the superclass and stores content and extra as given,
    * without checking them.
    */
   public static OpenRedPackageMessage obtain(UserInfo info, String content, String extra) {
      OpenRedPackageMessage message = new OpenRedPackageMessage();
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
         // JSONObject.put removes a key whose value is null, so the decoder later finds the key
         // absent and keeps the field null.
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

         // If encoding fails, the method returns null instead of bytes.
         bytes = json.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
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
