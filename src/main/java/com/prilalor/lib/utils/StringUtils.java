/*
 * Null-tolerant text helpers: blank checks, HTML escaping, and small Spanned builders.
 */
package com.prilalor.lib.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only counts as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 转义HTML特殊字符 */
    public static String html(String str) {
        return str == null ? "" : TextUtils.htmlEncode(str);
    }

    /** 小号的前缀（如货币符号）加正文，如“¥12.50” */
    public static Spanned getHtml(String prefix, String content) {
        // Both parts are escaped, so a "<" in content shows as text rather than markup.
        return Html.fromHtml("<small>" + html(prefix) + "</small>" + html(content));
    }

    /** 正文后接蓝色的第二段文字，first须已转义 */
    public static Spanned getHtmlStrBlueTwo(String first, String second) {
        // Only second is escaped. first is inserted raw so the caller's own tags render.
        return Html.fromHtml(first + " <font color=\"#1a9ef2\">" + html(second) + "</font>");
    }

    /** 把文字中的“\n”字样换成真正的换行 */
    public static String toNewline(String str) {
        // Replaces the two-character backslash-n sequence, such as text from a server, with a line
        // break.
        return str == null ? "" : str.replace("\\n", "\n");
    }
}
