/*
 * A Draft subtype that declares no members of its own.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public class ArticleDraft extends Draft {

}
