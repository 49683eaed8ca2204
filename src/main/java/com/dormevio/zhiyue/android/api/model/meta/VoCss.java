/*
 * A Serializable type with no fields; its instances hold no data.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoCss implements Serializable {
}
