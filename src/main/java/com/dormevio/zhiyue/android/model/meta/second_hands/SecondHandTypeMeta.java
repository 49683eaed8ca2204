/*
 * Declares a serializable type with no members, so it holds no data.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

import java.io.Serializable;

public class SecondHandTypeMeta implements Serializable {

}
