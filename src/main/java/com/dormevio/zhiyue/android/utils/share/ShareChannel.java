package com.dormevio.zhiyue.android.utils.share;

/**
 * A place to share to, in its plainest form: its name as the share dialog shows it.
 */
public enum ShareChannel {
    WEIXIN("微信好友"),
    WEIXIN_CIRCLE("朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIBO("微博"),
    COPY_LINK("复制链接");

    private final String title;

    ShareChannel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
