package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SendRedPackageMessage's CREATOR: a message read back from a parcel.
 */
class SendRedPackageMessage$1 implements Parcelable.Creator<SendRedPackageMessage> {
   @Override
   public SendRedPackageMessage createFromParcel(Parcel source) {
      // Reads through SendRedPackageMessage's parcel constructor, so the read must follow the
      // order its writeToParcel uses.
      return new SendRedPackageMessage(source);
   }

   @Override
   public SendRedPackageMessage[] newArray(int size) {
      return new SendRedPackageMessage[size];
   }
}
