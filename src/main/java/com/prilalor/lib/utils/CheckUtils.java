/*
 * Regex checks for phone numbers and for name or alias text, plus a filter that keeps only CJK
 * ideographs.
 */
package com.prilalor.lib.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtils {

    /** 11位手机号，1开头 */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /** 只含中文、字母、数字、下划线（可作联系人名、推送别名） */
    public static boolean isValidTagAndAlias(String s) {
        // The + quantifier makes the empty string fail.
        return s != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$", s);
    }

    /** 取出字符串中的中文字符 */
    public static String getChineseName(String s) {
        return s == null ? "" : s.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }
}
