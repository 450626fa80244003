// Stand-in for AddressPicker of the wheel picker library com.github.gzuliyujiang.wheelpicker, written for
// this app: a dialog with a wheel (NumberPicker) each for province and city (the mode the app asks for),
// over the address data in assets/china_address.json.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the address data anew and on the calling thread at each show, then fills two NumberPicker
 * wheels in an AlertDialog. Unlike the library's picker, it has no county wheel whatever mode is
 * set, so the listener always gets null for the county.
 */
public class AddressPicker {
    private static final String DATA_FILE = "china_address.json";

    private final Activity activity;
    private OnAddressPickedListener onAddressPickedListener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    /** the app asks only for mode 1, province and city, which is all this picker shows */
    public void setAddressMode(int addressMode) {
    }

    public void setOnAddressPickedListener(OnAddressPickedListener onAddressPickedListener) {
        this.onAddressPickedListener = onAddressPickedListener;
    }

    public void show() {
        List<ProvinceEntity> provinces = loadData();
        NumberPicker provinceWheel = wheel();
        NumberPicker cityWheel = wheel();
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        List<String> provinceNames = new ArrayList<>();
        for (ProvinceEntity province : provinces) {
            provinceNames.add(province.getName());
        }
        fill(provinceWheel, provinceNames);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                fillCities(cityWheel, provinces.get(newVal)));
        if (!provinces.isEmpty()) {
            fillCities(cityWheel, provinces.get(0));
        }

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onAddressPickedListener == null || provinces.isEmpty()) {
                        return;
                    }
                    ProvinceEntity province = provinces.get(provinceWheel.getValue());
                    CityEntity city = selectedCity(provinces, provinceWheel, cityWheel);
                    onAddressPickedListener.onAddressPicked(province, city, null);
                })
                .show();
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    private static CityEntity selectedCity(List<ProvinceEntity> provinces, NumberPicker provinceWheel, NumberPicker cityWheel) {
        if (provinces.isEmpty()) {
            return null;
        }
        List<CityEntity> cities = provinces.get(provinceWheel.getValue()).getCityList();
        return cities.isEmpty() ? null : cities.get(cityWheel.getValue());
    }

    private static void fillCities(NumberPicker wheel, ProvinceEntity province) {
        List<String> names = new ArrayList<>();
        for (CityEntity city : province.getCityList()) {
            names.add(city.getName());
        }
        fill(wheel, names);
    }

    private static void fill(NumberPicker wheel, List<String> names) {
        // the old names must go before the range shrinks
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.size() - 1));
        wheel.setDisplayedValues(names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        wheel.setValue(0);
    }

    private List<ProvinceEntity> loadData() {
        List<ProvinceEntity> provinces = new ArrayList<>();
        try (InputStream in = activity.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray provinceArray = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceObject = provinceArray.getJSONObject(i);
                List<CityEntity> cities = new ArrayList<>();
                JSONArray cityArray = provinceObject.getJSONArray("city");
                for (int j = 0; j < cityArray.length(); j++) {
                    cities.add(new CityEntity(cityArray.getJSONObject(j).getString("name")));
                }
                provinces.add(new ProvinceEntity(provinceObject.getString("name"), cities));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read assets/" + DATA_FILE, e);
        }
        return provinces;
    }
}
