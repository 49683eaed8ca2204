/*
 * Declares no fields, so a serialized instance holds only its class.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class FeedCorporate implements Serializable {
}
