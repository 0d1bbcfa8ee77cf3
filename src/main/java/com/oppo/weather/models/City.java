/*
 * Describes one row of the city table served through a content provider: its content URI and MIME
 * types, its column names, and a plain bean with a getter and setter per field. The class only
 * declares the column names and holds values; it does not map cursor columns to fields, so
 * whatever fills the bean must pair each column string with the right setter.
 */
package com.oppo.weather.models;

import android.net.Uri;

import java.io.File;

public class City {

    public static final Uri CITY_CONTENT_URI =
            Uri.parse("content://"
            + "com.oppo.weather.provider.data" + File.separator + "city");
    /**
     * These follow the Android cursor MIME convention: the item type describes a single row and
     * the dir type describes a set of rows.
     */
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd.oppo.city_list";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.oppo.city_list";

    /**
     * _id is the row-id column name that Android cursor adapters expect.
     */
    public static final String ID = "_id";

    public static final String GO_CITY_CODE = "go_city_code";

    public static final String CITY_CODE = "city_code";

    public static final String CITY_NAME = "city_name";

    public static final String CITY_NAME_EN = "city_name_en";

    public static final String CITY_PROVINCE = "city_province";

    public static final String CITY_PROVINCE_ENGL = "city_province_en";

    /**
     * The constant names differ from the stored column strings; queries only ever see the strings,
     * such as city_province_cn here.
     */
    public static final String CITY_PROVINCE_ZHTW = "city_province_cn";

    public static final String CITY_COUNTRY = "city_country";

    public static final String CITY_COUNTRY_ZHTW = "city_country_cn";

    public static final String CITY_COUNTRY_ENGL = "city_country_en";

    public static final String CITY_FLAGE = "city_flage";

    /**
     * These are ints, but cityFlage is held as a String, so comparing the field with these values
     * needs a conversion.
     */
    public static final int FLAGE_CITY_THAILAND = 1;
    public static final int FLAGE_CITY_CHINAN = 2;
    public static final int FLAGE_CITY_INTERNATION = 3;

    private int id;
    private String cityCode;
    private String goCityCode;
    private String cityName;
    private String cityNameCn;
    private String cityNameEn;
    private String cityProvince;
    private String cityProvinceCn;
    private String cityProvinceEn;
    private String cityCountry;
    private String cityCountryCn;
    private String cityCountryEn;
    private String cityFlage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getGoCityCode() {
        return goCityCode;
    }

    public void setGoCityCode(String goCityCode) {
        this.goCityCode = goCityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityNameCn() {
        return cityNameCn;
    }

    public void setCityNameCn(String cityNameCn) {
        this.cityNameCn = cityNameCn;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = cityNameEn;
    }

    public String getCityProvince() {
        return cityProvince;
    }

    public void setCityProvince(String cityProvince) {
        this.cityProvince = cityProvince;
    }

    public String getCityProvinceCn() {
        return cityProvinceCn;
    }

    public void setCityProvinceCn(String cityProvinceCn) {
        this.cityProvinceCn = cityProvinceCn;
    }

    public String getCityProvinceEn() {
        return cityProvinceEn;
    }

    public void setCityProvinceEn(String cityProvinceEn) {
        this.cityProvinceEn = cityProvinceEn;
    }

    public String getCityCountry() {
        return cityCountry;
    }

    public void setCityCountry(String cityCountry) {
        this.cityCountry = cityCountry;
    }

    public String getCityCountryCn() {
        return cityCountryCn;
    }

    public void setCityCountryCn(String cityCountryCn) {
        this.cityCountryCn = cityCountryCn;
    }

    public String getCityCountryEn() {
        return cityCountryEn;
    }

    public void setCityCountryEn(String cityCountryEn) {
        this.cityCountryEn = cityCountryEn;
    }

    public String getCityFlage() {
        return cityFlage;
    }

    public void setCityFlage(String cityFlage) {
        this.cityFlage = cityFlage;
    }
}
