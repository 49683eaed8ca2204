package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;

/**
 * Declares an empty serializable type with no fields or methods.
 */
public class SpCallHomeHeader implements Serializable {

}
