/*
 * Models one entry of a mixed feed: a type string picks which of the many nullable payload fields
 * matter, and typeSwitch routes that payload to the matching ITypeSwitchHandle method. A shared
 * static table maps each type constant to a fixed integer from 1 to 27. toInt returns 0 for any
 * unlisted type, and when the caller passes 1 it looks up article as its relaid-out variant
 * instead. The link getters serve AdLinkOpener.LinkMeta by preferring the link payload and falling
 * back to the article or subject. The remaining members are bean accessors and public display
 * flags that other code sets and reads directly.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.meta.UserDynamic;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidFeedBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.video.VideoListItem;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixFeedItemBvo implements AdLinkOpener.LinkMeta, Serializable {

    /**
     * 首页 引导(引导用户订阅分类标题)
     */
    public static final String MIX_FEED_HEADER = "null_header";
    /**
     * 文章
     */
    public static final String MIX_FEED_ITEM_TYPE_ARTICLE = "article";
    /**
     * 重新排版后的文章类型
     */
    public static final String MIX_FEED_ITEM_TYPE_ARTICLE_NEW_TYPE = "articleNType";
    /**
     * 评论
     */
    public static final String MIX_FEED_ITEM_TYPE_COMMENT = "comment";
    /**
     * 点赞
     */
    public static final String MIX_FEED_ITEM_TYPE_AGREE = "agree";
    /**
     * 点赞
     */
    public static final String MIX_FEED_ITEM_TYPE_AGREE_COMMENT = "agreeComment";
    /**
     * 话题
     */
    public static final String MIX_FEED_ITEM_TYPE_SUBJECT = "subject";
    /**
     * 包含文章列表的话题
     */
    public static final String MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE = "subjectArticle";
    /**
     * 广告
     */
    public static final String MIX_FEED_ITEM_TYPE_AD = "ad";
    /**
     * 头条
     */
    public static final String MIX_FEED_ITEM_TYPE_HEADLINE = "headline";
    /**
     * 任意全屏跳转的页面
     */
    public static final String MIX_FEED_ITEM_TYPE_ANY = "any";
    /**
     * 第三方 h5
     */
    public static final String MIX_FEED_ITEM_TYPE_HTML = "html";
    /**
     * 优惠券
     */
    public static final String MIX_FEED_ITEM_TYPE_TICKET = "ticket";
    /**
     * 多个用户信息
     */
    public static final String MIX_FEED_ITEM_TYPE_MULTI_USER = "multiUser";

    /**
     * 多个文章详情
     */
    public static final String MIX_FEED_ITEM_TYPE_MULTI_ARTICLE = "multiArticle";

    /**
     * 多新闻话题
     */
    public static final String MIX_FEED_ITEM_TYPE_MULTI_SUBJECT = "multiSubject";

    /**
     * 用户动态
     */
    public static final String MIX_FEED_ITEM_TYPE_USER_DYNAMIC = "userDynamic";

    /**
     * 新闻快报
     */
    public static final String MIX_FEED_ITEM_TYPE_TABLOID = "tabloid";

    /**
     * 新feedsubject
     */
    public static final String MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT = "newFeedSubject";

    /**
     * 小视频
     */
    public static final String MIX_FEED_ITEM_TYPE_LITTLE_VIDEO = "littleVideo";

    /**
     * 互助
     */
    public static final String MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_QUESTION = "multiQuestion";
    /**
     * 互助 多个标签
     */
    public static final String MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_LABEL = "multiLabel";
    /**
     * 互助 一个回答
     */
    public static final String MIX_FEED_ITEM_TYPE_MUTUAL_ANSER = "helpItem";

    /**
     * 地区新闻
     */
    public static final String MIX_FEED_ITEM_TYPE_AREA_NEWS_TYPE = "areaNews";

    /**
     * 头条广告
     */
    public static final String MIX_FEED_ITEM_TYPE_TOUTIAO_AD = "toutiaoAd";

    /**
     * 百度广告
     */
    public static final String MIX_FEED_ITEM_TYPE_BAIDU_AD = "baiduAd";
    /**
     * 企业feed
     */
    public static final String MIX_FEED_ITEM_TYPE_CORPORATE = "corporate";

    /**
     * Shared by all instances and filled once in the static block below. It is private and only
     * read afterwards, so each of the 27 type constants keeps one distinct code from 1 to 27, and
     * 0 stays free to mean unknown.
     */
    private static HashMap<String, Integer> mapTypeToInt = new HashMap<String, Integer>();

    static {
        // Codes follow the order of these puts, not the order of the constants above: articleNType
        // gets 21, and ticket and html get 26 and 27. Changing a number changes what toInt and
        // headerTypeInt return to every caller.
        mapTypeToInt.put(MIX_FEED_HEADER, 1);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_ARTICLE, 2);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_COMMENT, 3);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AGREE, 4);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AGREE_COMMENT, 5);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_SUBJECT, 6);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE, 7);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AD, 8);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_HEADLINE, 9);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_ANY, 10);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_USER, 11);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_ARTICLE, 12);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_SUBJECT, 13);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_USER_DYNAMIC, 14);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_TABLOID, 15);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT, 16);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_LITTLE_VIDEO, 17);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_LABEL, 18);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_QUESTION, 19);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MUTUAL_ANSER, 20);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_ARTICLE_NEW_TYPE, 21);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AREA_NEWS_TYPE, 22);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_TOUTIAO_AD, 23);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_BAIDU_AD, 24);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_CORPORATE, 25);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_TICKET, 26);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_HTML, 27);
    }

    /**
     * Returns the number of table entries, 27 with the block above, which is also the highest code
     * toInt can return.
     */
    public static final int typeSize() {
        return mapTypeToInt.size();
    }

    /**
     * Reads neither this item's type nor its feedAbtest field; both come from the arguments. For
     * example toInt("article", 1) looks up articleNType and returns 21, toInt("article", 0)
     * returns 2, and an unlisted type such as "foo" returns 0.
     */
    public final int toInt(@Type String type, int feedAbtest) {
        if (StringUtils.isBlank(type) || (mapTypeToInt == null) || mapTypeToInt.size() < 1) {
            return 0;
        }
        //feedAbtest 为 1 时文章使用新的排版类型
        if (1 == feedAbtest && (MIX_FEED_ITEM_TYPE_ARTICLE.equals(type))) {
            // Only the local parameter is reassigned; the item's own type field stays article.
            type = MIX_FEED_ITEM_TYPE_ARTICLE_NEW_TYPE;
        }
        // Unlisted types map to 0, a value that no entry uses.
        return mapTypeToInt.containsKey(type) ? mapTypeToInt.get(type) : 0;
    }

    /**
     * Always returns 1, the code stored for MIX_FEED_HEADER; the unboxing of the map value works
     * because that key is put in the static block.
     */
    public static final int headerTypeInt() {
        return mapTypeToInt.get(MIX_FEED_HEADER);
    }

    /**
     * The link payload takes precedence. Without one, only an item whose type is exactly article
     * reports a link type, namely article itself; every other item reports null.
     */
    @Override
    public String getLinkType() {
        if (link != null) {
            return link.getLinkType();
        } else if (StringUtils.equals(type, MIX_FEED_ITEM_TYPE_ARTICLE))
            return MIX_FEED_ITEM_TYPE_ARTICLE;
        else
            return null;
    }

    /**
     * Checks link, then article, then subject, so an item carrying both an article and a subject
     * reports the article id. Returns null when all three are null.
     */
    @Override
    public String getLinkId() {
        if (link != null) {
            return link.getLinkId();
        } else if (article != null) {
            return article.getId();
        } else if (subject != null) {
            return subject.getSubjectId();
        } else
            return null;
    }

    /**
     * Payload fields: typeSwitch passes only the ones a given type uses, so most stay null on any
     * one item. They have package access, so classes in this package can fill them without the
     * setters.
     */
    FeedAdMeta ad;
    CommentBvo comment;
    ShowBvo show;
    LinkBvo link;
    MultiUserBvo multiUser;
    MultiArticleBvo multiArticle;
    MultiSubjectBvo multiSubject;
    /**
     * Drives isType, typeSwitch, isTypeValid and getLinkType. It is expected to hold one of the
     * MIX_FEED_* strings, but nothing here enforces that.
     */
    String type;
    VoArticleDetail article;
    TopicListBean subject;
    UserDynamic userDynamicBvo;
    TabloidFeedBvo tabloidBvo;

    @Override
    public String getClipId() {
        if (subject != null)
            subject.getClipId();
        return null;
    }

    @Override
    public List<String> getOrderParam() {
        return null;
    }

    public boolean needLoginIn() {
        return false;
    }

    List<VoArticleDetail> articles;//更多阅读
    RefArticle refArticle;
    ClipInfo clip;
    Agree agree;
    int rewarded;
    FeedInfoBvo feedInfo;
    ClipMeta clipMeta;
    /**
     * Backing value for getPostion and setPostion. It is separate from the public position field
     * below, and nothing in this class keeps the two in step.
     */
    int postion;
    /**
     * Read by typeSwitch: when it equals 1, an article item goes to articleNewHandle instead of
     * articleHandle. toInt does not read this field and uses its own argument instead.
     */
    private int feedAbtest;
    /**
     * 地区新闻
     */
    KeyTypeObj areaNews;
    /**
     * Nested feed items that typeSwitch hands to littleVideo as one list when the type is
     * littleVideo.
     */
    public List<MixFeedItemBvo> videoFeedItemBvo;
    FeedCorporate corporate;
    /**
     * typeSwitch never passes this field directly. A toutiaoAd item hands the whole item to ttAd,
     * so a handler reaches this value through getTtFeedAd.
     */
    private TTFeedAd ttFeedAd;
    VoTicket ticket;
    FeedItemHtmlBvo html;

    /**
     * Unlike getLinkType and getLinkId there is no fallback: without a link payload this returns
     * null.
     */
    @Override
    public Map<String, String> getLinkData() {
        if (link != null)
            return link.getLinkData();
        else
            return null;
    }

    /**
     * 最顶端发现部分
     */
    MixFeedDynamicBvo dynamic;
    RedPacketData userRedPacket;

    boolean showComment;
    /**
     * 标签索引
     */
    public int position;
    /**
     * From here to entryId, the public flags, the video item and the entry strings are set and
     * read directly by other code; no method in this class reads them.
     */
    public boolean showFeedKeyWord;

    public boolean isFromDing;
    /**
     * 来自个人页面的小视频
     */
    public boolean isFromProfile;
    public boolean needShowReadGray;
    public VideoListItem vli;
    public String commentEntry;
    public String shareEntry;
    public String entry;
    public String subEntry;
    public String entryId;

    AreaDesc areaDesc;

    public AreaDesc getAreaDesc() {
        return areaDesc;
    }

    public void setAreaDesc(AreaDesc areaDesc) {
        this.areaDesc = areaDesc;
    }

    /**
     * SOURCE retention means the marker is absent at runtime. It documents that a parameter should
     * be one of the MIX_FEED_* constants but does not check it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }


    /**
     * 来源，默认是 other
     */
    String from = "other";

    /**
     * Leaves every field at its default, apart from from, which starts as other. The payload is
     * expected to be filled through the setters or by code in this package.
     */
    public MixFeedItemBvo() {

    }

    /**
     * Fills only type, article and link. feedAbtest stays 0, so typeSwitch picks articleHandle for
     * an article item built this way.
     */
    public MixFeedItemBvo(@Type String type, VoArticleDetail article, LinkBvo link) {
        this.type = type;
        this.article = article;
        this.link = link;
    }

    /**
     * Exact string comparison through StringUtils.equals, so articleNType is not treated as
     * article.
     */
    public boolean isType(@Type String expectType) {
        return StringUtils.equals(type, expectType);
    }

    /**
     * Tests the type against each constant in turn and calls exactly one handler method, passing
     * only the fields that type uses, plus feedInfo for most types. userDynamic, tabloid and
     * littleVideo receive their single payload without feedInfo, newFeedSubject receives nothing,
     * and helpItem, areaNews and toutiaoAd receive this whole item. Types with no branch here,
     * including baiduAd, multiQuestion and multiLabel, end in invalidTypeHandle.
     */
    public void typeSwitch(ITypeSwitchHandle handle) {
        if (isType(MIX_FEED_ITEM_TYPE_ARTICLE)) {
            // Uses the item's own feedAbtest field. Any other value, including the default 0,
            // keeps the older article layout.
            if (feedAbtest == 1) {
                handle.articleNewHandle(article, clipMeta, feedInfo);
            } else {
                handle.articleHandle(article, clipMeta, feedInfo);
            }
        } else if (isType(MIX_FEED_ITEM_TYPE_COMMENT)) {
            handle.commentHandle(comment, refArticle, clip, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_AGREE)) {
            handle.agreeHandle(agree, clip, refArticle, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_AGREE_COMMENT)) {
            handle.agreeCommentHandle(agree, clip, comment, refArticle, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_SUBJECT)) {
            handle.subjectHandle(subject, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE)) {
            handle.subjectArticleHandle(subject, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_AD)) {
            handle.adHandle(ad, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_HEADLINE)) {
            handle.headlineHandle(show, link, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_ANY)) {
            handle.anyHandle(show, link, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MULTI_USER)) {
            handle.multiUserHandle(multiUser, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MULTI_ARTICLE)) {
            handle.multiArticleHandle(multiArticle, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MULTI_SUBJECT)) {
            handle.multiSubjectHandle(multiSubject, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_USER_DYNAMIC)) {
            handle.userDynamic(userDynamicBvo);
        } else if (isType(MIX_FEED_ITEM_TYPE_TABLOID)) {
            handle.tabloid(tabloidBvo);
        } else if (isType(MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT)) {
            handle.newFeedSubject();
        } else if (isType(MIX_FEED_ITEM_TYPE_LITTLE_VIDEO)) {
            handle.littleVideo(videoFeedItemBvo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MUTUAL_ANSER)) {
            handle.mutualAnswer(this);
        } else if (isType(MIX_FEED_ITEM_TYPE_AREA_NEWS_TYPE)) {
            handle.areaNews(this);
        } else if (isType(MIX_FEED_ITEM_TYPE_TOUTIAO_AD)) {
            handle.ttAd(this);
        } else if (isType(MIX_FEED_ITEM_TYPE_CORPORATE)) {
            handle.corporateHandle(corporate, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_TICKET)) {
            handle.ticketHandle(ticket, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_HTML)) {
            handle.htmlHandle(html, feedInfo, ad);
        } else {
            handle.invalidTypeHandle();
        }
    }

    /**
     * Callback set for typeSwitch. An implementer must supply every method, and each typeSwitch
     * call invokes exactly one of them with the payload for the item's type.
     */
    public static interface ITypeSwitchHandle {
        void articleHandle(VoArticleDetail article, ClipMeta clipMeta, FeedInfoBvo feedInfo);

        void articleNewHandle(VoArticleDetail article, ClipMeta clipMeta, FeedInfoBvo feedInfo);

        void commentHandle(CommentBvo comment, RefArticle refArticle, ClipInfo clip, FeedInfoBvo feedInfo);

        void agreeHandle(Agree agree, ClipInfo clip, RefArticle refArticle, FeedInfoBvo feedInfo);

        void agreeCommentHandle(Agree agree, ClipInfo clip, CommentBvo comment, RefArticle refArticle, FeedInfoBvo feedInfo);

        void subjectHandle(TopicListBean subject, FeedInfoBvo feedInfo);

        void subjectArticleHandle(TopicListBean subject, FeedInfoBvo feedInfo);

        void adHandle(FeedAdMeta ad, FeedInfoBvo feedInfoBvo);

        void headlineHandle(ShowBvo show, LinkBvo link, FeedInfoBvo feedInfo);

        void anyHandle(ShowBvo show, LinkBvo link, FeedInfoBvo feedInfo);

        void multiUserHandle(MultiUserBvo multiUser, FeedInfoBvo feedInfo);

        void multiArticleHandle(MultiArticleBvo multiArticle, FeedInfoBvo feedInfo);

        void multiSubjectHandle(MultiSubjectBvo multiSubject, FeedInfoBvo feedInfo);

        void multiPostsHandle();

        void userDynamic(UserDynamic userDynamicBvo);

        void tabloid(TabloidFeedBvo tabloidFeedBvo);

        void newFeedSubject();

        void littleVideo(List<MixFeedItemBvo> videoFeedItemBvoList);

        void mutualAnswer(MixFeedItemBvo mixFeedItemBvo);

        void areaNews(MixFeedItemBvo mixFeedItemBvo);

        void ttAd(MixFeedItemBvo mixFeedItemBvo);

        void corporateHandle(FeedCorporate corporate, FeedInfoBvo feedInfo, FeedAdMeta ad);

        void ticketHandle(VoTicket ticket, FeedInfoBvo feedInfo, FeedAdMeta ad);

        void htmlHandle(FeedItemHtmlBvo html, FeedInfoBvo feedInfo, FeedAdMeta ad);

        void invalidTypeHandle();
    }

    /**
     * Returns the raw type string. For an article item this stays article even when feedAbtest
     * selects the new layout.
     */
    public String getType() {
        return type;
    }

    /**
     * Changing the type changes which handler typeSwitch calls and what isTypeValid and
     * getLinkType return. The matching payload field has to be set separately.
     */
    public void setType(String type) {
        this.type = type;
    }

    public int getRewarded() {
        return rewarded;
    }

    public void setRewarded(int rewarded) {
        this.rewarded = rewarded;
    }

    public VoArticleDetail getArticle() {
        return article;
    }

    public void setArticle(VoArticleDetail article) {
        this.article = article;
    }

    public MultiUserBvo getMultiUser() {
        return multiUser;
    }

    public void setMultiUser(MultiUserBvo multiUser) {
        this.multiUser = multiUser;
    }

    public MultiArticleBvo getMultiArticle() {
        return multiArticle;
    }

    public void setMultiArticle(MultiArticleBvo multiArticle) {
        this.multiArticle = multiArticle;
    }

    public MultiSubjectBvo getMultiSubject() {
        return multiSubject;
    }

    public void setMultiSubject(MultiSubjectBvo multiSubject) {
        this.multiSubject = multiSubject;
    }

    public CommentBvo getComment() {
        return comment;
    }

    public void setComment(CommentBvo comment) {
        this.comment = comment;
    }

    public TabloidFeedBvo getTabloidBvo() {
        return tabloidBvo;
    }

    public void setTabloidBvo(TabloidFeedBvo tabloidBvo) {
        this.tabloidBvo = tabloidBvo;
    }

    public FeedAdMeta getAd() {
        return ad;
    }

    public void setAd(FeedAdMeta ad) {
        this.ad = ad;
    }

    /**
     * Static nested class, so its instances hold no reference to an enclosing item. It carries the
     * referenced article data that typeSwitch passes to commentHandle, agreeHandle and
     * agreeCommentHandle.
     */
    public static class RefArticle implements Serializable {
        private int action;
        private String id;
        private String imageId;
        private String itemId;
        private String title;
        private boolean deleted;
        private List<VideoBvo> videos;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public List<VideoBvo> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoBvo> videos) {
            this.videos = videos;
        }
    }

    public RefArticle getRefArticle() {
        return refArticle;
    }

    public void setRefArticle(RefArticle refArticle) {
        this.refArticle = refArticle;
    }

    public ClipInfo getClip() {
        return clip;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public TopicListBean getSubject() {
        return subject;
    }

    public void setSubject(TopicListBean subject) {
        this.subject = subject;
    }

    public Agree getAgree() {
        return agree;
    }

    public void setAgree(Agree agree) {
        this.agree = agree;
    }

    /**
     * Returns false when type is null. Accepted types here
     * differ from typeSwitch: baiduAd counts as valid, while areaNews, corporate, ticket and html
     * do not.
     */
    public boolean isTypeValid() {
        if (type == null) {
            return false;
        }
        // A switch on a null String throws NullPointerException, which the null check above
        // avoids.
        switch (type) {
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_ARTICLE:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_COMMENT:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_AGREE:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_AGREE_COMMENT:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_SUBJECT:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_AD:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_HEADLINE:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_ANY:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_MULTI_USER:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_MULTI_ARTICLE:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_MULTI_SUBJECT:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_USER_DYNAMIC:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_TABLOID:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_LITTLE_VIDEO:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_TOUTIAO_AD:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_BAIDU_AD:
            case MixFeedItemBvo.MIX_FEED_ITEM_TYPE_MUTUAL_ANSER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Static nested bean for the like record of agree and agreeComment items, which typeSwitch
     * passes to agreeHandle and agreeCommentHandle.
     */
    public static class Agree implements Serializable {
        private String appId;
        private String articleId;
        private String categoryId;
        private long createTime;
        private int entityType;
        /**
         * 0 未点赞 1 点个赞 -1 踩一下
         */
        private int likeType;
        private String refId;
        private String userId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public int getLikeType() {
            return likeType;
        }

        public void setLikeType(int likeType) {
            this.likeType = likeType;
        }

        public String getRefId() {
            return refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public ShowBvo getShow() {
        return show;
    }

    public void setShow(ShowBvo show) {
        this.show = show;
    }

    public LinkBvo getLink() {
        return link;
    }

    public void setLink(LinkBvo link) {
        this.link = link;
    }

    public UserDynamic getUserDynamicBvo() {
        return userDynamicBvo;
    }

    public void setUserDynamicBvo(UserDynamic userDynamicBvo) {
        this.userDynamicBvo = userDynamicBvo;
    }

    public FeedInfoBvo getFeedInfo() {
        return feedInfo;
    }

    public void setFeedInfo(FeedInfoBvo feedInfo) {
        this.feedInfo = feedInfo;
    }

    public ClipMeta getClipMeta() {
        return clipMeta;
    }

    public void setClipMeta(ClipMeta clipMeta) {
        this.clipMeta = clipMeta;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isShowComment() {
        return showComment;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public MixFeedDynamicBvo getDynamic() {
        return dynamic;
    }

    public void setDynamic(MixFeedDynamicBvo dynamic) {
        this.dynamic = dynamic;
    }

    public RedPacketData getUserRedPacket() {
        return userRedPacket;
    }

    public void setUserRedPacket(RedPacketData userRedPacket) {
        this.userRedPacket = userRedPacket;
    }

    public List<MixFeedItemBvo> getVideoFeedItemBvo() {
        return videoFeedItemBvo;
    }

    public void setVideoFeedItemBvo(List<MixFeedItemBvo> videoFeedItemBvo) {
        this.videoFeedItemBvo = videoFeedItemBvo;
    }

    public List<VoArticleDetail> getArticles() {
        return articles;
    }

    public void setArticles(List<VoArticleDetail> articles) {
        this.articles = articles;
    }

    public int getFeedAbtest() {
        return feedAbtest;
    }

    /**
     * Set this before calling typeSwitch on an article item, because it chooses between
     * articleHandle and articleNewHandle.
     */
    public void setFeedAbtest(int feedAbtest) {
        this.feedAbtest = feedAbtest;
    }

    public KeyTypeObj getAreaNews() {
        return areaNews;
    }

    public void setAreaNews(KeyTypeObj areaNews) {
        this.areaNews = areaNews;
    }

    public FeedCorporate getCorporate() {
        return corporate;
    }

    public void setCorporate(FeedCorporate corporate) {
        this.corporate = corporate;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public VoTicket getTicket() {
        return ticket;
    }

    public void setTicket(VoTicket ticket) {
        this.ticket = ticket;
    }

    public FeedItemHtmlBvo getHtml() {
        return html;
    }

    public void setHtml(FeedItemHtmlBvo html) {
        this.html = html;
    }
}
