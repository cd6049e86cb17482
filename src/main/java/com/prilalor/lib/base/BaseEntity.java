/*
 * Serializable base for entities, with a fixed serialVersionUID of 1.
 */
package com.prilalor.lib.base;

import java.io.Serializable;

/**
 * 实体类基类
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
