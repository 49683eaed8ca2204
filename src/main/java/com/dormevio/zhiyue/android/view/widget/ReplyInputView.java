package com.dormevio.zhiyue.android.view.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.commentinput.ArticleCommentInputController;
import com.dormevio.zhiyue.android.view.activity.article.commentinput.CommentInputView2;
import com.dormevio.zhiyue.android.view.activity.article.commentinput.CommentInputViewController;

/**
 * The comment bar of a screen that comments on one article: text, emoticons, @, images and voice.
 * It comments on the article until a reply target is given (showReply / setParams), and tells the
 * post listener how each send ended.
 */
public class ReplyInputView extends FrameLayout {

    public interface PostListener {
        void onPosted(ActionMessage message, boolean success);
    }

    public interface TextListener {
        void onTextChanged(String text);
    }

    /**
     * Told when the user leaves the bar with the back key.
     */
    public interface InputListener {
        void onBack();
    }

    /**
     * Whom a reply answers: the hint ("回复 name："), the article, its item, the comment ("0" for
     * the article itself) and whether the one replying wrote the article.
     */
    public static class ReplyParams {
        public final String replyTo;
        public final String articleId;
        public final String articleItemId;
        public final String commentId;
        public final boolean owner;

        ReplyParams(String replyTo, String articleId, String articleItemId, String commentId, boolean owner) {
            this.replyTo = replyTo;
            this.articleId = articleId;
            this.articleItemId = articleItemId;
            this.commentId = commentId;
            this.owner = owner;
        }

        public static ReplyParams create(String replyTo, String articleId, String articleItemId, String commentId, boolean owner) {
            return new ReplyParams(replyTo, articleId, articleItemId, commentId, owner);
        }

        public static ReplyParams of(String replyTo, String articleId, String articleItemId, String commentId, boolean owner) {
            return create(replyTo, articleId, articleItemId, commentId, owner);
        }
    }

    /**
     * Captured by the back listener below; that listener runs only after the constructor has
     * assigned this field.
     */
    final CommentInputView2 inputView;
    final ArticleCommentInputController controller;
    final View morePanel;
    PostListener postListener;
    /**
     * Set only by the feed constructor, so restoreLayout does nothing for a bar built with the
     * other one.
     */
    ViewGroup.LayoutParams layoutParams;
    TextListener textListener;

    /**
     * The bar comments on the article; the request codes from requestCode on are its own (the
     * camera, the gallery, the login).
     */
    public ReplyInputView(ZhiyueActivity activity, String articleId, String articleItemId, int requestCode) {
        super(activity);
        // The layout is inflated first, because every findViewById below looks in it.
        LayoutInflater.from(activity).inflate(R.layout.reply_input_view, this);
        String userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        // The last arguments begin the draft on the article itself (comment "0"); the back key
        // here only closes the open panels.
        inputView = new CommentInputView2(this, userId, (RelativeLayout) findViewById(R.id.comment_area),
                (RelativeLayout) findViewById(R.id.comment_emoticon_panel), findViewById(R.id.comment_voice_panel),
                new EmoticonTextEdit.EmoticonEditListener() {
                    @Override
                    public void onBack() {
                        inputView.resetPanels();
                    }
                }, CommentDraft.COMMENT_TYPE_ARTICLE, articleId, "0", CommentDraft.COMMENT_TYPE_ARTICLE);
        // The default ReplyMeta has no hint and comment "0", so a bar with no reply target
        // comments on the article. The album and camera take requestCode + 1 and + 2, so the host
        // must keep those codes free.
        controller = new ArticleCommentInputController(activity, inputView, 0, false,
                new CommentInputViewController.ReplyMeta("", articleId, "0", articleItemId), requestCode + 1, requestCode + 2,
                null);
        // postListener is read when a result arrives, so a listener set after construction is
        // still told; with none set, the result is dropped.
        controller.setResultListener(new CommentInputViewController.ResultCallback() {
            @Override
            public void onResult(ActionMessage message, boolean success) {
                if (postListener != null) {
                    postListener.onPosted(message, success);
                }
            }
        });
        controller.setReplyTextListener(new CommentInputView2.ReplyTextListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                if (textListener != null) {
                    textListener.onTextChanged(text.toString());
                }
            }
        });
        morePanel = findViewById(R.id.comment_more_input_panel);
        findViewById(R.id.btn_comment_album).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the panel: it opens the album when the panel is hidden and closes
                // it otherwise, and image editing follows the same state.
                boolean open = morePanel.getVisibility() != VISIBLE;
                controller.setAlbumVisible(open);
                controller.imageSelector.setEditing(open);
            }
        });
        LinearLayout emoticons = (LinearLayout) findViewById(R.id.ll_comment_emoticons);
        // One button per code in the array; each click inserts the code that button shows.
        for (final String code : getResources().getStringArray(R.array.comment_emoticons)) {
            TextView emoticon = (TextView) LayoutInflater.from(activity).inflate(R.layout.comment_emoticon_item, emoticons, false);
            emoticon.setText(code);
            emoticon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Emoticon picked = new Emoticon();
                    picked.setCode(code);
                    controller.insertEmoticon(picked);
                }
            });
            emoticons.addView(emoticon);
        }
        findViewById(R.id.btn_emoticon_backspace).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onEmoticonBackspaceClicked(v);
            }
        });
    }

    /**
     * The reply bar of a screen of a feed (a topic's posts): it stands in the screen's place for
     * it, hidden until a reply is begun (showReply) unless visible, and then closed as by the back
     * key once a reply is sent; its camera and gallery use request codes 501 and 502.
     */
    public ReplyInputView(ZhiyueActivity activity, CuttInputView place, final InputListener listener, boolean visible) {
        // Request code base 500 gives the camera and gallery 501 and 502.
        this(activity, "", "", 500);
        // The bar is added before getLayoutParams, which returns null until the view has a parent;
        // those first params are what restoreLayout puts back.
        place.addView(this);
        layoutParams = getLayoutParams();
        setInputListener(listener);
        setVisibility(visible ? VISIBLE : GONE);
        // Only a bar that starts hidden closes itself after sending, and only on success; a failed
        // send leaves the text in place. A visible bar gets no post listener here.
        if (!visible) {
            setPostListener(new PostListener() {
                @Override
                public void onPosted(ActionMessage message, boolean success) {
                    if (success) {
                        // listener must not be null when the bar starts hidden: it is called here
                        // and again on the back key.
                        listener.onBack();
                    }
                }
            });
        }
    }

    public void setInputListener(final InputListener listener) {
        // Goes through setBackListener, so a later setBackListener call also goes to the same
        // input view.
        setBackListener(new EmoticonTextEdit.BackListener() {
            @Override
            public void onBack() {
                listener.onBack();
            }
        });
    }

    public void insertEmoticon(Emoticon emoticon) {
        controller.insertEmoticon(emoticon);
    }

    public void backspace() {
        controller.onEmoticonBackspaceClicked(this);
    }

    public View getInputBar() {
        return this;
    }

    /**
     * Leaves the reply and hides the bar and the keyboard.
     */
    public void hideInput() {
        // reset runs before hiding, so unsent text is kept as the reply's draft.
        reset();
        KeyboardUtils.hideSoftInput(this);
        setVisibility(GONE);
    }

    /**
     * Puts the bar back in its place after the keyboard moved it.
     */
    public void restoreLayout() {
        if (layoutParams != null) {
            setLayoutParams(layoutParams);
        }
    }

    public void setPostListener(PostListener postListener) {
        this.postListener = postListener;
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    public void setBackListener(EmoticonTextEdit.BackListener backListener) {
        inputView.setBackListener(backListener);
    }

    public void setAreaId(String areaId) {
        controller.setAreaId(areaId);
    }

    public void setInputEnabled(boolean enabled) {
        controller.setInputEnabled2(enabled);
    }

    /**
     * The comment that the text answers, which the text's draft is kept under.
     */
    public void setReplyId(String commentId) {
        controller.setReplyCommentId(commentId);
    }

    public void setParams(ReplyParams params) {
        // Private mode is set from owner before beginReply, so the reply starts in the mode it
        // belongs to.
        controller.setPrivateMode(params.owner);
        controller.beginReply(new CommentInputViewController.ReplyMeta(params.replyTo, params.articleId, params.commentId,
                params.articleItemId));
    }

    public void showReply(ReplyParams params) {
        // The bar is shown first, then the draft's comment id is set, then the reply begins.
        // setParams alone changes the target without showing the bar or moving the draft's key.
        setVisibility(VISIBLE);
        setReplyId(params.commentId);
        setParams(params);
    }

    public void show(ReplyParams params) {
        showReply(params);
    }

    public void setText(String text) {
        inputView.setText(text);
    }

    /**
     * Leaves the reply: text still in the bar is kept as the reply's draft (and stays); an empty
     * bar goes back to commenting on the article.
     */
    public void reset() {
        controller.cancelReply();
        // Only when no reply is left does the bar go back to the article, with private mode off
        // and comment "0", as the constructor set it.
        if (controller.isDefaultReply()) {
            controller.setPrivateMode(false);
            controller.setReplyCommentId("0");
        }
    }

    /**
     * The host activity must pass every result on; the controller picks out its own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
    }
}
