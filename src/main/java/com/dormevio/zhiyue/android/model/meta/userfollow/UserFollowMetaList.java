/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;

public class UserFollowMetaList implements Serializable {

}
