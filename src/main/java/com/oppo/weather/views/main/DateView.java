/*
 * Renders a date as two stacked white text lines: a Gregorian month, day and weekday line, and
 * beneath it a lunar-calendar line that is attached only when the device is in the China region.
 * The public setters turn a Date, epoch millis or a Calendar into a Calendar. They then optionally
 * refresh the lunar line and always refresh the Gregorian line. The lunar line's visibility
 * follows the "show_calendar" setting each time it is refreshed. A time-zone variant formats the
 * Gregorian line for a zone chosen by raw UTC offset, with formatting flags that depend on the
 * platform API level.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.commons.LunarHelper;
import com.oppo.weather.utils.OppoDateUtils;
import com.oppo.weather.utils.OppoUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.TimeZone;

/**
 * Shows a day's date: the Gregorian date and, in the China region, the lunar date.
 */

public class DateView extends LinearLayout {

    /**
     * The default text color.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * The default text size.
     */
    private static final float DEFAULT_TEXT_SIZE = 11.0f;

    /**
     * Kept for string lookups, settings reads and the formatting helpers called after
     * construction.
     */
    private Context mContext;

    private TextView mLunarDate;
    private TextView mGregorianDate;

    /**
     * Orientation must be vertical before init adds the children, so that the Gregorian line
     * stacks above the lunar one.
     */
    public DateView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        init();
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        init();
    }

    /**
     * A negative time stands for now: -1, for example, is replaced by the current clock. The
     * Calendar uses the device's default zone, and the Gregorian line is formatted without an
     * explicit zone.
     */
    public void setDateMillion(long time, boolean isShowLunarDate) {
        if (time < 0)
            time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        setCalendar(calendar, isShowLunarDate);
    }

    /**
     * Follows the same negative-means-now rule, but the Gregorian line is formatted for the offset
     * in timeZone, whose expected format is described at setGregorianDate(Calendar, String).
     */
    public void setDateMillion(long time, boolean isShowLunarDate, String timeZone) {
        if (time < 0)
            time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        setCalendar(calendar, isShowLunarDate, timeZone);
    }

    /**
     * Shows the date in the given time zone, optionally with the lunar date.
     */
    public void setCalendar(Calendar calendar, boolean isShowLunarDate, String timeZone) {
        // A null calendar leaves both lines unchanged. When isShowLunarDate is false, the lunar
        // line keeps whatever text and visibility it already had.
        if (calendar == null)
            return;
        if (isShowLunarDate)
            setLunarDate(calendar);
        setGregorianDate(calendar, timeZone);
    }

    /**
     * Always requests the lunar line, but whether it actually shows still depends on the
     * "show_calendar" setting.
     */
    public void setDateMillion(long time) {
        if (time < 0)
            time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        setCalendar(calendar, true);
    }

    /**
     * Shows the date, optionally with the lunar date.
     * 
     * @param calendar
     */
    public void setCalendar(Calendar calendar, boolean isShowLunarDate) {
        if (calendar == null)
            return;
        if (isShowLunarDate)
            setLunarDate(calendar);
        setGregorianDate(calendar);
    }

    public void setDate(Date curentDate) {
        if (curentDate == null)
            return;
        long time = curentDate.getTime();
        setDateMillion(time);
    }

    private void init() {
        mLunarDate = getTextView();
        mGregorianDate = getTextView();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mGregorianDate.setLayoutParams(lp);
        addView(mGregorianDate);
        LayoutParams lundarlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mLunarDate.setLayoutParams(lundarlp);
        // The lunar view is created in every region but attached only in the China region.
        // Elsewhere, updates change text that is never on screen.
        if (OppoUtils.isChinaRegion()) {
            addView(mLunarDate);
        }
    }

    /**
     * timeZone is parsed as an integer raw UTC offset in milliseconds, after a plus sign is
     * stripped. For example, "+28800000" becomes 28800000, which matches the zone IDs at UTC+8,
     * and the first of these is used. A non-numeric string makes Integer.parseInt throw
     * NumberFormatException. An offset that matches no zone leaves the text unchanged.
     */
    private void setGregorianDate(Calendar calendar, String timeZone) {
        if (calendar == null || timeZone == null)
            return;
        long millions = calendar.getTimeInMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(OppoDateUtils.getMonthDayString(mContext, millions));
        sb.append(" ");
        sb.append(OppoDateUtils.getWeekString(mContext, millions));
        if (timeZone != null && timeZone.contains("+"))
            timeZone = timeZone.replace("+", "");
        int timeZoneNum = Integer.parseInt(timeZone);
        String[] timeZones = TimeZone.getAvailableIDs(timeZoneNum);
        if (timeZones.length > 0) {
            // Gives a numeric date with weekday and no year. Above API 18 the flags are replaced
            // to include the year, while API 18 and below keep this no-year form.
            int flag = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
            Formatter f = new Formatter();
            String now = "";
            int verson = Build.VERSION.SDK_INT;
            Log.e("msl", "verson is : " + verson + "new verson is : "
                    + Build.VERSION.SDK_INT);
            
            if (verson > 18) {
                flag = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
                now = com.oppo.util.OppoThailandCalendarUtil.OppoDateUtils
                        .formatDateRange(mContext, f, millions, millions, flag,
                                timeZones[0]).toString();
            } else if (verson == 18) {
                now = com.oppo.util.OppoThailandCalendarUtil.OppoDateUtils
                        .formatDateRange(mContext, f, millions, millions, flag,
                                timeZones[0]).toString();
            } else {
                // Below API 18 a different helper, formatDateRangeForSetting, formats the same
                // range with the no-year flags.
                now = com.oppo.util.OppoThailandCalendarUtil.OppoAndroidDateUtils
                        .formatDateRangeForSetting(mContext, f, millions, millions,
                                flag, timeZones[0]).toString();
            }
            mGregorianDate.setText(now);
        }
    }

    /**
     * The setting is read on every refresh, so toggling it takes effect on the next date update
     * rather than immediately.
     */
    private void setLunarDate(Calendar calendar) {
        if (!isShouldShowLunder()) {
            mLunarDate.setVisibility(View.GONE);
        } else {
            mLunarDate.setVisibility(View.VISIBLE);
            String date = getLundarData(calendar);
            if (date != null)
                mLunarDate.setText(date);
        }
    }

    private String getLundarData(Calendar calendar) {
        String chinaYear = mContext.getString(R.string.chinese_year);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (0 is January) and is passed to LunarHelper unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LunarHelper lunar = new LunarHelper(mContext);
        lunar.setDate(year, month, day);
        StringBuffer buf = new StringBuffer();
        // The lunar month text, the day text and any festival name are concatenated with no
        // separator between them.
        buf.append(lunar.getChinaMonth()).append(lunar.getChinaDay()).append("");
        if (lunar.getFestival() != null) {
            buf.append(lunar.getFestival());
        }
        return buf.toString();
    }

    private boolean isShouldShowLunder() {
        boolean isshowLunder = OppoUtils.getBooleanSetValue(mContext, "show_calendar");
        return isshowLunder;
    }

    private void setGregorianDate(Calendar calendar) {
        if (calendar == null)
            return;
        long millions = calendar.getTimeInMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(OppoDateUtils.getMonthDayString(mContext, millions));
        sb.append(" ");
        sb.append(OppoDateUtils.getWeekString(mContext, millions));
        // Gives a numeric date with weekday and no year, formatted in the device's default zone.
        int flag = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
        String now = com.oppo.util.OppoThailandCalendarUtil.OppoAndroidDateUtils
                .formatDateTimeForSetting(mContext, millions, flag);
        mGregorianDate.setText(now);
    }

    private TextView getTextView() {
        TextView text = new TextView(mContext);
        text.setTextColor(DEFAULT_TEXT_COLOR);
        text.setTextSize(DEFAULT_TEXT_SIZE);
        // Text is white at size 11 in scaled pixels (the TextView default unit), with a black
        // shadow of radius 1 offset one pixel downward.
        text.setShadowLayer(1.0f, 0.0f, 1.0f, 0xff000000);
        return text;
    }

}
