/*
 * A settings entry that uses a custom layout holding a GridView. Each time the entry's view is
 * bound, a new DisplaySetAdapter is created and attached to the grid. onResume repeats this so the
 * grid reloads, but a hosting screen has to call it itself.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.oppo.weather.R;
import com.oppo.weather.adapters.DisplaySetAdapter;

public class GridViewPreference extends Preference {
    
    private GridView            mDisplayGallery;
    private DisplaySetAdapter   mDisplaySetAdapter;
    
    public GridViewPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.grid_preference_layout);
    }
    
    public GridViewPreference(Context context, AttributeSet attr) {
        super(context, attr);
        setLayoutResource(R.layout.grid_preference_layout);
    }
    
    public GridViewPreference(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
        setLayoutResource(R.layout.grid_preference_layout);
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The grid reference is replaced on every bind, so onResume always targets the most
        // recently bound view.
        mDisplayGallery = (GridView)view.findViewById(R.id.grid_preference);
        mDisplaySetAdapter = new DisplaySetAdapter(getContext());
        mDisplayGallery.setAdapter(mDisplaySetAdapter);
    }

    /**
     * Recreates the adapter if the view has already been bound.
     */
    public void onResume() {
        if(mDisplayGallery != null) {
            mDisplaySetAdapter = new DisplaySetAdapter(getContext());
            mDisplayGallery.setAdapter(mDisplaySetAdapter);
        }
    }
}
