package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;

public class ExpertsMetaMainImp implements Serializable {

}
