/*
 * Maps numeric weather and wind-direction codes to localized strings and icon resources, and
 * builds a wind summary line from a WeatherInfo. Codes are 1-based: code n reads entry n-1 of an
 * array, and a code that is zero, negative or past the end falls back to entry 0. getGoWindInfo
 * combines the direction lookup with getLocaleWindDescription, which changes the speed value only
 * when the default locale language is Russian.
 */
package com.oppo.weather.ex.provider;

import android.content.Context;
import android.content.res.Resources;

import com.oppo.weather.R;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.utils.OppoUtils;

import java.util.Locale;

public class GoWeatherHelper {

    private Context mContext;
    private Resources mRes;
    private String[] mWeatherTypes;
    private String[] mWindDir;

    public GoWeatherHelper(Context ctx) {
        mContext = ctx;
        mRes = ctx.getResources();
        mWeatherTypes = mRes.getStringArray(R.array.go_weather_type);
        mWindDir = mRes.getStringArray(R.array.go_wind_dir);
    }

    /**
     * Example: type 3 returns mWeatherTypes[2], while type 0 or a type larger than the array
     * length returns mWeatherTypes[0].
     */
    public String getWeatherType(int type) {
        if (type <= 0 || mWeatherTypes == null || mWeatherTypes.length < type) {
            return mWeatherTypes[0];
        } else {
            return mWeatherTypes[type - 1];
        }
    }

    public String getWindDir(int dir) {
        if (dir <= 0 || mWindDir == null || mWindDir.length < dir) {
            return mWindDir[0];
        } else {
            return mWindDir[dir - 1];
        }
    }

    /**
     * With direction code 0 only the fallback direction text is returned. Otherwise the result
     * joins the wind label, the direction and the speed formatted into the wind_powr_km template,
     * with no separators added.
     */
    public String getGoWindInfo(WeatherInfo mWeatherInfo) {
        String wind = mContext.getString(R.string.wind);
        String wind_dir = getWindDir(mWeatherInfo.getWindDirType());

        String info = wind_dir;
        if (mWeatherInfo.getWindDirType() != 0) {
            String wind_powr = getLocaleWindDescription(mWeatherInfo.getDayWindPower());
            String wind_powr_km = String.format(
                    mContext.getResources().getString(R.string.wind_powr_km), wind_powr);
            info = wind + wind_dir + wind_powr_km;
        }

        return info;
    }

    /* For the Russian locale the wind power is converted from mph to m/s, rounded to two decimals. */
    private String getLocaleWindDescription(String windPowerMi) {
        String windPower = windPowerMi;
        String language = Locale.getDefault().getLanguage();
        if ("ru".equals(language)) {
            double windPowerMiDouble = Double.parseDouble(windPowerMi);
            double windPowerKmDouble = windPowerMiDouble * 0.44704;
            // Worked example: "10" gives 4.4704, times 100 rounds to 447, divided by 100 gives
            // "4.47". Input that is not numeric makes parseDouble throw NumberFormatException.
            windPowerKmDouble = ((double) Math.round(windPowerKmDouble * 100)) / 100;
            windPower = windPowerKmDouble + "";
        }
        return windPower;
    }

    /**
     * Uses the same 1-based indexing and fallback to element 0 as the string lookups, but against
     * the shared small icon array.
     */
    public int getWeatherIcon(int weatherType) {
        int iconRes;
        if (weatherType <= 0 || weatherType > OppoUtils.mSmallGoWeatherIcons.length) {
            iconRes = OppoUtils.mSmallGoWeatherIcons[0];
        } else {
            iconRes = OppoUtils.mSmallGoWeatherIcons[weatherType - 1];
        }
        return iconRes;
    }
}
