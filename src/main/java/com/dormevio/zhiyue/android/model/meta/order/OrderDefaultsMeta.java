/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderDefaultsMeta implements Serializable {

}
