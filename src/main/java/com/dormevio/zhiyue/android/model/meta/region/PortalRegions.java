package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

public class PortalRegions implements Serializable {

}
