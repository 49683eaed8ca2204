/*
 * Declares an empty class, so instances carry no data beyond their type.
 */
package com.dormevio.zhiyue.android.model.ref;

public class EmptyMarker {

}
