/*
 * A preference row that binds a frequency seek bar, an on/off switch and a tappable
 * update-interval row from its layout, and passes their changes to listeners supplied from
 * outside. onBindView looks up the views, calls init to build the hour, position and label maps
 * and show the saved interval, then wires the seek bar and switch to the listeners stored by
 * setOnWitch. If a logic object was given beforehand, it also applies that object's model through
 * setInfo. Tapping the interval row opens a single-choice dialog; the chosen interval is stored in
 * hours under "update_gap", shown as the summary, and reported through the frequency listener.
 */
package com.oppo.weather.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.logics.AutoUpdateSetLogic;
import com.oppo.weather.logics.SharedPrefSettings;
import com.oppo.weather.models.UpdateSetModel;
import com.oppo.weather.views.settings.UpdateFrequencySeekBar;
import com.oppo.widget.OppoSwitch;

import java.util.HashMap;

public class SeekBarPreference extends Preference {
    /**
     * Looked up on every bind; its changes go to myOnUpdateFrequencyChangedListener.
     */
    private UpdateFrequencySeekBar mUpdateFrequencySeekBar;

    private OppoSwitch mOppoSwitch;

    /**
     * Supplied by setOnWitch; the switch's forwarding callback calls it without a null check, so
     * it must be set before the user toggles the switch.
     */
    private CompoundButton.OnCheckedChangeListener  mOnCheckedChangeListener;

	/**
	 * Supplied by setOnWitch; receives both seek bar changes and the hours picked in the interval
	 * dialog, and is called without a null check.
	 */
	private UpdateFrequencySeekBar.OnUpdateFrequencyChangedListener myOnUpdateFrequencyChangedListener;

    /**
     * Optional source of the initial state; it is only applied if set before onBindView runs.
     */
    private AutoUpdateSetLogic mAutoUpdateSetLogic;

    private LinearLayout mUpdateGap;
    private TextView mUpdateGapTitle;
    /**
     * Attached both in onBindView and in setListeners during init.
     */
    private View.OnClickListener mUpdateGapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showUpdateGapDialog();
        }
    };
    /**
     * Kept so the OK handler can read the checked row from the dialog's list view.
     */
    private AlertDialog mUpdateGapDialog;
    /**
     * Stored hours to dialog row index, for example 6 hours to row 3; the inverse of
     * mUpdateGapNum.
     */
    private HashMap<Integer, Integer> mUpdateGapItemNum;
    /**
     * Dialog row index to hours, for example row 3 to 6 hours; row order must match the label
     * array in showUpdateGapDialog.
     */
    private HashMap<Integer, Integer> mUpdateGapNum;
    /**
     * Stored hours to the label shown as the summary.
     */
    private HashMap<Integer, String> mUpdateGapText;
    private SharedPrefSettings mSettings;
    private TextView mUpdateGapSummary;

    private Context mContext;

    public SeekBarPreference(Context context) {
        super(context);
        // All constructors use the same layout and keep the context for resources, preferences and
        // the dialog builder.
        this.setLayoutResource(R.layout.seek_bar_layout);
        mContext = context;
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayoutResource(R.layout.seek_bar_layout);
        mContext = context;
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayoutResource(R.layout.seek_bar_layout);
        mContext = context;
    }

    /**
     * Must run after onBindView has found mUpdateGap and mUpdateGapSummary, and the maps must be
     * built before the summary is refreshed; it runs again on every bind.
     */
    private void init() {
        initVaule();
        loadSavedSettings();
        setListeners();
    }

    /**
     * The allowed intervals are 1, 2, 4, 6 and 12 hours, and all three maps use exactly these keys
     * or rows.
     */
    private void initVaule() {
        mSettings = new SharedPrefSettings(mContext);
        mUpdateGapItemNum = new HashMap<Integer, Integer>();
        mUpdateGapItemNum.put(1, 0);
        mUpdateGapItemNum.put(2, 1);
        mUpdateGapItemNum.put(4, 2);
        mUpdateGapItemNum.put(6, 3);
        mUpdateGapItemNum.put(12, 4);

        mUpdateGapNum = new HashMap<Integer, Integer>();
        mUpdateGapNum.put(0, 1);
        mUpdateGapNum.put(1, 2);
        mUpdateGapNum.put(2, 4);
        mUpdateGapNum.put(3, 6);
        mUpdateGapNum.put(4, 12);

        mUpdateGapText = new HashMap<Integer, String>();
        mUpdateGapText.put(1, mContext.getResources().getString(R.string.update_gap_one_hour));
        mUpdateGapText.put(2, mContext.getResources().getString(R.string.update_gap_two_hour));
        mUpdateGapText.put(4, mContext.getResources().getString(R.string.update_gap_four_hour));
        mUpdateGapText.put(6, mContext.getResources().getString(R.string.update_gap_six_hour));
        mUpdateGapText.put(12, mContext.getResources().getString(R.string.update_gap_twelve_hour));
    }

    /**
     * Refresh the displayed saved settings.
     */
    private void loadSavedSettings() {
        refreshUpdateGapSummary();
    }

    /**
     * Converts the dialog row to hours before notifying, so row 4 is reported as 12.
     */
    private void dealWidthUpdateGapResult(int position) {
		myOnUpdateFrequencyChangedListener.onUpdateFrequChanged(mUpdateGapNum.get(position));
    }

    /**
     * Set controls listeners
     */
    private void setListeners() {
        mUpdateGap.setOnClickListener(mUpdateGapListener);
    }

    /**
     * show update gap dialog
     */
    private void showUpdateGapDialog() {
        String[] mUpdateGapLabels = {
                mContext.getResources().getString(R.string.update_gap_one_hour),
                mContext.getResources().getString(R.string.update_gap_two_hour),
                mContext.getResources().getString(R.string.update_gap_four_hour),
                mContext.getResources().getString(R.string.update_gap_six_hour),
                mContext.getResources().getString(R.string.update_gap_twelve_hour),
        };
        // The stored value must be one of 1, 2, 4, 6 or 12; any other value makes get return null,
        // and unboxing it into an int throws.
        int checkedItem = mUpdateGapItemNum.get(mSettings.getIntVaule("update_gap"));
        DialogInterface.OnClickListener mUpdateGapDialogListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The list has no listener of its own, so tapping a row only moves the check; the
                // selection is read and saved only when OK is pressed, and Cancel leaves
                // everything unchanged.
                int position = mUpdateGapDialog.getListView().getCheckedItemPosition();
                // Saved before the summary is refreshed, because refreshUpdateGapSummary reads the
                // value back from the preferences.
                mSettings.setIntValue("update_gap", mUpdateGapNum.get(position));
                refreshUpdateGapSummary();
                dealWidthUpdateGapResult(position);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.update_gap_title));
        builder.setSingleChoiceItems(mUpdateGapLabels, checkedItem, null);
        builder.setPositiveButton(android.R.string.ok, mUpdateGapDialogListener);
        builder.setNegativeButton(android.R.string.cancel, null);
        // show returns the dialog, which the OK handler needs for its list view.
        mUpdateGapDialog = builder.show();
    }

    /**
     * refresh the update gap summary
     */
    private void refreshUpdateGapSummary() {
        // The label comes from the saved hours, not from the dialog, so it also reflects values
        // written elsewhere.
        mUpdateGapSummary.setText(mUpdateGapText.get(mSettings.getIntVaule(
                "update_gap")));
    }

    /**
     * Takes effect only if called before the view is bound; after that, call setInfo directly.
     */
    public void setAutoUpdateSetLogic(AutoUpdateSetLogic autoUpdateSetLogic) {
        mAutoUpdateSetLogic = autoUpdateSetLogic;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // A preference can be bound to a new view more than once, so every reference and listener
        // is replaced on each bind.
        mUpdateFrequencySeekBar = (UpdateFrequencySeekBar) view.findViewById(R.id.seek_frequency_bar);

        mUpdateGap = (LinearLayout) view.findViewById(R.id.update_gap);
        mUpdateGapTitle = (TextView) view.findViewById(R.id.update_gap_title);
        mUpdateGap.setOnClickListener(mUpdateGapListener);
        mUpdateGapSummary = (TextView) view.findViewById(R.id.update_gap_summary);
        // Called only after the summary view is found, since init refreshes it immediately.
        init();

        mOppoSwitch = (OppoSwitch) view.findViewById(R.id.auto_update_set);
        // The wrapper reads the outer listener at call time, so setOnWitch may come after binding
        // but must come before any change.
        mUpdateFrequencySeekBar.setOnUpdateFrequencyChangedListener(
                new UpdateFrequencySeekBar.OnUpdateFrequencyChangedListener(){

					@Override
					public void onUpdateFrequChanged(int updateFrequ) {
						myOnUpdateFrequencyChangedListener.onUpdateFrequChanged(updateFrequ);
					}
                });

        mOppoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }

        });
        if(mAutoUpdateSetLogic != null){
            UpdateSetModel model = mAutoUpdateSetLogic.getUpdateSetInfo();
            setInfo(model);
        }
    }

    /**
     * Both listeners are stored and only read later, when the controls fire.
     */
    public void setOnWitch(CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
			UpdateFrequencySeekBar.OnUpdateFrequencyChangedListener onUpdateFrequencyChangedListener){
        mOnCheckedChangeListener = onCheckedChangeListener;
		myOnUpdateFrequencyChangedListener = onUpdateFrequencyChangedListener;
    }

    /**
     * Must be called after onBindView, because it uses the bound views; a null model is ignored.
     */
    public void setInfo(UpdateSetModel updateSetModel){
        if(updateSetModel != null){
            mOppoSwitch.setChecked(updateSetModel.isAutoUpdateOn());
            // Sets the seek bar's index, not an hour value, and the bar and the interval row are
            // enabled only while auto-update is on.
            mUpdateFrequencySeekBar.setSelectedIndex(updateSetModel.getUpdateFrequenceIndex());
            mUpdateFrequencySeekBar.setEnabled(updateSetModel.isAutoUpdateOn());
            mUpdateGap.setEnabled(updateSetModel.isAutoUpdateOn());
            if (updateSetModel.isAutoUpdateOn()) {
                mUpdateGap.setAlpha(1f);
                // color resource from the system framework package
                mUpdateGapTitle.setTextColor(mContext.getResources().getColor(201719822));
            } else {
                // When off, the row is dimmed to half opacity; the title colour is set only on the
                // enabled path, so it keeps whatever colour it had.
                mUpdateGap.setAlpha(0.5f);
            }
        }
    }
}
