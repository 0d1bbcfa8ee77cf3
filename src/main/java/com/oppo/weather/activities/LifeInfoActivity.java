/*
 * Shows the life-information screen for one city. onCreate reads the city id from the launching
 * intent and asks LifeInfoLogics for that city's LifeInfo. It hands that to a LifeInfoView, which
 * is the whole content view, and uses the title info as the window title. The up button closes the
 * screen, and opening it clears the main activity's static mIsFromWarn flag.
 */
package com.oppo.weather.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.logics.LifeInfoLogics;
import com.oppo.weather.models.LifeInfo;
import com.oppo.weather.views.life_info.LifeInfoView;

/**
 * 生活信息Activity
 */
public class LifeInfoActivity extends Activity {
    private LifeInfoView mLifeInoInfoView;
    private LifeInfoLogics mLifeInfoLogics;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeInoInfoView = new LifeInfoView(this);
        setContentView(mLifeInoInfoView);
        
        Intent intent = getIntent();
        // A missing "_id" extra yields -1, which is passed to getLifeInfo unchanged.
        long cityid = intent.getLongExtra("_id", -1);
        mLifeInfoLogics = new LifeInfoLogics(this);
        LifeInfo messages = mLifeInfoLogics.getLifeInfo(cityid);
        mLifeInoInfoView.setLifeInfo(messages);
        setTitle(messages.getTitleInfo());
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
