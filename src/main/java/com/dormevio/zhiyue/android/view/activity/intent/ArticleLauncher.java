package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Intent;

import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

/**
 * Article screens' intents, in their plainest form: the card atom that a screen was opened for
 * travels as a ZhiyueBundle key under "atom".
 */
public class ArticleLauncher {

    /**
     * The atom of the intent, or null.
     */
    public static CardMetaAtom getAtom(Intent intent) {
        Object atom = ZhiyueBundle.getInstance().peek(intent.getLongExtra("atom", 0));
        return atom instanceof CardMetaAtom ? (CardMetaAtom) atom : null;
    }
}
