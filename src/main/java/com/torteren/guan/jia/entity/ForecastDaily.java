package com.torteren.guan.jia.entity;

import java.util.List;

/**
 * The daily forecast part of the weather answer: temperature from (high) and to (low) per day, and
 * the weather code per day (from) that picks the day's icon.
 */
public class ForecastDaily {
    private TemperatureModel temperature;
    private WeatherModel weather;

    public TemperatureModel getTemperature() {
        return temperature;
    }

    public WeatherModel getWeather() {
        return weather;
    }

    /**
     * The unit applies to every value in the list.
     */
    public static class TemperatureModel {
        private String unit;
        private List<ValueModel> value;

        public String getUnit() {
            return unit;
        }

        public List<ValueModel> getValue() {
            return value;
        }
    }

    public static class WeatherModel {
        private List<ValueModel> value;

        public List<ValueModel> getValue() {
            return value;
        }
    }

    /**
     * Both values are strings; parse them before comparing. For temperature, from is the high and
     * to is the low. For weather, only from is used.
     */
    public static class ValueModel {
        private String from;
        private String to;

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }
}
