// Stand-in for the RongCloud IM common library: writes and reads message strings to and from a Parcel.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel parcel, String value) {
        parcel.writeString(value);
    }

    public static String readFromParcel(Parcel parcel) {
        return parcel.readString();
    }
}
