/*
 * Backs the settings screen: it stores two boolean preferences through a SharedPrefSettings built
 * from the constructor's context, and it opens the settings sub-screens, the about screen, the
 * feedback page and an upgrade check through that same context. getSettingViewModels creates a new
 * RequestSettingInfoImpl on each call to fetch the view model. Every navigation method calls
 * startActivity on the stored context, so that context must be able to start activities.
 */
package com.oppo.weather.logics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.nearme.feedback.FeedbackHelper;
import com.oppo.upgrade.main.CheckUpgrade;
import com.oppo.upgrade.model.ForceUpgradeCancelCallBack;
import com.oppo.weather.activities.AboutActivity;
import com.oppo.weather.activities.WeatherPushActivity;
import com.oppo.weather.interfaces.IRequestSettingInfo;
import com.oppo.weather.models.SettingViewModels;
import com.oppo.weather.utils.OppoUtils;

public class WeatherSetLogic {
    /** Message ui update setting view */
    public static final int MSG_UPDATE_SETTING_VIEW = 1;

    private SharedPrefSettings mSharedPrefSettings;
    private Context mContext;

    public WeatherSetLogic(Context context, Handler handler) {
        this.mContext = context;
        mSharedPrefSettings = new SharedPrefSettings(context);
    }

    /**
     * Nothing is cached here: each call builds a new requester from the stored context and returns
     * whatever it produces at that moment.
     */
    public SettingViewModels getSettingViewModels() {
        IRequestSettingInfo requestSettingInfoImpl = new RequestSettingInfoImpl(mContext);
        return requestSettingInfoImpl.requestSettingInfo();
    }

    public void updateWeatherWhenStartUp(boolean isUpdate) {
        // The value is written under the key startup_update, so any reader must use the same key
        // string.
        mSharedPrefSettings.setBooleanValue("startup_update", isUpdate);
    }

    public void temperatureDisplayChange(boolean isShowAsC) {
        // The flag is stored exactly as passed, under the key temperature_sign.
        mSharedPrefSettings.setBooleanValue("temperature_sign", isShowAsC);
    }

    public void swithToWeatherPushActivity() {
        Intent intent=new Intent();
        intent.setClass(mContext, WeatherPushActivity.class);
        mContext.startActivity(intent);
    }

    public void switchToDisplaySetActivity() {
        // Unlike the push and about screens, which are opened by class, these two screens are
        // reached through an intent built from an action string by a helper's getIntent.
        Intent intent = OppoUtils.getIntent("com.oppo.weather.display_set");
        mContext.startActivity(intent);
    }

    public void switchToUpdateSetActivity() {
        Intent intent = OppoUtils.getIntent("com.oppo.weather.update_set");
        mContext.startActivity(intent);
    }

    /**
     * Despite the method name, this starts AboutActivity as a full screen; it does not show a
     * dialog.
     */
    public void showAboutOppoWeatherDialog() {
        Intent intent=new Intent();
        intent.setClass(mContext, AboutActivity.class);
        mContext.startActivity(intent);
    }

    private DialogInterface.OnClickListener mAboutOppoWeatherItemClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only button index 1 acts, sending an ACTION_VIEW intent so a browser opens the page;
            // any other index does nothing here.
            if (which == 1) {
                Uri uri = Uri.parse("http://wap.weather.gov.cn");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(it);
            }
        }
    };

    public void checkWeatherUpgrade() {
        CheckUpgrade upgrade = new CheckUpgrade();
        upgrade.setExtSystem("extsys1");
        upgrade.setExtUser("extuser2");
       // The callback for a cancelled forced upgrade is empty, so a cancel triggers no further
       // action from this class.
       upgrade.checkUpgrade(mContext, 1, "3", "testupgrade", new ForceUpgradeCancelCallBack() {

            @Override
            public void OnForceUpgradeCancel() {
            }
        });
    }

    public void onSuggestion() {
        FeedbackHelper.openFeedback(mContext);
    }
}
