/*
 * Checks which inputs JsonParser refuses with ApiException, and the message each refusal carries.
 */
package com.dormevio.zhiyue.android.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void objectTextThatIsNotAnObjectOrIsEmptyIsRefused() {
		assertRefused("[{\"code\":0}]", "系统忙，请稍候再试");
		// A leading space is refused like an array or HTML, so the check for an object does not
		// trim the text.
		assertRefused(" {\"code\":0}", "系统忙，请稍候再试");
		assertRefused("<html>busy</html>", "系统忙，请稍候再试");
		// Empty and null text are refused with an empty message rather than the busy message.
		assertRefused("", "");
		assertRefused(null, "");
	}

	@Test
	public void brokenJsonAndEmptyListsAreRefused() {
		try {
			// Truncated JSON is refused too; its message is not checked.
			JsonParser.parseObject("{\"code\":", ActionMessage.class);
			fail();
		} catch (ApiException expected) {
		}
		try {
			JsonParser.parseList("", ActionMessage.class);
			fail();
		} catch (ApiException e) {
			// The message is "get array from " followed by the input, which here is empty.
			assertEquals("get array from ", e.getMessage());
		}
	}

	private static void assertRefused(String json, String message) {
		try {
			JsonParser.parseObject(json, ActionMessage.class);
			// The AssertionError from fail is not an ApiException, so it escapes the catch and
			// fails the test.
			fail(json);
		} catch (ApiException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
