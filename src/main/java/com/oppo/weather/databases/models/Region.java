/*
 * Plain holder for a region row: its id, code, and simplified and traditional names. They are set
 * through setters only and have no getters to read them back.
 */
package com.oppo.weather.databases.models;

public class Region {

    private int id;
    private String regionName; // 地域名
    private String regionNameZtw; // 地域繁体名
    private String regionCode; // 地域码

    public void setId(int id) {
        this.id = id;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionNameZtw(String regionNameZtw) {
        this.regionNameZtw = regionNameZtw;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
