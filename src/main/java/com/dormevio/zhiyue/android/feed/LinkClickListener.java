/*
 * Opens the owner's article through ArticleJumper when a link view is clicked, passing this link's
 * URL as the external link of a fresh LinkParam.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LinkClickListener implements View.OnClickListener {

	final ArticleRenderer owner;
	final ItemLink link;
	final Context context;

	LinkClickListener(final ArticleRenderer owner, ItemLink link,
			Context context) {
		this.owner = owner;
		this.link = link;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		CardMetaAtom.LinkParam lp = new CardMetaAtom.LinkParam();
		lp.extLink = link.getLinkUrl();
		// The context is cast to Activity, so the listener must be created with an Activity
		// context, not an application one.
		new ArticleJumper((Activity) context, lp)
				.jumpToArticleDefault(owner.article);
		NBSActionInstrumentation.onClickEventExit();
	}
}
