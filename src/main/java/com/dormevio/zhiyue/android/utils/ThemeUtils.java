/*
 * Swaps known drawable and color resource IDs for the ones the current theme assigns. A static
 * table links each known resource ID to a theme attribute. resolveThemeRes looks up that attribute
 * and resolves it against the context's theme. It falls back to the given ID when the ID is not in
 * the table or the theme leaves the attribute unset. getDefaultThemeStyle returns one fixed style
 * whatever district is passed.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.dormevio.zhiyue.android.R;

import java.util.HashMap;

public class ThemeUtils {
	/**
	 * Keys are drawable or color resource IDs and values are theme attribute IDs; the table is
	 * filled once at class load and read only by mapToThemeAttr. A resource missing here is never
	 * themed, so a new themable icon needs an entry here and its attribute set in the theme.
	 */
	static HashMap<Integer, Integer> resourceAttrMap = new HashMap<Integer, Integer>();
	static {
		// Entries are grouped by attribute name: header buttons, banner and article buttons,
		// chatting find icons, navigation items as select and cancel pairs, community item icons,
		// then colors.
		resourceAttrMap.put(R.drawable.ico_arrowleft, R.attr.cuttHeaderBtnArrowleft);
		resourceAttrMap.put(R.drawable.ico_refresh, R.attr.cuttHeaderBtnRefresh);
		resourceAttrMap.put(R.drawable.postnew__ios7, R.attr.cuttHeaderBtnPostnew);

		resourceAttrMap.put(R.drawable.btn_style0, R.attr.cuttBannerBtnViceStyle);
		resourceAttrMap.put(R.drawable.article_like__ios7, R.attr.cuttArticleBannerBtnLike);
		resourceAttrMap.put(R.drawable.article_liked__ios7, R.attr.cuttArticleBannerBtnLiked);

		resourceAttrMap.put(R.drawable.find_near, R.attr.cuttChattingFindNear);
		resourceAttrMap.put(R.drawable.find_interest_recommend, R.attr.cuttChattingFindInterestRecommend);
		
		resourceAttrMap.put(R.drawable.nav_fix_article_select, R.attr.cuttNavFixArticleSelect);
		resourceAttrMap.put(R.drawable.nav_fix_article_cancel, R.attr.cuttNavFixArticleCancel);
		resourceAttrMap.put(R.drawable.nav_fix_community_select, R.attr.cuttNavFixCommunitySelect);
		resourceAttrMap.put(R.drawable.nav_fix_community_cancel, R.attr.cuttNavFixCommunityCancel);
		resourceAttrMap.put(R.drawable.nav_fix_vip_select, R.attr.cuttNavFixVipSelect);
		resourceAttrMap.put(R.drawable.nav_fix_vip_cancel, R.attr.cuttNavFixVipCancel);
		resourceAttrMap.put(R.drawable.nav_fix_chatting_select, R.attr.cuttNavFixChattingSelect);
		resourceAttrMap.put(R.drawable.nav_fix_chatting_cancel, R.attr.cuttNavFixChattingCancel);
		resourceAttrMap.put(R.drawable.nav_fix_more_select, R.attr.cuttNavFixMoreSelect);
		resourceAttrMap.put(R.drawable.nav_fix_more_cancel, R.attr.cuttNavFixMoreCancel);

		resourceAttrMap.put(R.drawable.nav_fix_plugin_cancel, R.attr.cuttNavFixPluginCancel);
		resourceAttrMap.put(R.drawable.nav_fix_plugin_select, R.attr.cuttNavFixPluginSelect);
		resourceAttrMap.put(R.drawable.nav_fix_publish_cancel, R.attr.cuttNavFixPublishCancel);
		resourceAttrMap.put(R.drawable.nav_fix_publish_select, R.attr.cuttNavFixPublishSelect);
		resourceAttrMap.put(R.drawable.nav_fix_qrappscan_cancel, R.attr.cuttNavFixQrappscanCancel);
		resourceAttrMap.put(R.drawable.nav_fix_qrappscan_select, R.attr.cuttNavFixQrappscanSelect);
		
		resourceAttrMap.put(R.drawable.nav_fix_privated_cancel, R.attr.cuttNavFixPrivatedCancel);
		resourceAttrMap.put(R.drawable.nav_fix_privated_select, R.attr.cuttNavFixPrivatedSelect);
		resourceAttrMap.put(R.drawable.nav_fix_like_cancel, R.attr.cuttNavFixLikeCancel);
		resourceAttrMap.put(R.drawable.nav_fix_like_select, R.attr.cuttNavFixLikeSelect);
		resourceAttrMap.put(R.drawable.nav_fix_order_cancel, R.attr.cuttNavFixOrderCancel);
		resourceAttrMap.put(R.drawable.nav_fix_order_select, R.attr.cuttNavFixOrderSelect);
		resourceAttrMap.put(R.drawable.nav_fix_district_square_cancel, R.attr.cuttNavFixSquareCancel);
		resourceAttrMap.put(R.drawable.nav_fix_district_square_select, R.attr.cuttNavFixSquareSelect);
		resourceAttrMap.put(R.drawable.nav_fix_sp_cancel, R.attr.cuttNavFixSpCancel);
		resourceAttrMap.put(R.drawable.nav_fix_sp_select, R.attr.cuttNavFixSpSelect);
		resourceAttrMap.put(R.drawable.nav_fix_shareapp_cancel, R.attr.cuttNavFixShareAppCancel);
		resourceAttrMap.put(R.drawable.nav_fix_shareapp_select, R.attr.cuttNavFixShareAppSelect);
		resourceAttrMap.put(R.drawable.nav_fix_search_cancel, R.attr.cuttNavFixSearchCancel);
		resourceAttrMap.put(R.drawable.nav_fix_search_select, R.attr.cuttNavFixSearchSelect);
		resourceAttrMap.put(R.drawable.nav_fix_setting_cancel, R.attr.cuttNavFixSettingCancel);
		resourceAttrMap.put(R.drawable.nav_fix_setting_select, R.attr.cuttNavFixSettingSelect);
		resourceAttrMap.put(R.drawable.nav_fix_tougao_cancel, R.attr.cuttNavFixTougaoCancel);
		resourceAttrMap.put(R.drawable.nav_fix_tougao_select, R.attr.cuttNavFixTougaoSelect);
		
		resourceAttrMap.put(R.drawable.ico_community_like, R.attr.cuttCommunityItemLike);
		resourceAttrMap.put(R.drawable.ico_community_comment, R.attr.cuttCommunityItemComment);
		
		// The table stores only IDs, so it does not tell drawables from colors; the theme
		// attribute decides which resource the caller receives.
		resourceAttrMap.put(R.color.iOS7_b, R.attr.cuttColorTextSub);
		resourceAttrMap.put(R.color.iOS7_d, R.attr.cuttColorTextLink);

		
		resourceAttrMap.put(R.color.nav_fix_footer_font_select_black, R.attr.cuttNavFixItemFontSelect);
		resourceAttrMap.put(R.color.nav_fix_footer_font_cancel_black, R.attr.cuttNavFixItemFontCancel);
	}
	
	/**
	 * The district argument is not read, so every call returns the same style.
	 */
	public static int getDefaultThemeStyle(String district) {
		return R.style.cuttThemeStyle_District;
	}
	
	public static int resolveThemeRes(Context context, int originalRes) {
		int res = originalRes;
		int themeAttr = mapToThemeAttr(originalRes);
		if (themeAttr != 0) {
			// obtainStyledAttributes reads the single attribute from the context's current theme;
			// getResourceId returns originalRes when the theme does not set it.
			TypedArray ta = context.obtainStyledAttributes(new int[] { themeAttr });
			res = ta.getResourceId(0, originalRes);
			// The Android API requires a TypedArray to be recycled once its values are read.
			ta.recycle();
		}
		// Logs every call, including those where the ID stays the same.
		LogUtils.d("ThemeUtils", "themingRes from " + originalRes + " to " + res);
		return res;
	}
	
	private static int mapToThemeAttr(int res) {
		Integer themeAttr = resourceAttrMap.get(new Integer(res));
		// 0 means unmapped: it is never a valid resource ID, so resolveThemeRes uses it to skip
		// the theme lookup.
		return themeAttr == null ? 0 : themeAttr;
	}

}
