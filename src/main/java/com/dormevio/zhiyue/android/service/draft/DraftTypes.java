/*
 * Maps each DraftType to the draft class it is stored and read as; DraftManager.typeOf compares a
 * draft's exact class against these, so a subclass of a listed class matches no type.
 */
package com.dormevio.zhiyue.android.service.draft;

import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

/**
 * The draft class of each draft type.
 */
public class DraftTypes {

    public static Class getDraftClass(DraftType type) {
        // A null type has no class; it returns before the switch, which would throw on null.
        if (type == null) {
            return null;
        }
        switch (type) {
            case ARTICLE:
                return ArticleDraft.class;
            case ARTICLE_POST:
                return ArticlePostDraft.class;
            case POST:
                return PostDraft.class;
            case TOUGAO:
                return TougaoDraft.class;
            case SECOND_HAND_TOUGAO:
                return SecondHandTougaoDraft.class;
            case TEXT_COMMENT:
                return TextCommentDraft.class;
            case AUDIO_COMMENT:
                return AudioCommentDraft.class;
            case TEXT_IMAGE_COMMENT:
                return TextImageCommentDraft.class;
            // A type with no case here gets null, and since no draft's class equals null, typeOf
            // never returns that type.
            default:
                return null;
        }
    }
}
