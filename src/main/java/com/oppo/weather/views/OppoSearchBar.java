/*
 * A bar that wraps an inflated SearchView and switches between two states. STATE_VIEW clears
 * focus, makes the field unfocusable and hides the keyboard. STATE_SEARCH makes it focusable,
 * requests focus and toggles the keyboard. Text changes and focus changes are forwarded to an
 * optional ISearchBar listener. Each constructor runs viewInit before logicInit, because the
 * listeners attach to the SearchView found during inflation, and construction ends in STATE_VIEW.
 */
package com.oppo.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.oppo.weather.R;
import com.oppo.weather.interfaces.ISearchBar;

public class OppoSearchBar extends LinearLayout {
    public static final String  TAG                 = "OppoSearchBar";

    public static final int STATE_VIEW = 1;
    public static final int STATE_SEARCH = 2;
    private int                 mState              = STATE_VIEW;
    private SearchView          mSearchView;

    private ISearchBar          mISearchBarInterface;

    private Context             mContext;

    public OppoSearchBar(Context context) {
        super(context);
        mContext = context;
        viewInit();
        logicInit();
    }

    public OppoSearchBar(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        viewInit();
        logicInit();
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared this way.
     */
    public void setOnSeachBarListener(ISearchBar listener) {
        if(listener != null){
            mISearchBarInterface = listener;
        }
    }

    /**
     * Any value other than STATE_SEARCH, including unknown ones, selects STATE_VIEW.
     */
    public void setSearchState(int state) {
        if (state == STATE_SEARCH) {
            searchState();
        } else {
            normalState();
        }
    }
    
    public int getSearchState() {
        return mState;
    }

    // private---------------------------------------------------------------------

    private void viewInit() {
        inflate(mContext, R.layout.oppo_search_edittext, this);

        mSearchView = (SearchView) findViewById(R.id.search_view);
        // Expands the SearchView at once, so the text field shows without a tap on a search icon.
        mSearchView.onActionViewExpanded();
    }

    private void logicInit() {
        // set search content changed listener
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                if(mISearchBarInterface != null) {
                }
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change is forwarded only when both the text and a listener are
                // present. Returning false keeps the default handling.
                if(newText != null && mISearchBarInterface != null) {
                    mISearchBarInterface.onSearchContentChanged(newText.toString());
                }
                return false;
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(mISearchBarInterface != null) {
                    mISearchBarInterface.onFocusChange(v, hasFocus);
                }
            }
        });

        normalState();
    }

    private void normalState() {
        mState = STATE_VIEW;
        setSearchContentEditable(false);

        hideInputMethod();
    }

    private void searchState() {
        mState = STATE_SEARCH;
        setSearchContentEditable(true);

        showInputMethod();
    }

    /**
     * When editable, touch-mode focus is enabled before focus is requested, so the request can
     * succeed. Otherwise focus is cleared first and focusability removed, so a tap cannot focus
     * the field again.
     */
    private void setSearchContentEditable(boolean editable) {
        if (editable) {
            mSearchView.setFocusableInTouchMode(true);
            mSearchView.requestFocus();
        } else {
            mSearchView.clearFocus();
            mSearchView.setFocusable(false);
        }
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the SearchView's window token.
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }

    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles the keyboard with no show flags. HIDE_IMPLICIT_ONLY means a later toggle
            // hides it only if it was shown implicitly.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
