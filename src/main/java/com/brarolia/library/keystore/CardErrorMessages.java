/*
 * Maps negative card-operation codes to user-facing Chinese messages; the table is filled once in
 * the static block and read only through getMessage.
 */
package com.brarolia.library.keystore;

import java.util.HashMap;

public class CardErrorMessages {
    private static HashMap<Integer, String> messages = new HashMap<>();
    static {
        messages.put(-11, "无卡");
        messages.put(-12, "卡未知或已被第三方使用");
        messages.put(-13, "需要初始化");
        messages.put(-14, "请再次录入指纹");
        messages.put(-15, "录入失败，退出录入模式");
        messages.put(-16, "指纹录入超时，退出录入模式");
        messages.put(-17, "添加卡失败");
        messages.put(-18, "添加卡超时，未添加成功");
        messages.put(-19, "该卡片已经添加过");
        messages.put(-20, "卡已满");
        messages.put(-21, "锁未注册，不能添加卡");
        messages.put(-22, "删除设备成功");
        messages.put(-23, "添加设备失败");
        messages.put(-24, "删除设备失败");
        messages.put(-25, "卡已初始化，可以进行操作");
        messages.put(-26, "卡片部分扇区被第三方使用");
        messages.put(-27, "卡片已经初始化，部分扇区被第三方使用");
    }

    /**
     * Looks the code up in the table; a code missing from it, such as -30, gets the generic
     * fallback text with the number in parentheses, so the result is never null.
     */
    public static String getMessage(int errorCode) {
        return messages.get(errorCode) != null ? messages.get(errorCode) : "未知错误(" + errorCode + ")";
    }
}
