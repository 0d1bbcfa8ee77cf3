/*
 * Converts between epoch milliseconds, device-local date text and the wall clock of other zones,
 * and answers day/night, same-day and push-window questions for weather data. Several methods
 * reach another zone by shifting the epoch value by an hour gap measured from UTC+8 and then
 * formatting in the device zone; getSystemTimeZone and getTimeMillonWithTimeZone supply those
 * gaps. Others build a TimeZone from a raw offset in milliseconds, first subtracting the device's
 * DST savings when the IS_ACCU_DATA flag is false and the device is in daylight time. Hour checks
 * go through getHourString, whose 24-hour text is parsed back to an int. The push helpers compute
 * delays to the 19:30 alarm and a random extra delay. All methods are static and keep no state
 * besides the constants.
 */
package com.oppo.weather.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.oppo.util.OppoThailandCalendarUtil;
import com.oppo.weather.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class OppoDateUtils {
    
    /**
     * Together with ALARM_MINUTE_TIME this gives 19:30 device time for the alarm delays, and the
     * hour also opens the evening push window.
     */
    public static final int ALARM_HOUR_TIME = 19;  //定时执行任务的时间 
    public static final int ALARM_MINUTE_TIME = 30;
    
    /**
     * Hours east of UTC; the reference zone that the hour-gap shifts below are measured from.
     */
    public static final int CHINA_TIME_ZONE = 8;
    
    private static final long DELAYED_MIILIS = 90 * 60 * 1000;  //1h30m的毫秒数
    
    public static String getDateString(Context context, long millions) {
              
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        // Follows the device's short date setting, so the text shape varies by user and locale;
        // isCurrentDay compares two outputs of this method.
        final DateFormat df = android.text.format.DateFormat.getDateFormat(context);

        return df.format(calendar.getTime());
    }
    
    
    public static String getMonthDayString(Context context, long millions) {
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        // Device zone with no zero padding, so month 3 day 5 gives 3-5.
        SimpleDateFormat df = new SimpleDateFormat("M-d");
        
        return df.format(calendar.getTime());
    }
    
    public static String  getMonthOrDayString(Context context, long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        SimpleDateFormat df = new SimpleDateFormat("M/d");
        
        return df.format(calendar.getTime());
    }
    
    public static String getWeekString(Context context, long millis){
        // The array needs seven entries starting with Sunday, because DAY_OF_WEEK runs from 1
        // (Sunday) to 7 (Saturday) and is shifted down by one.
        String[] abbrWeekLabels = context.getResources()
                .getStringArray(R.array.abbr_week_labels);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return abbrWeekLabels[dayOfWeek - 1];
    }
    
    
    public static String getTimeString(Context context, long millions){
        
        String format = context.getString(R.string.format_time_24);
        
        String time = getDateStringWithFormat(millions, format);
        
        return time;
    }
    
    public static String getDateStringWithFormat(long million,  String pattern){

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(million);
       
        
        // Pattern is applied in the default locale and device zone; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String date = simpleDateFormat.format(calendar.getTime());
       
    
        return date;
    
    }
    
    
    public static String getDateStringWithFormat(long million,  String pattern,Context mContext,String cityTimeZone){
        
      // The offset text is in milliseconds, as setRawOffset takes it; every '+' is removed before
      // parsing.
      if(cityTimeZone!=null&&  cityTimeZone.contains("+")){
       
          cityTimeZone=cityTimeZone.replace("+", "");
          
      }
        
  
        TimeZone timeZone=TimeZone.getDefault();
        try {             
            // Null or non-numeric text throws here and the empty catch leaves the device's own
            // zone in use.
            int timeDifferent= Integer.parseInt(cityTimeZone);    
            // While the device zone is in daylight time its DST amount is taken off the offset, to
            // make up for the DST the zone adds when formatting.
            if (!AccuUtils.IS_ACCU_DATA && timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date())){
                timeDifferent -= timeZone.getDSTSavings();
            }
            timeZone.setRawOffset(timeDifferent);
          
        } catch (Exception e) { }
          
        
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(million);
        
        int dateFormatInt=0;
       // Only the day-first setting changes the output, replacing the pattern with "d.M" (day 5 of
       // month 3 gives 5.3); every other value, including null, keeps the caller's pattern.
       String dateFomat = Settings.System.getString(mContext.getContentResolver(), Settings.System.DATE_FORMAT);
       if(dateFomat!=null)
       {
           if ("MM-dd-yyyy".equals(dateFomat)) {  
               dateFormatInt =1;  
       } else if ("dd-MM-yyyy".equals(dateFomat)) {  
           dateFormatInt = 2;  
       } else if ("yyyy-MM-dd".equals(dateFomat)) { 
           dateFormatInt=3;
           }  
       }
   
       switch (dateFormatInt) {
       
          case 2:   
              pattern = "d.M";  
            break;  
          default:
              break;

       }   
       
       
       // Locale.US keeps digits and names in English form whatever the device language is.
       SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,Locale.US); 
           simpleDateFormat.setTimeZone(timeZone);
           String date = simpleDateFormat.format(calendar.getTime());
    
        return date;
    
    }
    
    
    /**
     * Null or non-numeric text throws NumberFormatException to the caller; otherwise the parsed
     * offset is widened to long.
     */
    public static long convertTimeZoneToLong(String timeZone){
        
        if(timeZone!=null&&  timeZone.contains("+")){
            
            timeZone=timeZone.replace("+", "");
            
        }
        long timeZoneLong= Integer.parseInt(timeZone);
        return timeZoneLong;
    }
    
    public static String getHourString(Context context, long datemillion) {
            
           // Callers parse this text with Integer.valueOf, so the format_hour_24 pattern must
           // produce digits only.
           String format = context.getString(R.string.format_hour_24);
           
           String time = getDateStringWithFormat(datemillion, format);
       
        
        return time;
       
    }
    
    
    
    /**
     * Parses as midnight in the device zone; 0 is returned when parsing fails, so 0 also means
     * failure.
     */
    public static long millsFromDataString(String dateStr){
        
        long mills=0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            final Date date = f.parse(dateStr);
            mills = date.getTime();
        } catch (ParseException e) {
           			
           e.printStackTrace();
        }
    
        return mills;
    }
    
 
    /**
     * 判断一个时间加上与东八区的时差(按整小时计)后是否在当天
     * @param timeZoneMllion
     * @return
     */
    public static boolean isTimeTodayInChina (long timeZoneMllion){
        
        // The cast applies before multiplying, so only whole hours count: a device at UTC+5.5
        // gives -2.5, kept as -2, so -7,200,000 ms is added before isToday checks the device's
        // calendar day.
        float difference = getSystemTimeZone() - 8;
        long diffMills = (long) difference * 1000 * 3600;
        return DateUtils.isToday(timeZoneMllion + diffMills);
        
     }
    
    
    /**
     * Compares only month and day: now is shifted so device-zone formatting shows China's date,
     * and chinaTimeMillon is formatted as is; years are not compared.
     */
    public static boolean isTimeCurrentDayInChina(long chinaTimeMillon){
       
        boolean isCurrentDay=false;
        
      float timeDifference = getSystemTimeZone() - 8;
      //差值
      long timeDifferLong = (long) (timeDifference * 3600 * 1000);
      
      long timeMillon2= System.currentTimeMillis() - timeDifferLong;
      
      String str1= getDateStringWithFormat( timeMillon2, "MM-dd");
      String str2= getDateStringWithFormat( chinaTimeMillon, "MM-dd");
      
      if(str1.equals(str2)){
          
          isCurrentDay=true;
          
      }
      
        return  isCurrentDay;
    }
    
    
    public static boolean isNowDayTimeInZoneTime(Context context, String currentZone) {
       
        // currentZone is hours as decimal text such as "5.5"; China now plus (zone - 8) hours nets
        // to now plus (zone - device zone) hours, e.g. device +8 and zone -5 shifts by -13 hours,
        // so the hour read next is the zone's hour.
        float difference = Float.valueOf(currentZone) - 8;
        
        long timeMillion = getCurrentTimeMillisOfChina(context);
        
        long diffMills = (long) (difference * 1000 * 3600);

        timeMillion += diffMills;

        return isTimeMillisDayTime(context, timeMillion);
    }
    
    public static boolean isTimeMillisDayTime(Context context,long timeMillion){
        
        boolean isDay=true;
        
        String houre = getHourString(context, timeMillion);
        
        int hourTime = Integer.valueOf(houre);
        // Night runs from 18:00 to 05:59; hours 6 to 17 count as day.
        if (hourTime >= 18 || hourTime < 6) {
         
            isDay=false;
        }
        
        return  isDay;
    }
    
    
   
  
   public static boolean isCurrentDay(Context context,long datemillin, float zone){
       
       // Non-positive times are rejected; zone 5.5 shifts China now by -2 hours because the cast
       // drops the half before multiplying.
       if(datemillin<=0){
          
           return false;
       }
       
       float time_different=zone-8;
       
       long chinaDateMillion = getCurrentTimeMillisOfChina(context);
       
       long diffMills = (long) time_different * 1000 * 3600;
       
       long timeZoneMillin=chinaDateMillion + diffMills ;  //时间加时差
       
       String strNow = getDateString(context, timeZoneMillin);
       String date = getDateString(context, datemillin);
       
       if (strNow.equals(date) ) {

           return true;
       }else{
           
           return false;
       }
     
   }
    
   
   /**
    * 指定时区下的时间获得星期
    * @param context
    * @param millis 时间
    * @param offset 时区
    * @return
    */
   public static String getWeekString(Context context, long millis,int offset){
       String[] abbrWeekLabels = context.getResources()
               .getStringArray(R.array.abbr_week_labels);
       GregorianCalendar calendar = new GregorianCalendar();
       // -1 means use the device zone; any other value is a raw offset in milliseconds, with no
       // DST adjustment; the zone is set before the instant so DAY_OF_WEEK is read in it.
       if(offset!=-1){
	       TimeZone timezone = TimeZone.getDefault();
	       timezone.setRawOffset(offset);
	       calendar.setTimeZone(timezone);
       }
       calendar.setTimeInMillis(millis);
       int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
       String weekDay = abbrWeekLabels[dayOfWeek - 1];
       return weekDay;
   }
   
   /**
     * 根据时区判断是否是当前城市的同一天
     * @param context
     * @param datemillion 需要判断的时间
     * @param offset 时区
     * @return
     */
    public static boolean isCurrentDay(final Context context,final long datemillion,final int offset){
        
           // Non-positive times are rejected; otherwise datemillion and now are both formatted as
           // yyyy/MM/dd in the offset zone and the strings compared.
           if(datemillion<=0){
               
               return false;
           }
       
           String updateCityLocalDate=GMT8ToCityLocalTime(datemillion,offset);
           String curCityDate = getCurrentTimezoneTime(offset);
           if(TextUtils.isEmpty(updateCityLocalDate )){
        	   return false;
           }
           return updateCityLocalDate.equals(curCityDate); 
      
    }
    
    
    public static boolean isCurrentDay(final int offset, final String dateToCheck) {

    	// Builds today's yyyy/MM/dd in the offset zone and compares it with the part of
    	// dateToCheck before its first space, so dateToCheck must contain a space or substring
    	// throws.
    	TimeZone timeZone = TimeZone.getDefault();
    	int timeDifferent= offset; 
    	if (!AccuUtils.IS_ACCU_DATA && timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date())){
    		timeDifferent -= timeZone.getDSTSavings();
    	}
    	timeZone.setRawOffset(timeDifferent);
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeZone(timeZone);
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        simpleDateFormat.setTimeZone(timeZone);
        calendar.setTimeInMillis(System.currentTimeMillis());  
        String mFormat = "yyyy/MM/dd";
        // The date text comes from the Thai-calendar formatting helper; the branch below treats
        // its year as Buddhist era when Thailand and the Thai calendar are both active.
        String date = OppoThailandCalendarUtil.OppoAndroidDateFormat.oppoFormat(mFormat, calendar).toString();
        if((Utils.getCountryID() == Utils.THAILAND )&& (Utils.isThaiCalendarEnabled() )) {
              
           String tag = "/";
           String dateStringYear = date.split(tag,3)[0];
           if(dateStringYear != null){

               int dateInt = Integer.parseInt(dateStringYear);
               // Subtracting 543 turns a Buddhist-era year into the Gregorian one, and
               // replaceFirst swaps only the first four word characters, so the year must lead the
               // text.
               dateInt = dateInt - 543;
               dateStringYear = ""+dateInt;
               date = date.replaceFirst("\\w{4}",(dateStringYear));
           } 
        }
        boolean result = false;
        if(dateToCheck != null && date != null){
        	result = dateToCheck.substring(0, dateToCheck.indexOf(" ")).equals(date);
        }
        return  result;
    }

    
    /**
     * @param offset
     * @param dateToCheck
     * @param format
     * @return
     */
    public static boolean isCurrentDay(final int offset, final String dateToCheck,final String format) {

    	// Same comparison with a caller-chosen format, and the offset is applied here without any
    	// DST adjustment.
    	TimeZone timeZone = TimeZone.getDefault();
    	timeZone.setRawOffset(offset); 
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeZone(timeZone);
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(timeZone);
        calendar.setTimeInMillis(System.currentTimeMillis());  
        String mFormat = format;
        String date = OppoThailandCalendarUtil.OppoAndroidDateFormat.oppoFormat(mFormat, calendar).toString();
        if((Utils.getCountryID() == Utils.THAILAND )&& (Utils.isThaiCalendarEnabled() )) {
            String tag = "";
           String dateStringYear = "";
           // The year separator depends on the IS_ACCU_DATA flag, '/' when set and '-' otherwise,
           // so the format must use that separator and put the year first.
           if(AccuUtils.IS_ACCU_DATA){
        	    tag = "/";
               dateStringYear = date.split(tag,3)[0];
           }else{
        	    tag = "-";
        	    dateStringYear = date.split(tag,3)[0];
           }
           
           if(dateStringYear != null){

               int dateInt = Integer.parseInt(dateStringYear);
               dateInt = dateInt - 543;
               dateStringYear = ""+dateInt;
               date = date.replaceFirst("\\w{4}",(dateStringYear));
           } 
        }
        boolean result = false;
        if(dateToCheck != null && date != null){
        	 result = dateToCheck.substring(0, dateToCheck.indexOf(" ")).equals(date);
        }
        return  result;
    }
    
        
    /**
     * Formats the given instant as yyyy/MM/dd in a zone with the given millisecond offset; the DST
     * check uses that instant rather than now, unlike getCurrentTimezoneTime.
     */
    public static String GMT8ToCityLocalTime(final long beijingTime,final int offset){
        
        TimeZone timeZone = TimeZone.getDefault();
        int timeDifferent= offset; 
        if (!AccuUtils.IS_ACCU_DATA && timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date(beijingTime))){
            timeDifferent -= timeZone.getDSTSavings();
        }
        timeZone.setRawOffset(timeDifferent);
        
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        df.setTimeZone(timeZone);
        String date = df.format(beijingTime); 
            
        return date;
     
    }

    /**
     * Today's yyyy/MM/dd in the offset zone, with the DST check made at the current moment;
     * isCurrentDay compares it with GMT8ToCityLocalTime.
     */
    public static String getCurrentTimezoneTime(final int offset){

        TimeZone timeZone = TimeZone.getDefault();
        int timeDifferent= offset; 
        if (!AccuUtils.IS_ACCU_DATA && timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date())){
            timeDifferent -= timeZone.getDSTSavings();
        }
        timeZone.setRawOffset(timeDifferent);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        df.setTimeZone(timeZone);
        String date = df.format(calendar.getTime());
        return date;
    } 
    
    /**
     * 获取当前中国时间毫秒数.UTC+8, 北京时间.
     * @param context
     * @return
     */
    public static long getCurrentTimeMillisOfChina(final Context context) {
        
    	// Not the real epoch time but now shifted by (8 - device zone) hours, so device-zone
    	// formatting shows China's wall clock; a UTC+0 device gets now plus 28,800,000 ms.
    	return getTimeMillonWithTimeZone(CHINA_TIME_ZONE);
    }
    
    /**
     * 获取系统的时区
     * @return 时区
     */
    public static float getSystemTimeZone(){
        
        Calendar cal = Calendar.getInstance();

        TimeZone tz = cal.getTimeZone();

        //获取的是毫秒的数字，所以要将其转化为UTC的时间
        int off = tz.getRawOffset();
        // Uses the raw offset, so DST is not counted; -12,600,000 ms becomes -210 minutes, then 3
        // hours and 30 minutes, returned as -3.5.
        off = off / 1000 / 60;
        
        int hour = Math.abs(off) / 60;
        float minutes = Math.abs(off) % 60;
                
        return off < 0 ? -(hour + minutes / 60) : (hour + minutes / 60);
        
    }
    
    

    /**
     * 获取指定时区内的毫秒数
     * @param timeZone 时区数据
     * @return 指定时区的时间毫秒数据
     */
    public static long getTimeMillonWithTimeZone(float timeZone){
        
        long timeMills;
        
        float localTimeZone = getSystemTimeZone();
        
        float diffTimeZone = timeZone - localTimeZone;

        // Target 8 on a device at 5.5 gives 2.5 hours, so 9,000,000 ms are added to now.
        long diffMills = (long) (diffTimeZone * 60 * 60 * 1000);
        
        timeMills = System.currentTimeMillis() + diffMills;
        
        return timeMills;
        
    }
    
    /**
     * 判断一个时间(毫秒数)是否是中国当天的时间 
     * @param context
     * @param timeMillion 毫秒数
     * @return 是返回true，否则返回false
     */
    public static boolean isTodayInChina(Context context, long timeMillion) {
         
         // Only negative values are rejected, so 0 still goes through; both instants are split
         // into fields in Time's default zone before year, month and day are compared.
         if(timeMillion<0){
             
             return false;
         }



         long chinaNow = getCurrentTimeMillisOfChina(context);
         Time time = new Time();
         time.set(chinaNow);
         int chinaYear = time.year;
         int chinaMonth = time.month;
         int chinaDay = time.monthDay;
         
         time.set(timeMillion);
         
         if (chinaYear == time.year && chinaMonth == time.month
                 && chinaDay == time.monthDay) {

             return true;
         }
        
         return false;
     }
     /**
      * 天气推送按照上午和下午分为两个推送时间点
      * @param context
      * @return
      */
    public static boolean isWeatherPushTime(Context context) {
        return isWeatherPushTimeDayTime(context) || isWeatherPushTimeNightTime(context);
    }
    
    public static boolean isWeatherPushTimeDayTime(Context context) {

        long timeMillion = System.currentTimeMillis();
        boolean isDay = false;

        String houre = getHourString(context, timeMillion);

        int hourTime = Integer.valueOf(houre);
        // Morning window runs from midnight through 08:59 device time.
        if (hourTime >= 0 && hourTime <= 8) {
            isDay = true;
        }

        return isDay;
    }
    
    public static boolean isWeatherPushTimeNightTime(Context context) {

        long timeMillion = System.currentTimeMillis();
        boolean isNight = false;
        String houre = getHourString(context, timeMillion);

        int hourTime = Integer.valueOf(houre);
        // Evening window runs from hour 19, the alarm hour, through 23.
        if (hourTime >= ALARM_HOUR_TIME && hourTime <= 23) {
            isNight = true;
        }

        return isNight;
    }
    
    public static boolean isTimeMillionInPushRange(Context context, long timemillion) {
        String hour = getHourString(context, timemillion);

        int hourTime = Integer.valueOf(hour);
        // Same two windows as isWeatherPushTime, checked for a given instant.
        if ((hourTime >= 19 && hourTime <= 23 )|| ((hourTime >= 0 && hourTime <= 8))) {
            return true;
        }

        return false;
    }
    /**
     * 获取推送的下一个时间
     * @return
     */
    public static long getTodayAlarmTime(){
        
        // Delay to 19:30:00 today in the device zone; the result is negative once that time has
        // passed.
        Date date = new Date(System.currentTimeMillis());
        date.setHours(ALARM_HOUR_TIME);
        date.setMinutes(ALARM_MINUTE_TIME);
        date.setSeconds(0);
        return date.getTime()-System.currentTimeMillis();
    }
    
     public static long getNextDayAlarmTime() {
            Date date = new Date();
            date.setHours(23);
            date.setMinutes(59);
            date.setSeconds(59);
            long todayDelayTime = date.getTime()-System.currentTimeMillis();
            // Time left until 23:59:59 today, plus 19 h 30 min plus one minute, lands near
            // 19:30:59 tomorrow.
            return todayDelayTime+ALARM_HOUR_TIME*60*60*1000+ALARM_MINUTE_TIME*60*1000+1*60*1000;
        }

     public static long getRandomDelayedMillis(){
            // Uniform between 0 and 5,400,000 ms, excluding the top.
            long delayedMillis = (long) (Math.random() * DELAYED_MIILIS);
            LogUtils.logD("WeatherPushLogics", "delayedMillis = " + delayedMillis);
            return delayedMillis;
    
        }
    
    
    
    @SuppressLint("SimpleDateFormat")
    public static long convertDateString2Mills(String dateStr){
        
        long mills=0;
        // Expects text shaped like "yyyy/MM/dd HH:mm +0800"; 0 is returned when parsing fails.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
        try {
            f.format(f.parse(dateStr));
            final Date date = f.parse(dateStr);
            mills = date.getTime();
        } catch (ParseException e) {
           			
           e.printStackTrace();
        }
    
        return mills;
    }

    public static boolean isDayTimeNow(String sunrise, String sunset, int offset){
    	// Empty sunrise or sunset counts as day; offset is in milliseconds.
    	if(TextUtils.isEmpty(sunset) || TextUtils.isEmpty(sunrise)){
    		return true;
    	}
    	TimeZone timeZone = TimeZone.getDefault();
    	int timeDifferent= offset; 
    	if (!AccuUtils.IS_ACCU_DATA && timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date(System.currentTimeMillis()))){
    		timeDifferent -= timeZone.getDSTSavings();
    	}
    	timeZone.setRawOffset(timeDifferent);
    	Log.i("date", "timezone:"+timeZone.getDisplayName());
    	int sysHours = 0;
    	int sysMinute = 0;
    	Time time = new Time();
    	try{
    		// getAvailableIDs gives an empty array when no zone has that raw offset; the index
    		// then throws and the catch reads hour and minute from a Calendar in the adjusted zone
    		// instead.
    		time.switchTimezone(TimeZone.getAvailableIDs(timeDifferent)[0]);
    		time.setToNow();
    		sysHours = time.hour;
    		sysMinute = time.minute;
    		Log.i("date", "sysHours:"+sysHours +" sysMinute:"+sysMinute);
    	}catch (NullPointerException e) {
    		Log.e("jdoe", "null exception happened.");
		}catch (IndexOutOfBoundsException e) {
			Log.e("jdoe", e.getMessage() + " error offset is : " + timeDifferent);
			Calendar cal = Calendar.getInstance(timeZone);
			sysHours = cal.get(Calendar.HOUR_OF_DAY);
			sysMinute = cal.get(Calendar.MINUTE);
		}
    	
    	// 当前时间在日出(含)与日落(含)之间为白天
    	boolean ret = false;
    	// Both ends are inclusive: with sunrise 06:15 and sunset 18:40, 06:10 is night, 06:20 and
    	// 18:40 are day, 18:41 is night.
    	if (getHours(sunrise) < sysHours && sysHours < getHours(sunset)) {
    		ret = true;
    	} else if (getHours(sunrise) == sysHours && sysMinute >= getMinutes(sunrise)) {
    		ret = true;
    	} else if (getHours(sunset) == sysHours && sysMinute <= getMinutes(sunset)) {
    		ret = true;
    	}
    	
		return ret;
	}
    
    private static int getHours(String time){
    	if(TextUtils.isEmpty(time)){
    		return -1;
    	}
    	// Hour is the number before ':'; with no colon substring(0, -1) throws and -1 is returned,
    	// as for empty text.
    	int hoursIndex = time.indexOf(':');
    	int hourOfTime = -1;
    	try {
    		hourOfTime = Integer.parseInt(time.substring(0, hoursIndex));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return hourOfTime;
    }
    private static int getMinutes(String time){
    	if(TextUtils.isEmpty(time)){
    		return -1;
    	}
    	// Minutes are everything after the first ':'; with no colon indexOf gives -1, so the whole
    	// string is parsed and "7" yields 7; failure gives -1.
    	int minuteIndex = time.indexOf(':');
    	int minuteOfTime = -1;
    	try {
    		minuteOfTime = Integer.parseInt(time.substring(minuteIndex+1));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return minuteOfTime;
    }
    
    /**
     * timezone is a millisecond offset as text; the result is now in whole seconds read through
     * the first zone with that raw offset, or 0 when the text is null, not a number or matches no
     * zone.
     */
    public static long getLocalTime(String timezone){

        long date = 0L;
        if (null != timezone) {
            try {
                int timeZoneint = Integer.parseInt(timezone);

                Time time = new Time();
                time.switchTimezone(TimeZone.getAvailableIDs(timeZoneint)[0]);
                time.setToNow();

                date = time.toMillis(false);
            } catch (Exception e) {
               Log.i("jdoe","Errors when converting time to local time");
            }
        }

        return date;

    }
}
