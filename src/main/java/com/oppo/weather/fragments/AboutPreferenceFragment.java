/*
 * Shows an about screen built from a preference XML. It titles the version entry with a localized
 * label followed by the installed versionName, and it opens an external weather site when the
 * source entry is tapped.
 */
package com.oppo.weather.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.oppo.weather.R;
import com.oppo.weather.utils.OppoUtils;

public class AboutPreferenceFragment extends PreferenceFragment {
            
    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.about_set_perference);
            setUpView();
        }
                
    private void setUpView () {
        String versionInfo = OppoUtils.getPackInfo(getActivity()).versionName;
        String versionItem = getString(R.string.weather_version) + versionInfo;
        Preference verion = findPreference("version_set");
        Preference resource = findPreference("source_set");
        verion.setTitle(versionItem);
        resource.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {         
            @Override
            public boolean onPreferenceClick(Preference preference) {
                onUrl();
                // Returning true marks the click as handled.
                return true;
            }
        
        });
    }
    
    private void onUrl() {
        Uri uri = Uri.parse("http://wap.weather.gov.cn");
        // ACTION_VIEW with an http Uri lets the system choose an app that can show the page;
        // startActivity throws ActivityNotFoundException if none can.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
