/*
 * Plain holder for a province row: its id, code, simplified and traditional names, and the code of
 * the region it belongs to.
 */
package com.oppo.weather.databases.models;

public class Province {

    /**
     * The id and the region code can be set but have no getters; every field stays null, or 0 for
     * id, until its setter runs.
     */
    private int id;
    private String provinceCode; // 省份码
    private String provinceName; // 省份名
    private String provinceNameZtw; // 省份繁体名
    private String provinceResionCode; // 所属地域码

    public void setId(int id) {
        this.id = id;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public void setProvinceNameZtw(String provinceNameZtw) {
        this.provinceNameZtw = provinceNameZtw;
    }

    public String getProvinceNameZtw() {
        return this.provinceNameZtw;
    }

    public void setProvinceResionCode(String provinceResionCode) {
        this.provinceResionCode = provinceResionCode;
    }
}
