/*
 * Holds a daily auto-update window as start and end hour/minute ints and renders it as zero-padded
 * HH:MM text. getUpdateTime joins the two times with a localized conjunction and adds a localized
 * next-day marker before the end time when the end falls earlier than the start.
 */
package com.oppo.weather.models;

import android.content.Context;

import com.oppo.weather.R;

public class AutoUpdateGap {
    int startHour;
    int startMinus;
    int endHour;
    int endMinus;
    public int getStartHour() {
        return startHour;
    }
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }
    public int getStartMinus() {
        return startMinus;
    }
    public void setStartMinus(int startMinus) {
        this.startMinus = startMinus;
    }
    public int getEndHour() {
        return endHour;
    }
    public void setEndHour(int endHoure) {
        this.endHour = endHoure;
    }
    public int getEndMinus() {
        return endMinus;
    }
    public void setEndMinus(int endMinus) {
        this.endMinus = endMinus;
    }
    public String getStartUpdatTime() {
        return formatTimeString(getStartHour()) + ":" + formatTimeString(getStartMinus());
    }

    public String getEndUpdateTime() {
        return formatTimeString(getEndHour()) + ":" + formatTimeString(getEndMinus());
    }

    public String getUpdateTime(Context context) {
        String compare = "";
        // Example: a window from 22:00 to 06:30 is not start-before-end, so the next-day string
        // goes before 06:30. Equal start and end times count as start-before-end and get no
        // marker.
        if(!isStartTimeBeforeEndTime()) {
            compare = context.getResources().getString(R.string.next_day);
        }
        return getStartUpdatTime() + context.getString(R.string.update_time_range_conjunction)
                +compare + getEndUpdateTime();
    }

    /**
     * Compares the formatted strings, so the result is true exactly when both hours and both
     * minutes match.
     */
    public boolean isSameWidthStartTimeAndEndTime() {
        return getStartUpdatTime().equals(getEndUpdateTime());
    }
    public boolean isStartTimeBeforeEndTime() {
        return getStartHour() < getEndHour()
                || (getStartHour() == getEndHour()
                && getStartMinus() <= getEndMinus());
    }

    private String formatTimeString(int time) {
        // Values 0 to 9 gain a leading zero (5 becomes 05). Ten and above, and any negative value,
        // pass through unchanged (-1 stays -1).
        return time >= 0 && time <= 9 ? "0" + time : String.valueOf(time);
    }
}
