/*
 * A serializable type with no fields or methods of its own.
 */
package com.dormevio.zhiyue.android.model.meta;

import java.io.Serializable;

public class AccountHistory implements Serializable {

}
