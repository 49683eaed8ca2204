/*
 * Static factories that build LoginRequest objects for authentication tracing, each with group set
 * to GroupType.AUTH's value. The nested enums carry string values equal to their constant names,
 * and the factories pass those strings in. Whether an argument is a String or a List decides which
 * LoginRequest constructor runs, so each argument's position decides which field it fills.
 */
package com.dormevio.zhiyue.android.utils.login;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;

public class ActionParamsBuilder {
	public static String DEFAULT_ID = "0";

	/**
	 * 访问来源未知
	 */
	public static String UNKNOWN_ID = "-99999";

	/**
	 * 获取entry失败
	 */
	public static String INVALID_ID = "-99998";

	public enum ActionType {
		POST("POST"), COMMENT("COMMENT"), MESSAGE("MESSAGE"), MESSAGELIST(
				"MESSAGELIST"), NEIGHBOR("NEIGHBOR"), ME("ME"), BLACKLIST(
				"BLACKLIST"), CALLSERVICEPOST("CALLSERVICEPOST"), CALLSERVICEORDER(
				"CALLSERVICEORDER"), FOLLOW("FOLLOW"), OTHER("OTHER");

		private ActionType(String value) {
			this.value = value;
		}

		private String value;

		public String getValue() {
			return value;
		}
	}

	public enum RegisterType {
		CONNREG("CONNREG"), MOBIREG("MOBIREG");

		private RegisterType(String value) {
			this.value = value;
		}

		private String value;

		public String getValue() {
			return value;
		}
	}

	public enum GroupType {
		REG("REG"), AUTH("AUTH");

		private GroupType(String value) {
			this.value = value;
		}

		private String value;

		public String getValue() {
			return value;
		}
	}

	/**
	 * 社会化授权类型
	 * */
	public enum SocialAuthType {
		QQ("QQ"), WEIBO("WEIBO"), WECHAT("WECHAT"), TWEIBO("TWEIBO"), RENREN(
				"RENREN"), AUTHRES("AUTHRES"),
		/**
		 * 获取验证码
		 * */
		GETIDENTIFY("GETIDENTIFY"),
		/**
		 * 校验验证码
		 * */
		CHECKIDENTIFY("CHECKIDENTIFY"),

		/**
		 * 设置密码
		 * */
		SETPASSWD("SETPASSWD"),

		/**
		 * 更新用户信息
		 * */
		SETUSERPROFILE("SETUSERPROFILE");

		private SocialAuthType(String value) {
			this.value = value;
		}

		private String value;

		public String getValue() {
			return value;
		}
	}

	public enum LoginStep {
		LOGINHOME("LOGINHOME"),

		NEXT("NEXT"),

		PASSWORD("PASSWORD"),

		MSGLOGIN("MSGLOGIN"),

		/**
		 * 密码登录
		 * */
		PASSWORDLOGIN("PASSWORDLOGIN");

		private LoginStep(String value) {
			this.value = value;
		}

		private String value;

		public String getValue() {
			return value;
		}
	}

	public enum LoginProcess {
		ProcessLogin("ProcessLogin");

		private LoginProcess(String value) {
			this.value = value;
		}

		private String value;

		public String getValue() {
			return value;
		}
	}

	/**
	 * Seven String arguments select the single-param constructor. Process, subEntry and code are
	 * empty, and the params hold one list containing only an empty string, which joins to "".
	 */
	public static LoginRequest createEntryRequest(ActionType entry,
			String entryId) {
		LoginRequest loginRequest = new LoginRequest(GroupType.AUTH.getValue(),
				entry.getValue(), entryId, "", "", "", "");
		return loginRequest;
	}

	/**
	 * The register type's value lands in the process slot. For MOBIREG the trace reads
	 * AUTH___MOBIREG__<timestamp>___null, since actionName stays null.
	 */
	public static LoginRequest createRegisterRequest(RegisterType type) {
		LoginRequest loginRequest = new LoginRequest(GroupType.AUTH.getValue(),
				"", "", type.getValue(), "", "", "");
		return loginRequest;
	}

	public static LoginRequest createAuthRequest(SocialAuthType subEntry,
			String openId, String code) {
		// A blank openId becomes "0", so the single param is never blank. The code is passed
		// through unchanged.
		if (StringUtils.isBlank(openId)) {
			openId = "0";
		}

		LoginRequest loginRequest = new LoginRequest(GroupType.AUTH.getValue(),
				"", "", "", subEntry.getValue(), openId, code);
		return loginRequest;
	}

	public static LoginRequest createAuthRequestWithList(
			SocialAuthType subEntry, List<String> openIds, String code) {
		// The whole openIds list becomes the one inner parameter list, which the trace joins with
		// commas; for example ["a","b"] gives a,b.
		LoginRequest loginRequest = new LoginRequest(GroupType.AUTH.getValue(),
				"", "", "", subEntry.getValue(), openIds, code);
		return loginRequest;
	}

	/**
	 * This uses the eight-argument list constructor. The list named code becomes the parameter
	 * list and codeType goes into the code field. Process is LOGINHOME and actionName is
	 * ProcessLogin, and a null or empty list leaves the params empty.
	 */
	public static LoginRequest createLoginHomeRequest(String subEntry,
			String entry, String entryId, List<String> code, String codeType) {
		LoginRequest loginRequest = new LoginRequest(GroupType.AUTH.getValue(),
				entry, entryId, LoginStep.LOGINHOME.getValue(), subEntry, code,
				codeType, LoginProcess.ProcessLogin.getValue());
		return loginRequest;
	}

	/**
	 * Same layout as createLoginHomeRequest, except that step supplies the process value.
	 */
	public static LoginRequest createLoginRequest(String subEntry,
			LoginStep step, String entry, String entryId, List<String> code,
			String codeType) {
		LoginRequest loginRequest = new LoginRequest(GroupType.AUTH.getValue(),
				entry, entryId, step.getValue(), subEntry, code, codeType,
				LoginProcess.ProcessLogin.getValue());
		return loginRequest;
	}
}
