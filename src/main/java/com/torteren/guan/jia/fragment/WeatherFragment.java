/*
 * Shows current weather and forecasts for one city. On init it restores the saved province, city
 * and city number from SpUtils storage, shows the local time and requests weather over HTTP for
 * that city number. A successful response fills the current-conditions views and two grids: hourly
 * items in five columns and daily items in three. Tapping the title opens an address picker. A
 * picked city is looked up in a city database, saved and announced through EventBus as a
 * CityEvent, and the handler loadCity stores the new city and requests the weather again.
 */
package com.torteren.guan.jia.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdFragment;
import com.torteren.guan.jia.adapter.DateWeatherAdapter;
import com.torteren.guan.jia.adapter.Time5Adapter;
import com.torteren.guan.jia.api.WeatherService;
import com.torteren.guan.jia.decoration.GridSpaceItemDecoration;
import com.torteren.guan.jia.entity.JwtModel;
import com.torteren.guan.jia.entity.JwxsModel;
import com.torteren.guan.jia.entity.WeatherInfoBean;
import com.torteren.guan.jia.entity.XmWeatherModel;
import com.torteren.guan.jia.entity.event.CityEvent;
import com.torteren.guan.jia.util.CityDbUtil;
import com.torteren.guan.jia.util.Fxutil;
import com.torteren.guan.jia.util.SpUtils;
import com.torteren.guan.jia.util.Util;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherFragment extends AdFragment {


    private Time5Adapter adapter;
    private SpUtils spUtils;
    /**
     * Defaults used until a saved city exists. init replaces them with stored values when present,
     * and changeCity only changes them when its lookup finds a number.
     */
    private String cityNum = "101010100";
    private String province = "北京";
    private String city = "北京";

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_tq)
    TextView tvTq;
    @BindView(R.id.tv_qy)
    TextView tvQy;
    @BindView(R.id.tv_fk)
    TextView tvFk;
    @BindView(R.id.tv_sd)
    TextView tvSd;
    @BindView(R.id.day_5)
    RecyclerView day5;
    @BindView(R.id.date_weather)
    RecyclerView dateWeather;

    private DateWeatherAdapter dateWeatherAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    protected void init() {
        // The keys read here are the same three that changeCity writes, so a picked city survives
        // a restart.
        spUtils = new SpUtils(mActivity, "weather_radar");
        province = spUtils.getValue("weather_province", province);
        cityNum = spUtils.getValue("weather_city_num", cityNum);
        city = spUtils.getValue("weather_city", city);
        // The hour string is parsed as an integer to pick a label from Util.getTime, so getdaytime
        // must return digits for this pattern; the time shown beside the label uses the hh:mm
        // pattern.
        String hh = Util.getdaytime("HH");
        int hour = Integer.parseInt(hh);
        String timename= Util.getTime(hour);
        String hh_mm= Util.getdaytime("hh:mm");
        tvTime.setText(timename+" "+ hh_mm);
        tvTitle.setText(city);
        day5.setLayoutManager(new GridLayoutManager(mActivity, 5));
        dateWeather.setLayoutManager(new GridLayoutManager(mActivity, 3));
        dateWeather.addItemDecoration(new GridSpaceItemDecoration(3,
                QMUIDisplayHelper.dp2px(mContext, 17),
                QMUIDisplayHelper.dp2px(mContext, 24)));
        // Adapters start empty and are filled by loadResponseData once the request returns.
        adapter = new Time5Adapter(new ArrayList<>());
        dateWeatherAdapter = new DateWeatherAdapter(new ArrayList<>());
        day5.setAdapter(adapter);
        dateWeather.setAdapter(dateWeatherAdapter);
        loadTopData();
    }

    private void loadTopData() {
        // A new Retrofit client and service are built on every call, and the city number is sent
        // with the weathercn: prefix.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://weatherapi.market.xiaomi.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WeatherService service = retrofit.create(WeatherService.class);
        Call<XmWeatherModel> call = service.getWeather("0", "0", "weathercn:" + cityNum, "1", "weather20151024", "YOUR_APP_KEY", "false", "zh_cn");
        // On Android, Retrofit delivers these callbacks on the main thread, so the views can be
        // set directly.
        call.enqueue(new Callback<XmWeatherModel>() {
            @Override
            public void onResponse(Call<XmWeatherModel> call, Response<XmWeatherModel> response) {
                // Any non-2xx status shows the same error toast as a network failure, while a 2xx
                // response goes straight to loadResponseData.
                if (response.isSuccessful()) {
                    loadResponseData(response.body());
                }else {
                    Toast.makeText(mActivity, "天气查询错误！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<XmWeatherModel> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(mActivity, "天气查询错误！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Assumes every nested field is non-null; a missing field throws NullPointerException. A weather
     * code not found in the LitePal table shows no weather text and the default icon.
     */
    private void loadResponseData(XmWeatherModel body) {
        List<JwxsModel> xsModelList;
         List<JwtModel> jwtModelList;
        XmWeatherModel.CurrentModel.TemperatureModel temperature = body.getCurrent().getTemperature();
        XmWeatherModel.FeelsLikeModel feelsLike = body.getCurrent().getFeelsLike();

        String value = temperature.getValue();
        feelsLike.getUnit();
        feelsLike.getValue();

     // The current weather code from the response is matched against the code column of the local
     // WeatherInfoBean table.
     WeatherInfoBean infoBean=  LitePal.where("code =?",body.getCurrent().getWeather()).findFirst(WeatherInfoBean.class);
        tvTq.setText(infoBean == null ? "" : infoBean.getWea());
         Integer code = infoBean == null ? -1 : infoBean.getCode();
        int resid;
        // Codes map to four icons: 0 to icon04; 3 to 5, 7 to 12 and 19 to 25 to icon02; 6, 13 to
        // 17 and 26 to 28 to icon03; anything else, such as 1, 2 or 18, to icon01.
        switch (code){
            case 0:
                resid=R.mipmap.weather_icon04;
                break;
            case 3:
            case 4:
            case 5:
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
                resid=R.mipmap.weather_icon02;
                    break;

            case 6:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 26:
            case 27:
            case 28:
                resid = R.mipmap.weather_icon03;
                break;

            default:
                resid = R.mipmap.weather_icon01;
                break;
        }
        iv.setImageResource(resid);
        tvTemp.setText(value);
        body.getCurrent().getPressure().getValue().toString();

        tvQy.setText(body.getCurrent().getPressure().getValue());
        XmWeatherModel.Wind wind = body.getCurrent().getWind();
        String direction = wind.getDirection().getValue();
        // The direction must be a numeric string, which Fxutil turns into a direction name; a
        // non-number throws NumberFormatException.
        String fx= new Fxutil().getfx(Double.parseDouble(direction));
        String speed = wind.getSpeed().getValue();
        String speedUnit = wind.getSpeed().getUnit();
        // Direction, speed and unit are joined with no spaces; for example, a speed of 12 with
        // unit km/h gives the direction text followed by 12km/h.
        tvFk.setText(fx+speed+speedUnit);
        tvSd.setText(body.getCurrent().getHumidity().getValue()+"%");
        xsModelList = Util.gettemmodellis(body.getForecastHourly().getTemperature(), body.getForecastHourly().getWeather());
        // The daily list reads the wind and humidity text back from tvFk and tvSd, so those views
        // must be set before this line.
        jwtModelList = Util.gettemmodellis(body.getForecastDaily(),tvFk.getText().toString(),tvSd.getText().toString());
        // setNewInstance replaces each adapter's whole list rather than appending.
        adapter.setNewInstance(xsModelList);
        dateWeatherAdapter.setNewInstance(jwtModelList);
    }

    @OnClick({R.id.tv_title})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_title) {
            selectCity();
        }
    }

    private void selectCity() {
        AddressPicker picker = new AddressPicker(mActivity);
        picker.setAddressMode(1);
        // The lambda parameters shadow the fields of the same names, hence this.province and
        // this.city. When the picker returns no city, the city name is derived from the province
        // name.
        picker.setOnAddressPickedListener((province, city, county) -> {
           this.province = province.getName();
           if (city != null) {
              this.city = city.getName();
            } else {
              this.city = Util.getcity(province.getName());
            }
          changeCity();
        });
       picker.show();
    }

    private void changeCity() {
        // An empty or null number means the name is not in the city table; then nothing is saved,
        // shown or posted, and the previous city stays.
        String value = CityDbUtil.queryCityNumByName(city);
        if (!TextUtils.isEmpty(value)) {
            cityNum = value;
            spUtils.putValue("weather_province", this.province);
            spUtils.putValue("weather_city_num", this.cityNum);
            spUtils.putValue("weather_city", this.city);
            tvTitle.setText(city);
           // changeCity does not fetch weather itself; the request is made when this event reaches
           // loadCity.
           EventBus.getDefault().post(new CityEvent(this.cityNum,this.city));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadCity(CityEvent event) {
       this.cityNum = event.getCityNum();
      this.city = event.getCity();
      loadTopData();
       tvTitle.setText(this.city);
    }
}
