/*
 * Shows current weather readings for a chosen city. The saved city is read from the
 * "weather_radar" preferences and a weather request is sent for its number. The reply fills the
 * temperature, humidity and wind labels and the gauge. Tapping the location label opens an address
 * picker, and a picked city is mapped to its number, saved and reloaded. The fields province, city
 * and cityNum are the shared state, and the preference keys written in changeCity are the same
 * ones init and onResume read back.
 */
package com.torteren.guan.jia.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.api.WeatherService;
import com.torteren.guan.jia.entity.XmWeatherModel;
import com.torteren.guan.jia.util.CityDbUtil;
import com.torteren.guan.jia.util.SpUtils;
import com.torteren.guan.jia.view.Thermograph;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TempActivity extends AdActivity {
    @BindView(R.id.tv_wd)
    TextView tvWd;
    @BindView(R.id.tv_sd)
    TextView tv_sd;

    @BindView(R.id.tv_sfd)
    TextView tv_fd;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.temp_view)
    Thermograph tempView;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    private SpUtils spUtils;
    /**
     * Defaults used when the preferences hold no saved city; init and onResume pass them as
     * fallbacks to getValue.
     */
    private String cityNum = "101010100";
    private String province = "北京";
    private String city = "北京";

    private String wd;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_temp;
    }

    @Override
    protected void init() {
        topBar.setTitle("温度计");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        spUtils = new SpUtils(activity, "weather_radar");
        province = spUtils.getValue("weather_province", province);
        cityNum = spUtils.getValue("weather_city_num", cityNum);
        city = spUtils.getValue("weather_city", city);
        tvLocation.setText(city);
        tvLocation.setOnClickListener(v -> selectCity());

        loadTopData();
    }

    /**
     * Builds a new Retrofit client on every call and asks for the current cityNum, prefixed to
     * form the location id; the reply is handled asynchronously by the callback below.
     */
    private void loadTopData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://weatherapi.market.xiaomi.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WeatherService service = retrofit.create(WeatherService.class);
        Call<XmWeatherModel> call = service.getWeather("0", "0", "weathercn:" + cityNum, "1", "YOUR_APP_KEY", "YOUR_SIGN", "false", "zh_cn");
        call.enqueue(new Callback<XmWeatherModel>() {
            // Retrofit delivers these callbacks on the Android main thread, so views can be set
            // directly; a non-2xx reply only shows a toast and leaves the old readings on screen.
            @Override
            public void onResponse(Call<XmWeatherModel> call, Response<XmWeatherModel> response) {
                Log.i("", "response =" + response);
                if (response.isSuccessful()) {
                    loadResponseData(response.body());
                } else {
                    Toast.makeText(activity, "天气查询错误！", Toast.LENGTH_LONG).show();
                }
            }

            // Called when the request could not be sent or the body could not be converted; the
            // screen keeps whatever it showed before.
            @Override
            public void onFailure(Call<XmWeatherModel> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(activity, "天气查询错误！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads temperature, humidity and wind from the current block of the reply. The temperature
     * text is shown with the feels-like unit and is also parsed as a float for the gauge, so it
     * has to be numeric text.
     */
    private void loadResponseData(XmWeatherModel weatherModel) {
        String value;
        XmWeatherModel.CurrentModel.TemperatureModel model = weatherModel.getCurrent().getTemperature();
        XmWeatherModel.FeelsLikeModel feelsLikeModel = weatherModel.getCurrent().getFeelsLike();
        weatherModel.getAqi();

        String unit = feelsLikeModel.getUnit();
        value = model.getValue();

        tvWd.setText(value + unit);//温度
        tempView.setValue(Float.parseFloat(value));
        wd = value;


        tv_sd.setText(weatherModel.getCurrent().getHumidity().getValue() + "%");//湿度

        XmWeatherModel.Wind wind = weatherModel.getCurrent().getWind();//风速
        // Speed is shown as its value followed by its own unit.
        tv_fd.setText(wind.getSpeed().getValue() + wind.getSpeed().getUnit());
    }

    /**
     * Lets the user pick a province and city; the county argument is ignored. The names go into
     * the fields before the number lookup, and changeCity decides whether they are saved.
     */
    private void selectCity() {
        AddressPicker picker = new AddressPicker(activity);
        picker.setAddressMode(1);
        picker.setOnAddressPickedListener((ProvinceEntity province, CityEntity city, CountyEntity county) -> {
            this.province = province.getName();
            this.city = city.getName();
            changeCity();
        });
        picker.show();
    }

    /**
     * Only a city whose number is found by CityDbUtil is saved and reloaded. For an empty or null
     * result nothing is written and the label keeps the previous name, while the province and city
     * fields already hold the picked names.
     */
    private void changeCity() {
        String cityNum = CityDbUtil.queryCityNumByName(city);
        if (!TextUtils.isEmpty(cityNum)) {
            this.cityNum = cityNum;
            spUtils.putValue("weather_province", province);
            spUtils.putValue("weather_city_num", this.cityNum);
            spUtils.putValue("weather_city", city);
            tvLocation.setText(city);
            loadTopData();
        }
    }

    /**
     * Re-reads the saved location each time the screen returns. A weather reload happens only when
     * the saved city number differs from the one in memory, and in that case the saved city name
     * is adopted too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        spUtils = new SpUtils(activity, "weather_radar");
        province = spUtils.getValue("weather_province", province);
        String tmpCity = spUtils.getValue("weather_city", city);
        tvLocation.setText(city);
        String tmpCityNum = spUtils.getValue("weather_city_num", cityNum);
        if (!tmpCityNum.equals(cityNum)) {
            cityNum = tmpCityNum;
            city = tmpCity;
            tvLocation.setText(city);
            loadTopData();
        }
    }
}
