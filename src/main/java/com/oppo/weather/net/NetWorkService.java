/*
 * Fetches a weather URL over HTTP and hands the body back as a SAX InputSource decoded as GB2312.
 * It returns null instead of throwing when there is no network, the status is not 200, the entity
 * is empty or any exception occurs. When the system reports a default proxy, createHttpClient
 * builds a client routed through it; otherwise a plain client gets the same timeouts. Bodies are
 * unwrapped with GZIP by URL prefix or by the Content-Encoding header, which isGzipHttpEntity
 * inspects; parserInputStream makes the same decision by sniffing the stream's first bytes
 * instead.
 */
package com.oppo.weather.net;

import android.content.Context;
import android.net.Proxy;

import com.oppo.weather.utils.OppoUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.xml.sax.InputSource;

public class NetWorkService {

    /**
     * Used for the network availability checks in both request paths.
     */
    private Context mContext = null;
    /**
     * Timeouts in milliseconds, 40 s to connect and 60 s between reads; both kinds of client apply
     * them.
     */
    private static final int CONNECT_TIMEOUT = 40000;
    private static final int READ_TIMEOUT = 60000;

    public NetWorkService(Context context) {
        mContext = context;
    }

    /**
     * 获取InputSource
     * 
     * @param url 天气的url地址
     * @return InputSource
     */
    public InputSource getInputSourceProxy(String url) {
        // Stays null on every failure path, including the exceptions caught below, so null is the
        // only failure signal callers see.
        InputSource in = null;
        if (!OppoUtils.isNetAvailable(mContext)) {
            return null;
        }
        
        try {
            HttpResponse rsp;

            // A non-null default proxy host selects the proxy-aware client; with no proxy the
            // stock client is used with only the two timeouts set.
            String host = Proxy.getDefaultHost();
            DefaultHttpClient httpclient = null;
            if (host != null) {
                httpclient = createHttpClient();
            } else {
                httpclient = new DefaultHttpClient();
                HttpParams param = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(param, CONNECT_TIMEOUT);
                HttpConnectionParams.setSoTimeout(param, READ_TIMEOUT);
                httpclient.setParams(param);
            }
            HttpGet req = new HttpGet(url);
            // Only URLs under the world-weather prefix ask the server for gzip; whether the reply
            // is actually compressed is checked again further down.
            if (url.startsWith("http://world.weather.example/weather_world/")) {
                req.addHeader("Accept-Encoding", "gzip");
            }
            rsp = httpclient.execute(req);
            // Any status other than 200 drains the entity so the connection can be released, shuts
            // the connection manager down and throws; the generic catch below logs it and the
            // method returns null.
            if (rsp.getStatusLine().getStatusCode() != 200) {
                if (rsp.getEntity() != null) {
                    rsp.getEntity().consumeContent();
                }
                httpclient.getConnectionManager().shutdown();
                throw new HttpException();
            }

            // 实体
            final HttpEntity entity = rsp.getEntity();
            if (entity == null) {
                return null;
            }

            InputStream inputStream = entity.getContent();

            // URLs under the China-weather gz prefix are always unwrapped as gzip, even without a
            // Content-Encoding header; other responses are unwrapped only when that header names
            // gzip.
            if ((url.startsWith("http://cn.weather.example/chinaWeather/gz/"))
                    || (isGzipHttpEntity(entity))) {
                inputStream = new GZIPInputStream(inputStream);
            }

            // The body is decoded as GB2312 whatever charset the server declares.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "GB2312");

            in = new InputSource(inputStreamReader);// 转换为InputSource类型；
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return in;
    }

    /**
     * Builds a client for plain http on port 80, routed through the system default proxy when the
     * network is up and a proxy host exists. It uses HTTP/1.1, a GB2312 content charset, no
     * Expect: 100-continue, the shared timeouts and a thread-safe connection manager.
     */
    private DefaultHttpClient createHttpClient() {
        // 注册 HTTP 协议的 Scheme
        SchemeRegistry schemeReg = new SchemeRegistry();
        SocketFactory plainFactory = PlainSocketFactory.getSocketFactory();
        schemeReg.register(new Scheme("http", plainFactory, 80));

        HttpParams params = new BasicHttpParams();
        if (OppoUtils.isNetAvailable(mContext)) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (host != null) {
                HttpHost proxy = new HttpHost(host, port);
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        // 设置协议版本、字符集、连接超时和 Socket 超时
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "GB2312");
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);

        // 创建一个 HttpClient 实例
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeReg);
        DefaultHttpClient client = new DefaultHttpClient(ccm, params);
        return client;
    }

    /**
     * Peeks at the first two bytes and rewinds with mark/reset, so the returned stream still
     * starts at byte zero. It wraps the stream in a GZIPInputStream when those bytes are the gzip
     * magic 0x1F 0x8B. An empty stream reads -1 and is returned unwrapped; a one-byte stream
     * leaves b[1] at 0, so it is returned unwrapped too.
     */
    public static InputStream parserInputStream(InputStream is) throws Exception {
        BufferedInputStream in = new BufferedInputStream(is);
        in.mark(2);
        byte[] b = new byte[2];
        int temp = in.read(b);
        in.reset();
        if (temp != -1 && (b[0] == (byte)0x1F) && (b[1] == (byte)0x8B)) {
            return new GZIPInputStream(in);
        }
        return in;
    }

    /**
     * True when the Content-Encoding value contains "gzip" anywhere, so "gzip" and "x-gzip" both
     * count; a null entity, header or value gives false.
     */
    public static boolean isGzipHttpEntity(HttpEntity entity) {
        boolean isZip = false;
        if (entity == null) {
            return isZip;
        }
        Header header = entity.getContentEncoding();
        if (header == null) {
            return isZip;
        }
        String contentEncoding = header.getValue();
        if (contentEncoding == null) {
            return isZip;
        }
        if (contentEncoding.contains("gzip"))
            isZip = true;
        return isZip;
    }
}
