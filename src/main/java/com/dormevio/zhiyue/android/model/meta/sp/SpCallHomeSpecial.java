package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;

/**
 * Declares a serializable type with no fields, so it carries nothing.
 */
public class SpCallHomeSpecial implements Serializable {

}
