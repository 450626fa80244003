/*
 * Static helpers for weather data: reading text assets, checking keys against a hidden list,
 * rounding ratios, turning wind speed into a level, and formatting hours, weekdays and dates from
 * the device clock. No state is shared between calls; each call reads the assets or the current
 * time again. The two gettemmodellis overloads combine the other helpers. They walk forecast value
 * lists by index and map each weather code to a drawable through getdayhhic. Rows are labelled
 * either with gettime or with getChineseWeekDay plus getdaytimenum, and both labels start from
 * getdaytime.
 */
package com.torteren.guan.jia.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.guan.jia.App;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.ForecastDaily;
import com.torteren.guan.jia.entity.JwtModel;
import com.torteren.guan.jia.entity.JwxsModel;
import com.torteren.guan.jia.entity.XmWeatherModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Util {

    public static final String SharedPreferencesName = "weather_radar";
    public static final String WeatherProvince = "weather_province";
    public static final String WeatherCity = "weather_city";
    public static final String WeatherCityNum = "weather_city_num";

    /**
     * 判断key是否隐藏
     *
     * @param key
     * @return
     */
    public static boolean isHidden(String key) {
        // Reads and parses hiddenkey.json from assets on every call, with no caching. The
        // "hiddenKey" value is split on commas, and key counts as hidden if it equals an entry or
        // contains one. With "ad,vip", the key "vip_banner" is hidden through the substring loop,
        // while "banner" is not.
        Gson gson = new Gson();
        Map hiddenKeyMap = gson.fromJson(getStringFromAssets( "hiddenkey.json"),
                new TypeToken<Map<String, String>>() {
                }.getType());
        String hiddenKey = (String) hiddenKeyMap.get("hiddenKey");
        List<String> list = Arrays.asList(hiddenKey.split(","));
        if (list.contains(key)) {
            return true;
        }
        for (String s : list) {
            if (key.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the asset text with line breaks removed, or "" if it cannot be read.
     */
    public static String getStringFromAssets(String fileName) {
        // Lines are appended with no separator, which keeps JSON parseable. Any exception,
        // including a missing asset, is logged, and whatever was read before it is returned.
        StringBuffer sb = new StringBuffer();
        try {
            //assets 文件夹下的json文件名
            AssetManager am = App.getContext().getAssets();//获得该应用的AssetManager
            // Without an explicit charset, InputStreamReader decodes with the platform default.
            InputStreamReader inputStreamReader = new InputStreamReader(am.open(fileName));
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * 读取assets中的json文件内容
     * @param fileName
     * @return
     */
    public static String getJson(String fileName) {
        // Reads the asset the same way as getStringFromAssets, but only IOException is caught
        // here, so other runtime exceptions reach the caller.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = App.getContext().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 生成一个随机数
     *
     * @param min 最小值
     * @param max 最大值
     * @return
     */
    public static int getRandomInt(int min, int max) {
        Random random = new Random();
        // nextInt(max - min) yields 0 to max - min - 1, so getRandomInt(1, 5) gives 1 to 4. max
        // must be greater than min, or nextInt throws IllegalArgumentException, and a difference
        // that overflows int also ends up negative.
        return random.nextInt(max - min) + min;
    }

    //返回保留两位小数
    public static double getScore(double val, double total) {
        // Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1 rather than its
        // binary expansion.
        BigDecimal bd1 = new BigDecimal(Double.toString(val));
        BigDecimal bd2 = new BigDecimal(Double.toString(total));
        // Rounds half up to two places: 2 / 3 gives 0.67 and 1 / 8 = 0.125 gives 0.13. A total of
        // 0 makes divide throw ArithmeticException.
        BigDecimal rs = bd1.divide(bd2, 2, BigDecimal.ROUND_HALF_UP);
        double df = rs.doubleValue();
        return df;
    }

    /**
     * 根据风速将风速转化为风级
     *
     * @param windSpeed
     */
    public static String windSpeedToWindLevel(Double windSpeed) {
        int windLevel;
        // Each band includes its lower bound and excludes its upper one, so 5.4 gives "4级" and
        // 5.39 gives "3级". A null windSpeed fails when it is unboxed.
        if (0 <= windSpeed && windSpeed < 0.3) {
            windLevel = 0;
        } else if (0.3 <= windSpeed && windSpeed < 1.5) {
            windLevel = 1;
        } else if (1.5 <= windSpeed && windSpeed < 3.3) {
            windLevel = 2;
        } else if (3.3 <= windSpeed && windSpeed < 5.4) {
            windLevel = 3;
        } else if (5.4 <= windSpeed && windSpeed < 7.9) {
            windLevel = 4;
        } else if (7.9 <= windSpeed && windSpeed < 10.7) {
            windLevel = 5;
        } else if (10.7 <= windSpeed && windSpeed < 13.8) {
            windLevel = 6;
        } else if (13.8 <= windSpeed && windSpeed < 17.1) {
            windLevel = 7;
        } else if (17.1 <= windSpeed && windSpeed < 20.7) {
            windLevel = 8;
        } else if (20.7 <= windSpeed && windSpeed < 24.4) {
            windLevel = 9;
        } else if (24.4 <= windSpeed && windSpeed < 28.4) {
            windLevel = 10;
        } else if (28.4 <= windSpeed && windSpeed < 32.6) {
            windLevel = 11;
        } else if (32.6 <= windSpeed && windSpeed < 36.9) {
            windLevel = 12;
        } else if (36.9 <= windSpeed && windSpeed < 41.4) {
            windLevel = 13;
        }else if (41.4 <= windSpeed && windSpeed < 46.1) {
            windLevel = 14;
        }else if (46.1 <= windSpeed && windSpeed < 50.9) {
            windLevel = 15;
        }else if (50.9 <= windSpeed && windSpeed < 56.0) {
            windLevel = 16;
        }else {
            windLevel = 17;
        }
        return windLevel + "级";
    }


    /**
     * Formats an hour of day with a Chinese half-day suffix. For example, 9 gives "9上午", 15 gives
     * "3下午" and 24 gives "12下午". Any value above 24 wraps to the next day, so 25 gives "1上午".
     */
    public static String gettime(int hour) {
        String time;
        // 12 stays in this branch and gives "12上午", while 13 becomes "1下午".
        if (hour <= 12) {
            time = hour + "上午";
        } else if (hour > 24) {
            time = gettime(hour - 24);
        } else {
            time = hour - 12 + "下午";
        }
        return time;
    }

    /**
     * Returns only the half-day word for an hour: "上午" up to 12 and "下午" up to 24. Any value above
     * 24 wraps to the next day, so 25 gives "上午".
     */
    public static String getTime(int hour) {
        String time;
        if (hour <= 12) {
            time = "上午";
        } else if (hour > 24) {
            time = getTime(hour - 24);
        } else {
            time = "下午";
        }
        return time;
    }

    public static String getcity(String province) {
        //台北,高雄,台中 省份为台湾是
        String city = "台北";
        // Each line overrides the result only on an exact match, and TextUtils.equals accepts
        // null. Any other province, null included, therefore keeps the "台北" default.
        city = TextUtils.equals(province, "澳门特别行政区") ? "澳门" : city;
        city = TextUtils.equals(province, "香港特别行政区") ? "香港" : city;
        city = TextUtils.equals(province, "台湾省") ? "台北" : city;
        return city;
    }

    /**
     * 根据date（yyyy-MM-dd） 和 dayAdd 返回中文周几
     * @param date
     * @param dayAdd
     * @return
     */
    public static String getChineseWeekDay(String date, int dayAdd) {
        // The parse pattern and the Calendar use the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current moment and dayAdd is skipped,
            // because add comes after parse inside the try. An unparseable date therefore yields
            // today's weekday.
            cal.setTime(format.parse(date));
            // Adding days rolls over into the next month or year as needed, so dayAdd 1 applied to
            // a Sunday gives "星期一".
            cal.add(Calendar.DAY_OF_MONTH, dayAdd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return "星期" + "一";
            case Calendar.TUESDAY:
                return "星期" + "二";
            case Calendar.WEDNESDAY:
                return "星期" + "三";
            case Calendar.THURSDAY:
                return "星期" + "四";
            case Calendar.FRIDAY:
                return "星期" + "五";
            case Calendar.SATURDAY:
                return "星期" + "六";
            case Calendar.SUNDAY:
                return "星期" + "日";
            default:
                throw new IllegalArgumentException("Illegal date format");
        }
    }

    /**
     * 获取当前的时间
     *
     * @param style 返回的时间格式
     * @return
     */
    public static String getdaytime(String style) {
        // style is a SimpleDateFormat pattern. "HH" gives the 24-hour value 00 to 23, and
        // "yyyy-MM-dd" gives the form that getChineseWeekDay parses.
        SimpleDateFormat dayFormat = new SimpleDateFormat(style);
        Date curDate = new Date(System.currentTimeMillis());
        String str = dayFormat.format(curDate);
        return str;
    }

    /**
     * 获取7天中的日期，
     *
     * @param date
     * @return
     */
    public static String getdaytimenum(int date) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd");
        Calendar calendar = Calendar.getInstance();//创建一个Calendar实例calendar
        // Calendar handles month ends, so adding 1 on the last day of a month gives the first day
        // of the next month.
        calendar.add(Calendar.DATE, date);//让日期加date天
        Date curDate = new Date(System.currentTimeMillis());
        String str = dayFormat.format(calendar.getTime());
        return str;
    }


    /**
     * 返回一个6个小时的时间
     *
     * @param temperature
     * @param weatherModel
     * @return
     */
    public static List<JwxsModel> gettemmodellis(XmWeatherModel.ForecastHourlyModel.TemperatureModel temperature, XmWeatherModel.ForecastHourlyModel.WeatherModel weatherModel) {
        List<JwxsModel> models = new ArrayList<>();
        // The current hour, 0 to 23, is parsed from "HH", and the six entries then cover the hours
        // that follow it.
        int hour = Integer.parseInt(getdaytime("HH"));
        for (int i = 0; i < 6; i++) {
            // The hour is incremented before use, so the first entry is the next hour. Once hour
            // passes 24 (for example, starting at 22 makes the 3rd entry 25), gettime wraps it to
            // "1上午".
            hour++;
            // Index i pairs the i-th weather code with the i-th temperature, so both value lists
            // need at least six entries. Each code string must parse as an integer, or parseInt
            // throws NumberFormatException.
            int icon = getdayhhic(Integer.parseInt(weatherModel.getValue().get(i)));
            String jw = temperature.getValue().get(i);
            models.add(new JwxsModel(icon, gettime(hour), jw));
        }
        return models;
    }

    /**
     * 返回未来五天的数据对象
     *
     * @param forecastDaily
     * @param speed
     * @param sd
     * @return
     */
    public static List<JwtModel> gettemmodellis(ForecastDaily forecastDaily, String speed, String sd) {
        List<JwtModel> models = new ArrayList<>();
        // Builds five days starting with today at i = 0, so the weather and temperature lists must
        // each hold at least five entries. speed and sd are copied unchanged into every entry.
        for (int i = 0; i < 5; i++) {
            //根据当天的天气代码获取图标
            int icon = getdayhhic(Integer.parseInt(forecastDaily.getWeather().getValue().get(i).getFrom()));
            // The weekday and the MM/dd date both use i (today onward).
            models.add(new JwtModel(icon, getChineseWeekDay(getdaytime("yyyy-MM-dd"), i), getdaytimenum(i), forecastDaily.getTemperature().getValue().get(i).getFrom() + "", forecastDaily.getTemperature().getValue().get(i).getTo() + "", speed, sd));
        }
        return models;
    }

    /**
     * 根据天气状态返回对应图标
     */
    public static int getdayhhic(int status) {
        // Starts from the 多云 icon, so any code not listed below, such as 2 or 18, also shows
        // tq_dy_.
        int icon = R.mipmap.tq_dy_;
        switch (status) {
            case 0:
                icon = R.mipmap.tq_q;//晴
                break;
            case 1:
                icon = R.mipmap.tq_dy_;//多云
                break;
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                icon = R.mipmap.tq_xy;//小雨
                break;
            case 4:
            case 5:
                icon = R.mipmap.tq_lzy;//雷暴雨
                break;
            case 6://雨夹雪
                icon = R.mipmap.tq_x;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 26:
            case 27:
            case 28:
                icon = R.mipmap.tq_b;//暴雨
                break;
        }
        return icon;
    }

    public static String getksqd(int ks) {
        //后。。还要加判断，先默认干燥
        if (0 < ks && ks <= 45) {
            return "干燥";
        }
        if (45 < ks && ks < 75) {
            return "良好";
        }
        return "干燥";
    }

}
