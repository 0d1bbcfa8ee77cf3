/*
 * Shows which of four activities are suitable by toggling rows in an inflated layout rather than
 * by building text. Each activity has one row under a suitable group and one under an unsuitable
 * group. setSuitableUnsuitable shows exactly one row of each pair according to the model flags,
 * then hides a whole group container when none of its rows is visible.
 */
package com.oppo.weather.views.life_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oppo.weather.R;
import com.oppo.weather.models.SuitableSuggestion;

public class SuitableUnsuitableView extends LinearLayout {

    private RelativeLayout mSuitable;
    private RelativeLayout mSuitableWashClothes;
    private RelativeLayout mSuitableWashCar;
    private RelativeLayout mSuitableOutdoorSport;
    private RelativeLayout mSuitableVentilation;

    private RelativeLayout mUnsuitable;
    private RelativeLayout mUnsuitableWashClothes;
    private RelativeLayout mUnsuitableWashCar;
    private RelativeLayout mUnsuitableOutdoorSport;
    private RelativeLayout mUnsuitableVentilation;

    public SuitableUnsuitableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // All ten containers are looked up once here, and setSuitableUnsuitable relies on them
        // being non-null, so every id must be in the layout as a RelativeLayout.
        inflate(context, R.layout.life_info_suitable_unsuitable, this);
        mSuitable = (RelativeLayout) findViewById(R.id.suitable);
        mSuitableWashClothes = (RelativeLayout) findViewById(R.id.suitable_wash_clothes);
        mSuitableWashCar = (RelativeLayout) findViewById(R.id.suitable_wash_car);
        mSuitableOutdoorSport = (RelativeLayout) findViewById(R.id.suitable_outdoor_sport);
        mSuitableVentilation = (RelativeLayout) findViewById(R.id.suitable_ventilation);

        mUnsuitable = (RelativeLayout) findViewById(R.id.unsuitable);
        mUnsuitableWashClothes = (RelativeLayout) findViewById(R.id.unsuitable_wash_clothes);
        mUnsuitableWashCar = (RelativeLayout) findViewById(R.id.unsuitable_wash_car);
        mUnsuitableOutdoorSport = (RelativeLayout) findViewById(R.id.unsuitable_outdoor_sport);
        mUnsuitableVentilation = (RelativeLayout) findViewById(R.id.unsuitable_ventilation);
    }

    /**
     * The argument must be non-null. Each call rewrites every row's visibility, so repeated calls
     * with new data need no reset first.
     */
    public void setSuitableUnsuitable(SuitableSuggestion mSuitableSuggestion) {
        int suitableCount = 0;
        int unSuitableCount = 0;
        if (mSuitableSuggestion.isWashClothesSuitable()) {
            suitableCount++;
            // GONE rather than INVISIBLE takes the hidden twin out of the layout, so the visible
            // rows close up with no gaps.
            mSuitableWashClothes.setVisibility(View.VISIBLE);
            mUnsuitableWashClothes.setVisibility(View.GONE);
        } else {
            unSuitableCount++;
            mSuitableWashClothes.setVisibility(View.GONE);
            mUnsuitableWashClothes.setVisibility(View.VISIBLE);
        }

        if (mSuitableSuggestion.isWashCarSuitable()) {
            suitableCount++;
            mSuitableWashCar.setVisibility(View.VISIBLE);
            mUnsuitableWashCar.setVisibility(View.GONE);
        } else {
            unSuitableCount++;
            mSuitableWashCar.setVisibility(View.GONE);
            mUnsuitableWashCar.setVisibility(View.VISIBLE);
        }

        if (mSuitableSuggestion.isOutdoorSportSuitable()) {
            suitableCount++;
            mSuitableOutdoorSport.setVisibility(View.VISIBLE);
            mUnsuitableOutdoorSport.setVisibility(View.GONE);
        } else {
            unSuitableCount++;
            mSuitableOutdoorSport.setVisibility(View.GONE);
            mUnsuitableOutdoorSport.setVisibility(View.VISIBLE);
        }

        if (mSuitableSuggestion.isVentilationSuitable()) {
            suitableCount++;
            mSuitableVentilation.setVisibility(View.VISIBLE);
            mUnsuitableVentilation.setVisibility(View.GONE);
        } else {
            unSuitableCount++;
            mSuitableVentilation.setVisibility(View.GONE);
            mUnsuitableVentilation.setVisibility(View.VISIBLE);
        }

        // Because the counts always sum to four, at least one group is always visible. For
        // example, all four suitable gives suitableCount 4 and unSuitableCount 0, which hides the
        // whole unsuitable group.
        if (suitableCount > 0) {
            mSuitable.setVisibility(View.VISIBLE);
        } else {
            mSuitable.setVisibility(View.GONE);
        }

        if (unSuitableCount > 0) {
            mUnsuitable.setVisibility(View.VISIBLE);
        } else {
            mUnsuitable.setVisibility(View.GONE);
        }
    }
}
