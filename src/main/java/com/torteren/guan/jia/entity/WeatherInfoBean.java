/*
 * A LitePal-backed record of an int code and a string wea, accessed through plain getters and
 * setters; code reads 0 until set.
 */
package com.torteren.guan.jia.entity;

import org.litepal.crud.LitePalSupport;

/**
 * @ClassName WeatherInfoBean
 * @Description 查询历史记录bean
 */
public class WeatherInfoBean extends LitePalSupport {

    private int code;
    private String wea;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }
}
