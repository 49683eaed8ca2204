/*
 * Names eight draft kinds; reordering them changes each constant's ordinal().
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public enum DraftType {

	ARTICLE, ARTICLE_POST, POST, TOUGAO, SECOND_HAND_TOUGAO, TEXT_COMMENT, AUDIO_COMMENT, TEXT_IMAGE_COMMENT;

}
