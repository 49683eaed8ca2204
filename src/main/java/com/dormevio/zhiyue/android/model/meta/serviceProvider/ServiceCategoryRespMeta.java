package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

/**
 * Declares an empty serializable type that holds nothing.
 */
public class ServiceCategoryRespMeta implements Serializable {

}
