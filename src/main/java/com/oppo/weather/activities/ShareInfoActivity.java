/*
 * Builds a share preview from weather values carried in the launching intent and sends it through
 * the system chooser. onCreate calls initLayout to bind the views and the share button, then
 * initContent to fill a ShareInfo and the preview card; the order matters because initContent
 * writes into views that initLayout looks up. On a button press, share sends the text. While the
 * checkbox is ticked it also sends a JPEG snapshot of the card, which getDrawingCacheOfView
 * captures and saveBitmAsJpg writes to a fixed file. mImageChecked is the state shared between the
 * checkbox callback and share.
 */
package com.oppo.weather.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.OppoMainActivity;
import com.oppo.weather.R;
import com.oppo.weather.models.ShareInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享信息
 */

public class ShareInfoActivity extends Activity implements
        CompoundButton.OnCheckedChangeListener {

    private TextView mShareTextView;
    private CheckBox mCheckBox;
    private ShareInfo mShareInfo;
    /**
     * Weather text from the "weath_info_text" extra, possibly trimmed in initContent; null when
     * the extra is absent.
     */
    private String mWeatherStr;
    /**
     * Whether share attaches the snapshot; starts true and then follows the checkbox through
     * onCheckedChanged.
     */
    private boolean mImageChecked;
    private static final String WEATHER_CACHE_PATH = "/sdcard/weather/";
    /**
     * Together with WEATHER_CACHE_PATH this names the one snapshot file, so each share overwrites
     * the image written by the previous one.
     */
    private static final String WEATHER_CACHE_NAME = "weather.jpg";

    private ImageView mImageView;
    private RelativeLayout mShareImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_info_layout); 
        this.setTitle(R.string.share_strings_preview);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_background));
        
        initLayout();
        initContent();
        
        OppoMainActivity.mIsFromWarn = false;
    }

    private void initLayout() {
        mShareTextView = (TextView)findViewById(R.id.share_info_text);
        mCheckBox = (CheckBox)findViewById(R.id.share_info_checkbox);
        mShareImageView = (RelativeLayout)findViewById(R.id.share_info_top);
        mImageView = (ImageView)findViewById(R.id.image_back);
        mCheckBox.setOnCheckedChangeListener(this);
        
        // The field is set before setChecked, so the box and mImageChecked start in step whether
        // or not the listener fires.
        mImageChecked = true;
        mCheckBox.setChecked(mImageChecked);
        Button shareButton = (Button)findViewById(R.id.share_info_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The app suffix string is appended only when weather text exists; otherwise share
                // receives null as its text.
                String info = mWeatherStr;
                if(mWeatherStr != null) {
                    info = info + getString(R.string.from_oppo_weather);
                }
                share(info);
            }
        });
    }
    
    private void initContent() throws OutOfMemoryError {
        Intent intent = getIntent();
        mShareInfo = new ShareInfo();
        if(intent != null) {
            mWeatherStr = intent.getStringExtra("weath_info_text");
            mShareInfo.setCityName(intent.getStringExtra("current_cityName"));
            mShareInfo.setDayTemp(intent.getStringExtra("current_day_temp"));
            mShareInfo.setCurrentTemp(intent.getStringExtra("current_temp_tag"));
            mShareInfo.setCurrentWeather(intent.getStringExtra("current_weather_tag"));
            mShareInfo.setDay(intent.getStringExtra("current_day"));
            // -1 marks a missing background, and the check below then keeps the layout's own
            // image.
            mShareInfo.setBackgroundId(intent.getIntExtra("current_background", -1));
            
            TextView cityname = (TextView)findViewById(R.id.share_info_city_name);
            TextView currentweather = (TextView)findViewById(R.id.share_info_current_weather);
            TextView currenttemp = (TextView)findViewById(R.id.share_info_current_temp);
            TextView temprange = (TextView)findViewById(R.id.share_info_temp_range);
            TextView day = (TextView)findViewById(R.id.share_info_day);
            cityname.setText(mShareInfo.getCityName());
            // The leading U+200E left-to-right mark keeps the range laid out left to right even
            // under a right-to-left locale.
            temprange.setText("\u200e"+mShareInfo.getDayTemp());
            currenttemp.setText(mShareInfo.getCurrentTemp());
            currentweather.setText(mShareInfo.getCurrentWeather());
            day.setText(mShareInfo.getDay());
            
            if(mShareInfo.getBackgroundId() != -1) {
                mImageView.setImageResource(mShareInfo.getBackgroundId());
            }
        }
        
        if(mWeatherStr != null) {
            // When the text ends with the semicolon resource string, its last two characters are
            // removed. The field itself is reassigned, so the share button later sends this
            // trimmed text.
            if(mWeatherStr.endsWith(getResources().getString(R.string.semicolon))){
                mWeatherStr = mWeatherStr.substring(0, mWeatherStr.length()-2);
            }
            mShareTextView.setText(mWeatherStr);
        }
    }

    private void share(String info) {
        String picQuality = "high";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, info);
        if(mImageChecked) {
            Bitmap bitmap = getDrawingCacheOfView(mShareImageView);

            // A null path from saveBitmAsJpg means the output file could not be opened, so
            // EXTRA_STREAM is left out.
            String path = bitmap != null ? saveBitmAsJpg(bitmap) : null;
            if (path != null) {
                Uri uri = null;
                uri = Uri.parse("file:///" + path);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra("sms_body", info);
        intent.putExtra("picQuality", picQuality);
        try {
            startActivity(Intent.createChooser(intent,
                    getString(R.string.menu_share_weather)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the view's current drawing cache into a new bitmap so the copy outlives the cache.
     * Returns null when the view is null or the cache comes back null.
     */
    private Bitmap getDrawingCacheOfView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                // The copy is taken before the cache is disabled, because disabling the drawing
                // cache releases the cached bitmap.
                bitmap = Bitmap.createBitmap(drawingCache, 0, 0,
                        drawingCache.getWidth(), drawingCache.getHeight());
                view.setDrawingCacheEnabled(false);
            }
        }

        return bitmap;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mImageChecked = isChecked;
    }

    /**
     * Writes the bitmap at JPEG quality 70 to the fixed file, creating the folder and file as
     * needed. Returns null only when the output stream cannot be opened; failures in mkdir,
     * createNewFile, flush or close are printed, and the path is still returned.
     */
    public String saveBitmAsJpg(Bitmap bitmap) {
        File weatherpath = new File(WEATHER_CACHE_PATH);
        
        if (!weatherpath.exists()) {
            weatherpath.mkdir();
        }
        File f= new File(WEATHER_CACHE_PATH+WEATHER_CACHE_NAME);
           try {
               f.createNewFile();
           } catch (IOException e1) {
               e1.printStackTrace();
           }
           
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return null;
        }
        if(fOut != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,70, fOut);
        }
        try {
            fOut.flush();
            fOut.close();
           
        }catch (Exception e) {
            e.printStackTrace();
        }
        return WEATHER_CACHE_PATH+WEATHER_CACHE_NAME;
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
