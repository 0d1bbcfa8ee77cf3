/*
 * Turns a search key into a WHERE-clause fragment; each language variant chooses which columns it
 * matches.
 */
package com.oppo.weather.internation;

/**
 * 搜索过滤
 */

public interface ISearchFilter {
    public String getSearchFilter(String key);
}
