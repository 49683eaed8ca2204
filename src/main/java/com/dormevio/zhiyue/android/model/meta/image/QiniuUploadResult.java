/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.dormevio.zhiyue.android.model.meta.image;

import java.io.Serializable;

public class QiniuUploadResult implements Serializable {

}
