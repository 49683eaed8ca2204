package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;

public class GroupMetas implements Serializable {

}
