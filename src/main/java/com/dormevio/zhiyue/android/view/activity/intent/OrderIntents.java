/*
 * Starts the order list, order place preview and order product preview screens, and packs or
 * unpacks the extras they share. Order metadata and the extra image list travel as JSON strings
 * written by JsonWriter, and the list is read back with JsonParser; the main image draft goes as a
 * Serializable. Screens opened here use the push-right-in and fade-out transition. The getters on
 * the receiving side use the same key strings the builders write, so renaming a key means changing
 * both places, including case, as with "CreateTime" versus "openTime".
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.order.OrderListPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacePreviewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderIntents {
    /**
     * Only the order item id is passed. overridePendingTransition must follow the start call to
     * apply to this launch.
     */
    public static void startOrderListForResult(Activity activity, String orderItemId, int requestCode) {
        Intent intent = new Intent(activity, OrderListPreviewActivity.class);
        intent.putExtra("orderItemId", orderItemId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
    }

    public static void startOrderPreview(Activity activity, OrderItemMeta orderItemMeta) {
        // A null intent means the metadata failed to serialize and a toast has already been shown,
        // so nothing is started.
        Intent intent = createOrderMetaIntent(activity, orderItemMeta, false);
        if (intent != null) {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        }
    }

    public static void startOrderPreviewForResult(Fragment fragment, OrderItemMeta orderItemMeta) {
        Intent intent = createOrderMetaIntent(fragment.getActivity(), orderItemMeta, false);
        if (intent != null) {
            // The request code is fixed at 13, so the fragment's result handling has to match on
            // 13. The transition is applied through the host activity.
            fragment.startActivityForResult(intent, 13);
            fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        }
    }

    /**
     * Because the parameter is a Boolean object, putExtra picks its Serializable overload.
     * getBooleanExtra still reads it back as a boolean, and a null reads as the default false. The
     * same holds for isFromLikeList in the builders below.
     */
    public static Intent buildLikeResultIntent(String orderItemId, Boolean update) {
        Intent intent = new Intent();
        intent.putExtra("orderItemId", orderItemId);
        intent.putExtra("isLiked", update);
        return intent;
    }

    public static Intent createOrderPlaceIntent(Context context, String orderTitle, String orderItemId) {
        return createOrderPlaceIntentWithLike(context, orderTitle, orderItemId, false);
    }

    public static Intent createOrderPlaceIntentWithLike(Context context, String orderTitle, String orderItemId, Boolean isFromLikeList) {
        Intent intent = new Intent(context, OrderPlacePreviewActivity.class);
        intent.putExtra("orderTitle", orderTitle);
        intent.putExtra("orderItemId", orderItemId);
        intent.putExtra("isFromLikeList", isFromLikeList);
        return intent;
    }

    /**
     * Any exception from serialization shows the shop_json_failed toast and returns null, which
     * the start methods check before launching.
     */
    public static Intent createOrderMetaIntent(Context context, OrderItemMeta meta, Boolean isFromLikeList) {
        Intent intent = new Intent(context, OrderPlacePreviewActivity.class);
        try {
            intent.putExtra("orderItemMeta", JsonWriter.toJson(meta));
        } catch (Exception e) {
            ToastUtils.showToastRes(context, R.string.shop_json_failed);
            return null;
        }
        intent.putExtra("isFromLikeList", isFromLikeList);
        return intent;
    }

    public static boolean startOrderProductPreview(Activity activity, String orderItemId, String orderTitle, String orderMemo, String ownerName, String ownerPhone, String ownerAddress,
                                                   String ownerMemo, ArrayList<String> selectedFields, ImageDraftImpl imageDraft, List<ImageDraftImpl> extraImageDrafts, String clipId,
                                                   String tagId, long createTime, String openTime, String closeTime, boolean canMessage, String lat, String lng, int requestCode) {
        // The extras are filled by putOrderProductExtras, whose argument order puts createTime
        // before clipId and tagId, unlike this method's own parameter list, so positional changes
        // must be mirrored carefully.
        Intent intent = new Intent(activity, OrderProductPreviewActivity.class);
        putOrderProductExtras(intent, orderItemId, orderTitle, orderMemo, ownerName, ownerPhone, ownerAddress, ownerMemo, selectedFields, imageDraft,
                extraImageDrafts, createTime, clipId, tagId, openTime, closeTime, canMessage, lat, lng);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
            return true;
        }
        return false;
    }

    public static boolean hasImageId(Intent intent) {
        return intent.hasExtra("ImageId");
    }

    public static String getImageId(Intent intent) {
        return intent.getStringExtra("ImageId");
    }

    public static boolean hasImageDraft(Intent intent) {
        return intent.hasExtra("ImageDraft");
    }

    public static boolean hasExtraImageDraft(Intent intent) {
        return intent.hasExtra("ExtraImageDraft");
    }

    /**
     * Any exception from reading or parsing the "ExtraImageDraft" JSON yields an empty list rather
     * than propagating.
     */
    public static List<ImageDraftImpl> getExtraImageDrafts(Intent intent) {
        try {
            return JsonParser.parseList(intent.getStringExtra("ExtraImageDraft"), ImageDraftImpl.class);
        } catch (Exception e) {
            return new ArrayList(0);
        }
    }

    public static ImageDraftImpl getImageDraft(Intent intent) {
        // A missing extra gives null. An extra holding another Serializable type makes the cast
        // throw ClassCastException.
        return (ImageDraftImpl) intent.getSerializableExtra("ImageDraft");
    }

    public static String getClipId(Intent intent) {
        return intent.getStringExtra("ClipId");
    }

    public static String getTagId(Intent intent) {
        return intent.getStringExtra("TagId");
    }

    public static String getOrderItemId(Intent intent) {
        return intent.getStringExtra("orderItemId");
    }

    /**
     * Reads the flag the builders write as a Boolean; an absent extra means false.
     */
    public static Boolean isFromLikeList(Intent intent) {
        return intent.getBooleanExtra("isFromLikeList", false);
    }

    /**
     * Returns the JSON string written by createOrderMetaIntent, not a parsed object.
     */
    public static String getOrderItemMeta(Intent intent) {
        return intent.getStringExtra("orderItemMeta");
    }

    public static String getOrderTitle(Intent intent) {
        return intent.getStringExtra("orderTitle");
    }

    public static String getOrderMemo(Intent intent) {
        return intent.getStringExtra("orderMemo");
    }

    public static String getOwnerName(Intent intent) {
        return intent.getStringExtra("ownerName");
    }

    public static String getOwnerPhone(Intent intent) {
        return intent.getStringExtra("ownerPhone");
    }

    public static String getOwnerAddress(Intent intent) {
        return intent.getStringExtra("ownerAddress");
    }

    public static String getOwnerMemo(Intent intent) {
        return intent.getStringExtra("ownerMemo");
    }

    public static String getOpenTime(Intent intent) {
        return intent.getStringExtra("openTime");
    }

    public static String getCloseTime(Intent intent) {
        return intent.getStringExtra("closeTime");
    }

    public static long getCreateTime(Intent intent) {
        // -1 is returned when "CreateTime" was never set, so it can be told apart from a real
        // timestamp.
        return intent.getLongExtra("CreateTime", -1);
    }

    public static boolean canMessage(Intent intent) {
        // Defaults to true, so an intent without the extra allows messaging.
        return intent.getBooleanExtra("canMessage", true);
    }

    public static String getLat(Intent intent) {
        return intent.getStringExtra("lat");
    }

    public static String getLng(Intent intent) {
        return intent.getStringExtra("lng");
    }

    /**
     * Writes the product-preview extras read by the getters above. The image draft goes as a
     * Serializable and the extra image list as JSON.
     */
    private static void putOrderProductExtras(Intent intent, String orderItemId, String orderTitle, String orderMemo, String ownerName, String ownerPhone, String ownerAddress,
                                              String ownerMemo, ArrayList<String> selectedFields, ImageDraftImpl imageDraft, List<ImageDraftImpl> extraImageDrafts, long createTime,
                                              String clipId, String tagId, String openTime, String closeTime, boolean canMessage, String lat, String lng) {
        intent.putExtra("orderItemId", orderItemId);
        intent.putExtra("ownerPhone", ownerPhone);
        intent.putExtra("orderTitle", orderTitle);
        intent.putExtra("orderMemo", orderMemo);
        intent.putExtra("ownerName", ownerName);
        intent.putExtra("ownerPhone", ownerPhone);
        intent.putExtra("ownerAddress", ownerAddress);
        intent.putExtra("ownerMemo", ownerMemo);
        intent.putStringArrayListExtra("selectedFields", selectedFields);
        intent.putExtra("ImageDraft", imageDraft);
        // The list is written only when it is non-null and non-empty, so hasExtraImageDraft is
        // false in those cases. A serialization failure is caught, and the extra is simply left
        // out while the other extras are still written.
        if (extraImageDrafts != null && extraImageDrafts.size() > 0) {
            try {
                intent.putExtra("ExtraImageDraft", JsonWriter.toJson(extraImageDrafts));
            } catch (Exception e) {
                e.getMessage();
            }
        }
        intent.putExtra("ClipId", clipId);
        intent.putExtra("TagId", tagId);
        intent.putExtra("CreateTime", createTime);
        intent.putExtra("openTime", openTime);
        intent.putExtra("closeTime", closeTime);
        intent.putExtra("canMessage", canMessage);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
    }
}
