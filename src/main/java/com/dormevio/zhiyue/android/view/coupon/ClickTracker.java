package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 用户点击通信工具类
 */
public class ClickTracker {

	/** 点击数据来源 */
	public static class TrackSource {
		/** 评论 */
		public static String COMMENT = "comment";

		/** 关注 */
		public static String FOLLOW = "follow";

		/** 回复 */
		public static String REPLY = "reply";

		/** 评论按钮 */
		public static String COMMENT_CLICK = "commentClick";
	}

	/** 消息、话题：模块 */
	public static class Module {
		public static String MESSAGE = "message";
		public static String SUBJECT = "subject";
	}

	/** 消息：区域 */
	public static class Area {
		public static String MESSAGE_LIST = "messageList";
		public static String RANKING = "ranking";
		public static String RANKING_HOT = "rankingHot";
		public static String RANKING_MORE = "rankingMore";
	}

	/** 消息：动作 */
	public static class Action {
		public static String VIEW = "view";
		public static String TASK_ENTRY = "taskEntry";
		public static String CLICK = "click";
		public static String NEW = "new";
		public static String RECOMMEND = "recommend";
		public static String RANKING = "ranking";
		public static String RANKING_HOT = "rankingHot";
		public static String RANKING_MORE = "rankingMore";
	}

	/** 消息：事件 */
	public static class Event {
		public static String TASK_MESSAGE = "taskMessage";
	}

	/** 消息：内容类型 */
	public static class ContentType {
		public static String TASK = "task";
	}

	/** 话题：来源 */
	public static class Source {
		public static String LIST = "list";
		public static String TOPIC_LIST = "topicList";
	}

	/** 点击入口来源 */
	public static class EntrySourceTypes {
		public static String NULL = "";
		/** 图文 */
		public static String CLIP = "clip";
		/** 广告 */
		public static String BANNER = "banner";
		/** 个人主页 */
		public static String PROFILE = "profile";
		/** 启动屏 */
		public static String SPLASH = "splash";
		/** 消息 */
		public static String MESSAGE = "message";
		/** 我 */
		public static String ME = "me";
		/** 帖子 */
		public static String ARTICLE = "article";
		public static String HOME_WIN = "homeWin";
		/** 回复评论 */
		public static String REPLY_COMMENT = "replyComment";
		/** 推送 */
		public static String PUSH = "push";
		/** 好友 */
		public static String FRIEND = "friend";
		/** 话题 */
		public static String SUBJECT = "subject";
		/** 搜索 */
		public static String SEARCH = "search";
		public static String MOCHUANG = "mochuang";
		/** 关键字信息流 */
		public static String KEYWORD_FEED = "keywordFeed";
		/** 评论 */
		public static String COMMENT = "comment";
		/** 通知 */
		public static String NOTICE = "notice";
		/** 弹出框 */
		public static String TOAST = "toast";
		/** 分享 */
		public static String SHARE = "share";
		/** 广场 */
		public static String SQUARE = "square";
		/** 专栏 */
		public static String BAR = "bar";
		/** 职位 */
		public static String JOB = "job";
		/** 专家 */
		public static String EXPERT = "expert";
		/** 登陆入口 */
		public static String PROCESS_LOGIN = "ProcessLogin";
		/** 公司 */
		public static String CORPORATE = "corporate";
		public static String TICKET = "ticket";
		public static String FEED = "feed";
		public static String SELECT = "select";
		public static String HOME_POST = "homepost";
	}
	
	/** 点击区域 */
	public static class ClickSourceTypes {
		/** 默认值 */
		public static String NULL = "";
		/** 好友动态-图文 */
		public static String FRIEND_FEED_ARTICLE = "friendfeedArticle";
		/** 测试用户发布区域-图文 */
		public static String TEST_USER_LOC_ARTICLE = "testUserLocArticle";
		/** 自动 */
		public static String AUTO = "auto";
		/** 点击 */
		public static String CLICK = "click";
		/** 第一次 */
		public static String ONE = "1";
		/** 第二次 */
		public static String TWO = "2";
		/** 第三次 */
		public static String THREE = "3";
		/** 推送通知引导 */
		public static String PUSH_NOTIFY_GUIDE = "pushNotifyGuide";
		/** 图文 */
		public static String CLIP = "clip";
		/** 职位助手 */
		public static String JOB_HELPER = "jobHelper";
		/**下一步*/
		public static String NEXT = "next";
		/**确定*/
		public static String CONFIRM = "confirm";
		/**任务*/
		public static String TASK = "task";
		/**密码登陆*/
		public static String PASSWORD_LOGIN = "PASSWORDLOGIN";
		/**图文*/
		public static String ARTICLE = "article";
		public static String TICKET = "ticket";
		public static String PROFILE = "profile";
		public static String CORPORATE_HOME = "corporateHome";
		public static String RECOMMEND_LIST = "recommendList";
		public static String RECOMMEND_TOAST = "recommendToast";
		public static String CORPORATE_TITLE = "corporateTitle";
		public static String SHQ="shq";
	}

	/** 点击事件 */
	public static class DetailTypes {
		/** 购买点击 */
		public static String BUY = "buy";
		/** 明细点击 */
		public static String DETAIL = "detail";
		public static String CODE_103 = "103";
	}
	
	/** 点击的动作 */
	public static class ClickType {
		public static String TICKET_BUY = "ticketBuy";
	}

	/** 文章来源 */
	public static class ArticleSourceTypes {
		/** 默认值 */
		public static String NULL = "";
		/**图文  */
		public static String ARTICLE = "article";
		/**话题  */
		public static String SUBJECT = "subject";
		/**个人主页 */
		public static String PROFILE = "profile";
		/**图片 */
		public static String IMG = "img";

		public static String VIDEO = "video";

		public static String FC_IMG = "fcImg";
		
		public static String H5 = "h5";
		
		public static String OTHER = "other";
		/**附近 */
		public static String AROUND = "around";
		/**店铺 */
		public static String SHOP = "shop";
		/**窗口 */
		public static String WINDOW = "window";
		/**图文 */
		public static String CLIP = "clip";
		/**内部搜索 */
		public static String IN_SEARCH = "inSearch";
		/**电话 */
		public static String CALL = "call";
		/**消息 */
		public static String MESSAGE = "message";
		/**职位 */
		public static String JOB = "job";
		/**拼车 */
		public static String PINCHE = "pinche";
		/**BT */
		public static String BT = "bt";
		/**任务*/
		public static String TASK = "task";
		/**密码*/
		public static String PASSWORD = "PASSWORD";
		public static String CORPORATE_HOME = "corporateHome";
		/**弹出框*/
		public static String TOAST="toast";
		/**点击链接*/
		public static String CLICK_LINK="clickLink";
		/**关闭*/
		public static String CLOSE="close";
		/**点击*/
		public static String CLICK="click";
		/**成功*/
		public static String SUCCESS="success";
		
		/**显示*/
		public static String SHOW="show";
		public static String LAYER="layer";
		public static String HOME_FEED_AREA = "homeFeedArea";
		/**选择*/
		public static String SELECT="select";
		/**公司*/
		public static String CORPORATE="corporate";
		/**申请加入*/
		public static String REQUEST_JOIN = "requestJoin";
		public static String JSBT = "jsbt";
		/**查看更多*/
		public static String HOT_MORE = "hotmore";
		public static String NEW_MORE = "newmore";
		public static String MY_FOLLOW = "myfollow";
		public static String RANK = "rank";
	}

	/** 浏览模块 */
	public static class ViewSourceTypes {
		public static String NULL = "";
		public static String AD = "ad";
		/** 全部 */
		public static String ANY = "any";
		/** 普通 */
		public static String GENERAL = "general";
		public static String GENERAL_GROUP = "general_group";
		/** 置顶 */
		public static String TOP = "top";
		/** Banner */
		public static String BANNER = "banner";
		/** cpc广告 */
		public static String CPC_AD = "cpcAd";
		/** feed广告 */
		public static String FEED_AD = "feedAd";
		/** 固定图片 */
		public static String FIX_IMAGE = "fixImage";
		/** 发帖 */
		public static String POST = "post";
		public static String PARTICIPANT = "participant";
		/** 推荐 */
		public static String RECOMMEND = "recommend";
		/** 评论 */
		public static String COMMENT = "comment";
		public static String WAN = "wan";
		/** 普通 */
		public static String NORMAL = "normal";
		/** 动态 */
		public static String DYNAMIC = "dynamic";
		/** 点赞 */
		public static String LIKE = "like";
		/** 网页 */
		public static String URL = "url";
		/** 其他 */
		public static String OTHRT = "othrt";
		/** 关键字 */
		public static String KEYWORD = "keyword";
		/** 技能 */
		public static String SKILL = "skill";
		/** 图文 */
		public static String CLIP = "clip";
		/** 首页 */
		public static String HOME = "home";
		/** 视频 */
		public static String VIDEO = "video";
		/** 关键字分组 */
		public static String KEYWORD_GROUP = "keywordGroup";
		/** 搜索 */
		public static String SEARCH = "search";
		/** 位置 */
		public static String LOCALTION = "localtion";
		public static String CLICK = "click";
		/** 成功 */
		public static String SUCCESS = "success";
		/** 推荐页面 */
		public static String RECOMMEND_PAGE = "recommendPage";
		public static String PINCHE = "pinche";
		public static String ADD = "add";
		public static String MODIFY = "modify";
		public static String JSAPI = "jsapi";
		/** 个人主页 */
		public static String PROFILE = "profile";
		/** 专栏*/
		public static String BAR = "bar";

		public static String FAIL = "fail";

		public static String VIEW_JOB = "viewJob";
		public static String VIEW_TICKET = "viewTicket";
		public static String CREATE_TICKET = "createTicket";
		public static String BUY_TICKET = "buyTicket";
		public static String UPGRADE = "upgrade";
		public static String AUTHENTICATE = "authenticate";
		public static String HOME_FEED = "homeFeed";
		public static String SERVICE_FEED = "serviceFeed";
		/**推荐列表*/
		public static String RECOMMEND_LIST = "recommendList";
		
		public static String CONFIRM = "confirm";
		/**检查*/
		public static String CHECK = "check";
		/**地区*/
		public static String REGION = "region";
		
		public static String BT = "bt";
		/**查看更多*/
		public static String HOT_MORE = "hotmore";
		public static String NEW_MORE = "newmore";
		public static String POST_DYNAMIC = "postdynamic";
		public static String HOT = "hot";
		public static String NEW= "new";
		public static String MORE ="more";
		public static String MY_FOLLOW = "myfollow";
		public static String RANK = "rank";
	}

	/** 操作事件类型 */
	public static class CommentShareTypes {
		/** 评论 */
		public static String COMMENT = "comment";
		/** 分享 */
		public static String SHARE = "share";
		/** 赞 */
		public static String AGREE = "agree";
		/**默认值 */
		public static String NULL = "";
	}

	/** 搜索结果点击——搜索方式 */
	public static class SearchTypes {
		/** 搜索 */
		public static String SEARCH = "search";
		/** 附近 */
		public static String LOCATION = "location";
		/**默认*/
		public static String NULL = "";
	}

	/** The screen of a click. */
	public enum Page {
		VIDEO_COMMENT
	}

	/** The part of the screen. */
	public enum SubPage {
		NULL
	}

	/** What was clicked (in a message: the task, its entry, or nothing). */
	public enum Target {
		USER_AVATAR, NULL, TASK, TASK_ENTRY, CLICK
	}

	/** The part of what was clicked. */
	public enum SubTarget {
		NULL
	}

	/**
	 * Sends a click record of type "click": where (page and part, with the id of the item there),
	 * on what (target and part, with its id), and the extra text as the ref.
	 */
	public void trackClick(Page page, SubPage subPage, String id, Target target, SubTarget subTarget, String targetId,
			String extra) {
		send(new ClickParamList().setType("click").setAction(page.name().toLowerCase() + "_" + subPage.name().toLowerCase())
				.setArticleId(id).setTarget(target.name().toLowerCase() + "_" + subTarget.name().toLowerCase())
				.setValue(targetId).setRef(extra), null);
	}

	/**
	 * Both fields come from the global application in the instance initializer, so every tracker
	 * shares one model.
	 */
	final ZhiyueApplication application;
	final ZhiyueModel zhiyueModel;

	{
		application = ZhiyueApplication.getApplication();
		zhiyueModel = application.getZhiyueModel();
	}

	/**
	 * Sends a click of the type from a source (identify) with the action and the entry it came by.
	 */
	public void track(String type, String identify, String action, String entry) {
		send(new ClickParamList().setType(type).setSource(identify).setAction(action).setRef(entry), null);
	}

	/**
	 * Sends a click in a module: the action on the clip (or topic) id, aimed at the target, from the
	 * source; subjectId and value may be empty.
	 */
	public void track(String module, String action, String clipId, Target target, String source, String subjectId,
			String value) {
		send(new ClickParamList().setType(module).setAction(action).setClipId(clipId).setTarget(target.name().toLowerCase())
				.setSource(source).setSubjectId(subjectId).setValue(value), null);
	}

	/**
	 * Sends that a post was published into the clip, with the entry it came by and the tab and
	 * navigation it was opened from.
	 */
	public void reportPost(String entry, String tab, String clipId, String navi) {
		send(new ClickParamList().setType("post").setRef(entry).setTab(tab).setClipId(clipId).setSource(navi), null);
	}

	/**
	 * Sends a click in a module's area of a conversation (targetId): the action on the link (its
	 * id), aimed at the target.
	 */
	public void report(String module, String area, String targetId, String action, Target target, String linkId,
			String value) {
		send(new ClickParamList().setType(module).setSource(area).setUserId(targetId).setAction(action)
				.setTarget(target.name().toLowerCase()).setArticleId(linkId).setValue(value), null);
	}

	/**
	 * Sends a click event in a module's conversation (targetId) on a target of a content type, with
	 * the link's id.
	 */
	public void trackClick(String module, String event, String targetId, Target target, String contentType,
			String linkId, String value) {
		send(new ClickParamList().setType(module).setAction(event).setUserId(targetId).setTarget(target.name().toLowerCase())
				.setSource(contentType).setArticleId(linkId).setValue(value), null);
	}

	/**
	 * Sends a click on a source (TrackSource).
	 */
	public void track(String source) {
		send(new ClickParamList().setType(source), null);
	}

	/**
	 * Sends a click record of type "view". Each argument is passed on unchanged to its own field.
	 */
	public void sendViewLog(String action, String fd, String cid,
			String ref, String searchtype, String source, String aid) {
		send(new ClickParamList().setType("view").setAction(action).setFeed(fd).setClipId(cid).setRef(ref)
				.setSearchType(searchtype).setSource(source).setArticleId(aid), null);
	}

	public void sendChecktel(String channel, String tel, String ref,
			String source) {
		// The channel goes into the action field and the phone number into the value field, at
		// level 1.
		send(new ClickParamList().setType("checktel").setLevel(1).setAction(channel).setValue(tel)
				.setRef(ref).setSource(source), null);
	}

	public void sendNewPost(String action, String fd, String aid,
			String ref) {
		// Sends at level 3, with the article id carried as the value and the target fixed to
		// "page".
		send(new ClickParamList().setType("newpost").setLevel(3).setAction(action).setFeed(fd).setValue(aid)
				.setTarget("page").setRef(ref), null);
	}
	
	/**
	 * 发送tab点击统计
	 */
	public void sendTab(String ref,String action) {
		// The ref argument fills the tab field and the action argument fills target, not action.
		send(new ClickParamList().setType("tab").setTab(ref).setTarget(action) , null);
	}

	public void sendKeywordTag(String userId, String keyword, String ref) {
		// The type is built from the keyword. For example, keyword "food" gives type
		// "keywordtag_food". The ref goes into tagRef.
		send(new ClickParamList().setType("keywordtag_" + keyword).setUserId(userId).setTagRef(ref),
				null);
	}

	public void sendSubjectFeed(String subjectid, int feedNo) {
		// Same type as sendSubjectFeedDefault, but this one also carries a feed number.
		send(new ClickParamList().setType("subjectfeed").setFeedNo(feedNo).setSubjectId(subjectid), null);
	}

	public void sendSubjectFeedDefault(String subjectid) {
		// No feed number is set here. The record carries only the subject id.
		send(new ClickParamList().setType("subjectfeed").setSubjectId(subjectid), null);
	}

	public void sendIframe(String iframeid, int feedNo) {
		// Same type as sendIframeDefault, plus the feed number.
		send(new ClickParamList().setType("iframe").setFeedNo(feedNo).setIframeId(iframeid), null);
	}

	public void sendIframeDefault(String iframeid) {
		// No feed number is set here. The record carries only the iframe id.
		send(new ClickParamList().setType("iframe").setIframeId(iframeid), null);
	}

	/**
	 * Every caller here passes a null callback, so the outcome of a send is never reported back.
	 */
	private void send(List<NameValuePair> logItemList,
			AsyncQueryTask.AsyncLoadCallback callback) {
		// Each send starts its own commit task. Records are not batched or queued here.
		new ClickCommitTask(this, logItemList).setCallback(callback)
				.execute();
	}

}
