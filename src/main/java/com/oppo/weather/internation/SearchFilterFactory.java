package com.oppo.weather.internation;

import android.content.Context;

import com.oppo.weather.utils.OppoUtils;

/**
 * 搜索过滤选择工厂
 */

public class SearchFilterFactory {

    public static ISearchFilter createSearchFilter(Context context) {
        if (context == null) {
            return null;
        }

        ISearchFilter searchFilter = null;
        final int languageMode = OppoUtils.getLocalLanguageMode(context);

        switch (languageMode) {
            case 0:
                searchFilter = new SearchFilterCn();
                break;
            case 1:
                searchFilter = new SearchFilterTw();
                break;
            case 2:
                searchFilter = new SearchFilterEn();
                break;
            default:
                searchFilter = new SearchFilterCn();
                break;
        }

        return searchFilter;
    }
}
