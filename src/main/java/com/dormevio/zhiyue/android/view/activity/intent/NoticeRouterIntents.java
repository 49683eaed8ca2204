/*
 * Builds intents that bring back the main activity, whose class name comes from
 * ProxyActivityProvider, either for a draft or for a push notice, and reads their extras back. The
 * draft intent sets "draft" to a non-empty marker plus the draft's class name. The push intent
 * carries the PushVO, the notice type and id, and sets "draft" to an empty string.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.ProxyActivityProvider;

public class NoticeRouterIntents {
    public static Intent createDraftIntent(Context context, Draft draft) {
        Intent intent = new Intent().setComponent(new ComponentName(context, ProxyActivityProvider.getMainComponentName()));
        intent.putExtra("draft", "draft");
        intent.putExtra("clazz", draft.getClass().getName());
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP (0x04000000), so an existing main activity is
        // brought forward and the activities above it are closed.
        intent.addFlags(67108864);
        return intent;
    }

    public static Intent createPushIntent(Context context, PushVO pushVO, int noticeType, int noticeId) {
        Intent intent = new Intent().setComponent(new ComponentName(context, ProxyActivityProvider.getMainComponentName()));
        intent.putExtra("pushv0", pushVO);
        // The notice type is stored as a string, which is why getNoticeType reads it with
        // getStringExtra and not as an int.
        intent.putExtra("noticeType", String.valueOf(noticeType));
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("draft", "");
        intent.addFlags(67108864);
        return intent;
    }

    public static String getNoticeType(Intent intent) {
        return intent.getStringExtra("noticeType");
    }

    public static String getDraftExtra(Intent intent) {
        return intent.getStringExtra("draft");
    }

    public static PushVO getPushVO(Intent intent) {
        // Returns null when the extra is missing or holds something other than a PushVO, instead
        // of failing on the cast.
        return intent.getSerializableExtra("pushv0") instanceof PushVO ? (PushVO) intent.getSerializableExtra("pushv0") : null;
    }

    public static int getNoticeId(Intent intent) {
        return intent.getIntExtra("noticeId", 0);
    }
}
