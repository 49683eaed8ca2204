package com.dormevio.zhiyue.android.utils.im;

/**
 * The extra (JSON) of an opened red packet's message: who sent it and who opened it.
 */
public class OpenRedPackageMessageExtraMeta {
   /**
    * No setters: these are only filled when the extra is parsed.
    */
   private String sendUserName;
   private String recvUserName;

   public String getSendUserName() {
      return sendUserName;
   }

   public String getRecvUserName() {
      return recvUserName;
   }
}
