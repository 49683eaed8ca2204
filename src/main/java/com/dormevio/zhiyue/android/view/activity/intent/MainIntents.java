/*
 * Chooses and launches the app's home screen. buildMainParams derives a GridMenuParams from the
 * application's clip list and defaults, startMainByNaviType picks the target activity from the app
 * type, navigation type and menu type, and each target receives the params as a JSON string under
 * MAIN_META. restoreMainMeta reads that JSON back from saved state or the launching Intent and
 * otherwise rebuilds the defaults, so a missing or unparsable extra still yields params.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.TraceUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.json.JsonMapperHolder;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.square.AppSquareActivity;
import com.dormevio.zhiyue.android.view.navigation.GridMenuActivity;
import com.dormevio.zhiyue.android.view.navigation.SplitMenuWithHeadLineActivity;
import com.dormevio.zhiyue.android.view.navigation.VerticalMenuActivity;

public class MainIntents {
	public static void startMain(Context context, GridMenuParams params) {
		context.startActivity(buildMainFrameIntent(
				context, params, true));
	}

	public static void startMainFrame(Context context, GridMenuParams params) {
		context.startActivity(buildMainFrameIntent(
				context, params, false));
	}

	public static void startMainWithOption(Context context, GridMenuParams params, boolean startByPush) {
		context.startActivity(buildMainFrameIntentWithFlag(
				context, params, false, startByPush));
	}

	private static ClipMeta pickLaunchClip(ClipMetaList clips) {
		// Returns the first clip, in list order, whose column type is neither 46 nor 7, or null
		// when every clip has one of those types.
		for (int i = 0; i < clips.size(); i++) {
			ClipMeta clip = clips.get(i);
			int type = clip.getColumnType();
			if (type != 46 && type != 7)
				return clip;
		}
		return null;
	}

	private static GridMenuParams buildMainParams(
			ZhiyueApplication application, PushVO metaPush, String push,
			String draft) {
		GridMenuParams gmenus;
		ClipMetaList appMenus = application.getZhiyueModel().getAppClips();
		// With no app clips the params use clip id 1001 with the application's default name, feed
		// type and column type, and no tags or params.
		if (appMenus == null || appMenus.size() == 0) {
			gmenus = new GridMenuParams(
					"1001", application.getDefaultClipName(),
					application.getDefaultFeedType(),
					application.getDefaultColumnType(), true, false, null, null);
		} else {
			ClipMeta clipMeta = pickLaunchClip(appMenus);
			// When every clip was skipped the defaults are the same, except that the column is
			// fixed at 1.
			if (clipMeta == null) {
				gmenus = new GridMenuParams(
						"1001",
						application.getDefaultClipName(),
						application.getDefaultFeedType(),
						1, true, false, null, null);
			} else {
				int columnType = clipMeta.getColumnType();
				int appType = application.getAppType();
				// Precedence groups this as ((appType not 0 and not 2) or naviType not 2) and
				// columnType not 0. For example, appType 0, naviType 1 and columnType 3 take this
				// branch, with default id and name but the clip's tags, params, sub and lbs, while
				// appType 0 with naviType 2 always takes the else branch.
				if ((appType != 0 && appType != 2 || application.getNaviType() != 2)
						&& columnType != 0) {
					gmenus = new GridMenuParams(
							"1001",
							application.getDefaultClipName(),
							application.getDefaultFeedType(), 1, true,
							false, clipMeta.getTags(), clipMeta.getParams());
					gmenus.setSub(clipMeta.getSub());
					gmenus.setLbs(clipMeta.isLbs());
				} else {
					FeedMeta.FeedType feedType = application.getDefaultFeedType();
					int column = 1;
					// Only a clip whose id is not 1001, compared ignoring case, switches to
					// CLIP_FEED and takes its column from the clip template via CardLink.getType;
					// clip 1001 keeps the default feed type and column 1.
					if (!"1001"
							.equalsIgnoreCase(clipMeta.getId())) {
						feedType = FeedMeta.FeedType.CLIP_FEED;
						column = CardLink.getType(clipMeta.getTemplate(),
								application.getDefaultColumnType());
					}
					gmenus = new GridMenuParams(
							clipMeta.getId(), clipMeta.getName(),
							feedType, column, true, false, clipMeta
							.getTags(), clipMeta.getParams());
					gmenus.setSub(clipMeta.getSub());
					gmenus.setLbs(clipMeta.isLbs());
					gmenus.setTag(clipMeta.getFirstTag());
				}
			}
		}

		// Each branch above assigns gmenus, so draft and push values are always attached here,
		// including the nulls passed by restoreMainMeta.
		gmenus.setDraft(draft);
		gmenus.setMetaPush(metaPush);
		gmenus.setPush(push);
		return gmenus;
	}

	public static void startMainFromPush(
			Context context, ZhiyueApplication application,
			PushVO metaPush, String push, String draft, Uri data) {
		GridMenuParams gmenus = buildMainParams(application,
				metaPush, push, draft);
		if (gmenus == null) {
			ToastUtils.showMessage(context, "缺少栏目数据，无法启动");
		} else {
			startMainByNaviType(context, application, gmenus, data);
		}
	}

	public static void startMainByNaviType(Context context,
										   ZhiyueApplication application, GridMenuParams gmenus, Uri data) {
		// Trace only; the message differs by whether push metadata is present.
		if (gmenus != null && gmenus.getMetaPush() != null)
			TraceUtils.trace("6、MainActivityFactory appType "
					+ application.getAppType() + " naviType "
					+ application.getNaviType() + "meta push "
					+ gmenus.getMetaPush().getAid());
		else
			TraceUtils.trace("7、MainActivityFactory appType "
					+ application.getAppType() + " naviType "
					+ application.getNaviType());

		// App types 0 and 2 dispatch on naviType: 0 marks the params as clip navigation and opens
		// MainFrameActivity, 1 opens a menu activity chosen by menuType, and 2 opens
		// FixNavActivity with the launch Uri. App type 4 opens AppSquareActivity without params;
		// any other app type or navi type starts nothing.
		switch (application.getAppType()) {
			case 0:
			case 2:
				switch (application.getNaviType()) {
					case 0:
						gmenus.setClipNavi(true);
						startMain(context, gmenus);
						break;
					case 1:
						context.startActivity(buildNavIntent(
								context, gmenus, application.getMenuType()));
						break;
					case 2:
						context.startActivity(buildFixNavIntent(
								context, gmenus, data));
						break;
				}
				break;
			case 4: {
				context.startActivity(new Intent(context, AppSquareActivity.class));
			}
			break;
		}
	}

	public static void saveMainMeta(GridMenuParams params,
									Bundle bundle) {
		// A serialization failure is swallowed, leaving MAIN_META out of the bundle.
		if (params != null) {
			try {
				bundle.putString("MAIN_META", JsonWriter.toJson(params));
			} catch (ApiSerializeException e) {
			}
		}
	}

	public static GridMenuParams restoreMainMeta(Activity activity, Bundle bundle, ZhiyueApplication application) {
		GridMenuParams params = null;
		String meta;
		// A non-null bundle is the only source read: if it lacks MAIN_META, the Intent extra is
		// not consulted and the defaults are rebuilt.
		if(bundle != null) {
			meta = bundle.getString("MAIN_META");
		} else {
			meta = activity.getIntent().getStringExtra("MAIN_META");
		}
		if (meta != null) {

			try {
				params = JsonParser.parseObjectWith(
						JsonMapperHolder.getMapper(),
						meta, GridMenuParams.class);
			} catch (ApiException e) {
				e.printStackTrace();
				params = null;
			}
		}
		if(params != null)
			return params;

		// The fallback rebuild carries no push metadata, push string or draft.
		params = buildMainParams(application, null, null, null);
		return params;
	}

	private static Intent buildFixNavIntent(Context context,
											GridMenuParams metaParams, Uri data) {
		Intent intent = buildIntentWithMeta(FixNavActivity.class, context,
				metaParams, true);

		// The splash Uri is attached only when present.
		if (intent != null && data != null)
			intent.putExtra("SPLASH_INTENT_DATA", data);
		return intent;
	}

	private static Intent buildNavIntent(Context context,
										 GridMenuParams metaParams, int menuType) {
		Intent intent;
		// menuType 0, 1 and 2 map to the grid, vertical and split-with-headline menu activities;
		// any other value yields null.
		switch (menuType) {
			case 0:
				intent = buildIntentWithMeta(GridMenuActivity.class, context,
						metaParams, true);
				break;
			case 1:
				intent = buildIntentWithMeta(VerticalMenuActivity.class,
						context, metaParams, true);
				break;
			case 2:
				intent = buildIntentWithMeta(
						SplitMenuWithHeadLineActivity.class, context,
						metaParams, true);
				break;
			default:
				intent = null;
				break;
		}
		return intent;
	}

	private static Intent buildIntentWithMeta(Class cls, Context context,
											  GridMenuParams params, boolean finishCurrentActivity) {
		// If serialization fails the intent is still returned without MAIN_META, and
		// restoreMainMeta on the other side then rebuilds the defaults.
		Intent intent = new Intent(context, cls);
		try {
			intent.putExtra("MAIN_META", JsonWriter.toJson(params));
		} catch (ApiSerializeException e) {
		}
		return intent;
	}


	private static Intent buildMainFrameIntent(Context context,
											   GridMenuParams metaParams, boolean finishCurrentActivity) {
		return buildIntentWithMeta(MainFrameActivity.class, context,
				metaParams, finishCurrentActivity);
	}

	private static Intent buildMainFrameIntentWithFlag(Context context,
													   GridMenuParams metaParams, boolean finishCurrentActivity, boolean startByPush) {
		return buildIntentWithMetaFlag(MainFrameActivity.class, context,
				metaParams, finishCurrentActivity, startByPush);
	}

	private static Intent buildIntentWithMetaFlag(Class cls, Context context,
												  GridMenuParams params, boolean finishCurrentActivity, boolean startByPush) {
		Intent intent = new Intent(context, cls);
		try {
			// setStartByPush changes the caller's params object itself before serializing, so the
			// flag stays set on it after this call.
			params.setStartByPush(startByPush);
			intent.putExtra("MAIN_META", JsonWriter.toJson(params));
		} catch (ApiSerializeException e) {
		}
		return intent;
	}
}
