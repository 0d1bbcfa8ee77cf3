/*
 * Hosts WeatherSetFragment as the whole content of a settings screen, with the settings title and
 * an up button that finishes the activity. Opening it clears the main activity's static
 * mIsFromWarn flag, as the life-info and share screens do.
 */
package com.oppo.weather.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.fragments.WeatherSetFragment;

public class WeatherSetActivity extends Activity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing into android.R.id.content makes the fragment fill the window without a layout
        // file.
        getFragmentManager().beginTransaction()
        .replace(android.R.id.content, new WeatherSetFragment()).commit();
        setTitle(R.string.seting);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        OppoMainActivity.mIsFromWarn = false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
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
