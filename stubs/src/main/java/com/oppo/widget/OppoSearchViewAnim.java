/*
 * Stand-in for the device vendor's ROM widget com.oppo.widget.OppoSearchViewAnim (the search bar
 * that takes the action bar's place while searching), which the ROM supplies and Robolectric's
 * Android lacks: a row of a home/back button and the framework's SearchView. The search style
 * hides the action bar and shows the back button next to the open text field; the button style
 * gives the action bar back. The back button calls the OnClickHomebackListener.
 */
package com.oppo.widget;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;

public class OppoSearchViewAnim extends LinearLayout {

    private static final long ANIM_DURATION = 200;

    public interface OnClickHomebackListener {
        void onClickHomeback();
    }

    private final ImageButton mHomeback;
    private final SearchView mSearchView;
    private ActionBar mActionBar;
    private boolean mShowAnimationEnabled;
    private OnClickHomebackListener mOnClickHomebackListener;

    public OppoSearchViewAnim(Context context) {
        this(context, null);
    }

    public OppoSearchViewAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OppoSearchViewAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mHomeback = new ImageButton(context);
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.homeAsUpIndicator });
        mHomeback.setImageDrawable(a.getDrawable(0));
        a.recycle();
        mHomeback.setBackground(null);
        mHomeback.setContentDescription(context.getText(android.R.string.cancel));
        mHomeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickHomebackListener != null) {
                    mOnClickHomebackListener.onClickHomeback();
                }
            }
        });
        addView(mHomeback, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSearchView = new SearchView(context);
        mSearchView.setIconifiedByDefault(false);
        addView(mSearchView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public void setActionBar(ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void setShowAnimationEnabled(boolean enabled) {
        mShowAnimationEnabled = enabled;
    }

    public void setOnClickHomebackListener(OnClickHomebackListener listener) {
        mOnClickHomebackListener = listener;
    }

    /** Search style: the bar replaces the action bar, with the back button and the open field. */
    public void changeSearchStyle() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
        mHomeback.setVisibility(View.VISIBLE);
        mSearchView.setIconified(false);
        if (mShowAnimationEnabled) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIM_DURATION).start();
        }
    }

    /** Button style: the action bar comes back and the bar is a plain search field again. */
    public void changeButtonStyle() {
        mHomeback.setVisibility(View.GONE);
        if (mActionBar != null) {
            mActionBar.show();
        }
        if (mShowAnimationEnabled) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIM_DURATION).start();
        }
    }
}
