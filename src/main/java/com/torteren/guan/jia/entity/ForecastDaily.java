package com.torteren.guan.jia.entity;

import java.util.List;

/**
 * The daily forecast part of the weather answer: temperature from (high) and to (low) per day, and
 * the weather block whose status picks the icon.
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
        private int status;

        public int getStatus() {
            return status;
        }
    }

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
