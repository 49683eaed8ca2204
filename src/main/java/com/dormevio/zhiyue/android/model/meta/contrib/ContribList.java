package com.dormevio.zhiyue.android.model.meta.contrib;

import java.io.Serializable;

public class ContribList implements Serializable {

}
