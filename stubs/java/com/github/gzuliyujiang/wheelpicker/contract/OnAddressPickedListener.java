// Stand-in for OnAddressPickedListener of the wheel picker library com.github.gzuliyujiang.wheelpicker,
// written for this app: told the picked province, city and county (county is always null: the picker
// shows provinces and cities only).
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

public interface OnAddressPickedListener {
    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
