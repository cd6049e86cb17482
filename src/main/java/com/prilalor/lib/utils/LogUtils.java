/*
 * Thin wrappers over android.util.Log and stack-trace capture.
 */
package com.prilalor.lib.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具
 */
public class LogUtils {

    /**
     * @param level Log.ERROR、Log.INFO 等日志级别
     */
    public static void printLogHurley(int level, String tag, String msg) {
        // Log.println rejects a null message, so null is logged as the text "null".
        Log.println(level, tag, msg == null ? "null" : msg);
    }

    /** 异常的堆栈文字 */
    public static String getErrorMessage(Throwable e) {
        StringWriter writer = new StringWriter();
        // Captures the full printed trace, causes included, as one string.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
