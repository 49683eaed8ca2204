/*
 * An empty Serializable type with no fields or methods of its own.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import java.io.Serializable;

public class TabloidFeedBvo implements Serializable {

}
