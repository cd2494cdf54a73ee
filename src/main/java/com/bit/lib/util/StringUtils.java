/*
 * String checks and builders: blank tests, regex checks for phone and ID numbers, masking, URL
 * encoding, and builders for cache keys and request headers that append values held by OwerApp.
 * isCashBaseMapEmpty reads the SPUtils file named by BaseNetUtis.getSheet(), so its answer depends
 * on that sheet name matching the file the cache was written to.
 */
package com.bit.lib.util;

import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isBlank(String str) {
        // trim drops every character up to and including the space, so a string of only tabs or
        // newlines is blank too.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * 11位、1开头的号码
     */
    public static boolean isTelNumber(String phone) {
        // Accepts any second digit, unlike isMobile: 12345678901 passes here but fails there.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 18位身份证（校验最后一位）或15位身份证
     */
    public static boolean isRightIdCard(String id) {
        if (id == null) {
            return false;
        }
        // A 15-digit number is accepted by its shape alone, with no checksum.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        // The weighted sum of the first 17 digits, mod 11, indexes check, and the last character
        // must equal that entry; a lowercase x is upper-cased first. A sum of 167 gives 167 % 11 =
        // 2, so the last character must be X.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }

    /**
     * 身份证号打码：保留前3位和后4位
     */
    public static String makeCardXing(String id) {
        // Null and strings shorter than 8 come back unmasked; an 18-character ID keeps 3 + 4
        // characters and gets 11 stars.
        if (id == null || id.length() < 8) {
            return id;
        }
        StringBuilder sb = new StringBuilder(id.substring(0, 3));
        for (int i = 3; i < id.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - 4)).toString();
    }

    public static String toURLEncoded(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Returns the input unencoded if the charset lookup fails.
            return str;
        }
    }

    /**
     * 所有接口都没有缓存时为true
     */
    public static boolean isCashBaseMapEmpty(ArrayList<BaseMap> list) {
        if (list == null) {
            return true;
        }
        for (BaseMap map : list) {
            // The preference file is looked up by the current sheet name for each item; null
            // entries are skipped, and the first non-blank cached value ends the scan with false.
            if (map != null && !isBlank(SPUtils.getInstance(BaseNetUtis.getSheet()).getString(map.getCashKey()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按用户区分的缓存key
     */
    public static String getUserIdKey(String key) {
        // The user id is appended with no separator: key home and id 12 give home12.
        return key + OwerApp.getUsetId();
    }

    /**
     * 按小区和用户区分的缓存key
     */
    public static String getCommunityUserIdKey(String key) {
        // Community id then user id are appended in that order, with no separators.
        return key + OwerApp.getCommunityId() + OwerApp.getUsetId();
    }

    /**
     * 请求头：客户端类型（1 社区业主端，2 写字楼业主端）
     */
    public static String getHeadKey() {
        return "APP-TYPE";
    }

    public static String getHeadValue() {
        // Value sent under the header name from getHeadKey.
        return String.valueOf(OwerApp.fromApp);
    }

    /**
     * 对象名为 ap1+用户_bucket_时间-uuid.jpg，取其中的bucket
     */
    public static String getBucket(String objectKey) {
        if (objectKey == null) {
            return "";
        }
        String[] parts = objectKey.split("_");
        // Takes the second-to-last underscore-separated part, so a_b_c gives b; fewer than three
        // parts give the empty string.
        return parts.length >= 3 ? parts[parts.length - 2] : "";
    }
}
