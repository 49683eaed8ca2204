package com.dormevio.zhiyue.android.utils.im;

/**
 * The extra (JSON) of a sent red packet's message.
 */
public class SendRedPackageMessageExtraMeta {
   /**
    * No setter: only parsing of the extra fills it.
    */
   private String task;

   public String getTask() {
      return task;
   }
}
