/*
 * Feeds literal JSON strings to MetaParser and checks the typed objects it returns, including
 * nested objects, lists, generic wrappers and the error paths. Every test shares one parser built
 * over a fresh JsonParser. Several cases pin down the edge rules: a build param whose id is zero
 * empties the startup data, a missing "data" or "result" key raises ApiException carrying the raw
 * input, and input that is not JSON gives -1 or an empty list instead of an exception.
 */
package com.dormevio.zhiyue.android.api.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * MetaParser reading the JSON that the backend sends. Robolectric only for org.json and the log
 * that MetaParser writes on its error paths; the app itself is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetaParserTest {

	/**
	 * A single parser instance is shared by all tests; none of them depends on state left behind
	 * by another.
	 */
	private final MetaParser parser = new MetaParser(new JsonParser());

	@Test
	public void startupKeepsItsDataUnlessTheBuildParamIdIsZero() throws ApiException {
		// A non-zero buildParam id (12) keeps every part of the startup, including the nested
		// runtime map and the abTest list.
		AppStartup startup = parser.parseAppStartup("{\"buildParam\":{\"id\":12,\"runtime\":{\"shareWeixin\":\"1\"}},"
				+ "\"auth\":0,\"homeBanner\":1,\"abTest\":[{\"type\":\"homePageButton\",\"imageId\":\"ab1\"}],"
				+ "\"serverTime\":1700000000}");
		assertEquals(12, startup.getBuildParam().getId());
		assertEquals("1", startup.getBuildParam().getRuntime().get("shareWeixin"));
		assertEquals(1, startup.getHomeBanner());
		assertEquals("homePageButton", startup.getAbTest().get(0).getType());
		assertEquals("ab1", startup.getAbTest().get(0).getImageId());

		// With buildParam id 0, the build param and the abTest list come back null and homeBanner
		// comes back 0, even though the JSON says 1, so the whole startup payload is discarded.
		AppStartup empty = parser.parseAppStartup("{\"buildParam\":{\"id\":0},\"auth\":0,\"homeBanner\":1,"
				+ "\"abTest\":[{\"type\":\"homePageButton\"}]}");
		assertNull(empty.getBuildParam());
		assertNull(empty.getAbTest());
		assertEquals(0, empty.getHomeBanner());
	}

	@Test
	public void clipsAreReadAsAList() throws ApiException {
		// A top-level JSON array becomes a list in the same order; the second clip has no template
		// and still parses.
		List<ClipMeta> clips = parser.parseClipMetaList("[{\"id\":\"c1\",\"name\":\"News\",\"type\":1,\"template\":\"t9\"},"
				+ "{\"id\":\"c2\",\"name\":\"Help\",\"type\":37}]");
		assertEquals(2, clips.size());
		assertEquals("c1", clips.get(0).getId());
		assertEquals("t9", clips.get(0).getTemplate());
		assertEquals(37, clips.get(1).getType());
	}

	@Test
	public void articleAndCommentAreRead() throws ApiException {
		// One article carries nested creator, region, stat, image, video and share objects, so
		// this single parse covers every nested reader the article uses.
		ArticleBvo article = parser.parseArticleBvo("{\"id\":\"a1\",\"itemId\":\"i1\",\"clipId\":\"c1\",\"cat\":11,"
				+ "\"title\":\"Road works\",\"articleTime\":1700000000,\"pin\":1,\"deleted\":false,"
				+ "\"creator\":{\"userId\":\"u7\",\"name\":\"Wang\",\"level\":4,\"following\":1,\"corporateAuth\":true,"
				+ "\"vIcon\":\"vi\",\"region\":{\"name\":\"East\"}},"
				+ "\"stat\":{\"comments\":5,\"shares\":2},\"imageIds\":[\"img1\",\"img2\"],"
				+ "\"images\":[{\"imageId\":\"img1\",\"width\":640,\"height\":480}],"
				+ "\"videos\":[{\"image\":\"snap\",\"mp4\":\"v.mp4\"}],"
				+ "\"socialShare\":{\"title\":\"T\",\"url\":\"http://s\",\"weiboDesc\":\"W\"}}");
		assertEquals("a1", article.getId());
		assertEquals(11, article.getCat());
		assertEquals(1700000000L, article.getArticleTime());
		assertEquals("u7", article.getCreator().getUserId());
		assertTrue(article.getCreator().getCorporateAuth());
		assertEquals(1, article.getCreator().getFollowing());
		assertEquals("vi", article.getCreator().getvIcon());
		assertEquals("East", article.getCreator().getRegion().getName());
		assertEquals(5, article.getStat().getComments());
		assertEquals("img2", article.getImageIds().get(1));
		assertEquals(480, article.getImages().get(0).getHeight());
		assertEquals("v.mp4", article.getVideos().get(0).getMp4());
		assertEquals("W", article.getSocialShare().getWeiboDesc());
		assertFalse(article.isDeleted());

		// createTime is far beyond the int range and must come back as a long; "atUsers":[{}] has
		// one empty object, and that still gives a one-element list.
		CommentBvo comment = parser.parseCommentBvo("{\"id\":\"m2\",\"userId\":\"u2\",\"name\":\"Zhao\","
				+ "\"text\":\"agreed\",\"createTime\":1700000100000,\"helperType\":0,"
				+ "\"quote\":{\"id\":\"m1\",\"name\":\"Qian\"},\"atUsers\":[{}]}");
		assertEquals("m2", comment.getId());
		assertEquals(CommentBvo.HELPER_TYPE_NORMAL, comment.getHelperType());
		assertEquals("Qian", comment.getQuote().getName());
		assertEquals(1700000100000L, comment.getCreateTime());
		assertEquals(1, comment.getAtUsers().size());
	}

	@Test
	public void userTicketAndActionMessageAreRead() throws ApiException {
		VoUserMe me = parser.parseVoUserMe("{\"userId\":\"1001\",\"name\":\"Lin\",\"avatar\":\"av1\","
				+ "\"vIcon\":\"v1\",\"hgIcon\":\"hg1\",\"level\":3}");
		assertEquals("1001", me.getUserId());
		assertEquals("Lin", me.getName());
		assertEquals("v1", me.getvIcon());
		assertEquals("hg1", me.getHgIcon());

		// The ticket mixes number types: price 12.5 and rawPrice 30 are read as floats, while
		// images and tags stay as raw comma-separated strings.
		VoTicket ticket = parser.parseVoTicket("{\"ticketId\":88,\"userId\":9,\"title\":\"Two coffees\",\"price\":12.5,"
				+ "\"rawPrice\":30,\"images\":\"p1,p2\",\"tags\":\"new,hot\",\"sellOutCnt\":3,\"openWithH5\":1,"
				+ "\"socialShare\":{\"url\":\"http://t/88\"}}");
		assertEquals(88L, ticket.getTicketId());
		// A delta of 0 demands exact equality, which works because 12.5 and 30 are exact in float.
		assertEquals(12.5f, ticket.getPrice(), 0f);
		assertEquals(30f, ticket.getRawPrice(), 0f);
		assertEquals("p1,p2", ticket.getImages());
		assertEquals(1, ticket.getOpenWithH5());
		assertEquals("http://t/88", ticket.getSocialShare().getUrl());

		// The nested reward object is read too; only its score (5) is checked.
		ActionMessage message = parser.parseActionMessage("{\"code\":0,\"message\":\"ok\",\"reward\":{\"exp\":2,\"score\":5}}");
		assertEquals(0, message.getCode());
		assertEquals("ok", message.getMessage());
		assertEquals(5, message.getReward().getScore());
	}

	@Test
	public void responseWrapperReadsResultCodeAndData() throws ApiException {
		// The type argument decides how the "data" object is parsed; here it becomes an
		// ActionMessage whose message is "done".
		CommonResponseWrapper<ActionMessage> wrapper = parser.parseResponseWrapper(
				"{\"result\":0,\"code\":3,\"data\":{\"code\":1,\"message\":\"done\"}}", ActionMessage.class);
		assertEquals(0, wrapper.getResult());
		assertEquals(3, wrapper.getCode());
		assertEquals("done", wrapper.getData().getMessage());

		// An explicit "data":null gives a wrapper with null data, while result and code are still
		// read.
		CommonResponseWrapper<ActionMessage> noData = parser.parseResponseWrapper(
				"{\"result\":1,\"code\":2,\"data\":null}", ActionMessage.class);
		assertEquals(2, noData.getCode());
		assertNull(noData.getData());

		// Unlike the null case above, a missing "data" key fails, and the exception message is the
		// exact input string.
		String withoutData = "{\"result\":1,\"code\":2}";
		try {
			parser.parseResponseWrapper(withoutData, ActionMessage.class);
			fail();
		} catch (ApiException e) {
			assertEquals(withoutData, e.getMessage());
		}
	}

	@Test
	public void intStatusTakesNumbersAndNumericStrings() throws ApiException {
		// The result may be a number or a numeric string ("2" → 2); input that is not JSON, or
		// empty, gives -1 without an exception.
		assertEquals(1, parser.parseIntStatus("{\"result\":1}"));
		assertEquals(2, parser.parseIntStatus("{\"result\":\"2\"}"));
		assertEquals(-1, parser.parseIntStatus("not json"));
		assertEquals(-1, parser.parseIntStatus(""));
		try {
			// Valid JSON with no "result" key throws ApiException whose message is the input,
			// unlike the -1 given for unparsable text.
			parser.parseIntStatus("{\"code\":0}");
			fail();
		} catch (ApiException e) {
			assertEquals("{\"code\":0}", e.getMessage());
		}
	}

	@Test
	public void stringArrayIsReadElementByElement() throws ApiException {
		// Each element is turned into a string, so the number 3 becomes "3"; a JSON object or null
		// input gives an empty list instead of an error.
		List<String> strings = parser.parseStringArray("[\"a\",\"b\",3]");
		assertEquals(3, strings.size());
		assertEquals("b", strings.get(1));
		assertEquals("3", strings.get(2));
		assertTrue(parser.parseStringArray("{\"a\":1}").isEmpty());
		assertTrue(parser.parseStringArray(null).isEmpty());
	}
}
