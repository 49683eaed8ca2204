/*
 * Maps lock and SDK result codes to user-facing Chinese messages, with 0 for success and negative
 * values for failures. The table is filled once in the static block and read only through
 * getMessage. Some codes, such as -11 and -12, also appear in the card table with other meanings,
 * so a caller must use the table that matches the operation.
 */
package com.brarolia.library.keystore;

import java.util.HashMap;

public class LockErrorMessages {

    private static HashMap<Integer, String> messages = new HashMap<>();

    static {
        //用于判断返回的错误码
        messages.put(0, "成功");
        // Codes run in separate groups: -1 to -4, -11 to -18, -30 to -34, -40 to -48 and -87 to
        // -94. The values in between are not mapped and fall back to the generic text.
        messages.put(-1, "SDK初始化失败");
        messages.put(-2, "参数Device为空");
        messages.put(-3, "当前没有已连接的设备");
        messages.put(-4, "当前连接设备与要操作的设备不匹配");
        messages.put(-11, "CRC效验失败");
        messages.put(-12, "钥匙无效");
        messages.put(-13, "锁为处于设置模式");
        messages.put(-14, "获取AES秘钥失败");
        messages.put(-15, "管理员校验失败(密码不正确)");
        messages.put(-16, "用户不在有效时间内");
        messages.put(-17, "开锁失败");
        messages.put(-18, "电量不足");
        messages.put(-30, "管理员已存在,无法再次添加");
        messages.put(-31, "密码格式错误");
        messages.put(-32, "RSA加密失败");
        messages.put(-33, "没有进入添加模式");
        messages.put(-34, "数据长度为20字节不符合要求");
        messages.put(-40, "日期格式错误");
        messages.put(-41, "该钥匙已过期");
        messages.put(-42, "该钥匙还未生效");
        messages.put(-43, "数据长度不对");
        messages.put(-44, "SM3密码错误");
        messages.put(-45, "密码过期");
        messages.put(-46, "用户开锁功能关闭");
        messages.put(-47, "用户未验证密码");
        messages.put(-48, "RSA错误");
        messages.put(-87, "连接设备失败");
        messages.put(-88, "网络请求错误");
        messages.put(-89, "本地存在该钥匙");
        messages.put(-90, "不是管理员");
        messages.put(-91, "管理员失效");
        messages.put(-92, "普通用户失效");
        messages.put(-93, "手机中已存在此房间的钥匙,请删除后再尝试下载");
        messages.put(-94, "钥匙失效，无法连接");


        // The -100 to -136 block is contiguous. HashMap.put replaces an earlier entry, so reusing
        // a code anywhere in this block would overwrite its message without any error.
        messages.put(-100, "没有操作权限");
        messages.put(-101, "不支持此指令");
        messages.put(-102, "用户Pin码错误");
        messages.put(-103, "参数已存在，无法重新写入");
        messages.put(-104, "时效错误");
        messages.put(-105, "日志数量错误");
        messages.put(-106, "没有初始化");
        messages.put(-107, "校准时差过大");
        messages.put(-108, "未知命令");
        messages.put(-109, "密码错误");
        messages.put(-110, "钥匙TL错误");
        messages.put(-111, "没有进入设置模式");
        messages.put(-112, "钥匙类型错误");
        messages.put(-113, "challenge失败");
        messages.put(-114, "钥匙类型错误");
        messages.put(-115, "校验失败");
        messages.put(-116, "未知的错误码");
        messages.put(-117, "命令顺序错误");
        messages.put(-118, "请换卡重试");
        messages.put(-119, "服务器数据验证错误");
        messages.put(-120, "没有进入发卡模式");
        messages.put(-121, "卡/密码/指纹已写满");
        messages.put(-122, "卡中无此钥匙");
        messages.put(-123, "卡中无更多钥匙");
        messages.put(-124, "参数错误");
        messages.put(-125, "key类型错误");
        messages.put(-126, "蓝牙已被锁定");
        messages.put(-127, "未知错误");
        messages.put(-128, "比对失败");
        messages.put(-129, "超时");
        messages.put(-130, "编号已存在");
        messages.put(-131, "不存在");
        messages.put(-132, "密码/卡/指纹重复");
        messages.put(-133, "首个用户必须是管理员");
        messages.put(-134, "设备未注册");
        messages.put(-135, "设备忙");
        messages.put(-136, "已电子锁定");
    }

    /**
     * Returns the mapped text when the code is present. An unmapped code such as -5 gets the
     * fallback text with the number appended in parentheses, so null is never returned.
     */
    public static String getMessage(int errorCode) {
        return messages.get(errorCode) != null ? messages.get(errorCode) : "未知错误(" + errorCode + ")";
    }
}
