/*
 * Extends the messaging library's user record with two extra icon strings, hgIcon and vIcon, which
 * travel with the id, name and portrait URI. The constructors either take these values directly or
 * copy them from the app's own user models, building the portrait URI through
 * ApiConfig.getImageUrl.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;

import io.rong.imlib.model.UserInfo;

public class IMUserInfo extends UserInfo {
   private String hgIcon;
   private String vIcon;

   /**
    * Only the superclass reads from the parcel here, so hgIcon and vIcon stay null after this
    * constructor.
    */
   public IMUserInfo(Parcel parcel) {
      super(parcel);
   }

   public IMUserInfo(String userId, String name, Uri portraitUri) {
      super(userId, name, portraitUri);
   }

   public IMUserInfo(String userId, String name, Uri portraitUri, String vIcon) {
      super(userId, name, portraitUri);
      this.vIcon = vIcon;
   }

   public IMUserInfo(String userId, String name, Uri portraitUri, String vIcon, String hgIcon) {
      super(userId, name, portraitUri);
      this.vIcon = vIcon;
      this.hgIcon = hgIcon;
   }

   public IMUserInfo(VoUserMe me) {
      // An empty or null avatar falls back to the image name defaultavatar, so the portrait URI is
      // never built from an empty name.
      super(me.getUserId(), me.getName(), TextUtils.isEmpty(me.getAvatar()) ? Uri.parse(ApiConfig.getImageUrl("defaultavatar")) : Uri.parse(ApiConfig.getImageUrl(me.getAvatar())));
      this.vIcon = me.getvIcon();
      this.hgIcon = me.getHgIcon();
   }

   public IMUserInfo(UserBasicMeta meta) {
      // Concatenating with an empty string turns the user id into its text form, so 42 becomes
      // "42". The avatar fallback works the same way as in the VoUserMe constructor.
      super("" + meta.getUserId(), meta.getName(), TextUtils.isEmpty(meta.getAvatar()) ? Uri.parse(ApiConfig.getImageUrl("defaultavatar")) : Uri.parse(ApiConfig.getImageUrl(meta.getAvatar())));
      this.vIcon = meta.getvIcon();
      this.hgIcon = meta.getHgIcon();
   }

   public String getHgIcon() {
      return this.hgIcon;
   }

   public String getvIcon() {
      return this.vIcon;
   }

   public void setHgIcon(String hgIcon) {
      this.hgIcon = hgIcon;
   }

   public void setvIcon(String vIcon) {
      this.vIcon = vIcon;
   }
}
