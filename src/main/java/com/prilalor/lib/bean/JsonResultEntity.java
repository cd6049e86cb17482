/*
 * Holds one response's code, message and typed data; ServerUtils fills code and message from the
 * response envelope and data with either the raw text or the parsed entity, and leaves data null
 * when parsing fails.
 */
package com.prilalor.lib.bean;

/**
 * 旧接口（ServerUtils）的返回结果
 */
public class JsonResultEntity<T> {
    private String code;// 返回码，"000000"为成功
    private String message;
    private T data;
    private String jsessionID;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getJsessionID() {
        return jsessionID;
    }

    public void setJsessionID(String jsessionID) {
        this.jsessionID = jsessionID;
    }
}
