/*
 * Caches delivery data as text files named "delivery_bean" followed directly by a caller key;
 * blank content is skipped.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class DeliveryBeanStorage extends FileStorage {

    public DeliveryBeanStorage(StorageContext source) {
        super(source);
    }

    public void saveDeliveryBean(String content, String key) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, this.deliveryBeanKey(key));
        }

    }

    public String loadDeliveryBean(String key) throws IOException {
        return this.readFile(this.deliveryBeanKey(key));
    }

    private String deliveryBeanKey(String key) {
        // No separator is added: key "12" gives "delivery_bean12", and a null key gives
        // "delivery_beannull".
        return "delivery_bean" + key;
    }
}
