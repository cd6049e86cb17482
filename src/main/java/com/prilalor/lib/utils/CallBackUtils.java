/*
 * Single-method callback that a caller implements to be told to reload.
 */
package com.prilalor.lib.utils;

/**
 * 回调：通知实现者重新加载
 */
public interface CallBackUtils {
    void doCallPerson();
}
