/*
 * Holds the service base address and two endpoint path strings as shared public constants.
 */
package com.torteren.guan.jia.entity;

public class ApiConfig {
    public static final String baseUrl = "http://api.example/m/";//正式地址
    //获取隐私政策
    public static final String getPolicyInfo = "api/getPolicyInfo";//获取隐私政策
    //获取配置
    public static final String queryConfigByKey = "api/queryConfigByKey";//获取配置
}
