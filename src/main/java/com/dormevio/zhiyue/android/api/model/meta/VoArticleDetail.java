/*
 * Adds nothing to ArticleBvo; it only gives those same fields a type of their own.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoArticleDetail extends ArticleBvo {
}
