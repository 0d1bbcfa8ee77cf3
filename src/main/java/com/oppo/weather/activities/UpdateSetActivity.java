/*
 * Hosts UpdateSetFragment as the whole content and places a switch at the far end of the action
 * bar. The switch forwards each change to the fragment's mOnCheckedChangeListener. Its starting
 * state comes from the stored auto-update preference, and the up button closes the screen.
 */
package com.oppo.weather.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.oppo.weather.R;
import com.oppo.weather.fragments.UpdateSetFragment;
import com.oppo.weather.utils.SharedPreferencesUtils;
import com.oppo.widget.OppoSwitch;

/**
 * 自动更新设置
 */
public class UpdateSetActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateSetFragment updatesetfragment = new UpdateSetFragment();
        getFragmentManager().beginTransaction()
        .replace(android.R.id.content, updatesetfragment).commit();
        setTitle(R.string.auto_refresh);
        // The listener is read once, straight from the fragment object, and the switch callback
        // below calls that same instance.
        CompoundButton.OnCheckedChangeListener listener = updatesetfragment.mOnCheckedChangeListener;
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // OppoSwitch
        OppoSwitch mOppoSwitch = new OppoSwitch(UpdateSetActivity.this);
        // END combined with CENTER_VERTICAL pins the switch to the far side of the bar, centred
        // vertically.
        actionBar.setCustomView(mOppoSwitch, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END
                | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        mOppoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
        
        SharedPreferencesUtils util = SharedPreferencesUtils.getInstance(getApplicationContext());
        // The stored state is applied after the forwarding listener is attached, so the fragment's
        // listener may run here as well.
        mOppoSwitch.setChecked(util.isAutoUpdateOn());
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
