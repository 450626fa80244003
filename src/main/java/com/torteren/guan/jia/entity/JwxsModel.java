package com.torteren.guan.jia.entity;

/**
 * One hour of the hourly forecast: icon, hour label and temperature.
 */
public class JwxsModel {
    /**
     * Fixed in the constructor; there are no setters.
     */
    private int icnum;
    private String time, wd;

    public JwxsModel(int icnum, String time, String wd) {
        this.icnum = icnum;
        this.time = time;
        this.wd = wd;
    }

    public int getIcnum() {
        return icnum;
    }

    public String getTime() {
        return time;
    }

    public String getWd() {
        return wd;
    }
}
