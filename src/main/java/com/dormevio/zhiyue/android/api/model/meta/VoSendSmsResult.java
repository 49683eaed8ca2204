package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * The answer to a code sent by SMS. To the owner of the phone it also gives the code's check, the
 * MD5 of the code written twice (the cash withdrawal checks the typed code with it).
 */
public class VoSendSmsResult implements Serializable {

    private String phone;
    /**
     * Holds a hash, not the code. For the code 1234, the text hashed is 12341234.
     */
    private String codeMd5;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCodeMd5() {
        return codeMd5;
    }

    public void setCodeMd5(String codeMd5) {
        this.codeMd5 = codeMd5;
    }
}
