/*
 * A Serializable type that declares nothing of its own.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;

public class DiscoverMyGroups implements Serializable {

}
