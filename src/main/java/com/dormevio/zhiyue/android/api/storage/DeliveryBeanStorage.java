package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class DeliveryBeanStorage extends FileStorage {

    public DeliveryBeanStorage(StorageContext source) {
        super(source);
    }

    public void saveDeliveryBean(String param1, String param2) throws IOException {
        if (!StringUtils.isBlank(param1)) {
            this.writeFile(param1, this.deliveryBeanKey(param2));
        }

    }

    public String loadDeliveryBean(String param) throws IOException {
        return this.readFile(this.deliveryBeanKey(param));
    }

    /**
     * No separator: key "3" becomes "delivery_bean3".
     */
    private String deliveryBeanKey(String param) {
        return "delivery_bean" + param;
    }
}
