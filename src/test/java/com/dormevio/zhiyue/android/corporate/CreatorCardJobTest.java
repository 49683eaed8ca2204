/*
 * Builds an Article whose creator is bob, opens ArticleForumActivity on it through ZhiyueBundle,
 * and checks that the creator card shows bob's name with the contact layout visible. Clicking
 * follow records on the backend that alice follows bob, and it swaps the contact layout for the
 * call layout. bob only exists on the backend, while alice is the one signed in, so the follow
 * runs as her.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sub job H1: an article's creator card, and following the creator from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatorCardJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // bob is created but never signed in, so the follower is the user that signIn leaves
        // logged in.
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        alice = ServiceFavorJobTest.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheCreatorAndFollowsHim() {
        UserInfo creator = new UserInfo();
        creator.setUserId(bob.id);
        creator.setName("bob");
        Article article = new Article();
        article.setTitle("春茶上市");
        article.setCreator(creator);
        // The atom is put into ZhiyueBundle, and the intent carries the value that put returns
        // under EXTRA_ATOM.
        Intent intent = new Intent().putExtra(ArticleLauncher.EXTRA_ATOM,
                ZhiyueBundle.getInstance().put(new CardMetaAtom("i1", article, null, 0)));
        ArticleForumActivity page = Robolectric.buildActivity(ArticleForumActivity.class, intent).setup().get();
        assertEquals("bob", ((TextView) page.findViewById(R.id.creatorName)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_contact_creator).getVisibility());

        // The click sends the follow request, and the drain applies its answer before the checks.
        page.findViewById(R.id.btn_follow_creator).performClick();
        TestBackend.finish();
        // The follows map is keyed by follower id and holds the ids that user follows.
        assertTrue(backend.getData().state(CommentArea.CommentState.class).follows.get(alice.id).contains(bob.id));
        // Once the follow succeeds, the call layout is shown and the contact layout is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_call_creator).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_contact_creator).getVisibility());
    }
}
