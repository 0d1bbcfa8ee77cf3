/*
 * Builds an SQL WHERE fragment for English search that matches the key as a substring of the
 * pinyin or short-name column only, leaving out the Chinese name column.
 */
package com.oppo.weather.internation;

/**
 * 搜索过滤英文
 */

public class SearchFilterEn implements ISearchFilter {

    @Override
    public String getSearchFilter(String key) {
        // A null or whitespace-only key gives null rather than a fragment.
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        // 转义单引号，避免破坏 SQL 语句
        String tmpKey = key.trim().toLowerCase().replace("'", "''");
        StringBuilder searchFilterBuilder = new StringBuilder();
        final String startLike = " LIKE '%";
        final String middleLike = "%' OR ";
        final String lastLike = "%'";

        searchFilterBuilder.append("city_pinyin").append(startLike).append(tmpKey).append(middleLike);
        // Example: key "Ab" becomes city_pinyin LIKE '%ab%' OR city_short LIKE '%ab%'.
        searchFilterBuilder.append("city_short").append(startLike).append(tmpKey).append(lastLike);

        return searchFilterBuilder.toString();
    }
}
