/*
 * Stand-in for the device vendor's ROM class com.oppo.util.OppoThailandCalendarUtil, which the ROM
 * supplies and Robolectric's Android lacks: date formatting handed on to the framework's
 * DateUtils and DateFormat. When the device uses the Thai (Buddhist) calendar, oppoFormat shows
 * the Buddhist-era year (Gregorian year + 543), as the app's callers expect.
 */
package com.oppo.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.oppo.weather.utils.Utils;

import java.util.Calendar;
import java.util.Formatter;

public class OppoThailandCalendarUtil {

    private static final int BUDDHIST_ERA_OFFSET = 543;

    private static boolean isThaiCalendar() {
        return Utils.getCountryID() == Utils.THAILAND && Utils.isThaiCalendarEnabled();
    }

    public static class OppoDateUtils {
        public static Formatter formatDateRange(Context context, Formatter formatter, long startMillis,
                long endMillis, int flags, String timeZone) {
            return DateUtils.formatDateRange(context, formatter, startMillis, endMillis, flags, timeZone);
        }
    }

    public static class OppoAndroidDateUtils {
        public static Formatter formatDateRangeForSetting(Context context, Formatter formatter,
                long startMillis, long endMillis, int flags, String timeZone) {
            return DateUtils.formatDateRange(context, formatter, startMillis, endMillis, flags, timeZone);
        }

        public static String formatDateTimeForSetting(Context context, long millis, int flags) {
            return DateUtils.formatDateTime(context, millis, flags);
        }
    }

    public static class OppoAndroidDateFormat {
        public static CharSequence oppoFormat(CharSequence inFormat, Calendar inDate) {
            if (isThaiCalendar()) {
                Calendar buddhist = (Calendar) inDate.clone();
                buddhist.add(Calendar.YEAR, BUDDHIST_ERA_OFFSET);
                return DateFormat.format(inFormat, buddhist);
            }
            return DateFormat.format(inFormat, inDate);
        }
    }
}
