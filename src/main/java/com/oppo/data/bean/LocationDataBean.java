/*
 * Describes one location. Simple fields are set directly, and region, administrative area, time
 * zone and country are each built from a JSON object by their setters. Each JSON setter creates a
 * fresh holder, copies keys in a fixed order and stops at the first missing or mistyped key,
 * printing the stack trace, then stores the holder anyway. A failed parse therefore leaves a
 * holder with its earlier fields filled and its later ones untouched, not a null field. The
 * exception is a null argument, where the call throws NullPointerException.
 */
package com.oppo.data.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDataBean {

	private int version;

	private String key; // 城市key

	private String type; // 类型

	private int rank;

	private String localizedName; // 本地化城市名字

	private String englishName; // 英文名字

	private String primaryPostalCode; // 城市邮编

	private Region region; // 地区

	private AdministrativeArea administrativeArea; // 行政区

	private TimeZone timeZone; // 时区

	private Country country; // 国家


	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getPrimaryPostalCode() {
		return primaryPostalCode;
	}

	public void setPrimaryPostalCode(String primaryPostalCode) {
		this.primaryPostalCode = primaryPostalCode;
	}

	public Region getRegion() {
		return region;
	}

	/**
	 * Reads 'ID', 'EnglishName' and 'LocalizedName' in that order; if 'EnglishName' is missing,
	 * only the id is copied.
	 */
	public void setRegion(JSONObject region) {
		Region regionObject = new Region();
		try {
			regionObject.setId(region.getString("ID"));
			regionObject.setEnglishName(region.getString("EnglishName"));
			regionObject.setLocalizedName(region.getString("LocalizedName"));
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		this.region = regionObject;
	}

	public AdministrativeArea getAdministrativeArea() {
		return administrativeArea;
	}

	/**
	 * Seven keys are read in order, and 'Level' is the only integer. For example, a non-numeric
	 * Level keeps CountryID, EnglishName, EnglishType and ID but skips Level, LocalizedName and
	 * LocalizedType.
	 */
	public void setAdministrativeArea(JSONObject administrativeArea) {
		AdministrativeArea administrativeAreaObject = new AdministrativeArea();
		try {
			administrativeAreaObject.setCountryID(administrativeArea.getString("CountryID"));
			administrativeAreaObject.setEnglishName(administrativeArea.getString("EnglishName"));
			administrativeAreaObject.setEnglishType(administrativeArea.getString("EnglishType"));
			administrativeAreaObject.setId(administrativeArea.getString("ID"));
			administrativeAreaObject.setLevel(administrativeArea.getInt("Level"));
			administrativeAreaObject.setLocalizedName(administrativeArea.getString("LocalizedName"));
			administrativeAreaObject.setLocalizedType(administrativeArea.getString("LocalizedType"));
		} catch (JSONException e) {
			 e.printStackTrace();
		}

		this.administrativeArea = administrativeAreaObject;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * 'GmtOffset' is read as an int and 'IsDaylightSaving' as a boolean. 'NextOffsetChange' is
	 * read last, so if it is missing the other four values are still copied.
	 */
	public void setTimeZone(JSONObject timeZone) {
		TimeZone timeZoneObject = new TimeZone();

		try {
			timeZoneObject.setCode(timeZone.getString("Code"));
			timeZoneObject.setGmtOffset(timeZone.getInt("GmtOffset"));
			timeZoneObject.setIsDaylightSaving(timeZone.getBoolean("IsDaylightSaving"));
			timeZoneObject.setName(timeZone.getString("Name"));
			timeZoneObject.setNextOffsetChange(timeZone.getString("NextOffsetChange"));
		} catch (JSONException e) {
			 e.printStackTrace();
		}

		this.timeZone = timeZoneObject;
	}

	public Country getCountry() {
		return country;
	}

	/**
	 * Same three-key pattern as setRegion, with the result stored as the country.
	 */
	public void setCountry(JSONObject country) {
		Country countryObject = new Country();
		try {
			countryObject.setId(country.getString("ID"));
			countryObject.setEnglishName(country.getString("EnglishName"));
			countryObject.setLocalizedName(country.getString("LocalizedName"));
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		this.country = countryObject;
	}

}
