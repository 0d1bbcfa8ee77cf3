/*
 * Wraps one AttendCity record and serves its ids, display name, local time and a processed
 * forecast to the UI through ICityInfo. getWeatherInfoList drives the forecast path in order. It
 * trims the stored list to start at today and picks day or night weather ids. In the China region
 * it also re-dates entries when the city's zone is not +8. It then converts each entry through a
 * region-specific adapter into MainViewWeatherInfo. The converted list is cached in
 * mMainViewWeatherInfo, so getAllWeatherInfoList returns null until getWeatherInfoList has run on
 * a city with weather data. City time comes from getCityCurrentTime, which reads the zone as hours
 * in the China region and as milliseconds elsewhere.
 */
package com.oppo.weather.logics;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.oppo.weather.adapters.ExMainViewWeatherAdapter;
import com.oppo.weather.adapters.MainViewWeatherAdapter;
import com.oppo.weather.databases.models.AttendCity;
import com.oppo.weather.databases.models.WeatherInfo;
import com.oppo.weather.interfaces.ICityInfo;
import com.oppo.weather.interfaces.IRequestWeatherInfo;
import com.oppo.weather.internation.CityInfoFactory;
import com.oppo.weather.internation.ICity;
import com.oppo.weather.models.MainViewWeatherInfo;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CityInfoImpl implements ICityInfo {

    public static final String TAG = "CityInfoAdapter";

    private AttendCity mAttendCity = null;

    private Context mContext;

    /*
     * first index of the weather list to show, -1 shows the whole list
     */
    private int mStart = -1;

    /**
     * Full converted list from the last getWeatherInfoList call, before the mStart cut; it stays
     * null until that method finds weather data, and a later call without data leaves the old
     * value in place.
     */
    private List<MainViewWeatherInfo> mMainViewWeatherInfo;

    /**
     * mAttendCity may be null; the id and name getters guard against that, but getCityCurrentTime,
     * getCityCurrentDate and everything that calls them need a non-null city.
     */
    public CityInfoImpl(Context context, final AttendCity attendCity) {
        mContext = context;
        mAttendCity = attendCity;
    }

    /*
     * return attend city._id or -1
     */
    @Override
    public long getId() {
        long id = -1;
        if (mAttendCity != null) {
            id = mAttendCity.getId();
        }
        return id;
    }

    /*
     * return city._id (DB) or -1
     */
    @Override
    public long getCityId() {
        long cityId = -1;
        if (mAttendCity != null) {
            cityId = mAttendCity.getCityId();
        }
        return cityId;
    }

    /**
     * In the China region the name comes from the ICity that CityInfoFactory builds. Elsewhere the
     * stored locale decides whether the city counts as local; a local city uses its stored name
     * and falls back to the English name when that is null or empty, and any other city uses the
     * English name. The result is null when there is no city outside China.
     */
    @Override
    public String getCityName() {
        String cityName = null;
        if (OppoUtils.isChinaRegion()) {
            ICity city = CityInfoFactory.cityFactory(mContext, mAttendCity);
            if (city != null) {
                cityName = city.getCityName();
            }
        } else {
            if (mAttendCity != null) {
                String locale = mAttendCity.getLocale();
                boolean isLocalCity = false;
                // With device locale en_US, a stored locale of "en_US", "en", "US" or "en_GB"
                // matches, the last one through contains("en"); "fr" does not.
                if (locale != null
                        && (locale.equalsIgnoreCase(Locale.getDefault() + "")
                         || locale.equalsIgnoreCase(
                            Locale.getDefault().getLanguage() + "")
                         || locale.equalsIgnoreCase(Locale.getDefault()
                                 .getCountry().toString()) 
                                 || locale.contains(Locale.getDefault().getLanguage()))) {
                    isLocalCity = true;
                }
                // Any Chinese pairing counts as local, e.g. a stored "zh_TW" on a device whose
                // language is "zh".
                if (locale != null && locale.contains("zh") && (Locale.getDefault().getLanguage().contains("zh"))) {
                    isLocalCity = true;
                }
                
                if (AccuUtils.IS_ACCU_DATA && locale == null) {
                    isLocalCity = true;
                }
                        
                if (isLocalCity) {
                    cityName = mAttendCity.getCityName();
                    if (cityName == null || cityName.equals("")){
                        cityName = mAttendCity.getCityNameEn();                        
                    }
                } else {
                    cityName = mAttendCity.getCityNameEn();
                }
            }
        }
        return cityName;
    }

    /**
     * The location column holds "1" on the record flagged as the positioned city, which is the
     * flag GetLocationLogic moves between records.
     */
    @Override
    public boolean isLocalCity() {
        boolean isLocaCity = false;
        if (mAttendCity != null && mAttendCity.getLocation().equals("1")) {
            isLocaCity = true;
        }
        return isLocaCity;
    }

    @Override
    public boolean isCurrentCity() {
        return mAttendCity != null ? mAttendCity.getCurrent() == 1 : false;
    }

    /**
     * Returns null when there is no city or it has no stored weather. The day trim and day/night
     * choice run before the time-zone re-dating, so re-dating sees the already trimmed list.
     */
    @Override
    public List<MainViewWeatherInfo> getWeatherInfoList() {
        System.currentTimeMillis();
        List<MainViewWeatherInfo> list;
        if (mAttendCity != null
                && mAttendCity.isCityHaveWeatherInfo()) {
            List<WeatherInfo> weatherList = mAttendCity.getWeatherInfoList();
            weatherList = changeWeatherInfoFromToday(weatherList);
            if (OppoUtils.isChinaRegion()) {
                // Defaults to +8 so a null or unparsable zone causes no re-dating, since
                // isNeedChangeWeatherToTimeZone skips exactly 8.0.
                float timeZone = 8.0f;
                try {
                    timeZone = Float.valueOf(mAttendCity.getTimeZone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isNeedChangeWeatherToTimeZone(weatherList, timeZone)) {
                    weatherList = changeWeatherInfoToTimeZone(weatherList);
                }
            }
            List<MainViewWeatherInfo> weathers = getWeatherInfo(weatherList);
            // The cache keeps the uncut list; format only affects what this call returns.
            mMainViewWeatherInfo = weathers;
            list = format(weathers);
        } else {
            list = null;
        }
        return list;
    }
    
    /**
     * Null or empty input gives null. With mStart at -1 the same list object is returned, not a
     * copy; otherwise a new list from index mStart onward is built, e.g. mStart 1 over 8 entries
     * gives 7, and an mStart at or past the size gives an empty list.
     */
    private List<MainViewWeatherInfo> format(List<MainViewWeatherInfo> oldWeatherList) {
        List<MainViewWeatherInfo> newWeatherList;
        if (oldWeatherList == null || oldWeatherList.size() == 0) {
            newWeatherList = null;
        } else {
            newWeatherList = new ArrayList<MainViewWeatherInfo>();
            int size = oldWeatherList.size();
            if (mStart > -1) {
                for (int i = mStart; i < size; i++) {
                    MainViewWeatherInfo weatherInfo = oldWeatherList.get(i);
                    newWeatherList.add(weatherInfo);
                }
            } else {
                newWeatherList = oldWeatherList;
            }
        }
        return newWeatherList;
    }

    /**
     * Works on a copy, so removing an entry leaves the cache intact. In the China region a list of
     * 8 or more loses its first entry, e.g. 8 entries become 7.
     */
    @Override
    public List<MainViewWeatherInfo> getAllWeatherInfoList() {
        List<MainViewWeatherInfo> list = mMainViewWeatherInfo != null
                ? new ArrayList<MainViewWeatherInfo>(mMainViewWeatherInfo) : null;
        if (list != null) {
            if (list.size() >= 8 && OppoUtils.isChinaRegion()) {
                list.remove(0);
            }
        }
        return list;
    }

    @Override
    public boolean isDayTime() {
        long cityTimeMillion = getCityCurrentTime();
        return OppoDateUtils.isTimeMillisDayTime(mContext, cityTimeMillion);
    }

    /**
     * In the China region the zone string is in hours, e.g. "8" or "5.5"; elsewhere it is in
     * milliseconds, e.g. "28800000" divided by 3600000 gives 8. A parse failure falls back to 8
     * hours expressed in the matching unit, and a null zone leaves 0. The hour value is then
     * handed to OppoDateUtils.getTimeMillonWithTimeZone.
     */
    @Override
    public long getCityCurrentTime() {
        String cityTimeZone = mAttendCity.getTimeZone();
        float timeZone = 0;
        if (cityTimeZone != null) {
            try {
                timeZone = Float.valueOf(cityTimeZone);
            } catch (Exception e) {
                e.printStackTrace();
                timeZone = OppoUtils.isChinaRegion() ? 8 : 8 * 60 * 60 * 1000;
                Log.i("mashaolong", "Exception, so set timeZone:" + timeZone);
            }
        }
        if (!OppoUtils.isChinaRegion()) {
            timeZone = timeZone / (1000 * 60 * 60);
        }
        return OppoDateUtils.getTimeMillonWithTimeZone(timeZone);
    }
    
    /**
     * The zone string is parsed as an integer millisecond offset after dropping "+". A value such
     * as "5.5" or null fails to parse and leaves the device zone's offset unchanged. The date is
     * formatted as "M.d", or as "d.M" when the system date format is dd-MM-yyyy; 25 March gives
     * "3.25" or "25.3".
     */
    public String getCityCurrentDate() {
        String cityTimeZone = mAttendCity.getTimeZone();
        if (cityTimeZone != null && cityTimeZone.contains("+")) {
            cityTimeZone = cityTimeZone.replace("+", "");
        }
        
        TimeZone timeZone = TimeZone.getDefault();
        int rawOffset = 0;
        try {
            rawOffset = Integer.parseInt(cityTimeZone);
            // A zone currently in daylight time adds its DST savings on top of the raw offset when
            // formatting, so they are subtracted first. For example, an offset of 3600000 with
            // 3600000 of savings becomes a raw offset of 0, and the formatted time still lands at
            // +1 hour.
            if (!AccuUtils.IS_ACCU_DATA && timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date())) {
                rawOffset -= timeZone.getDSTSavings();
            }
            timeZone.setRawOffset(rawOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        String pattern = "M.d";
        
        int dateFormat = 0;
        String dateFormatOrder = Settings.System.getString(mContext.getContentResolver(),
                Settings.System.DATE_FORMAT);
        if (dateFormatOrder != null) {
            if ("MM-dd-yyyy".equals(dateFormatOrder)) {
                dateFormat = 1;
            } else if ("dd-MM-yyyy".equals(dateFormatOrder)) {
                dateFormat = 2;
            } else if ("yyyy-MM-dd".equals(dateFormatOrder)) {
                dateFormat = 3;
            }
        }
        
        // Only code 2 (dd-MM-yyyy) changes the pattern; unknown settings stay at code 0 and keep
        // "M.d".
        switch (dateFormat) {
            case 0 :
            case 1 :
            case 3 :
                break;
            case 2 :
                pattern = "d.M";
                break;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        simpleDateFormat.setTimeZone(timeZone);
        String date = simpleDateFormat.format(calendar.getTime());
        
        return date;
    }

    @Override
    public long getUpdateTime() {
        return mAttendCity == null ? -1 : mAttendCity.getUpdateTime();
    }

    /**
     * Builds one adapter per entry and keeps the input order and size. The Celsius preference is
     * read once before the loop, while the city time or date is recomputed for every entry.
     */
    private List<MainViewWeatherInfo> getWeatherInfo(List<WeatherInfo> weatherList) {
        List<MainViewWeatherInfo> weathers = new ArrayList<MainViewWeatherInfo>();

        IRequestWeatherInfo weather;
        MainViewWeatherInfo mainViewWeather;
        int size = weatherList.size();
        WeatherInfo weatherInfo;
        boolean isTempShowAsCelsius = SharedPreferencesUtils.getInstance(
                mContext).isTempShowAsCelsius();
        for (int i = 0; i < size; i++) {
            weatherInfo = weatherList.get(i);
            if (OppoUtils.isChinaRegion()) {
                weather = new MainViewWeatherAdapter(mContext, weatherInfo,
                        getCityCurrentTime(), isTempShowAsCelsius);
            } else {
                weather = new ExMainViewWeatherAdapter(mContext, weatherInfo,
                        getCityCurrentDate(), mAttendCity.getTimeZone(), isTempShowAsCelsius);
            }
            mainViewWeather = weather.requestWeatherInfo();
            weathers.add(i, mainViewWeather);
        }
        return weathers;
    }
    
    /**
     * Null or empty input gives null. Only in the China region does it look for the first entry
     * whose yyyy-MM-dd date equals the city's today, and then copies the list from that index. For
     * example, 7 entries starting yesterday give 6 starting today. With no match, or outside
     * China, the original list is kept, and either way the result then goes through
     * changeWeatherListWithDayOrNight.
     */
    private List<WeatherInfo> changeWeatherInfoFromToday(List<WeatherInfo> oldWeatherList) {
        List<WeatherInfo> weatherList;
        if (oldWeatherList == null || oldWeatherList.size() == 0) {
            weatherList = null;
        } else {
            int size = oldWeatherList.size();
            int start = -1;
            String today = OppoDateUtils.getDateStringWithFormat(getCityCurrentTime(), "yyyy-MM-dd");
            for (int i = 0; i < size; i++) {
                WeatherInfo weatherInfo = oldWeatherList.get(i);
                long date = weatherInfo.getDate();
                if (start == -1 && OppoUtils.isChinaRegion()
                        && today.equals(OppoDateUtils.getDateStringWithFormat(date, "yyyy-MM-dd"))) {
                    start = i;
                }
            }
            List<WeatherInfo> newWeatherList = new ArrayList<WeatherInfo>();
            if (start > -1) {
                int j = 0;
                for (int k = start; k < size; k++) {
                    WeatherInfo weatherInfo = oldWeatherList.get(k);
                    newWeatherList.add(j, weatherInfo);
                    j++;
                }
            } else {
                newWeatherList = oldWeatherList;
            }
            weatherList = changeWeatherListWithDayOrNight(newWeatherList);
        }
        return weatherList;
    }

    /**
     * Mutates the WeatherInfo objects in place. Only entry 0 takes the night id, and only when the
     * city is not in daytime; every other entry takes the day id. Because i == 0 is tested first,
     * isDayTime runs just once.
     */
    private List<WeatherInfo> changeWeatherListWithDayOrNight(List<WeatherInfo> weatherList) {
        if (weatherList == null || weatherList.size() == 0) {
            weatherList = null;
        } else {
            int size = weatherList.size();
            for (int i = 0; i < size; i++) {
                WeatherInfo weatherInfo = weatherList.get(i);
                if (i == 0 && !isDayTime()) {
                    weatherInfo.setWeatherId(weatherInfo.getNightWeatherId());
                } else {
                    weatherInfo.setWeatherId(weatherInfo.getDayWeatherId());
                }
                weatherList.set(i, weatherInfo);
            }
        }
        return weatherList;
    }

    /**
     * True only for a non-empty list, a zone other than exactly 8.0, and at least one entry dated
     * today per isWeatherInfoOld.
     */
    private boolean isNeedChangeWeatherToTimeZone(List<WeatherInfo> weatherList,
            float timeZone) {
        if (weatherList != null && weatherList.size() > 0
                && timeZone != 8.0f && !isWeatherInfoOld(weatherList)) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites each entry's date with the city's current time plus i days, e.g. entry 2 gets now
     * + 172800000 ms. It mutates the input objects and puts them into a new list.
     */
    private List<WeatherInfo> changeWeatherInfoToTimeZone(List<WeatherInfo> oldWeatherList) {
        List<WeatherInfo> weatherList;
        if (oldWeatherList == null || oldWeatherList.size() == 0) {
            weatherList = null;
        } else {
            int size = oldWeatherList.size();
            long cityCurrentTime = getCityCurrentTime();
            weatherList = new ArrayList<WeatherInfo>();
            long timeMilions = 1000 * 60 * 60 * 24;
            for (int i = 0; i < size; i++) {
                WeatherInfo weatherInfo = oldWeatherList.get(i);
                weatherInfo.setDate(cityCurrentTime + i * timeMilions);
                weatherList.add(i, weatherInfo);
            }
        }
        return weatherList;
    }
    
    /**
     * True when no entry falls on today according to OppoDateUtils.isTodayInChina; a null or empty
     * list gives false.
     */
    private boolean isWeatherInfoOld(List<WeatherInfo> weatherList) {
        if (weatherList == null || weatherList.size() == 0) {
            return false;
        } else {
            boolean isOld = true;
            int size = weatherList.size();
            for (int i = 0; i < size; i++) {
                WeatherInfo weatherInfo = weatherList.get(i);
                if (OppoDateUtils.isTodayInChina(mContext, weatherInfo.getDate())) {
                    return false;
                }
            }
            return isOld;
        }
    }

    /**
     * Returns the string "-1" when there is no city.
     */
    @Override
    public String getGoCityCode() {
        String phoneCityId = "-1";
        if (mAttendCity != null) {
            phoneCityId = mAttendCity.getGoCityCode();
        }
        return phoneCityId;
    }

    public String getTimeZone() {
        String threeHoutTimeZone = null;
        if (mAttendCity != null) {
            threeHoutTimeZone = mAttendCity.getTimeZone();
        }
        return threeHoutTimeZone;
    }

}
