package com.dormevio.zhiyue.android.view.activity.article;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.creator.CreatorViewHolder;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;

/**
 * An article's screen: its title, and its creator's card (follow, contact, message).
 */
public class ArticleForumActivity extends ZhiyueSlideActivity {

    CardMetaAtom atom;
    /**
     * The tip that asks to follow the creator; a follow that carries an action hides it.
     */
    public View followTipView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        atom = ArticleLauncher.getAtom(getIntent());
        if (atom == null || atom.getArticle() == null) {
            finish();
            return;
        }
        setContentView(R.layout.article_forum);
        ((TextView) findViewById(R.id.article_forum_title)).setText(atom.getArticle().getTitle());
        UserInfo creator = atom.getArticle().getCreator();
        View creatorView = findViewById(R.id.article_forum_creator);
        if (creator == null) {
            creatorView.setVisibility(View.GONE);
        } else {
            new CreatorViewHolder(creatorView, atom).bindCreator(this, false,
                    DateUtils.formatDateTime(atom.getArticle().getUpdateTime() * 1000), creator, null);
        }
    }
}
