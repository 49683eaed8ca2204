/*
 * Declares a serializable type with no fields or methods, holding nothing.
 */
package com.dormevio.zhiyue.android.model.meta.second_hand;

import java.io.Serializable;

public class SecondHandPortalData implements Serializable {

}
