/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;

public class KeyTypeObj implements Serializable {

}
