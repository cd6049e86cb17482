/*
 * Mutable holder of an app package's name, version code and version name, read and written only
 * through its getters and setters; it does no lookup of its own.
 */
package com.prilalor.lib.bean;

/**
 * 应用包信息
 */
public class PackageInfoEntity {
    private String name;// 包名
    private int versionCode;
    private String versionName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
