/*
 * Turns an http or https endpoint into a base request URL by appending "?" and common client
 * parameters: lang, sys (the Android release), ps and chan. It returns null for a null context, an
 * empty URL or any other scheme. Callers add further parameters with "&". Example: an English-US
 * locale yields "…/city/search?lang=en_US&sys=…".
 */
package com.jb.weather.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 
 * 请求接口，添加公共参数
 *
 */
public final class UrlBuilder {
    
    // 协议URL
    private static final String HTTP = "http://";
    
    public static String buildUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // 判断URL
        if (url.startsWith(HTTP) || url.startsWith("https://")) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);

            // Assumes the URL has no query yet; otherwise the result would contain two "?"
            // characters.
            sb.append("?");
            
            // 客户端公共参数信息
            String lang = "lang=";
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country =  locale.getCountry();
            // Locale returns an empty country rather than null, so a language-only locale such as
            // French yields "lang=fr_".
            if(language !=null && country !=null){
                lang += language + "_" + country;
            }else if(language == null){
                lang += "en_US";
            }else{
                lang += language;
            }
            sb.append(lang);
            String sys = "&sys=" + Build.VERSION.RELEASE;
            sb.append(sys);
            String ps = "&ps=2.06";
            sb.append(ps);
            String chan = "&chan=sz";
            sb.append(chan);
            
            return sb.toString();
        } else {
            return null;
        }
    }
}
