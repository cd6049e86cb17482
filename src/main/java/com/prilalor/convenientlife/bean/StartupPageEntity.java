package com.prilalor.convenientlife.bean;

/**
 * 启动页 (v5/homePage/queryStartupPage; 无调用者读取其内容)
 */
public class StartupPageEntity {

}
