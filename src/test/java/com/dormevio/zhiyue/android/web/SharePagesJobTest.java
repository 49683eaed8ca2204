/*
 * Checks the share calls against one SimpleBorwser page that setUp opens. share must show a dialog
 * whose share_grid offers 7 targets; shareTo acts on one named target and answers the page by
 * loading javascript:callback(true or false); shareImg only has to show a dialog. Results are read
 * from Robolectric's latest dialog, the clipboard and the started-activity record.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job B9: a page opens the share panel for its content, shares it straight to one target and hears
 * whether it went, or opens the panel that shares an image.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePagesJobTest {

    BackendServer backend;
    WebPage page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        page = WebPage.open("http://pages.example/share.html");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shareOpensThePanelOfTheAppsTargets() {
        backend.getData().users.create("alice", "13900000001", "secret");
        WebPage.login("alice", "secret");
        page.call("share/1/http%3A%2F%2Fpages.example%2Fnews/News/Today/Daily/http%3A%2F%2Fimg.example%2Fa.png");
        Dialog panel = ShadowDialog.getLatestDialog();
        // The count is the number of items the grid's adapter offers, 7 for the signed-in member
        // here.
        assertEquals(7, ((GridView) panel.findViewById(R.id.share_grid)).getAdapter().getCount());
    }

    @Test
    public void shareToCopiesOrOpensTheLinkAndAnswersThePage() {
        // The callback name comes from the ?callback= query, so copy answers through
        // javascript:shared(...).
        page.call("shareTo/copy/0/http%3A%2F%2Fpages.example%2Fnews/News/Today/Daily/?callback=shared");
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://pages.example/news", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("javascript:shared(true)", page.lastLoaded());

        // The browser target starts an ACTION_VIEW intent whose data is the decoded link.
        page.call("shareTo/browser/1/http%3A%2F%2Fpages.example%2Fnews/News/Today/Daily/?callback=opened");
        Intent browser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://pages.example/news", browser.getDataString());
        assertEquals("javascript:opened(true)", page.lastLoaded());

        // An unrecognised target name such as fax answers false through the callback rather than
        // throwing.
        page.call("shareTo/fax/1/http%3A%2F%2Fpages.example%2Fnews/News/Today/Daily/?callback=faxed");
        assertEquals("javascript:faxed(false)", page.lastLoaded());
    }

    @Test
    public void shareImgOpensTheImagesSharePanel() {
        page.call("shareImg/http%3A%2F%2Fimg.example%2Fa.png");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
