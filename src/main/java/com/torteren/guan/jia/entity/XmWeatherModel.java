/*
 * Plain data holder for a weather response. The top level splits into current conditions, air
 * quality, hourly forecast and daily forecast, each a nested type with private fields and only
 * getters. ValueModel pairs a string value with its unit, and it is reused for humidity, pressure
 * and wind, and through empty subclasses for current and felt temperature. The hourly forecast
 * instead holds lists of strings, one entry per hour.
 */
package com.torteren.guan.jia.entity;

import java.util.List;

/**
 * The weather answer of /wtr-v3/weather/all: current weather, air quality, hourly and daily
 * forecast. Values come as strings; weather codes are strings of the code number.
 */
public class XmWeatherModel {
    /**
     * Nothing in this class sets a default, so any part the response lacks stays null and callers
     * must check before going deeper.
     */
    private CurrentModel current;
    private AqiModel aqi;
    private ForecastHourlyModel forecastHourly;
    private ForecastDaily forecastDaily;

    public CurrentModel getCurrent() {
        return current;
    }

    public AqiModel getAqi() {
        return aqi;
    }

    public ForecastHourlyModel getForecastHourly() {
        return forecastHourly;
    }

    public ForecastDaily getForecastDaily() {
        return forecastDaily;
    }

    /**
     * A value with its unit, e.g. "56" and "%".
     */
    public static class ValueModel {
        private String unit;
        /**
         * Kept as text, so callers parse it before any arithmetic; for example humidity is "56"
         * with unit "%".
         */
        private String value;

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }
    }

    public static class CurrentModel {
        private TemperatureModel temperature;
        private FeelsLikeModel feelsLike;
        private ValueModel humidity;
        private ValueModel pressure;
        private Wind wind;
        /**
         * A weather code as text, not a description.
         */
        private String weather;

        public TemperatureModel getTemperature() {
            return temperature;
        }

        public FeelsLikeModel getFeelsLike() {
            return feelsLike;
        }

        public ValueModel getHumidity() {
            return humidity;
        }

        public ValueModel getPressure() {
            return pressure;
        }

        public Wind getWind() {
            return wind;
        }

        public String getWeather() {
            return weather;
        }

        /**
         * Has the same shape as ValueModel. It is a different type from
         * ForecastHourlyModel.TemperatureModel, which holds a list.
         */
        public static class TemperatureModel extends ValueModel {
        }
    }

    /**
     * Adds no members to ValueModel.
     */
    public static class FeelsLikeModel extends ValueModel {
    }

    /**
     * Wind direction in degrees and wind speed.
     */
    public static class Wind {
        private ValueModel direction;
        private ValueModel speed;

        public ValueModel getDirection() {
            return direction;
        }

        public ValueModel getSpeed() {
            return speed;
        }
    }

    public static class AqiModel {
        /**
         * Air quality index as text.
         */
        private String aqi;

        public String getAqi() {
            return aqi;
        }
    }

    /**
     * Hour by hour: temperatures and weather codes.
     */
    public static class ForecastHourlyModel {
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
            /**
             * One temperature string per forecast hour, and all of them share the single unit
             * above.
             */
            private List<String> value;

            public String getUnit() {
                return unit;
            }

            public List<String> getValue() {
                return value;
            }
        }

        public static class WeatherModel {
            /**
             * Weather codes as strings, one per forecast hour, with no unit.
             */
            private List<String> value;

            public List<String> getValue() {
                return value;
            }
        }
    }
}
