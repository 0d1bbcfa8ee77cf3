/*
 * Builds the one-line labels a city search list shows for a City: one for the city itself and one
 * for its country. Each public method checks the city's in-China flag and hands off to a China or
 * a foreign formatter. Each formatter switches on the language mode read once in the constructor.
 * The comma separator is also resolved once, so both stay fixed for the helper's lifetime, and a
 * locale change needs a new instance.
 */
package com.oppo.weather.commons;

import android.content.Context;

import com.oppo.weather.R;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.utils.OppoUtils;

/**
 * Helper to show the search city list information.
 * 
 * 
 */
public class SearchCityListHelper {

    /**
     * Only this exact value marks a city as in China; a null flag or any other value sends the
     * city down the foreign path.
     */
    private static final String COUNTRY_FLAGE_CHINA = "1";

    private Context mContext;

    private String mComma;

    /**
     * Read from the utility at construction and never refreshed; a mode outside 0 to 2 falls to
     * each switch's default branch.
     */
    private int mLocalLanguage = 0;

    public SearchCityListHelper(Context context) {
        mContext = context;
        mLocalLanguage = OppoUtils.getLocalLanguageMode(mContext);
        // The U+200E left-to-right mark before the localized comma keeps the separator's direction
        // left-to-right when it sits next to right-to-left or mixed text.
        mComma = "\u200e" + mContext.getResources().getString(R.string.comma);
    }

    /**
     * Get the city info, then show it according to the language.
     * 
     * @param city The city which will be showed.
     * @return The city info text.
     */
    public String getCityInfo(City city) {
        // The flag is compared with equals on the constant, so the null check must come first to
        // avoid a NullPointerException.
        String flageCityInChina = city.getCityInchina();
        String cityInfo;
        if (flageCityInChina != null && flageCityInChina.equals(COUNTRY_FLAGE_CHINA)) {
            cityInfo = getChinaCityInfo(city);
        } else {
            cityInfo = getForeignCityInfo(city);
        }
        return cityInfo;
    }

    /**
     * Get the country info of the city, then show it according to the language.
     * 
     * @param city The city which will be showed.
     * @return The country info text.
     */
    public String getCityCountryInfo(City city) {
        // Same flag test as getCityInfo, so a city's name label and country label always come from
        // the same branch.
        String flageCityInChina = city.getCityInchina();
        String countryInfo;
        if (flageCityInChina != null && flageCityInChina.equals(COUNTRY_FLAGE_CHINA)) {
            countryInfo = getChinaCityCountryInfo(city);
        } else {
            countryInfo = getForeignCityCountryInfo(city);
        }
        return countryInfo;
    }

    // Language modes: 0 simplified Chinese, 1 traditional Chinese, 2 English.
    private String getChinaCityInfo(City city) {
        StringBuilder builder = new StringBuilder();
        switch (mLocalLanguage) {
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:
                builder.append(city.getCityName()).append(mComma).append(city.getCityProvince());
                break;
            case OppoUtils.LOCALE_MODE_TRADITIONAL:
                builder.append(city.getCityNameZhtw()).append(mComma)
                        .append(city.getCityProvinceZhtw());
                break;
            case OppoUtils.LOCALE_MODE_ENGLISH:
                builder.append(city.getCityPinyin()).append(mComma)
                        .append(city.getCityProvinceEnglish());
                break;
            // An unknown mode pairs the simplified name with the country rather than the province,
            // unlike mode 0.
            default:
                builder.append(city.getCityName()).append(mComma).append(city.getCityCountry());
                break;
        }
        return builder.toString();
    }

    /**
     * For foreign cities the pinyin field is the second half in the Chinese modes and the whole
     * label in English mode. For example, mode 2 gives just that field, with no comma.
     */
    private String getForeignCityInfo(City city) {
        StringBuilder builder = new StringBuilder();
        switch (mLocalLanguage) {
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:
                builder.append(city.getCityName()).append(mComma).append(city.getCityPinyin());
                break;
            case OppoUtils.LOCALE_MODE_TRADITIONAL:
                builder.append(city.getCityNameZhtw()).append(mComma).append(city.getCityPinyin());
                break;
            case OppoUtils.LOCALE_MODE_ENGLISH:
                builder.append(city.getCityPinyin());
                break;
            default:
                builder.append(city.getCityName()).append(mComma).append(city.getCityPinyin());
                break;
        }
        return builder.toString();
    }

    /**
     * A Chinese city's country label has a single part in the mode's language, with no separator.
     */
    private String getChinaCityCountryInfo(City city) {
        StringBuilder builder = new StringBuilder();
        switch (mLocalLanguage) {
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:
                builder.append(city.getCityCountry());
                break;
            case OppoUtils.LOCALE_MODE_TRADITIONAL:
                builder.append(city.getCityCountryZhtw());
                break;
            case OppoUtils.LOCALE_MODE_ENGLISH:
                builder.append(city.getCityCountryEndglish());
                break;
            default:
                builder.append(city.getCityCountry());
                break;
        }
        return builder.toString();
    }

    /**
     * A foreign country label pairs the localized country name with its English name, except in
     * English mode, where only the English name is shown and no comma is added.
     */
    private String getForeignCityCountryInfo(City city) {
        StringBuilder builder = new StringBuilder();
        switch (mLocalLanguage) {
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:
                builder.append(city.getCityCountry()).append(mComma)
                        .append(city.getCityCountryEndglish());
                break;
            case OppoUtils.LOCALE_MODE_TRADITIONAL:
                builder.append(city.getCityCountryZhtw()).append(mComma)
                        .append(city.getCityCountryEndglish());
                break;
            case OppoUtils.LOCALE_MODE_ENGLISH:
                builder.append(city.getCityCountryEndglish());
                break;
            default:
                builder.append(city.getCityCountry()).append(mComma)
                        .append(city.getCityCountryEndglish());
                break;
        }
        return builder.toString();
    }

}
