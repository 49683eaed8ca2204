package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OpenRedPackageMessage's CREATOR: a message read back from a parcel.
 */
class OpenRedPackageMessage$1 implements Parcelable.Creator<OpenRedPackageMessage> {
   @Override
   public OpenRedPackageMessage createFromParcel(Parcel source) {
      // Reads through OpenRedPackageMessage's parcel constructor, so the read must follow the
      // order its writeToParcel uses.
      return new OpenRedPackageMessage(source);
   }

   @Override
   public OpenRedPackageMessage[] newArray(int size) {
      return new OpenRedPackageMessage[size];
   }
}
