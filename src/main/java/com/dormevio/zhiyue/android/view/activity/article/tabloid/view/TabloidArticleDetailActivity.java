/*
 * Opens a tabloid article screen. The static start method puts the card atom into the shared
 * ZhiyueBundle and passes the key it gets back in the intent, together with the bean and a back
 * flag. initViews looks the atom up again by that key to set the header title.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;

/**
 * A tabloid's article, in its plainest form: the article's title (the atom that the opener handed
 * on); finishOnBack tells whether the back key only closes it.
 */
public class TabloidArticleDetailActivity extends ZhiyueActivity {

    public static void start(Activity activity, CardMetaAtom atom, TabloidArticleBean bean, boolean finishOnBack) {
        Intent intent = new Intent(activity, TabloidArticleDetailActivity.class);
        // The atom does not travel in the intent itself. Only the key that ZhiyueBundle.put
        // returns is stored here, and initViews reads it back as a long.
        intent.putExtra("atom", ZhiyueBundle.getInstance().put(atom));
        intent.putExtra("tabloid", bean);
        intent.putExtra("finishOnBack", finishOnBack);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tabloid_article);
        // With no "atom" extra, the lookup uses key 0. The instanceof check then skips anything
        // that is not a CardMetaAtom, including null, and the title keeps its layout text.
        Object atom = ZhiyueBundle.getInstance().peek(getIntent().getLongExtra("atom", 0));
        if (atom instanceof CardMetaAtom) {
            ((TextView) findViewById(R.id.header_title)).setText(((CardMetaAtom) atom).getArticleTitle());
        }
    }
}
