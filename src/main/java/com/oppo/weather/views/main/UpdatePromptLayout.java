/*
 * Inflates an update prompt made of an icon, a progress bar and a text line, and lets callers show
 * or hide it and switch between the icon and the progress bar. Tapping the icon calls
 * OnUpdatePromptClickListener.onUpdate if a listener is set. mPromptIsShowing and mHasShow are
 * static, so every instance shares them, and each construction resets mHasShow to false.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;

public class UpdatePromptLayout extends RelativeLayout {
    /**
     * Reflects the last setPromptVisibility call made on any instance.
     */
    public static boolean mPromptIsShowing = false;

    /**
     * While true, setPromptVisibility keeps the prompt hidden even when asked to show it.
     */
    public static boolean mHasShow = false;

    private TextView mBottomText;

    private RelativeLayout mUpdatePromptMainView;

    private ImageView mPrograssView;

    private ProgressBar mProgressBar;

    private OnUpdatePromptClickListener mOnUpdatePromptClickListener;

    public UpdatePromptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public UpdatePromptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public UpdatePromptLayout(Context context) {
        super(context);
        setupView();
    }

    /**
     * set on update prompt layout click listener
     *
     * @param onUpdatePromptClickListener
     *            onUpdatePromptClickListener
     */
    public void setOnUpdatePromptClickListener(OnUpdatePromptClickListener onUpdatePromptClickListener) {
        mOnUpdatePromptClickListener = onUpdatePromptClickListener;
    }

    /**
     * set prompt visible
     *
     * @param isshow
     *            isshow
     */
    public void setPromptVisibility(boolean isshow) {
        // The prompt appears only when asked and not suppressed; for example, (true, mHasShow
        // true) still hides it.
        if (isshow && !mHasShow) {
            mUpdatePromptMainView.setVisibility(View.VISIBLE);
            mPromptIsShowing = true;
        } else {
            // INVISIBLE keeps the prompt's space in the layout.
            mUpdatePromptMainView.setVisibility(View.INVISIBLE);
            mPromptIsShowing = false;
        }
    }


    /**
     * set prompt update start
     */
    public void setPromptUpdateStart() {
        mPrograssView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * set prompt state and text
     *
     * @param state
     *            1 shows the icon, 2 shows the progress bar
     * @param administativeArea
     *            text to show, ignored if null
     */
    public void setPromptState(int state, String administativeArea) {
        if (administativeArea != null) {
            mBottomText.setText(administativeArea);
        }
        // Any other state leaves both views unchanged, although the text above is still updated.
        switch (state) {
        case 1:
            mPrograssView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            break;
        case 2:
            mPrograssView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    private void setupView() {
        // The layout is attached to this view, so the lookups below search its children; each id
        // must exist in that layout.
        inflate(getContext(), R.layout.main_update_prompt_layout, this);
        mUpdatePromptMainView = (RelativeLayout) findViewById(R.id.update_prompt_main);
        mPrograssView = (ImageView) findViewById(R.id.update_prompt_icon);
        mProgressBar = (ProgressBar) findViewById(R.id.update_prompt_progress_bar);
        mBottomText = (TextView) findViewById(R.id.update_prompt_text);
        // Setting a listener makes the main view clickable, so taps on it are consumed rather than
        // passing to views behind it.
        mUpdatePromptMainView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mPrograssView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnUpdatePromptClickListener != null) {
                    mOnUpdatePromptClickListener.onUpdate();
                }
            }
        });
        mHasShow = false;
    }

    public interface OnUpdatePromptClickListener {

        /**
         * callback method when click update prompt
         */
        public void onUpdate();

    }

}
