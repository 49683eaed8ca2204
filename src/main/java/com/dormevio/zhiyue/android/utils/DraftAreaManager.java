package com.dormevio.zhiyue.android.utils;

/**
 * What the model holds of the post being uploaded from a publishing screen: each screen gives
 * the model a new one (ZhiyueModel.setDraftAreaManager) before it hands its draft to the upload,
 * so that nothing of an earlier post is left over.
 */
public class DraftAreaManager {
}
