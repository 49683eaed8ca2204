package com.dormevio.zhiyue.android.view.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.MsgListActivity;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.intent.MainIntents;
import com.dormevio.zhiyue.android.view.update.UpdateController;

/**
 * The main screen: the channel that MainIntents opened it with (GridMenuParams, "MAIN_META")
 * under a header, the app's channels (clips) above it, and the channel's content (MainPage) in
 * R.id.main_content. It checks for a new version of the app in the background while the settings
 * ask for it (UpdateController), downloading it to the download folder. Started for a tapped push,
 * it opens the push's item once.
 */
public class MainFrameActivity extends ZhiyueActivity {

    protected ZhiyueApplication application;
    protected GridMenuParams params;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        application = (ZhiyueApplication) getApplication();
        // The code below reads params without a null check.
        params = MainIntents.restoreMainMeta(this, savedInstanceState, application);
        setContentView(R.layout.main_frame);
        ((TextView) findViewById(R.id.header_title)).setText(
                StringUtils.isBlank(params.clipName) ? params.getTitle() : params.clipName);
        // A blank clip name falls back to the title set above.
        showClips(application.getZhiyueModel().getAppClips());
        new MainPage(this, params, (ViewGroup) findViewById(R.id.main_content), null, null).show();
        new UpdateController(application, application.getSystemManagers().getDownloadDir().getPath())
                .checkUpdate(application.getUserPreferences(), false, this);
        // Only on the first creation; a screen recreated from saved state does not open the push
        // again.
        if (savedInstanceState == null) {
            openPush(params.getMetaPush());
        }
    }

    /**
     * Opens the item of the push that was tapped: a chat message's conversation (its text is
     * "sender:content"), an article, or a group of messages.
     */
    void openPush(PushVO push) {
        if (push == null) {
            return;
        }
        // qmid 1005 opens a chat. It is a group chat when the article content is "group", and then
        // it has no sender. Otherwise the sender is the message up to its first colon, e.g.
        // "user1:hi:there" gives "user1". A message without a colon, or a null one, gives an empty
        // sender.
        if (push.getQmid() == 1005) {
            String msg = push.getMsg() == null ? "" : push.getMsg();
            boolean group = "group".equals(push.getArticleContent());
            ChattingLauncher.startChatting(this, group ? "group" : "private", push.getTaskid(),
                    group || msg.indexOf(':') < 0 ? "" : msg.substring(0, msg.indexOf(':')));
        } else if (push.getAid() != 0) {
            new ArticleJumper(this).jumpToLink(String.valueOf(push.getAid()));
        } else if (StringUtils.isNotBlank(push.getTaskid())) {
            MsgListActivity.startWithReportType(this, push.getTaskid(), String.valueOf(push.getPushType()));
        }
    }

    /**
     * One tab per channel; the screen's own channel is selected.
     */
    protected void showClips(ClipMetaList clips) {
        ViewGroup bar = (ViewGroup) findViewById(R.id.main_clips);
        // Clears the old tabs, so a second call replaces them instead of appending.
        bar.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // A null list shows no tabs.
        for (int i = 0; clips != null && i < clips.size(); i++) {
            ClipMeta clip = clips.get(i);
            TextView tab = (TextView) inflater.inflate(R.layout.main_clip_tab, bar, false);
            tab.setText(clip.getName());
            // Two clips with the screen's id would both be selected. With clip id "1001" the first
            // tab is selected too.
            tab.setSelected(StringUtils.equals(clip.getId(), params.clipId) || (i == 0 && "1001".equals(params.clipId)));
            bar.addView(tab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores params so the same channel can be restored when the screen is recreated.
        MainIntents.saveMainMeta(params, outState);
    }
}
