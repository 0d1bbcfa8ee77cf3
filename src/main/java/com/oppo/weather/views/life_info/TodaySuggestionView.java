/*
 * Presents four daily suggestions (dress, UV, trip and health) as icons with titles and
 * descriptions, plus one shared detail area with an arrow, a title and a description.
 * setTodaySuggestion caches the four Suggestion models, fills the rows and registers this view as
 * the icons' click listener. A click resets all icons to their normal image, marks the tapped icon
 * as pressed, points the shared area at it and records a user action through Statistics. The
 * cached models are state shared by onClick and normalIcon, so setTodaySuggestion must have run
 * with data before any click can take effect.
 */
package com.oppo.weather.views.life_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.models.Suggestion;
import com.oppo.weather.models.TodaySuggestion;
import com.oppo.weather.statistics.Statistics;

public class TodaySuggestionView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * These are cached so that a later null update can redraw and clicks can read icons and
     * descriptions. They stay null until the first non-null TodaySuggestion arrives.
     */
    private Suggestion mDressSuggestion = null;
    private Suggestion mUVSuggestion = null;
    private Suggestion mTripSuggestion = null;
    private Suggestion mHealthSuggestion = null;

    private ImageView mDressSuggestionIcon;
    private TextView mDressSuggestionTitle;
    private TextView mDressSuggestionDescription;

    private ImageView mUVSuggestionIcon;
    private TextView mUVSuggestionTitle;
    private TextView mUVSuggestionDescription;

    private ImageView mTripSuggestionIcon;
    private TextView mTripSuggestionTitle;
    private TextView mTripSuggestionDescription;

    private ImageView mHealthSuggestionIcon;
    private TextView mHealthSuggestionTitle;
    private TextView mHealthSuggestionDescription;

    /**
     * The shared detail area is written only by onClick; setTodaySuggestion leaves it as it was.
     */
    private ImageView mSuggestionArrow;
    private TextView mSuggestionTitle;
    private TextView mSuggestionDescription;

    public TodaySuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.life_info_today_suggestion, this);
        mDressSuggestionIcon = (ImageView) findViewById(R.id.suggestion_dress_icon);
        mDressSuggestionTitle = (TextView) findViewById(R.id.suggestion_dress_title);
        mDressSuggestionDescription = (TextView) findViewById(R.id.suggestion_description_dressing);

        mUVSuggestionIcon = (ImageView) findViewById(R.id.suggestion_uv_icon);
        mUVSuggestionTitle = (TextView) findViewById(R.id.suggestion_uv_title);
        mUVSuggestionDescription = (TextView) findViewById(R.id.suggestion_description_uv);

        mTripSuggestionIcon = (ImageView) findViewById(R.id.suggestion_trip_icon);
        mTripSuggestionTitle = (TextView) findViewById(R.id.suggestion_trip_title);
        mTripSuggestionDescription = (TextView) findViewById(R.id.suggestion_description_trip);

        mHealthSuggestionIcon = (ImageView) findViewById(R.id.suggestion_health_icon);
        mHealthSuggestionTitle = (TextView) findViewById(R.id.suggestion_health_title);
        mHealthSuggestionDescription = (TextView) findViewById(R.id.suggestion_description_health);

        mSuggestionArrow = (ImageView) findViewById(R.id.suggestion_arrow);
        mSuggestionTitle = (TextView) findViewById(R.id.suggestion_title);
        mSuggestionDescription = (TextView) findViewById(R.id.suggestion_description);
    }

    public void setTodaySuggestion(TodaySuggestion todaySuggestion) {
        // A null argument reuses the cached models. Only when nothing has ever been cached, which
        // is checked through the dress model alone, does the method return without drawing.
        if (todaySuggestion != null) {
            mDressSuggestion = todaySuggestion.getDressSuggestion();
            mUVSuggestion = todaySuggestion.getUvSuggestion();
            mTripSuggestion = todaySuggestion.getTripSuggestion();
            mHealthSuggestion = todaySuggestion.getHealthSuggestion();
        } else if (mDressSuggestion == null) {
            return;
        }

        // Every icon is set to its pressed image here, so a refresh after a click shows all four
        // as pressed until the next click calls normalIcon.
        mDressSuggestionIcon.setImageResource(mDressSuggestion.getSuggestionPressedIcon());
        mDressSuggestionTitle.setText(mDressSuggestion.getSuggestionTitle());
        mDressSuggestionDescription.setText(mDressSuggestion.getSuggestionDesc());

        mUVSuggestionIcon.setImageResource(mUVSuggestion.getSuggestionPressedIcon());
        mUVSuggestionTitle.setText(mUVSuggestion.getSuggestionTitle());
        mUVSuggestionDescription.setText(mUVSuggestion.getSuggestionDesc());

        mTripSuggestionIcon.setImageResource(mTripSuggestion.getSuggestionPressedIcon());
        mTripSuggestionTitle.setText(mTripSuggestion.getSuggestionTitle());
        mTripSuggestionDescription.setText(mTripSuggestion.getSuggestionDesc());

        mHealthSuggestionIcon.setImageResource(mHealthSuggestion.getSuggestionPressedIcon());
        mHealthSuggestionTitle.setText(mHealthSuggestion.getSuggestionTitle());
        mHealthSuggestionDescription.setText(mHealthSuggestion.getSuggestionDesc());

        // Listeners are attached only here, so before the first call that draws anything, the
        // icons ignore taps and onClick never reads null models.
        mDressSuggestionIcon.setOnClickListener(this);
        mUVSuggestionIcon.setOnClickListener(this);
        mTripSuggestionIcon.setOnClickListener(this);
        mHealthSuggestionIcon.setOnClickListener(this);
    }

    /**
     * Called first in each click branch so that only the tapped icon ends up pressed.
     */
    private void normalIcon() {
        mDressSuggestionIcon.setImageResource(mDressSuggestion.getSuggestionNormalIcon());
        mUVSuggestionIcon.setImageResource(mUVSuggestion.getSuggestionNormalIcon());
        mTripSuggestionIcon.setImageResource(mTripSuggestion.getSuggestionNormalIcon());
        mHealthSuggestionIcon.setImageResource(mHealthSuggestion.getSuggestionNormalIcon());
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the clicked view's id, matching the ids looked up in init. Any other view
        // falls through to default and nothing changes.
        switch (v.getId()) {
        case R.id.suggestion_dress_icon:
            normalIcon();
            mDressSuggestionIcon.setImageResource(mDressSuggestion.getSuggestionPressedIcon());
            // The arrow drawable is a fixed resource for each suggestion, and the title shown
            // comes from a string resource rather than from the model's title. Only the
            // description comes from the model.
            mSuggestionArrow.setImageResource(R.drawable.arrow_dress);
            mSuggestionTitle.setText(mContext.getResources().getString(R.string.suggestion_dress_title));
            mSuggestionDescription.setText(mDressSuggestion.getSuggestionDesc());
            // Each branch reports its own numeric action code and passes the view's context.
            Statistics.addUserAction(mContext, 100034000);
            break;
        case R.id.suggestion_uv_icon:
            normalIcon();
            mUVSuggestionIcon.setImageResource(mUVSuggestion.getSuggestionPressedIcon());
            mSuggestionArrow.setImageResource(R.drawable.arrow_uv);
            mSuggestionTitle.setText(mContext.getResources().getString(R.string.suggestion_uv_title));
            mSuggestionDescription.setText(mUVSuggestion.getSuggestionDesc());
            Statistics.addUserAction(mContext, 100034001);
            break;
        case R.id.suggestion_trip_icon:
            normalIcon();
            mTripSuggestionIcon.setImageResource(mTripSuggestion.getSuggestionPressedIcon());
            mSuggestionArrow.setImageResource(R.drawable.arrow_trip);
            mSuggestionTitle.setText(mContext.getResources().getString(R.string.suggestion_trip_title));
            mSuggestionDescription.setText(mTripSuggestion.getSuggestionDesc());
            Statistics.addUserAction(mContext, 100034002);
            break;
        case R.id.suggestion_health_icon:
            normalIcon();
            mHealthSuggestionIcon.setImageResource(mHealthSuggestion.getSuggestionPressedIcon());
            mSuggestionArrow.setImageResource(R.drawable.arrow_health);
            mSuggestionTitle.setText(mContext.getResources().getString(R.string.suggestion_health_title));
            mSuggestionDescription.setText(mHealthSuggestion.getSuggestionDesc());
            Statistics.addUserAction(mContext, 100034003);
            break;
        default:
            break;
        }
    }
}
