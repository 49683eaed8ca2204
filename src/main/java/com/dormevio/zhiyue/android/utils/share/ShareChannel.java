package com.dormevio.zhiyue.android.utils.share;

/**
 * A place to share to: the type of its target in the share panel (ShareItem).
 */
public enum ShareChannel {
    WEIXIN(0),
    WEIXIN_CIRCLE(1),
    QQ(2),
    QZONE(3),
    WEIBO(4),
    /**
     * Types 5 and 6 are skipped, so match ShareItem types through getType, never through the
     * ordinal.
     */
    COPY_LINK(7),
    BROWSER(8);

    private final int type;

    ShareChannel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
