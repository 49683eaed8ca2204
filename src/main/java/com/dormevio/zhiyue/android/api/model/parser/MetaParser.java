/*
 * Converts JSON text into the app's typed model objects, lists, sets and maps, with one public
 * method per target type. Almost every method passes its string and a class token to the single
 * JsonParser supplied through the constructor. Parsing rules, the result for malformed or empty
 * input, and most failures therefore come from that helper and reach callers as ApiException. A
 * few methods add their own steps: parseAppStartup and parseStreetMeta post-process the parsed
 * object, parseDraftList picks its class from a draft type, and parseResultMessage skips parsing
 * for blank input. parseIntStatus, parseStringArray and parseResponseWrapper walk org.json values
 * themselves and turn failures into an ApiException that carries the raw input.
 */
package com.dormevio.zhiyue.android.api.model.parser;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.AppDistrict;
import com.dormevio.zhiyue.android.api.model.meta.AppResourceBvo;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleCommentResult;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.BlockedUserList;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.ContribMessageListBvo;
import com.dormevio.zhiyue.android.api.model.meta.ContribWithUserBvo;
import com.dormevio.zhiyue.android.api.model.meta.CoverBvo;
import com.dormevio.zhiyue.android.api.model.meta.DataMessage;
import com.dormevio.zhiyue.android.api.model.meta.HostQueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageListBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.ScoreMallRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ScoreRuleItem;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.TalkPostData;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResultWithToken;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoCss;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoSearchResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.api.model.meta.VoUserFeeds;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.model.meta.WalletMeta;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ScanTicketResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.meta.AccountHistory;
import com.dormevio.zhiyue.android.model.meta.ad.AdItemMetas;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.app.BookmarkApps;
import com.dormevio.zhiyue.android.model.meta.app.PortalAllItem;
import com.dormevio.zhiyue.android.model.meta.app.PortalApps;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.model.meta.article.ArticleIssue;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.article.ShareArticleMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverMyGroups;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMetas;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabBarrageMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabSettingsMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinBoardMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerFloorMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;
import com.dormevio.zhiyue.android.model.meta.image.QiniuMeta;
import com.dormevio.zhiyue.android.model.meta.image.QiniuUploadResult;
import com.dormevio.zhiyue.android.model.meta.message.Messages;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.DiscountMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDefaultsMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderMemberMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderWithdrawMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductListClipsMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductRecommendMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReferMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMetas;
import com.dormevio.zhiyue.android.model.meta.order.ShareInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.ShareStatMeta;
import com.dormevio.zhiyue.android.model.meta.order.StreetMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.model.meta.personal.CommentMessageListBvo;
import com.dormevio.zhiyue.android.model.meta.personal.Message2MeListBvo;
import com.dormevio.zhiyue.android.model.meta.personal.MyCommentBvo;
import com.dormevio.zhiyue.android.model.meta.personal.UserGradeShareMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.region.PortalStartup;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandPostActionMessage;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandTypeMeta;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandsListItems;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AccountMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressAreaMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanLikeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ThemeApp;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.model.meta.sp.SpCats;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;
import com.dormevio.zhiyue.android.service.draft.DraftTypes;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method converts one input string into one result. The only collaborator is
 * jsonHelper. The class carries the NBSInstrumented annotation from the networkbench
 * instrumentation package, the same package that supplies the JSONObject helper used in
 * parseResponseWrapper.
 */
@NBSInstrumented
public class MetaParser {

	/**
	 * Used by every method. All type-specific decisions, such as what a malformed, empty or
	 * partial string turns into, are made inside this helper. Any change to how it behaves changes
	 * every method here at once.
	 */
	final JsonParser jsonHelper;
	/**
	 * Log tag passed to LogUtils.e in the three error paths (parseIntStatus, parseStringArray,
	 * parseResponseWrapper) just before each throws its ApiException. It is an instance field, so
	 * each MetaParser carries its own copy of the same text.
	 */
	final String TAG = "MetaParser";

	/**
	 * Stores the given parser as is, with no copy and no null check. A null helper shows up as a
	 * NullPointerException on the first method that dereferences it; parseResultMessage with blank
	 * input and parseDraftList with an unknown type never do.
	 */
	public MetaParser(JsonParser jsonHelper) {
		super();
		this.jsonHelper = jsonHelper;
	}

	/**
	 * Object-form delegation, the pattern used by most methods below. The input string and the
	 * target class token go to parseObjectDefault, which builds the instance. Whatever it returns
	 * is passed straight back with no further checks, and any ApiException it throws reaches the
	 * caller unchanged.
	 */
	public ChattingTasksWithDiscover parseChattingTasksWithDiscover(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ChattingTasksWithDiscover.class);
	}

	/**
	 * List-form delegation. parseListDefault receives the element class rather than a list type,
	 * so the element type of the returned list comes from AppInfo.class. Every List-returning
	 * method follows this pattern except parseStringArray, which walks the array itself, and
	 * parseDraftList, which picks the element class at run time.
	 */
	public List<AppInfo> parseAppInfoList(String apps) throws ApiException {
		return this.jsonHelper.parseListDefault(apps, AppInfo.class);
	}

	/**
	 * Parses a standalone BuildParam. When a BuildParam arrives nested inside an AppStartup,
	 * parseAppStartup checks its id after parsing; no such check is applied here.
	 */
	public BuildParam parseBuildParam(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, BuildParam.class);
	}

	public AppResourceBvo parseAppResourceBvo(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, AppResourceBvo.class);
	}

	public SocialShare parseSocialShare(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, SocialShare.class);
	}

	public PortalApps parsePortalApps(String apps) throws ApiException {
		return this.jsonHelper.parseObjectDefault(apps, PortalApps.class);
	}

	public BookmarkApps parseBookmarkApps(String apps) throws ApiException {
		return this.jsonHelper.parseObjectDefault(apps, BookmarkApps.class);
	}

	public List<PortalAllItem> parsePortalAllItemList(String res) throws ApiException {
		return this.jsonHelper.parseListDefault(res, PortalAllItem.class);
	}

	public ClipItemPage parseClipItemPage(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, ClipItemPage.class);
	}

	/**
	 * Like most methods in this class, nothing happens after parsing: the VoArticles instance
	 * built by the helper is the return value. Failures and any empty-input result come from
	 * parseObjectDefault.
	 */
	public VoArticles parseVoArticles(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoArticles.class);
	}

	public VoUserFeeds parseVoUserFeeds(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoUserFeeds.class);
	}

	public List<ClipMeta> parseClipMetaList(String res) throws ApiException {
		return this.jsonHelper.parseListDefault(res, ClipMeta.class);
	}

	public ContribMessageListBvo parseContribMessageListBvo(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, ContribMessageListBvo.class);
	}

	public BlockedUserList parseBlockedUserList(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, BlockedUserList.class);
	}

	public ContribWithUserBvo parseContribWithUserBvo(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, ContribWithUserBvo.class);
	}

	public MpMessageListBvo parseMpMessageListBvo(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, MpMessageListBvo.class);
	}

	public MpMessageBvo parseMpMessageBvo(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, MpMessageBvo.class);
	}

	/**
	 * Single-object form for CoverBvo. The list form directly below uses parseListDefault with the
	 * same class token, so the caller must pick the method that matches the shape of the text it
	 * holds.
	 */
	public CoverBvo parseCoverBvo(String cover) throws ApiException {
		return this.jsonHelper.parseObjectDefault(cover, CoverBvo.class);
	}
	public List<CoverBvo> parseCoverBvoList(String res) throws ApiException {
		return this.jsonHelper.parseListDefault(res, CoverBvo.class);
	}

	public VoArticleDetail parseVoArticleDetail(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, VoArticleDetail.class);
	}

	public ArticleBvo parseArticleBvo(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, ArticleBvo.class);
	}

	public ArticleEditText parseArticleEditText(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, ArticleEditText.class);
	}

	public CommentBvo parseCommentBvo(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, CommentBvo.class);
	}

	public ArticleCommentResult parseArticleCommentResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ArticleCommentResult.class);
	}

	public AppVersion parseAppVersion(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, AppVersion.class);
	}

	/**
	 * Parses the startup payload, then swaps in a freshly constructed AppStartup when the nested
	 * build param has id 0. Callers then receive default field values instead of the parsed ones.
	 * A null result from the helper is returned as null, and a startup whose build param is null
	 * is returned as parsed.
	 */
	public AppStartup parseAppStartup(String res) throws ApiException {
		AppStartup startup = this.jsonHelper.parseObjectDefault(res, AppStartup.class);
		// a build param with id 0 means no valid startup data
		if (startup != null && startup.getBuildParam() != null && startup.getBuildParam().getId() == 0) {
			// Example: a parsed build param id of 0 reaches this line and discards every other
			// parsed field, including any non-build-param data. An id of 7 skips this line, and
			// the parsed object is returned whole.
			startup = new AppStartup();
		}
		return startup;
	}

	public List<AppPayItem> parseAppPayItemList(String res) throws ApiException {
		return this.jsonHelper.parseListDefault(res, AppPayItem.class);
	}

	public VoCss parseVoCss(String res) throws ApiException {
		return this.jsonHelper.parseObjectDefault(res, VoCss.class);
	}

	public VoUserMe parseVoUserMe(String me) throws ApiException {
		return this.jsonHelper.parseObjectDefault(me, VoUserMe.class);
	}

	public VoCorporateProfile parseVoCorporateProfile(String profile) throws ApiException {
		return this.jsonHelper.parseObjectDefault(profile, VoCorporateProfile.class);
	}

	public VoUserExt parseVoUserExt(String ext) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ext, VoUserExt.class);
	}

	public VoUserSign parseVoUserSign(String sign) throws ApiException {
		return this.jsonHelper.parseObjectDefault(sign, VoUserSign.class);
	}

	/**
	 * Reads the "result" member of a JSON object as a string and converts it with
	 * Integer.parseInt. When toJsonObject returns null, the method returns -1 without throwing.
	 * Otherwise it either returns the parsed number or throws.
	 */
	public int parseIntStatus(String status) throws ApiException {
		// -1 is the value callers see when no JSON object could be built from the input. A real
		// "result" of -1 looks the same.
		int result = -1;
		JSONObject jsonObject = this.jsonHelper.toJsonObject(status);
		if (jsonObject != null) {
			try {
				// Example: {"result":"2"} yields 2. A missing "result" key raises JSONException,
				// handled below. A value such as "ok" raises NumberFormatException, which is not a
				// JSONException, so it passes this catch and reaches the caller unwrapped.
				result = Integer.parseInt(jsonObject.getString("result"));
			} catch (JSONException e) {
				LogUtils.e(TAG, "toIntStatus error ", e);
				// The ApiException carries the whole raw input text, not the JSONException. The
				// parse error detail goes only to the log line above.
				throw new ApiException(status);
			}
		}
		return result;
	}

	public ActionMessage parseActionMessage(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ActionMessage.class);
	}

	public SecondHandsListItems parseSecondHandsListItems(String second_handList) throws ApiException {
		return this.jsonHelper.parseObjectDefault(second_handList, SecondHandsListItems.class);
	}

	public BindUser parseBindUser(String bindUser) throws ApiException {
		return this.jsonHelper.parseObjectDefault(bindUser, BindUser.class);
	}

	public WxAccessToken parseWxAccessToken(String token) throws ApiException {
		return this.jsonHelper.parseObjectDefault(token, WxAccessToken.class);
	}

	public WxUserInfo parseWxUserInfo(String userInfo) throws ApiException {
		return this.jsonHelper.parseObjectDefault(userInfo, WxUserInfo.class);
	}

	public VoActionResult parseVoActionResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoActionResult.class);
	}

	public ShareArticleMeta parseShareArticleMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ShareArticleMeta.class);
	}

	public TougaoActionMessage parseTougaoActionMessage(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TougaoActionMessage.class);
	}

	public VoScore parseVoScore(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoScore.class);
	}

	public List<UserSignLog> parseUserSignLogList(String logs) throws ApiException {
		return this.jsonHelper.parseListDefault(logs, UserSignLog.class);
	}

	public VoActionResultWithToken parseVoActionResultWithToken(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoActionResultWithToken.class);
	}

	public VoSendSmsResult parseVoSendSmsResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoSendSmsResult.class);
	}

	public MemberVerifyMeta parseMemberVerifyMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, MemberVerifyMeta.class);
	}

	public VoSearchResult parseVoSearchResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoSearchResult.class);
	}

	public LikeResult parseLikeResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, LikeResult.class);
	}

	public CommentBvos parseCommentBvos(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, CommentBvos.class);
	}

	public GrabBarrageMeta parseGrabBarrageMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabBarrageMeta.class);
	}

	public GrabWinBoardMeta parseGrabWinBoardMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabWinBoardMeta.class);
	}

	public List<GrabWinnerFloorMeta> parseGrabWinnerFloorMetaList(String ret) throws ApiException {
		return this.jsonHelper.parseListDefault(ret, GrabWinnerFloorMeta.class);
	}

	public MatchAppResult parseMatchAppResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, MatchAppResult.class);
	}

	/**
	 * Walks a JSON array element by element with getString. parseStringList and
	 * parseStringListItems differ: they leave element conversion to parseListDefault. When
	 * toJsonArray returns null, the result is an empty list, never null.
	 */
	public List<String> parseStringArray(String array) throws ApiException {
		List<String> strings;
		JSONArray ret = this.jsonHelper.toJsonArray(array);
		if (ret != null) {
			// Sized to the array length up front, so the loop adds elements without the list
			// having to grow.
			strings = new ArrayList<String>(ret.length());
			try {
				for (int i = 0; i < ret.length(); i++) {
					// Example: ["a","b"] gives a list holding "a" then "b", in array order.
					// Indexes run from 0 to length minus one, so an empty array produces an empty
					// list.
					strings.add(ret.getString(i));
				}
			} catch (JSONException e) {
				LogUtils.e(TAG, "toStringArray error ", e);
				// Any element read failure abandons the partly filled list. Only an ApiException
				// holding the raw input text leaves the method.
				throw new ApiException(array);
			}
		} else {
			// Capacity 0, since nothing will be added here. The returned ArrayList is still
			// mutable, so callers may append to it.
			strings = new ArrayList<String>(0);
		}
		return strings;
	}

	public List<PushVO> parsePushVOList(String pushListItem) throws ApiException {
		return this.jsonHelper.parseListDefault(pushListItem, PushVO.class);
	}

	/**
	 * Looks up the concrete draft class for the given type through DraftTypes, then parses the
	 * text as a list of that class. When the lookup returns null, the method returns a new empty
	 * list without calling the helper.
	 */
	public List<Draft> parseDraftList(String draftListItems, DraftType type) throws ApiException {
		// Raw Class, so the element type of the returned list is whatever class the lookup yields.
		// The result is treated as List<Draft> through an unchecked conversion.
		Class clazz = DraftTypes.getDraftClass(type);
		if (clazz == null)
			return new ArrayList<Draft>();

		return this.jsonHelper.parseListDefault(draftListItems, clazz);
	}

	/**
	 * The parameter name notwithstanding, the text is parsed as a list of ImageInfo elements.
	 */
	public List<ImageInfo> parseImageInfoList(String draftListItems) throws ApiException {
		return this.jsonHelper.parseListDefault(draftListItems, ImageInfo.class);
	}

	/**
	 * The four single-draft methods starting here each fix their class at compile time:
	 * ArticleDraft, TougaoDraft, SecondHandTougaoDraft and ArticlePostDraft. Only parseDraftList
	 * chooses the class from a DraftType.
	 */
	public ArticleDraft parseArticleDraft(String draftInLongArticle) throws ApiException {
		return this.jsonHelper.parseObjectDefault(draftInLongArticle, ArticleDraft.class);
	}

	public TougaoDraft parseTougaoDraft(String draftInTaotie) throws ApiException {
		return this.jsonHelper.parseObjectDefault(draftInTaotie, TougaoDraft.class);
	}

	public SecondHandTougaoDraft parseSecondHandTougaoDraft(String draftInSecondHand) throws ApiException {
		return this.jsonHelper.parseObjectDefault(draftInSecondHand, SecondHandTougaoDraft.class);
	}

	public ArticlePostDraft parseArticlePostDraft(String draftInTougao) throws ApiException {
		return this.jsonHelper.parseObjectDefault(draftInTougao, ArticlePostDraft.class);
	}

	public List<ImageDraftImpl> parseImageDraftImplList(String imageDraftImpls) throws ApiException {
		return this.jsonHelper.parseListDefault(imageDraftImpls, ImageDraftImpl.class);
	}

	public CommentMessageListBvo parseCommentMessageListBvo(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, CommentMessageListBvo.class);
	}

	public List<MyCommentBvo> parseMyCommentBvoList(String myCommentListItem) throws ApiException {
		return this.jsonHelper.parseListDefault(myCommentListItem, MyCommentBvo.class);
	}

	public Message2MeListBvo parseMessage2MeListBvo(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, Message2MeListBvo.class);
	}

	/**
	 * The only method that screens its input before parsing. When StringUtils.isNotBlank rejects
	 * ret, the result is null and the helper is never called. Otherwise parsing and its failures
	 * are left to parseObjectDefault.
	 */
	public ResultMessage parseResultMessage(String ret) throws ApiException {
		return StringUtils.isNotBlank(ret) ? this.jsonHelper.parseObjectDefault(ret, ResultMessage.class) : null;
	}

	public UpdateUserResult parseUpdateUserResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, UpdateUserResult.class);
	}

	public AppCounts parseAppCounts(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AppCounts.class);
	}

	public UserGradeShareMeta parseUserGradeShareMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, UserGradeShareMeta.class);
	}

	public DiscoverUsers parseDiscoverUsers(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, DiscoverUsers.class);
	}

	public GroupMetas parseGroupMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GroupMetas.class);
	}

	public GroupMeta parseGroupMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GroupMeta.class);
	}

	public UserFollowMetaList parseUserFollowMetaList(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, UserFollowMetaList.class);
	}

	public Messages parseMessages(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, Messages.class);
	}

	public OrderDefaultsMeta parseOrderDefaultsMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, OrderDefaultsMeta.class);
	}

	/**
	 * Plural form for order items. It still goes through parseObjectDefault, not parseListDefault,
	 * so OrderItemMetas is a class of its own wrapping the items rather than a list.
	 */
	public OrderItemMetas parseOrderItemMetas(String items) throws ApiException {
		return this.jsonHelper.parseObjectDefault(items, OrderItemMetas.class);
	}

	/**
	 * Singular counterpart of parseOrderItemMetas above, parsing one OrderItemMeta from the text.
	 */
	public OrderItemMeta parseOrderItemMeta(String item) throws ApiException {
		return this.jsonHelper.parseObjectDefault(item, OrderItemMeta.class);
	}

	public OrderOrderMeta parseOrderOrderMeta(String orderMeta) throws ApiException {
		return this.jsonHelper.parseObjectDefault(orderMeta, OrderOrderMeta.class);
	}

	public SpItem parseSpItem(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, SpItem.class);
	}

	public OrderOrderMetas parseOrderOrderMetas(String orderMetas) throws ApiException {
		return this.jsonHelper.parseObjectDefault(orderMetas, OrderOrderMetas.class);
	}

	/**
	 * Products parsed here keep their time fields exactly as the helper filled them. Only products
	 * reached through parseStreetMeta have reFreshClientStartTime and reFreshClientEndTime called
	 * on them.
	 */
	public OrderProductMeta parseOrderProductMeta(String product) throws ApiException {
		return this.jsonHelper.parseObjectDefault(product, OrderProductMeta.class);
	}

	public ShareInfoMeta parseShareInfoMeta(String shareInfo) throws ApiException {
		return this.jsonHelper.parseObjectDefault(shareInfo, ShareInfoMeta.class);
	}

	public Contact parseContact(String contact) throws ApiException {
		return this.jsonHelper.parseObjectDefault(contact, Contact.class);
	}

	public OrderMemberMetas parseOrderMemberMetas(String members) throws ApiException {
		return this.jsonHelper.parseObjectDefault(members, OrderMemberMetas.class);
	}

	/**
	 * Keys and values are both requested as String. How non-string JSON values in the input are
	 * handled is decided by parseMap in the helper.
	 */
	public Map<String, String> parseStringMap(String stringVars) throws ApiException {
		return this.jsonHelper.parseMap(stringVars, String.class, String.class);
	}

	public SpCats parseSpCats(String cats) throws ApiException {
		return this.jsonHelper.parseObjectDefault(cats, SpCats.class);
	}

	public SpItemList parseSpItemList(String list) throws ApiException {
		return this.jsonHelper.parseObjectDefault(list, SpItemList.class);
	}

	public PortalRegion parsePortalRegion(String region) throws ApiException {
		return this.jsonHelper.parseObjectDefault(region, PortalRegion.class);
	}

	public PortalRegions parsePortalRegions(String regions) throws ApiException {
		return this.jsonHelper.parseObjectDefault(regions, PortalRegions.class);
	}

	/**
	 * No build-param check is applied here, unlike parseAppStartup. The PortalStartup is returned
	 * exactly as the helper built it.
	 */
	public PortalStartup parsePortalStartup(String startup) throws ApiException {
		return this.jsonHelper.parseObjectDefault(startup, PortalStartup.class);
	}

	public CouponItemMeta parseCouponItemMeta(String meta) throws ApiException {
		return this.jsonHelper.parseObjectDefault(meta, CouponItemMeta.class);
	}

	public CouponItemMetas parseCouponItemMetas(String m) throws ApiException {
		return this.jsonHelper.parseObjectDefault(m, CouponItemMetas.class);
	}

	public CouponClipMetas parseCouponClipMetas(String m) throws ApiException {
		return this.jsonHelper.parseObjectDefault(m, CouponClipMetas.class);
	}

	public QiniuMeta parseQiniuMeta(String meta) throws ApiException {
		return this.jsonHelper.parseObjectDefault(meta, QiniuMeta.class);
	}

	public QiniuUploadResult parseQiniuUploadResult(String r) throws ApiException {
		return this.jsonHelper.parseObjectDefault(r, QiniuUploadResult.class);
	}

	public OrderPayParams parseOrderPayParams(String m) throws ApiException {
		return this.jsonHelper.parseObjectDefault(m, OrderPayParams.class);
	}

	/**
	 * Returns a HashSet, so duplicate strings in the input collapse to a single entry and
	 * iteration order is not kept. Example: ["x","x","y"] gives a set of two elements.
	 */
	public HashSet<String> parseStringSet(String m) throws ApiException {
		return this.jsonHelper.parseSetDefault(m, String.class);
	}

	public HostQueryResult parseHostQueryResult(String m) throws ApiException {
		return this.jsonHelper.parseObjectDefault(m, HostQueryResult.class);
	}

	public List<ScoreRuleItem> parseScoreRuleItemList(String list) throws ApiException {
		return this.jsonHelper.parseListDefault(list, ScoreRuleItem.class);
	}

	public AdItemMetas parseAdItemMetas(String ads) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ads, AdItemMetas.class);
	}

	public ArticleIssue parseArticleIssue(String workFlow) throws ApiException {
		return this.jsonHelper.parseObjectDefault(workFlow, ArticleIssue.class);
	}

	public AccountInfoMeta parseAccountInfoMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AccountInfoMeta.class);
	}

	public OrderWithdrawMetas parseOrderWithdrawMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, OrderWithdrawMetas.class);
	}

	public List<BankInfoMeta> parseBankInfoMetaList(String ret) throws ApiException {
		return this.jsonHelper.parseListDefault(ret, BankInfoMeta.class);
	}

	public ProductReviewMetas parseProductReviewMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProductReviewMetas.class);
	}

	public ProductClipMetas parseProductClipMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProductClipMetas.class);
	}

	public GrabResultMeta parseGrabResultMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabResultMeta.class);
	}

	public GrabWinnerMetas parseGrabWinnerMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabWinnerMetas.class);
	}

	/**
	 * Unlike parseStreetMeta, no per-product time refresh follows this parse. Any product times
	 * come back as delivered.
	 */
	public OrderProductMetas parseOrderProductMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, OrderProductMetas.class);
	}

	public ProductListClipsMeta parseProductListClipsMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProductListClipsMeta.class);
	}

	/**
	 * Parses a StreetMeta, then asks each contained product to refresh its client start and end
	 * times before returning. Callers therefore get products whose client-side times were
	 * recomputed at parse time.
	 */
	public StreetMeta parseStreetMeta(String ret) throws ApiException {
		StreetMeta meta = this.jsonHelper.parseObjectDefault(ret, StreetMeta.class);
		// An absent or empty product list skips the loop, and the meta is returned as parsed.
		if (meta.getProducts() != null && meta.getProducts().size() > 0) {
			for (OrderProductMeta product : meta.getProducts()) {
				// For each product, start is refreshed before end, one product at a time in list
				// order.
				product.reFreshClientStartTime();
				product.reFreshClientEndTime();
			}
		}
		return meta;
	}

	public ProductRecommendMeta parseProductRecommendMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProductRecommendMeta.class);
	}

	public LikeCommentMeta parseLikeCommentMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, LikeCommentMeta.class);
	}

	public OrderDeliveryMeta parseOrderDeliveryMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, OrderDeliveryMeta.class);
	}

	public OrderRemoveMeta parseOrderRemoveMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, OrderRemoveMeta.class);
	}

	public DiscountMeta parseDiscountMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, DiscountMeta.class);
	}

	public ShareStatMeta parseShareStatMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ShareStatMeta.class);
	}

	public ProductReferMeta parseProductReferMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProductReferMeta.class);
	}

	public AccountHistory parseAccountHistory(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AccountHistory.class);
	}

	public GrabSettingsMeta parseGrabSettingsMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabSettingsMeta.class);
	}

	public GrabApplyResultMeta parseGrabApplyResultMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabApplyResultMeta.class);
	}

	public GrabActionMessage parseGrabActionMessage(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabActionMessage.class);
	}

	public TabloidArticleBean parseTabloidArticleBean(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TabloidArticleBean.class);
	}

	public GrabWinDetailMeta parseGrabWinDetailMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, GrabWinDetailMeta.class);
	}

	/**
	 * Same call as parseStringListItems below. Both return whatever parseListDefault builds for
	 * String elements, with no empty-list fallback of the kind parseStringArray has.
	 */
	public List<String> parseStringList(String ret) throws ApiException {
		return this.jsonHelper.parseListDefault(ret, String.class);
	}

	public DataMessage parseDataMessage(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, DataMessage.class);
	}

	public ScoreMallRecommend parseScoreMallRecommend(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ScoreMallRecommend.class);
	}

	public AgreeUsersMeta parseAgreeUsersMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AgreeUsersMeta.class);
	}

	/**
	 * Identical in body to parseStringList above, so the two give the same result for the same
	 * input.
	 */
	public List<String> parseStringListItems(String ret) throws ApiException {
		return this.jsonHelper.parseListDefault(ret, String.class);
	}

	public ServiceCategoryMetas parseServiceCategoryMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ServiceCategoryMetas.class);
	}

	public ServiceCategoryRespMeta parseServiceCategoryRespMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ServiceCategoryRespMeta.class);
	}

	public ProductMetas parseProductMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProductMetas.class);
	}

	public ProviderMetas parseProviderMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProviderMetas.class);
	}

	public ProductRespMeta parseProductRespMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProductRespMeta.class);
	}

	public ReviewMetas parseReviewMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ReviewMetas.class);
	}

	public AddressDetailMetas parseAddressDetailMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AddressDetailMetas.class);
	}

	public TokenMeta parseTokenMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TokenMeta.class);
	}

	public AddressAreaMetas parseAddressAreaMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AddressAreaMetas.class);
	}

	public CanFavorMeta parseCanFavorMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, CanFavorMeta.class);
	}

	public OrderDetailMetas parseOrderDetailMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, OrderDetailMetas.class);
	}

	public OrderDetailMeta parseOrderDetailMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, OrderDetailMeta.class);
	}

	public ProviderRespMeta parseProviderRespMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ProviderRespMeta.class);
	}

	public AccountMeta parseAccountMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AccountMeta.class);
	}

	public CanLikeMeta parseCanLikeMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, CanLikeMeta.class);
	}

	public CreateOrderRespMeta parseCreateOrderRespMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, CreateOrderRespMeta.class);
	}

	public CreateProductRespMeta parseCreateProductRespMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, CreateProductRespMeta.class);
	}

	public AppDistrict parseAppDistrict(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, AppDistrict.class);
	}

	public PayInfoMeta parsePayInfoMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, PayInfoMeta.class);
	}

	public PayReportRespMeta parsePayReportRespMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, PayReportRespMeta.class);
	}

	public List<SecondHandTypeMeta> parseSecondHandTypeMetaList(String metaListItem) throws ApiException {
		return this.jsonHelper.parseListDefault(metaListItem, SecondHandTypeMeta.class);
	}

	public SecondHandPortalData parseSecondHandPortalData(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, SecondHandPortalData.class);
	}

	public SecondHandPostActionMessage parseSecondHandPostActionMessage(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, SecondHandPostActionMessage.class);
	}

	public ThemeApp parseThemeApp(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ThemeApp.class);
	}

	public SpCallHomeHeader parseSpCallHomeHeader(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, SpCallHomeHeader.class);
	}

	public SpCallHomeSpecial parseSpCallHomeSpecial(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, SpCallHomeSpecial.class);
	}

	public SpCallHomeTopic parseSpCallHomeTopic(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, SpCallHomeTopic.class);
	}

	public WalletMeta parseWalletMeta(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, WalletMeta.class);
	}

	public TalkPostData parseTalkPostData(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TalkPostData.class);
	}

	public ArticleMetas parseArticleMetas(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ArticleMetas.class);
	}

	public DiscoverDiscover parseDiscoverDiscover(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, DiscoverDiscover.class);
	}

	public DiscoverMyGroups parseDiscoverMyGroups(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, DiscoverMyGroups.class);
	}

	public TopicTopBean parseTopicTopBean(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TopicTopBean.class);
	}

	public TopicListMainBean parseTopicListMainBean(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TopicListMainBean.class);
	}

	public TopicListBeans parseTopicListBeans(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TopicListBeans.class);
	}

	public TopicListHeadMainBean parseTopicListHeadMainBean(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TopicListHeadMainBean.class);
	}

	public MixFeedBvo parseMixFeedBvo(String data) throws ApiException {
		return this.jsonHelper.parseObjectDefault(data, MixFeedBvo.class);
	}

	public ItemTypeMetas parseItemTypeMetas(String data) throws ApiException {
		return this.jsonHelper.parseObjectDefault(data, ItemTypeMetas.class);
	}

	public TopicAttentionMain parseTopicAttentionMain(String data) throws ApiException {
		return this.jsonHelper.parseObjectDefault(data, TopicAttentionMain.class);
	}

	public WhoViewMeMeta parseWhoViewMeMeta(String meta) throws ApiException {
		return this.jsonHelper.parseObjectDefault(meta, WhoViewMeMeta.class);
	}

	public UserBasicMeta parseUserBasicMeta(String meta) throws ApiException {
		return this.jsonHelper.parseObjectDefault(meta, UserBasicMeta.class);
	}

	public List<ClipTagFilterMeta> parseClipTagFilterMetaList(String metas) throws ApiException {
		return this.jsonHelper.parseListDefault(metas, ClipTagFilterMeta.class);
	}

	public TabloidBean parseTabloidBean(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TabloidBean.class);
	}

	public TabloidHistoryBvo parseTabloidHistoryBvo(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TabloidHistoryBvo.class);
	}

	/**
	 * NormalResultCode goes through the generic object parser. parseIntStatus, by contrast, reads
	 * only the "result" member and returns a bare int, or -1.
	 */
	public NormalResultCode parseNormalResultCode(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, NormalResultCode.class);
	}

	public VoTicket parseVoTicket(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, VoTicket.class);
	}

	public TicketReport parseTicketReport(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TicketReport.class);
	}

	public MyTicketList parseMyTicketList(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, MyTicketList.class);
	}

	public TicketRecommend parseTicketRecommend(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TicketRecommend.class);
	}

	public TicketBuyResult parseTicketBuyResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, TicketBuyResult.class);
	}

	public ScanTicketResult parseScanTicketResult(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ScanTicketResult.class);
	}

	public ClerkBean parseClerkBean(String ret) throws ApiException {
		return this.jsonHelper.parseObjectDefault(ret, ClerkBean.class);
	}

	/**
	 * Also declares JSONException, so callers must catch or declare it, even though the body only
	 * calls parseObjectDefault.
	 */
	public ClerkResult parseClerkResult(String ret) throws ApiException, JSONException {
		return this.jsonHelper.parseObjectDefault(ret, ClerkResult.class);
	}

	/**
	 * Declares JSONException like parseClerkResult, with the same effect on callers.
	 */
	public VoAsInfo parseVoAsInfo(String ret) throws ApiException, JSONException {
		return this.jsonHelper.parseObjectDefault(ret, VoAsInfo.class);
	}

	/**
	 * Builds a CommonResponseWrapper by hand. The top-level result and code are read as ints. The
	 * data member, when it is not JSON null, is turned back into text and parsed into elementType.
	 * Any exception in the block, including one from the nested parse, is logged and replaced by
	 * an ApiException carrying the raw response.
	 */
	public <T> CommonResponseWrapper<T> parseResponseWrapper(String response, Class<T> elementType)
			throws ApiException {
		try {
			// Created first so the header fields can be set before the payload is examined. On
			// failure it is discarded and never returned half-filled.
			CommonResponseWrapper<T> wrapper = new CommonResponseWrapper<>();
			JSONObject jsonObject = this.jsonHelper.toJsonObject(response);
			// Both result and code are required. A missing key, or a value getInt cannot convert,
			// raises JSONException and ends in the catch below.
			wrapper.setResult(jsonObject.getInt("result"));
			wrapper.setCode(jsonObject.getInt("code"));
			// get, not opt, is used here. A response with no data key at all fails, while an
			// explicit null data value is accepted.
			Object jsonData = jsonObject.get("data");
			// Example: {"result":1,"code":0,"data":null} skips this branch and returns a wrapper
			// with result 1, code 0 and data never set.
			if (jsonData != JSONObject.NULL) {
				// A nested object is turned into text through the instrumentation helper; arrays,
				// strings and numbers use their own toString. Example: data {"id":3} becomes the
				// text {"id":3}, which the next step parses as elementType.
				String data = jsonData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonData)
						: jsonData.toString();
				// Only parseObjectDefault is used here, so the payload is handled as one
				// elementType value whatever JSON kind data held.
				wrapper.setData(this.jsonHelper.parseObjectDefault(data, elementType));
			}
			return wrapper;
		} catch (Exception e) {
			// Broad catch. A NullPointerException from a null toJsonObject result, a JSONException
			// from a missing key, and an ApiException from the nested parse all arrive here and
			// leave as a new ApiException holding the original response text.
			LogUtils.e(TAG, "toCommonResponseWrapper error ", e);
			throw new ApiException(response);
		}
	}

}
