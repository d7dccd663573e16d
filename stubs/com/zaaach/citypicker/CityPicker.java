// Stand-in for CityPicker's com.zaaach.citypicker.CityPicker. The library copies its city-code
// database on initCityCode; the app never opens the picker or reads the codes, so this keeps only
// the application context it is given.
package com.zaaach.citypicker;

import android.content.Context;

public class CityPicker {
    private static final CityPicker INSTANCE = new CityPicker();
    private Context mContext;

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public void initCityCode(Context context) {
        mContext = context.getApplicationContext();
    }
}
