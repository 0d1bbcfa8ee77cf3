/*
 * Picks the search filter variant that matches the device language mode, so a city search query
 * matches the columns that suit that language.
 */
package com.oppo.weather.internation;

import android.content.Context;

import com.oppo.weather.utils.OppoUtils;

/**
 * 搜索过滤选择工厂
 */

public class SearchFilterFactory {

    public static ISearchFilter createSearchFilter(Context context) {
        // A null context yields null instead of a filter, so callers must check the result.
        if (context == null) {
            return null;
        }

        ISearchFilter searchFilter = null;
        final int languageMode = OppoUtils.getLocalLanguageMode(context);

        switch (languageMode) {
            case OppoUtils.LOCALE_MODE_SIMPLIFIED:
                searchFilter = new SearchFilterCn();
                break;
            case OppoUtils.LOCALE_MODE_TRADITIONAL:
                searchFilter = new SearchFilterTw();
                break;
            case OppoUtils.LOCALE_MODE_ENGLISH:
                searchFilter = new SearchFilterEn();
                break;
            // Any mode other than the three known ones falls back to the simplified filter.
            default:
                searchFilter = new SearchFilterCn();
                break;
        }

        return searchFilter;
    }
}
