/*
 * Plain holder for an administrative area. Setters fill the id, country, level and the English and
 * localized name and type, but only the two names can be read back.
 */
package com.oppo.data.bean;

public class AdministrativeArea {
	private String countryID;
	private String englishName;
	private String englishType;
	private String id;
	/**
	 * An int that stays 0 until setLevel is called.
	 */
	private int level;
	private String localizedName;
	private String localizedType;

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setEnglishType(String englishType) {
		this.englishType = englishType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	public void setLocalizedType(String localizedType) {
		this.localizedType = localizedType;
	}

}
