/*
 * Adds nothing to Draft; it is a concrete Draft carrying only time, text and entry.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public class PostDraft extends Draft {

}
