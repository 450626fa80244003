package com.torteren.guan.jia.entity.event;

/**
 * Posted when the weather city changes: the city number and its name.
 */
public class CityEvent {
    /**
     * Only the constructor sets these fields, so an event cannot change after it is posted.
     */
    private String cityNum;
    private String city;

    public CityEvent(String cityNum, String city) {
        this.cityNum = cityNum;
        this.city = city;
    }

    public String getCityNum() {
        return cityNum;
    }

    public String getCity() {
        return city;
    }
}
