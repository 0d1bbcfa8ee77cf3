/*
 * Screen that fills its whole content area with WeatherPushFragment. It takes its title from a
 * string resource and shows an up arrow in the action bar that closes it.
 */
package com.oppo.weather.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.oppo.weather.R;
import com.oppo.weather.fragments.WeatherPushFragment;

/**
 * 天气推送设置
 */
public class WeatherPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every create, including recreation after rotation, so a new fragment replaces
        // any the system restored.
        getFragmentManager().beginTransaction()
        .replace(android.R.id.content, new WeatherPushFragment()).commit();
        setTitle(R.string.weather_push_title);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow only finishes this activity; every other item goes to the default
            // handling, whose result is returned.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
