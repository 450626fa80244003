/*
 * A LitePal-persisted record of five public string fields; img alone has a getter, and the rest
 * are read directly.
 */
package com.torteren.guan.jia.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable {

    public String title;
    public String content;
    public String img;
    public String des;
    public String movieType;

    public String getImg() {
        return img;
    }
}
