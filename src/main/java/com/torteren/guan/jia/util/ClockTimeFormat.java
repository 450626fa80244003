/*
 * Lazily created singleton that turns clock numbers into display text, padding hours to two digits
 * and mapping a weekday number to its Chinese name.
 */
package com.torteren.guan.jia.util;

public class ClockTimeFormat {
    private static ClockTimeFormat timeFormat;

    private ClockTimeFormat() {

    }

    /**
     * The unsynchronized null check skips locking once the instance exists; sync checks again
     * under the class lock, so only one instance is built.
     */
    public static ClockTimeFormat getInstance() {
        if (timeFormat == null) {
            sync();
        }
        return timeFormat;
    }

    private static synchronized void sync() {
        if (timeFormat == null) {
            timeFormat = new ClockTimeFormat();
        }
    }

    /**
     * Values below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    public String HandleHour(int hour) {
        if (hour < 10) {
            return "0" + hour;
        }
        return String.valueOf(hour);
    }

    /**
     * 1 maps to 星期一 (Monday) through 7 to 星期日 (Sunday); any other value, including 0, returns an
     * empty string.
     */
    public String HandleWeek(int week) {
        String w = "";
        switch (week) {
            case 1:
                w = "星期一";
                break;
            case 2:
                w = "星期二";
                break;
            case 3:
                w = "星期三";
                break;
            case 4:
                w = "星期四";
                break;
            case 5:
                w = "星期五";
                break;
            case 6:
                w = "星期六";
                break;
            case 7:
                w = "星期日";
                break;

        }
        return w;
    }
}
