/*
 * Declares an empty serializable type that holds nothing.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class AddressAreaMetas implements Serializable {

}
