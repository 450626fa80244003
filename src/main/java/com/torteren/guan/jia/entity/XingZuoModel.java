/*
 * Holds the twelve zodiac signs as fixed text triples and returns them in calendar order, starting
 * from the sign whose range begins 1.20.
 */
package com.torteren.guan.jia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * order is a two-digit order string, dateRange a month.day range, name the sign's name.
 */
public class XingZuoModel {

    /**
     * order is zero-padded, so string sorting of 01 to 12 matches numeric order; a plain 1 to 12
     * would sort 10 before 2.
     */
    public String order, dateRange, name;

    public XingZuoModel(String order, String dateRange, String name) {
        this.order = order;
        this.dateRange = dateRange;
        this.name = name;
    }

    /**
     * 星座列表：序号、日期范围、名称
     */
    public static List<XingZuoModel> getData() {
        List<XingZuoModel> list = new ArrayList<>();
        list.add(new XingZuoModel("01", "1.20-2.18", "水瓶座"));
        list.add(new XingZuoModel("02", "2.19-3.20", "双鱼座"));
        list.add(new XingZuoModel("03", "3.21-4.19", "白羊座"));
        list.add(new XingZuoModel("04", "4.20-5.20", "金牛座"));
        list.add(new XingZuoModel("05", "5.21-6.21", "双子座"));
        list.add(new XingZuoModel("06", "6.22-7.22", "巨蟹座"));
        list.add(new XingZuoModel("07", "7.23-8.22", "狮子座"));
        list.add(new XingZuoModel("08", "8.23-9.22", "处女座"));
        list.add(new XingZuoModel("09", "9.23-10.23", "天秤座"));
        list.add(new XingZuoModel("10", "10.24-11.22", "天蝎座"));
        list.add(new XingZuoModel("11", "11.23-12.21", "射手座"));
        // This range wraps the year end, so its start 12.22 is later than its end 1.19.
        list.add(new XingZuoModel("12", "12.22-1.19", "摩羯座"));

        return list;
    }
}
