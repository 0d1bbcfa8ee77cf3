/*
 * Holds one city entry from a city catalogue: a numeric code, names in several scripts and
 * languages, the names of its prefecture, province and country, a parent code, an in-China marker
 * and a time zone. It holds only get/set pairs and does no validation or defaulting, so unset
 * strings stay null and unset ints stay 0. cityCode is an int here, while AttendCity keeps its
 * city code as a String, so copying a code from one class to the other needs a conversion.
 */
package com.oppo.weather.databases.models;

public class City {

    /**
     * Row id, separate from both cityCode and pid; nothing here keeps the three consistent.
     */
    private int id;
    /**
     * 地区码
     */
    private int cityCode;
    private String cityName;
    private String cityShort;
    private String cityPinyin;
    private String cityNameZhtw;
    private String cityPrefecture;
    private String cityPrefectureZhtw;
    private String cityPrefectureEnglish;
    private String cityProvince;
    private String cityProvinceZhtw;
    private String cityProvinceEnglish;
    private String cityCountry;
    private String cityCountryZhtw;
    /**
     * The misspelling "Endglish" carries into the getter and setter names, so callers must use
     * that spelling.
     */
    private String cityCountryEndglish;
    /**
     * The parent is referenced twice: cityParentCode as a String and pid as an int. They are set
     * independently, and neither is checked against the other.
     */
    private String cityParentCode;
    /**
     * Stored as a String, not a boolean; this class never parses or checks its value.
     */
    private String cityInchina;
    /**
     * Kept as free text; its format is not checked. AttendCity also has a String timeZone, which
     * it keeps apart from an int offset in milliseconds.
     */
    private String timeZone;
    
    public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
     * 父Id
     */
    private int pid;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getCityCode() {
        return this.cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityShort(String cityShort) {
        this.cityShort = cityShort;
    }

    public String getCityShort() {
        return this.cityShort;
    }

    public void setCityPinyin(String cityPinyin) {
        this.cityPinyin = cityPinyin;
    }

    public String getCityPinyin() {
        return this.cityPinyin;
    }

    public void setCityNameZhtw(String cityNameZhtw) {
        this.cityNameZhtw = cityNameZhtw;
    }

    public String getCityNameZhtw() {
        return this.cityNameZhtw;
    }

    public void setCityPrefecture(String cityPrefecture) {
        this.cityPrefecture = cityPrefecture;
    }

    public String getCityPrefecture() {
        return this.cityPrefecture;
    }

    public void setCityPrefectureZhtw(String cityPrefectureZhtw) {
        this.cityPrefectureZhtw = cityPrefectureZhtw;
    }

    public String getCityPrefectureZhtw() {
        return this.cityPrefectureZhtw;
    }

    public void setCityPrefectureEnglish(String cityPrefectureEnglish) {
        this.cityPrefectureEnglish = cityPrefectureEnglish;
    }

    public String getCityPrefectureEnglish() {
        return this.cityPrefectureEnglish;
    }

    public void setCityProvince(String cityProvince) {
        this.cityProvince = cityProvince;
    }

    public String getCityProvince() {
        return this.cityProvince;
    }

    public void setCityProvinceZhtw(String cityProvinceZhtw) {
        this.cityProvinceZhtw = cityProvinceZhtw;
    }

    public String getCityProvinceZhtw() {
        return this.cityProvinceZhtw;
    }

    public void setCityProvinceEnglish(String cityProvinceEnglish) {
        this.cityProvinceEnglish = cityProvinceEnglish;
    }

    public String getCityProvinceEnglish() {
        return this.cityProvinceEnglish;
    }

    public void setCityCountry(String cityCountry) {
        this.cityCountry = cityCountry;
    }

    public String getCityCountry() {
        return this.cityCountry;
    }

    public void setCityCountryZhtw(String cityCountryZhtw) {
        this.cityCountryZhtw = cityCountryZhtw;
    }

    public String getCityCountryZhtw() {
        return this.cityCountryZhtw;
    }

    public void setCityCountryEndglish(String cityCountryEndglish) {
        this.cityCountryEndglish = cityCountryEndglish;
    }

    public String getCityCountryEndglish() {
        return this.cityCountryEndglish;
    }

    public void setCityParentCode(String cityParentCode) {
        this.cityParentCode = cityParentCode;
    }

    public String getCityParentCode() {
        return this.cityParentCode;
    }

    public void setCityInchina(String cityInchina) {
        this.cityInchina = cityInchina;
    }

    public String getCityInchina() {
        return this.cityInchina;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPid() {
        return this.pid;
    }
}
