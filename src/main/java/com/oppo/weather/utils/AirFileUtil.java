/*
 * Pulls an air-quality value and its publish time out of a feed string, and saves or loads text
 * files in the app's private files directory. getAirInfo scans the feed with two regular
 * expressions and returns an AirInfo only when both parts were found. write and read take a bare
 * file name resolved under the same fixed path and encode text as UTF-8, so text saved by write is
 * decoded the same way by read.
 */
package com.oppo.weather.utils;

import com.oppo.weather.models.AirInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class AirFileUtil {

    public static final String PACKAGE_NAME = "com.oppo.weather";

    /**
     * Scans rssFeedPM. When it contains api value="75" followed by one character and a time
     * attribute in yyyy-MM-dd HH:mm:ss form, the result has api 75 and that instant in
     * milliseconds. If either part is missing or the time fails to parse, the result is null.
     */
    public static AirInfo getAirInfo(String content, String rssFeedPM) {
        // use regex to get api value and publish time of Api
        Pattern api_pattern = Pattern
                .compile("api value =\"([0-9]+)\".time=\"([^\"]+)\"");
        // Applied on its own, this pattern takes the first time attribute anywhere in the feed,
        // not necessarily the one next to the value.
        Pattern publishtime_pattern = Pattern.compile("time=\"([^\"]+)\"");
        int api = -1;
        long publishTime = -1;
        Matcher matcher = api_pattern.matcher(rssFeedPM);
        if (matcher.find()) {
            String apiStr = matcher.group(1);
            // A digit run too large for an int makes parseInt throw NumberFormatException, which
            // is not caught here.
            api = Integer.parseInt(apiStr);
        }
        matcher = publishtime_pattern.matcher(rssFeedPM);
        if (matcher.find()) {
            String publishTimeStr = matcher.group(1);
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                Date date = format.parse(publishTimeStr);
                publishTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        AirInfo airInfo = new AirInfo();
        if (api != -1 && publishTime != -1) {
            airInfo.setApi(api);
            airInfo.setPublishTime(publishTime);
        } else {
            airInfo = null;
        }
        return airInfo;
    }

    /**
     * write text info of file
     *
     */
    public static void write(String fileName, String writestr) {
        // Null or empty text returns at once, so an existing file keeps its old contents.
        if ((writestr == null) || (writestr.length() == 0)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            //Fileについて、まずtxtを保存するためのPathを作り、次に同じ名前のtxtがあるかどうかを判断する
            //なければtxtを作成する
            File catfile = new File("data/data/" + PACKAGE_NAME + "/files/" + fileName);
            if (!catfile.exists()) {
                catfile.createNewFile();
            }
            //txtに文字を書き込む時
            fos = new FileOutputStream(catfile);
            fos.write(writestr.getBytes("UTF-8"));
        } catch (FileNotFoundException localFileNotFoundException) {
            localFileNotFoundException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String read(String fileName) {
        // Stays empty when the file is missing or any read step fails, so an empty result does not
        // tell a missing file from an empty one.
        String res = "";
        FileInputStream fis = null;
        try {
            File catfile = new File("data/data/" + PACKAGE_NAME + "/files/"+ fileName);
            fis = new FileInputStream(catfile);
            // Sizes the buffer from available() and reads once, relying on a local file reporting
            // its whole remaining length.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
