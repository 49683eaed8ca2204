/*
 * Lists the user's replies, fetched by MessageLoader for the "reply" type and the current user id,
 * as one text row each, with a footer row that asks the loader for the next page. Both loads
 * report to the same loadListener, which shows an error as a toast or hands the items and the
 * count to showMessages. The raw items are kept in messages beside the adapter's strings, in the
 * same order, so a row's position finds its map. Tapping a row that names a comment shows the
 * hidden comment input aimed at that comment, and the input's outcome comes back as a toast.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.commentinput.CommentInputViewController;
import com.dormevio.zhiyue.android.view.activity.article.commentinput.MessageCommentInputView;
import com.dormevio.zhiyue.android.view.coupon.MessageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's message center: the replies to the user (MessageLoader, a page and then more), each
 * answered from the comment input on a tap.
 */
public class VipMessageCenterActivity extends ZhiyueSlideActivity {

    /**
     * The message type passed on every load, the first page and later ones alike.
     */
    static final String MESSAGE_TYPE = "reply";
    static final int REQUEST_INPUT = 1;

    ZhiyueModel zhiyueModel;
    MessageLoader loader;
    MessageLoader.MessageLoadListener loadListener;
    /**
     * The raw items behind the rows, each a map; index i matches adapter row i.
     */
    final List<Object> messages = new ArrayList<Object>();
    ArrayAdapter<String> rows;
    View moreView;
    CommentInputViewController inputController;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipMessageCenterActivity.class), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        setContentView(R.layout.activity_vip_message_center);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.message_center);
        ListView list = (ListView) findViewById(R.id.lv_mc_messages);
        moreView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
        ((TextView) moreView).setText(R.string.message_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads loader and loadListener when tapped, so they only have to exist by then,
                // which initViews ensures before it returns.
                loader.loadMoreMessages(zhiyueModel.getUserId(), MESSAGE_TYPE, loadListener);
            }
        });
        list.addFooterView(moreView);
        rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from messages.size() on belong to the footer, which has no map behind
                // it.
                if (position < messages.size()) {
                    reply((Map<?, ?>) messages.get(position));
                }
            }
        });
        initInput();
        loadListener = new MessageLoader.MessageLoadListener() {
            @Override
            public void onBeginLoad() {
            }

            @Override
            public void onMessagesLoaded(LoadPolicy cachePolicy, MessageLoader.MessageLoadResult result) {
                if (result.exception != null) {
                    showMessage(result.exception.getMessage());
                    return;
                }
                showMessages(result.messages.getItems(), result.count);
            }
        };
        loader = new MessageLoader(zhiyueModel);
        // The first page asks for the remote-only policy; later pages come through the footer.
        loader.loadNewMessages(zhiyueModel.getUserId(), LoadPolicy.REMOTE_ONLY, MESSAGE_TYPE, loadListener);
    }

    /**
     * The comment input, hidden until a message is answered.
     */
    void initInput() {
        View bar = findViewById(R.id.mc_input);
        MessageCommentInputView input = new MessageCommentInputView(bar, zhiyueModel.getUserId(),
                (RelativeLayout) bar.findViewById(R.id.comment_area), (RelativeLayout) bar.findViewById(R.id.comment_emoticon_panel),
                bar.findViewById(R.id.comment_voice_panel), null, CommentDraft.COMMENT_TYPE_ARTICLE, "", "0",
                CommentDraft.COMMENT_TYPE_ARTICLE);
        // The controller starts with an empty reply target; reply() gives it the real one before
        // the input shows.
        inputController = new CommentInputViewController(input, REQUEST_INPUT, true,
                new CommentInputViewController.ReplyMeta("", "", "0", ""));
        inputController.setResultListener(new CommentInputViewController.ResultCallback() {
            @Override
            public void onResult(ActionMessage message, boolean success) {
                if (success) {
                    showMessage(getString(R.string.message_replied));
                } else if (message != null) {
                    showMessage(message.getMessage());
                }
            }
        });
        inputController.setVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the input view, whatever its code; the controller was given
        // REQUEST_INPUT for its own requests.
        inputController.inputView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All messages loaded so far; a full page means there may be more, a short one ends the list.
     */
    void showMessages(List<Object> items, int count) {
        // Both lists are rebuilt from scratch, which keeps messages and rows the same length and
        // order.
        messages.clear();
        messages.addAll(items);
        rows.clear();
        for (Object item : items) {
            Map<?, ?> message = (Map<?, ?>) item;
            // A row reads "name：text" with a full-width colon, or just the text when the name is
            // missing; a missing text prints as "null".
            rows.add(message.get("name") == null ? String.valueOf(message.get("text"))
                    : message.get("name") + "：" + message.get("text"));
        }
        // The count, not the number of items, is compared with the page size the loader reports;
        // for example with a page size of 20, a count of 7 removes the footer, and nothing here
        // adds it back.
        if (count < Integer.parseInt(MessageLoader.defaultPageSize())) {
            // a gone row keeps its height: the footer leaves the list
            ((ListView) findViewById(R.id.lv_mc_messages)).removeFooterView(moreView);
        }
    }

    /**
     * Answers the comment that the message is about (a message about none is only shown).
     */
    void reply(Map<?, ?> message) {
        // A message without a commentId stays as it is shown; the input is left untouched.
        if (message.get("commentId") == null) {
            return;
        }
        inputController.setVisible(true);
        // The hint comes from the reply_to string with the sender's name; the article and comment
        // ids go as strings, so a missing articleId becomes "null".
        inputController.beginReply(new CommentInputViewController.ReplyMeta(getString(R.string.reply_to, message.get("name")),
                String.valueOf(message.get("articleId")), String.valueOf(message.get("commentId")), ""));
    }
}
