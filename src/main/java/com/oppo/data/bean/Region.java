/*
 * Plain holder for a region's id and names, filled through setters only; none of the values can be
 * read back.
 */
package com.oppo.data.bean;

public class Region {
	private String id;
	private String englishName;
	private String localizedName;

	public void setId(String id) {
		this.id = id;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

}
