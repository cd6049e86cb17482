package com.prilalor.lib.other.web;

/**
 * IBridge Html5 与 Native互调的方法
 */
public interface IBridge {
}
