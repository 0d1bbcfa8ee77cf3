/*
 * Holds the auto-update settings that AutoUpdateWeatherLogic loads from SharedPreferencesUtils.
 * These are an on/off switch, the gap between updates and the daily time window in which updates
 * may run.
 */
package com.oppo.weather.update;

public class AutoUpdateModel {

	private boolean isAutoUpdate;
	/**
	 * Gap in hours, multiplied by 3,600,000 to get milliseconds. A gap of 0 lets
	 * doUpdateWeatherIfNeed update on every call inside the window.
	 */
	private int updateGap;
	private int updateRangeStartHour;
	private int updateRangeEndHour;
	/**
	 * The Minus fields are minutes paired with the hour fields. They are joined as HH:mm when the
	 * window is checked.
	 */
	private int updateRangeStartMinus;
	private int updateRangeEndMinus;

	public boolean isAutoUpdate() {
		return isAutoUpdate;
	}

	public void setAutoUpdate(boolean isAutoUpdate) {
		this.isAutoUpdate = isAutoUpdate;
	}

	public int getUpdateGap() {
		return updateGap;
	}

	public void setUpdateGap(int updateGap) {
		this.updateGap = updateGap;
	}

	public int getUpdateRangeStartHour() {
		return updateRangeStartHour;
	}

	public void setUpdateRangeStartHour(int updateRangeStartHour) {
		this.updateRangeStartHour = updateRangeStartHour;
	}
		
	public int getUpdateRangeEndHour() {
		return updateRangeEndHour;
	}

	public void setUpdateRangeEndHour(int updateRangeEndHour) {
		this.updateRangeEndHour = updateRangeEndHour;
	}

	public int getUpdateRangeStartMinus() {
		return updateRangeStartMinus;
	}
	public void setUpdateRangeStartMinus(int updateRangeStartMinus) {
		this.updateRangeStartMinus = updateRangeStartMinus;
	}
	public int getUpdateRangeEndMinus() {
		return updateRangeEndMinus;
	}
	public void setUpdateRangeEndMinus(int updateRangeEndMinus) {
		this.updateRangeEndMinus = updateRangeEndMinus;
	}
	
}
