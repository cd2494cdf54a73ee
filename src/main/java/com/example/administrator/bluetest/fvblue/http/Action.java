/*
 * Maps a result code string to a Chinese message for the user; any unlisted code, e.g. "502",
 * gives 请求失败（502）.
 */
package com.example.administrator.bluetest.fvblue.http;

/**
 * 接口结果码对应的提示
 */
public class Action {
    public static String RESULT(String code) {
        // A null code throws NullPointerException, since a String switch calls hashCode.
        switch (code) {
            case "-3":
                return "网络异常，请检查网络设置";
            case "-1":
                return "数据异常";
            case "400":
                return "请求参数错误";
            case "401":
                return "访问令牌无效，请重新登录";
            case "403":
                return "没有访问权限";
            case "404":
                return "请求的地址不存在";
            case "500":
                return "服务器内部错误";
            default:
                return "请求失败（" + code + "）";
        }
    }
}
