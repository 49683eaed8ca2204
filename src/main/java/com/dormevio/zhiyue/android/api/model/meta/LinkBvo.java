package com.dormevio.zhiyue.android.api.model.meta;

public class LinkBvo implements java.io.Serializable {
}
