package com.dormevio.zhiyue.android.api.model.list;

/**
 * The kind of a stored list, part of its file name (ActivityStorage.saveList). No kind is named
 * in the code yet.
 */
public enum ListType {
}
