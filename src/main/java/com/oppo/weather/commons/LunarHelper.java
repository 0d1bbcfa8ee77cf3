/*
 * Converts a Gregorian date into a Chinese lunar year, month, day and leap flag, using a packed
 * table with one entry per year from 1900. init counts days from 1900-01-31 and subtracts whole
 * lunar years and then months to find the date. The constructor loads every label array from
 * resources and starts from the current time; setDate replaces the date. The text getters read the
 * year, month, day and leap fields. getFestival checks lunar festivals first, then solar-date
 * festivals, then solar terms, and finally festivals fixed by week of the month, returning null
 * when none match.
 */
package com.oppo.weather.commons;

import android.content.Context;
import android.content.res.Resources;

import com.oppo.weather.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/* 
 * 中国农历助手
 */
public class LunarHelper {
    private static final int START_YEAR = 1900;
    private static final int STOP_YEAR = 2100;

    /**
     * Per lunar year: the low 4 bits give the leap month, or 0 or 15 for none. The bits from
     * 0x8000 down to 0x10 mark months 1 to 12 as 30 days; a clear bit means 29. The next year's
     * low 4 bits set the leap month's length.
     */
    static final long[] lunarInfo = { 19416L, 19168L, 42352L, 21717L, 53856L, 55632L, 21844L, 22191L,
            39632L, 21970L, 19168L, 42422L, 42192L, 53840L, 53909L, 46415L, 54944L, 44450L, 38320L,
            18807L, 18815L, 42160L, 46261L, 27216L, 27968L, 43860L, 11119L, 38256L, 21234L, 18800L,
            25958L, 54432L, 59984L, 27285L, 23263L, 11104L, 34531L, 37615L, 51415L, 51551L, 54432L,
            55462L, 46431L, 22176L, 42420L, 9695L, 37584L, 53938L, 43344L, 46423L, 27808L, 46416L,
            21333L, 19887L, 42416L, 17779L, 21183L, 43432L, 59728L, 27296L, 44710L, 43856L, 19296L,
            43748L, 42352L, 21088L, 62051L, 55632L, 23383L, 22176L, 38608L, 19925L, 19152L, 42192L,
            54484L, 53840L, 54616L, 46400L, 46752L, 38310L, 38335L, 18864L, 43380L, 42160L, 45690L,
            27216L, 27968L, 44870L, 43872L, 38256L, 19189L, 18800L, 25776L, 29859L, 59984L, 27480L,
            23232L, 43872L, 38613L, 37600L, 51552L, 55636L, 54432L, 55888L, 30034L, 22176L, 43959L,
            9680L, 37584L, 51893L, 43344L, 46240L, 47780L, 44368L, 21977L, 19360L, 42416L, 20854L,
            21183L, 43312L, 31060L, 27296L, 44368L, 23378L, 19296L, 42726L, 42208L, 53856L, 60005L,
            54576L, 23200L, 30371L, 38608L, 19195L, 19152L, 42192L, 53430L, 53855L, 54560L, 56645L,
            46496L, 22224L, 21938L, 18864L, 42359L, 42160L, 43600L, 45653L, 27951L, 44448L, 19299L,
            37759L, 18936L, 18800L, 25776L, 26790L, 59999L, 27424L, 42692L, 43759L, 37600L, 53987L,
            51552L, 54615L, 54432L, 55888L, 23893L, 22176L, 42704L, 21972L, 21200L, 43448L, 43344L,
            46240L, 46758L, 44368L, 21920L, 43940L, 42416L, 21168L, 45683L, 26928L, 29495L, 27296L,
            44368L, 19285L, 19311L, 42352L, 21732L, 53856L, 59752L, 54560L, 55968L, 27302L, 22239L,
            19168L, 43476L, 42192L, 53584L, 62034L, 54560L };
    /* 
     *======== 24节气数据（小寒，大寒，立春，雨水，惊蛰，春分，清明，谷雨，立夏，小满 ，芒种，夏至，
     *          小暑，大暑，立秋，处暑，白露，秋分，寒露，霜降，立冬，小雪，大雪 ，冬至） 
     */
    private static final long[] sTermInfo = new
    long[]{ 0, 21208L, 42467L, 63836L, 85337L, 107014L, 128867L, 150921L, 173149L, 195551L,
            218072L, 240693L, 263343L, 285989L, 308563L, 331033L, 353350L, 375494L, 397447L, 419210L,
            440795L, 462224L, 483532L, 504758L };

    /**
     * The lunar date from the last init; month is 1-based, and leap is true when that month is the
     * leap copy.
     */
    private int year;
    private int month;
    private int day;
    private boolean leap;

    /* 
     * 农历节日，月份*100+日期
     */
    final char[] lunar_anni_info = { 'd', 'e', 's', 505, 707, 715, 815, 909, 1208, 1224 };
    private String[] mChineseMonths;
    private String[] mChineseNumber;
    private String[] mChineseTen;
    private String[] mChineseAnimals;
    private String mChineseChushi;
    private Context mContext;

    /**
     * Each entry is matched against Gregorian month*100+day, and its index selects the label in
     * cal_anni.
     */
    private static final char[] cal_anni_info = { 'e', 214, 308, 312, 401, 501, 504, 512, 601, 701,
            801, 910, 1001, 1225 };

    /**
     * Each entry is matched against month*100 + (week of month + 1)*10 + weekday, as built in
     * getOtherSolarFeast.
     */
    private static final char[] other_cal_anni_info = { 520, 630, 1144 };

    private String[] solarTerm;
    private String[] cal_anni;
    private String[] lunar_anni;
    private String[] other_cal_anni;

    /* 
     *   数天干
     */
    private String[] Gan;
    /* 
     *  数地支
     */
    private String[] Zhi;
    /**
     * Keeps init's own calendar copy, which getFestival uses to read the Gregorian date.
     */
    private Calendar mCalendar;

    public LunarHelper(Context context) {
        mContext = context;
        Resources res = context.getResources();

        mChineseMonths = res.getStringArray(R.array.chinese_month); // 中文月份数组
        mChineseNumber = res.getStringArray(R.array.chinesenumber); // 中文数字数组
        mChineseTen = res.getStringArray(R.array.chineseten); // 中文十的倍数数组
        mChineseAnimals = res.getStringArray(R.array.chineseanimals); // 中文属相数组
        Gan = res.getStringArray(R.array.chinesegan);
        Zhi = res.getStringArray(R.array.chinesezhi);
        mChineseChushi = res.getString(R.string.chinese_chushi); // 中文初
        solarTerm = res.getStringArray(R.array.chinese_jieqi);
        cal_anni = res.getStringArray(R.array.chinese_cal_anni);
        lunar_anni = res.getStringArray(R.array.chinese_lunar_anni);
        other_cal_anni = res.getStringArray(R.array.chinese_other_cal_anni);

        final String formatYearMonthDay = res.getString(R.string.format_year_month_day);
        mSimpleDateFormat = new SimpleDateFormat(formatYearMonthDay);

        // 以当前时间初始化
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(System.currentTimeMillis());
        setCalendar(cal);
    }

    /* 
     * ====== 传回农历 y年的总天数
     */
    private static int yearDays(int y) {
        // Starts from 12 months of 29 days and adds one day for each set month bit; the loop stops
        // after 0x10, so it checks exactly 12 bits. Five set bits give 353, before any leap days.
        int i, sum = 348;
        for (i = 0x8000; i > 0x8; i >>= 1) {
            if ((lunarInfo[y - START_YEAR] & i) != 0)
                sum += 1;
        }
        return (sum + leapDays(y));
    }

    /* 
     * ====== 传回农历 y年闰月的天数
     */
    private static int leapDays(int y) {
        if (leapMonth(y) != 0) {
            // Reads the following year's entry, so y+1 must also be in the table.
            return (((lunarInfo[y - START_YEAR + 1] & 0xf) == 15) ? 30 : 29);
        } else
            return (0);
    }

    /* 
     * ====== 传回农历 y年闰哪个月 1-12 , 没闰传回 0
     */
    private static int leapMonth(int y) {
        int m = (int) (lunarInfo[y - START_YEAR] & 0xf);
        // Both 0 and 15 mean no leap month in that year.
        return (m == 0xf ? 0 : m);
    }

    /* 
     * ====== 传回农历 y年m月的总天数
     */
    private static int monthDays(int y, int m) {
        // Month 1 tests 0x8000 and month 12 tests 0x10, the same bits yearDays counts.
        return (((lunarInfo[y - START_YEAR] & (0x10000 >> m)) == 0) ? 29 : 30);
    }

    /* 
     * ======= 传入 offset 传回干支, 0=甲子
     */
    private String cyclicalm(int num) {
        // Stems repeat every 10 and branches every 12, so num=36 gives Gan[6] and Zhi[0].
        return (Gan[num % 10] + Zhi[num % 12]);
    }

    /* 
     * 设置指定日期（公历）
     */
    public void setDate(int year, int month, int day) {
        // month is 0-based here, as in the GregorianCalendar constructor.
        setCalendar(new GregorianCalendar(year, month, day));
    }

    /* 
     * 传回农历 ，中文
     */
    public String getChinaDay() {
        return getChinaDayString(day);
    }

    public String getChinaMonth() {
        return mChineseMonths[month - 1];
    }

    public String getChinaYear() {
        return String.valueOf(getLunarYear());
    }

    /* 
     * 获取属相
     */
    public String getChinaZodiac() {
        // Uses the lunar year; 2000 gives (1996 % 12) = 4.
        return mChineseAnimals[(year - 4) % 12];
    }

    /* 
     * 获取阴历日期的干支年
     */
    public String getGanZhi() {
        final int basis = 1900;
        // Lunar year 1900 gives 36, which cyclicalm turns into Gan[6] + Zhi[0].
        int num = year - basis + 36;
        return cyclicalm(num);
    }

    /* 
     * 获取节气等特殊日期的文字表示
     */
    public String getFestival() {
        int dates[] = new int[3];

        dates[0] = mCalendar.get(Calendar.YEAR);
        dates[1] = mCalendar.get(Calendar.MONTH);
        dates[2] = mCalendar.get(Calendar.DAY_OF_MONTH);
        String result = null;
        int[] lunarDates = { getLunarYear(), getLunarMonth(), getLunarDay() };
        // Lunar festivals win over all other kinds when a date matches more than one.
        int id = getLunarFeast(lunarDates[0], lunarDates[1], lunarDates[2]);

        if (-1 != id) {
            return lunar_anni[id];
        } else {
            // Calendar months are 0-based, so one is added before matching the month*100+day
            // codes.
            id = getSolarFeast(dates[1] + 1, dates[2]);
            if (-1 != id) {
                return cal_anni[id];
            } else {
                // getSolarTerm takes the 0-based month, unlike the two festival lookups around it.
                id = getSolarTerm(dates[0], dates[1], dates[2]);
                if (-1 != id) {
                    return solarTerm[id];
                } else {
                    id = getOtherSolarFeast(dates[0], dates[1] + 1, dates[2]);
                    if (-1 != id) {
                        return other_cal_anni[id];
                    }
                }
            }
        }
        return result;
    }

    /* 
     * 把公历转换为阴历
     */
    private void init(Calendar cal) {
        mCalendar = cal;
        int leapMonth = 0;
        int daysPerMonth = 0;

        /*================================ 程序的起始点1900－1－31(阳历)======================================= */

        final GregorianCalendar baseDate = new GregorianCalendar();
        // The base is noon while the target date is midnight, so the day difference below carries
        // half a day that integer division drops.
        baseDate.set(1900, 0, 31, 12, 0, 0);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Dates before the base get fixed values instead of a table walk, because the table starts
        // in 1900.
        if (year == 1900 && month == 0 && day < 31) {
            this.year = 1899;
            this.month = 12;
            this.day = day;
            return;
        }
        else if (year == 1899 && month == 11 && day == 31) {
            this.year = 1899;
            this.month = 11;
            this.day = 29;
            return;
        }

        /* ================================求出当天离起始日的偏移天数================================ */
        int offset = (int) ((new GregorianCalendar(year, month, day).getTimeInMillis() - baseDate.getTimeInMillis()) / 86400000);

        // A nonzero gap is raised by one to make up for the dropped half day; for 1900-02-03, 2.5
        // days truncates to 2 and becomes 3.
        if (offset != 0) {
            offset++;
        }
        /* ==============================用offset减农历每年的实际天数，确定农历年===========================   */

        for (year = START_YEAR; year < STOP_YEAR && offset > 0; year++) {
            // Lunar years are subtracted until the offset reaches zero or below, or the table's
            // last year is reached.
            daysPerMonth = yearDays(year);
            offset -= daysPerMonth;
        }

        // Going past zero means the date lies inside the last year subtracted, so that year's days
        // are added back and the year is stepped back.
        if (offset < 0) {
            offset += daysPerMonth;
            year--;
        }
        this.year = year;
        leapMonth = leapMonth(year); // 计算该年闰哪个月
        leap = false;
        /* =================用offset减去每月的天数直到不够减，就确定是农历的哪个月================================   */

        for (month = 1; month < 13 && offset > 0; month++) {
            // 闰月
            if (leapMonth > 0 && month == (leapMonth + 1) && !leap) {
                // When the month after the leap month comes up, the month is stepped back once so
                // the leap copy of the previous month is subtracted with leapDays.
                --month;
                leap = true;
                daysPerMonth = leapDays(this.year);
            } else {
                daysPerMonth = monthDays(this.year, month);
            }

            // The flag stays set through the regular month that follows the leap copy, and it is
            // cleared after that month is subtracted.
            offset -= daysPerMonth;

            // 解除闰月
            if (leap && month == (leapMonth + 1))
                leap = false;
        }

        /* =================offset为0时，并且刚才计算的月份是闰月要校正================================  */
        if (offset == 0 && leapMonth > 0 && month == leapMonth + 1) {
            // An exact zero landing right after the leap month depends on whether the last month
            // subtracted was the leap copy, so the flag and month are corrected here.
            if (leap) {
                leap = false;
            } else {
                leap = true;
                --month;
            }
        }
        /*================offset小于0时，也要校正================================   */
        if (offset < 0) {
            // A negative offset means the date is inside the last month subtracted, so that month
            // is restored.
            offset += daysPerMonth;
            --month;
        }
        this.month = month;
        // offset is now days past the start of the month, so zero means day 1.
        this.day = offset + 1;

    }

    private String getChinaDayString(int day) {
        String chineseTen = "";
        int n = 0;

        // n indexes the units digit, with 10, 20 and 30 using the tenth entry; day 23 gives
        // mChineseTen[2] + mChineseNumber[2].
        if (day % 10 == 0) {
            n = 9;
        } else {
            n = day % 10 - 1;
        }
        if (day > 30) {
            return "";
        }
        // Day 10 takes the single stored word instead of a tens-plus-units pair.
        if (day == 10) {
            return mChineseChushi; // 中文初
        } else {
            chineseTen = mChineseTen[day / 10];
        }
        return chineseTen + mChineseNumber[n];
    }

    private int getSolarFeast(int iSolarMonth, int iSolarDay) {
        int solar_anni_info_val = 0;
        int solar_anni_id = -1;
        int length = cal_anni_info.length;
        for (char i = 0; i < length; i++) {
            solar_anni_info_val = iSolarMonth * 100 + iSolarDay;
            if (cal_anni_info[i] == solar_anni_info_val) {
                solar_anni_id = i;
                break;
            }
        }
        return solar_anni_id;
    }

    private int getLunarFeast(int iLunarYear, int iLuanrMonth, int iLunarDay) {
        int lunar_anni_info_val = 0;
        int lunar_anni_id = -1;

        if (12 == iLuanrMonth && (iLunarDay == 30 || iLunarDay == 29)) {
            if (iLunarDay == 30) {
                // Day 30 of month 12 is always the last day of the year, index 0.
                return 0;
            } else if (iLunarDay == 29) {
                // 腊月二十九，若次日为正月初一则为除夕
                GregorianCalendar tmp = new GregorianCalendar();
                tmp.setTime(mCalendar.getTime());
                tmp.add(Calendar.DAY_OF_MONTH, 1);
                // Day 29 counts as the year's last day only when the next day is lunar day 1, so a
                // second helper works out tomorrow's date.
                LunarHelper lunar = new LunarHelper(mContext);
                lunar.setCalendar(tmp);
                int i = lunar.getLunarDay();
                if (i == 1) {
                    return 0;
                }
            }
        }

        int length = lunar_anni_info.length;
        for (char i = 0; i < length; i++) {
            lunar_anni_info_val = iLuanrMonth * 100 + iLunarDay;
            // Days in a leap month never match a lunar festival.
            if (!leap && lunar_anni_info[i] == lunar_anni_info_val) {
                lunar_anni_id = i;
                break;
            }
        }
        return lunar_anni_id;
    }

    private int getOtherSolarFeast(int iSolarYear, int iSolarMonth, int iSolarDay) {
        int other_anni_info_val = 0;
        int other_anni_id = -1;
        // Days 1 to 7 give 0 and days 8 to 14 give 1; the 12th of month 6 with weekday w encodes
        // as 600 + 20 + w.
        int weekth = (iSolarDay - 1) / 7;
        int weekday = WeekDay(iSolarYear, iSolarMonth, iSolarDay);

        int length = other_cal_anni_info.length;
        for (char i = 0; i < length; i++) {
            other_anni_info_val = iSolarMonth * 100 + (weekth + 1) * 10 + weekday;
            if (other_cal_anni_info[i] == other_anni_info_val) {
                other_anni_id = i;
                break;
            }
        }
        return other_anni_id;
    }

    private int WeekDay(int iYear, int iMonth, int iDay) {
        int iDays = 0;
        int table[] = { 0, 3, 3, 6, 1, 4, 6, 2, 5, 0, 3, 5 };

        int c = (iYear - 1) / 4;
        int d = (iYear - 1) / 100;
        int e = (iYear - 1) / 400;
        int f = (iYear - 1) % 7;
        // Counts leap days up to the previous year and adds a per-month table offset, returning a
        // weekday from 0 to 6.
        iDays = c - d + e + f + iDay + table[iMonth - 1];
        // February 29 exists only after February, so one day is added only for months after 2 in a
        // leap year.
        if (isLeapYear(iYear) && iMonth > 2) {
            ++iDays;
        }
        return iDays % 7;
    }

    private boolean isLeapYear(int iYear) {
        return ((iYear % 4 == 0 && iYear % 100 != 0) || (iYear % 400 == 0));
    }

    /** 
     * 返回公历y年m月d日对应的节气序号
     * @param y
     *               公历年(数字型)
     * @param m
     *                公历月(数字型, 从0起算)
     * @param d
     *                公历日(数字型)
     * @return 节气序号(从0小寒起算), 不是节气则返回-1
     */
    private static final int getSolarTerm(int y, int m, int d) {
        // Each calendar month holds two solar terms, numbered 2m and 2m+1.
        int day1 = sTerm(y, m * 2);
        int day2 = sTerm(y, m * 2 + 1);

        if (day1 == d)
            return m * 2;
        else if (day2 == d)
            return m * 2 + 1;

        return -1;
    }

    /** 
     * 传回公历y年第n个节气所在的日期
     * @param y
     *                公历年(数字型)
     * @param n
     *                二十四节气中的哪一个节气(数字型)(从0小寒起算)
     */
    private static final int sTerm(int y, int n) {
        GregorianCalendar temp = new GregorianCalendar();

        // Gives an offset for year y and term n, in milliseconds, which is then moved onto the
        // base moment below.
        temp.setTimeInMillis((long) ((31556925974.7 * (y - START_YEAR)) + sTermInfo[n] * 60000L));

        GregorianCalendar cl = new GregorianCalendar();
        cl.set(START_YEAR, 0, 6, 2, 5);
        // cl's millisecond value is the local 1900-01-06 02:05 base, and adding it turns the
        // offset into an absolute time.
        long dates = temp.getTimeInMillis() + cl.getTimeInMillis();
        temp.setTimeInMillis(dates);

        // Only the day of month is returned, so getSolarTerm compares just that against d.
        return temp.get(Calendar.DATE);
    }

    public SimpleDateFormat mSimpleDateFormat;

    private int getLunarYear() {
        return year;
    }

    private int getLunarMonth() {
        return month;
    }

    private int getLunarDay() {
        return day;
    }

    private void setCalendar(Calendar calendar) {
        GregorianCalendar temp = new GregorianCalendar();
        // init gets its own calendar object instead of the caller's.
        temp.setTime(calendar.getTime());
        init(temp);
    }
}
