/*
 * LitePal entity for a calendar record, stored and loaded through LitePalSupport with one column
 * per private field. Every field but id is a plain string with a getter and setter; id has no
 * setter because LitePal assigns it on save. Serializable, so a record can be passed in an Intent
 * or Bundle.
 */
package com.torteren.guan.jia.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 日历上某一天的记录；date 为 yyyy-MM-dd，dateLunar 为农历月日
 */
public class RecordModel extends LitePalSupport implements Serializable {

    private long id;
    private String title;
    private String place;
    private String time;
    private String man;
    private String content;
    /**
     * Kept as text, not a Date, so the stored value is exactly the string callers set.
     */
    private String date;
    private String dateLunar;
    /**
     * A separate string from time; both are stored as given, with no parsing here.
     */
    private String timeToday;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateLunar() {
        return dateLunar;
    }

    public void setDateLunar(String dateLunar) {
        this.dateLunar = dateLunar;
    }

    public String getTimeToday() {
        return timeToday;
    }

    public void setTimeToday(String timeToday) {
        this.timeToday = timeToday;
    }
}
