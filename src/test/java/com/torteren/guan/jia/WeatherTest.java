/*
 * Robolectric tests of the weather tab in MainActivity and of TempActivity, run against the
 * weather data that StubServers serves, plus direct checks on the Util and Fxutil label helpers.
 * The test instance subscribes to CityEvent on a freshly reset EventBus, so events holds only what
 * the screens post during one test. openWeather builds MainActivity and polls until the
 * temperature field fills or the error toast appears. The city is picked through the real dialog:
 * its NumberPicker wheels are found by a tree walk and turned through a hidden method so their
 * listeners fire. The unknown-city path is reached by reflection on WeatherFragment's city field
 * and changeCity method.
 */
package com.torteren.guan.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torteren.guan.jia.activity.TempActivity;
import com.torteren.guan.jia.entity.ForecastDaily;
import com.torteren.guan.jia.entity.JwtModel;
import com.torteren.guan.jia.entity.WeatherInfoBean;
import com.torteren.guan.jia.entity.event.CityEvent;
import com.torteren.guan.jia.fragment.WeatherFragment;
import com.torteren.guan.jia.util.Fxutil;
import com.torteren.guan.jia.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

/** Weather tab and thermometer against the weather stand-in server (stubs/data/weather). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeatherTest {

    /**
     * JUnit makes a new test instance per method, so this list starts empty in every test.
     */
    private final List<CityEvent> events = new ArrayList<>();

    @Subscribe
    public void onCity(CityEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // screens of earlier tests are never destroyed: a fresh bus keeps their subscriptions from taking events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Registers on the instance created after the reset, so only this test and the screens it
        // builds share the bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null intent lets Robolectric supply a default launch intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Up to 200 rounds of 100 ms looper time with 20 ms real sleeps, about 20 s of simulated time;
     * the condition is checked once more after the loop.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Waiting for either outcome lets the server-down test reuse this helper; only a successful
     * reply fills the temperature.
     */
    private MainActivity openWeather() throws InterruptedException {
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.tv_temp).isEmpty()
                || "天气查询错误！".equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    @Test
    public void weatherTabShowsTheDefaultCity() throws Exception {
        View root = openWeather().getWindow().getDecorView();
        assertEquals("北京", text(root, R.id.tv_title));
        assertEquals("18", text(root, R.id.tv_temp));
        assertEquals("晴", text(root, R.id.tv_tq));
        assertEquals("1012", text(root, R.id.tv_qy));
        assertEquals("西北风14km/h", text(root, R.id.tv_fk));
        assertEquals("32%", text(root, R.id.tv_sd));
        assertEquals(6, count(root, R.id.day_5));
        assertEquals(5, count(root, R.id.date_weather));
        RecyclerView days = root.findViewById(R.id.date_weather);
        // The second daily row joins that day's high and low with "/" and the °C unit.
        assertEquals("24/11°C", text(days.getChildAt(1), R.id.tv_wd));
        // each day's icon follows its own weather code (0, 1, 1, 7, 0 in the data)
        int[] icons = {R.mipmap.tq_q, R.mipmap.tq_dy_, R.mipmap.tq_dy_, R.mipmap.tq_xy, R.mipmap.tq_q};
        for (int i = 0; i < 5; i++) {
            ImageView icon = days.getChildAt(i).findViewById(R.id.iv_tq);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void weatherTabWithTheServerDownShowsTheErrorToast() throws Exception {
        StubServers.stop();
        try {
            View root = openWeather().getWindow().getDecorView();
            assertEquals("天气查询错误！", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(root, R.id.tv_temp));
        } finally {
            StubServers.start();
        }
    }

    @Test
    public void weatherCodeWithoutATableRowShowsTheRest() throws Exception {
        // the default city's current weather is code 0 (晴); its row (id 1) is gone from the table
        LitePal.delete(WeatherInfoBean.class, 1);
        View root = openWeather().getWindow().getDecorView();
        assertEquals("18", text(root, R.id.tv_temp));
        // The condition text stays empty and the main icon falls back to weather_icon01, while the
        // temperature still shows.
        assertEquals("", text(root, R.id.tv_tq));
        assertEquals(R.mipmap.weather_icon01, shadowOf(((ImageView) root.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickingACityChangesItAndPostsTheEvent() throws Exception {
        MainActivity main = openWeather();
        View root = main.getWindow().getDecorView();
        root.findViewById(R.id.tv_title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        // One wheel for province and one for city, in that order.
        assertEquals(2, wheels.size());
        spin(wheels.get(0), "广东");
        spin(wheels.get(1), "深圳");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new city's data carries temperature 28, so this waits for the refreshed reply, not
        // the default city's 18.
        waitFor(() -> text(root, R.id.tv_temp).equals("28"));

        assertEquals("深圳", text(root, R.id.tv_title));
        assertEquals(1, events.size());
        assertEquals("101280601", events.get(0).getCityNum());
        assertEquals("深圳", events.get(0).getCity());
        // The picked city number is saved under the same preferences file and key that the
        // thermometer test seeds.
        assertEquals("101280601", main.getSharedPreferences("weather_radar", Context.MODE_PRIVATE)
                .getString("weather_city_num", null));

        // a name the city table lacks (the picker's fallback for a province without cities)
        WeatherFragment fragment = weatherFragment(main);
        Field city = WeatherFragment.class.getDeclaredField("city");
        city.setAccessible(true);
        // Both city and changeCity are private, so reflection drives the fragment directly instead
        // of going through the dialog.
        city.set(fragment, Util.getcity("台湾省"));
        Method changeCity = WeatherFragment.class.getDeclaredMethod("changeCity");
        changeCity.setAccessible(true);
        changeCity.invoke(fragment);
        // An unknown name changes nothing: the title, the event count and the saved city all keep
        // the Shenzhen values.
        assertEquals("深圳", text(root, R.id.tv_title));
        assertEquals(1, events.size());
        assertEquals("深圳", main.getSharedPreferences("weather_radar", Context.MODE_PRIVATE)
                .getString("weather_city", null));
    }

    @Test
    public void thermometerShowsTheSavedCity() throws Exception {
        // Seeds the same keys a city pick saves, so the thermometer opens on that city without
        // going through the dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("weather_radar", Context.MODE_PRIVATE).edit()
                .putString("weather_province", "四川").putString("weather_city_num", "101270101")
                .putString("weather_city", "成都").commit();
        MainActivity main = open(MainActivity.class, null);
        RecyclerView tools = main.findViewById(R.id.funList);
        // Position 3 of the tool list opens the thermometer, as the class check on the next intent
        // confirms.
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = null;
        // Polls up to 100 rounds of 100 ms looper time, without real sleeps, until the click's
        // start request is recorded.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(TempActivity.class.getName(), next.getComponent().getClassName());
        TempActivity temp = open(TempActivity.class, next);
        View root = temp.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.tv_wd).isEmpty());
        assertEquals("成都", text(root, R.id.tv_location));
        assertEquals("17℃", text(root, R.id.tv_wd));
        assertEquals("77%", text(root, R.id.tv_sd));
        assertEquals("5km/h", text(root, R.id.tv_sfd));
    }

    @Test
    public void hourLabelsWrapPastMidnight() {
        // Hours up to 12 take the first suffix and 13 to 24 the second. Above 24 they continue
        // into the next day: 25 gives 1 and 29 gives 5 with the first suffix, which getTime(25)
        // also returns alone.
        assertEquals("9上午", Util.gettime(9));
        assertEquals("12上午", Util.gettime(12));
        assertEquals("1下午", Util.gettime(13));
        assertEquals("12下午", Util.gettime(24));
        assertEquals("1上午", Util.gettime(25));
        assertEquals("5上午", Util.gettime(29));
        assertEquals("上午", Util.getTime(25));
    }

    @Test
    public void dailyLabelsPairWeekdayAndDateOfTheSameDay() throws Exception {
        String cloudy = "{\"from\":\"1\"}";
        String json = "{\"weather\":{\"value\":[" + String.join(",", cloudy, cloudy, cloudy, cloudy, cloudy) + "]},\"temperature\":{\"value\":[{\"from\":\"22\",\"to\":\"9\"},"
                + "{\"from\":\"24\",\"to\":\"11\"},{\"from\":\"21\",\"to\":\"10\"},{\"from\":\"19\",\"to\":\"8\"},"
                + "{\"from\":\"23\",\"to\":\"12\"}]}}";
        // Builds a five-day forecast in which every day's weather code is "1" and each day has its
        // own high ("from") and low ("to").
        List<JwtModel> days = Util.gettemmodellis(new Gson().fromJson(json, ForecastDaily.class), "北风3km/h", "40%");
        assertEquals(5, days.size());
        List<String> weekdays = Arrays.asList("日", "一", "二", "三", "四", "五", "六");
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        for (int i = 0; i < 5; i++) {
            Calendar day = Calendar.getInstance();
            // Date and weekday both come from the same Calendar set to today plus i, so a label
            // pair drawn from different days fails here.
            day.add(Calendar.DATE, i);
            assertEquals(format.format(day.getTime()), days.get(i).getTimedate());
            assertEquals("星期" + weekdays.get(day.get(Calendar.DAY_OF_WEEK) - 1), days.get(i).getTimeweek());
            assertEquals(R.mipmap.tq_dy_, days.get(i).getIcnum());
        }
        // Day 2 takes the third temperature entry, "from" 21 as the high and "to" 10 as the low.
        assertEquals("21", days.get(2).getZgwd());
        assertEquals("10", days.get(2).getZdwd());
    }

    @Test
    public void windDirectionBounds() {
        Fxutil fx = new Fxutil();
        // Each sector includes its upper bound: 30 is still north and 30.5 north-east; likewise
        // 120, 210 and 300. NaN fails every comparison and lands in the north-west result.
        String[][] cases = {{"0", "北风"}, {"30", "北风"}, {"30.5", "东北风"}, {"60", "东风"}, {"120", "东风"},
                {"149", "东南风"}, {"150", "南风"}, {"210", "南风"}, {"239", "西南风"}, {"240", "西风"},
                {"300", "西风"}, {"315", "西北风"}, {"330", "北风"}, {"NaN", "西北风"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], fx.getfx(Double.parseDouble(c[0])));
        }
        // A speed of 26.0 maps to level 10.
        assertEquals("10级", Util.windSpeedToWindLevel(26.0));
    }

    private static WeatherFragment weatherFragment(MainActivity main) {
        // The weather page sits inside a tab fragment's child manager, one level down, so both
        // levels are searched.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof WeatherFragment) {
                    return (WeatherFragment) page;
                }
            }
        }
        // Fails the test outright when no tab holds a weather page.
        throw new AssertionError("no weather page");
    }

    private static void collect(View view, List<NumberPicker> into) {
        // A NumberPicker's own children are not visited, so each wheel is added once, in
        // depth-first order.
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Turns the wheel to the name as a user's fling does (the value-changed listener runs). */
    private static void spin(NumberPicker wheel, String name) throws Exception {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        // The index is the name's position among the wheel's current displayed values, so the city
        // wheel is spun only after the province change has refilled it.
        set.invoke(wheel, Arrays.asList(wheel.getDisplayedValues()).indexOf(name), true);
    }
}
