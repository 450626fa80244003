/*
 * Holds one record of an int icnum and six strings, all set together by the only constructor and
 * then readable or replaceable through getters and setters.
 */
package com.torteren.guan.jia.entity;

public class JwtModel {
    private int icnum;
    /**
     * Stored exactly as given; no parsing, range checks or null checks are done on any of them.
     */
    private String timeweek, timedate, zgwd, zdwd, speed, sd;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    /**
     * Arguments follow the field order of the declarations, with speed and sd last; all seven are
     * assigned here.
     */
    public JwtModel(int icnum, String timeweek, String timedate, String zgwd, String zdwd,String speed,String sd) {
        this.icnum = icnum;
        this.timeweek = timeweek;
        this.timedate = timedate;
        this.zgwd = zgwd;
        this.zdwd = zdwd;
        this.speed=speed;
        this.sd=sd;
    }

    public int getIcnum() {
        return icnum;
    }

    public void setIcnum(int icnum) {
        this.icnum = icnum;
    }


    public String getTimeweek() {
        return timeweek;
    }

    public void setTimeweek(String timeweek) {
        this.timeweek = timeweek;
    }

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }

    public String getZgwd() {
        return zgwd;
    }

    public void setZgwd(String zgwd) {
        this.zgwd = zgwd;
    }

    public String getZdwd() {
        return zdwd;
    }

    public void setZdwd(String zdwd) {
        this.zdwd = zdwd;
    }
}
