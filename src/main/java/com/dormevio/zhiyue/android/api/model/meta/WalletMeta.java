package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * The user's wallet: the balance of the account (yuan).
 */
public class WalletMeta implements Serializable {

    /**
     * There is no setter, so this class's own methods never change the balance from its default 0.
     */
    private float balance;

    public float getBalance() {
        return balance;
    }
}
