/*
 * LitePal entity: each private field is stored as a column of its table, and saving and deleting
 * come from LitePalSupport. id has no setter because LitePal fills it. Serializable, so a note can
 * travel in an Intent or Bundle.
 */
package com.torteren.guan.jia.entity;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.LitePalSupport;

/**
 * 记事本的一条笔记（倒计时暂停时也记下显示的时间）
 */
public class LogModel extends LitePalSupport implements Serializable {

    private long id;
    private String title;
    private String content;
    private String img;
    private Date date;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
