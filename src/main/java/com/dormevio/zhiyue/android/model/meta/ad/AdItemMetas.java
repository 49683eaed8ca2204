/*
 * A serializable type with no fields or methods of its own.
 */
package com.dormevio.zhiyue.android.model.meta.ad;

import java.io.Serializable;

public class AdItemMetas implements Serializable {

}
