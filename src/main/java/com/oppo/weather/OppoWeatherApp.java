/*
 * Sets app-wide flags at process start that decide which weather data source is used. onCreate
 * reads the device region into AccuUtils.IS_MX_VERSION, then starts a background task. With Wi-Fi,
 * the task fetches a remote JSON control document and stores the chosen source in shared
 * preferences. Without Wi-Fi, it sets AccuUtils.IS_ACCU_DATA from the region alone.
 */
package com.oppo.weather;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemProperties;
import android.util.Log;

import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OppoWeatherApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The property defaults to "US" when unset, so only an explicit "MX" sets the flag. It is
        // assigned before the task starts because both task branches read it.
        AccuUtils.IS_MX_VERSION = "MX".equals(SystemProperties.get("ro.product.locale.region", "US"));

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (AccuUtils.isWIFIActive(getApplicationContext())) {
                    checkDataSourceType();
                } else {
                    // Example: a non-MX device outside the China region gets true, and an MX
                    // device always gets false.
                    AccuUtils.IS_ACCU_DATA = !AccuUtils.IS_MX_VERSION && !OppoUtils.isChinaRegion();
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void checkDataSourceType() {
        String result = null;
        JSONObject jsonObj = new JSONObject();
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet("http://weather-config.example/AccuWeatherControl");
            HttpResponse httpResponse = httpclient.execute(httpGet);
             // A non-200 response writes nothing, so the preference keeps any earlier value or
             // stays absent.
             if (httpResponse.getStatusLine().getStatusCode() == 200) {
             result = EntityUtils.toString(httpResponse.getEntity());
             jsonObj = new JSONObject(result);
             boolean dataSourceType = getDataSourceFromJSON(jsonObj);
             SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(AccuUtils.SharePreference, 0);
             SharedPreferences.Editor editor = sharedPreferences.edit();
             editor.putBoolean("data_source_type", dataSourceType);
             editor.commit();
             }
        } catch (Exception e) {
            AccuUtils.logUtil("Exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs whether the request succeeded or threw, releasing the client's connections.
            httpclient.getConnectionManager().shutdown();
        }
    }

    private boolean getDataSourceFromJSON(JSONObject jsonObject) throws JSONException {
        boolean useSource = false;
        // getInt throws JSONException when a key is missing or not numeric. The caller's catch
        // absorbs this and nothing is stored.
        int dataSourceType = jsonObject.getInt("data_source_type");
        int isMxVersion_web = jsonObject.getInt("is_mx_version");
        // Outcomes: type 0 on a non-MX device gives true. Type 0 on an MX device gives false when
        // is_mx_version is 0 and true otherwise. Any nonzero type gives false.
        if (dataSourceType == 0) {
            if (AccuUtils.IS_MX_VERSION && isMxVersion_web == 0) {
                Log.i("zc","Use MX version!");
            } else {
                Log.i("zc","Use US version!");
                useSource = true;
            }
        } else {
            Log.i("zc","Use go source version!");
        }
        return useSource;
    }
}
