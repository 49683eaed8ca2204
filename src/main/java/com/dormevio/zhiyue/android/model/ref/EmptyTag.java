/*
 * A class with no members, so its instances hold no state.
 */
package com.dormevio.zhiyue.android.model.ref;

public class EmptyTag {
}
