/*
 * Shared library constants: the image cache folder path and list load states.
 */
package com.prilalor.lib.common;

/**
 * 库的常量
 */
public class Constant {

    /** 外部存储上的图片缓存目录 */
    public static final String IMAGE_CACHE_PATH = "prilalor/imageCache";

    /** 列表数据的加载状态 */
    public enum DataState {
        DEFAULT, ERROR, LOADING, NULL, SUCCESS
    }
}
