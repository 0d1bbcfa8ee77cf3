/*
 * Shows a weather warning for the current city as a dialog rather than as a content view. loadInfo
 * points WarnWeatherLogic at the current city id and reads the warning type, text and details into
 * a WarnWeatherView. It then builds the dialog around that view; onResume shows it, and cancelling
 * it finishes the activity. Opening this screen sets the main activity's static mIsFromWarn flag.
 */
package com.oppo.weather.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.logics.WarnWeatherLogic;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.views.warn_weather.WarnWeatherView;

/**
 * 天气预警显示界面
 */
public class WarnWeatherActivity extends Activity {
    
    private WarnWeatherLogic mWarnWeatherLogic;
    private WarnWeatherView mWarnWeatherView;
    private AlertDialog mDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWarnWeatherLogic = new WarnWeatherLogic(this);
        mWarnWeatherView = new WarnWeatherView(this);
        
        loadInfo();
        
        OppoMainActivity.mIsFromWarn = true;
    }

    private void loadInfo() {
        long cityid = mWarnWeatherLogic.getCurrentCityId();
        mWarnWeatherLogic.setCityId(cityid);
        int type = mWarnWeatherLogic.getWarnWeatherType();
        String warninfo = mWarnWeatherLogic.getWarnWeatherInfo(type);
        String detailInfo = mWarnWeatherLogic.getWarnDetailInfo();
        mWarnWeatherView.setWarnInfo(warninfo, detailInfo);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mWarnWeatherView);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                WarnWeatherActivity.this.finish();
            }
        });
        mDialog = builder.create();
        // The fallback text is used only for the dialog title; the view has already received the
        // original warninfo, even when it counts as none.
        if(OppoUtils.isInfoNone(warninfo)) {
            warninfo = getString(R.string.weather_early_warn);
        }
        mDialog.setTitle(warninfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mDialog is built once in onCreate, so the same dialog is shown again each time the
        // activity resumes.
        if(mDialog != null) {
            mDialog.show();
        }
    }
}
