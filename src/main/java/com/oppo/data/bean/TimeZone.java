/*
 * Plain holder for a time zone. Setters fill every field, but only the GMT offset can be read
 * back.
 */
package com.oppo.data.bean;

public class TimeZone {
	private String code;
	/**
	 * As an int it has no fraction, so a half-hour offset cannot be stored.
	 */
	private int gmtOffset; // hours
	private boolean isDaylightSaving;
	private String name;
	private String nextOffsetChange;

	public void setCode(String code) {
		this.code = code;
	}

	public int getGmtOffset() {
		return gmtOffset;
	}

	public void setGmtOffset(int gmtOffset) {
		this.gmtOffset = gmtOffset;
	}

	public void setIsDaylightSaving(boolean isDaylightSaving) {
		this.isDaylightSaving = isDaylightSaving;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNextOffsetChange(String nextOffsetChange) {
		this.nextOffsetChange = nextOffsetChange;
	}

}
