/*
 * A serializable type with no fields or methods of its own.
 */
package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;

public class AppInfo implements Serializable {

}
