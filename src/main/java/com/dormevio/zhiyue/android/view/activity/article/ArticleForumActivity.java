package com.dormevio.zhiyue.android.view.activity.article;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;

/**
 * An article's screen: its title.
 */
public class ArticleForumActivity extends ZhiyueSlideActivity {

    CardMetaAtom atom;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        atom = ArticleLauncher.getAtom(getIntent());
        if (atom == null || atom.getArticle() == null) {
            finish();
            return;
        }
        TextView title = new TextView(this);
        title.setText(atom.getArticle().getTitle());
        setContentView(title);
    }
}
