/*
 * Drives a city picker screen with three sliding layers. Tapping a province fills the city list
 * and slides it up, and showAreaList can slide an area list up over it. The back key removes the
 * area list first, then the city list, then the activity. Every slide goes through mUpdateHandler
 * messages, and the two animation flags make the handler drop a request for a view that is already
 * animating. A city choice from a list is passed to CityAddLogic, and the activity closes only
 * when that logic accepts it.
 */
package com.oppo.weather.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.adapters.CityShowAdapter;
import com.oppo.weather.adapters.ProvinceListAdapter;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.fragments.SearchFragment;
import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.weather.views.ProvinceScrollView;
import com.oppo.weather.views.city_add.CityShowView;

import java.util.List;

/**
 * CityAdd Activity. Implement all the logics about cities, include search, city
 * list, add.
 */
public class CityAddActivity extends Activity implements AdapterView.OnItemClickListener {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final int MSG_CITY_ON = 1;
    private static final int MSG_CITY_OFF = 2;
    private static final int MSG_AREA_ON = 3;
    private static final int MSG_AREA_OFF = 4;
    /**
     * Aliases the city-off message, so jump() slides the city list down rather than showing
     * anything new.
     */
    private static final int MSG_JUMP_CITY_LIST = MSG_CITY_OFF;
    private static final int MSG_FOR_INPUTMETHOD_NORMAL = 5;

    // ===========================================================
    // Fields
    // ===========================================================
    private TextView mChinaText;
    private ProvinceScrollView mProvinceScrollView;
    private CityShowView mCityView;
    private CityShowView mAreaView;
    private CityAddLogic mCityAddLogic;
    /**
     * True from the start to the end of any city list animation; the handler ignores city requests
     * while it is set.
     */
    private boolean mCityAnimationOn;
    /**
     * Same guard as mCityAnimationOn, for the area list.
     */
    private boolean mAreaAnimationOn;
    private SearchView mOppoSearchBar;
    private SearchFragment mSearchFragment;
    private int mLocalLanguage;
    /**
     * Runs on the main thread. Each case checks its view's animation flag when the message is
     * handled, so a request that arrives mid-animation is discarded, not retried. For example, a
     * back press during the city list's slide-up does nothing.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CITY_ON:
                    if (!mCityAnimationOn) {
                        mCityView.startAnimation(getUpAnimation(mCityView, true));
                    }
                    break;
                case MSG_CITY_OFF:
                    if (!mCityAnimationOn) {
                        mCityView.startAnimation(getDownAnimation(mCityView, true));
                    }
                    break;
                case MSG_AREA_ON:
                    if (!mAreaAnimationOn) {
                        mAreaView.startAnimation(getUpAnimation(mAreaView, false));
                    }
                    break;
                case MSG_AREA_OFF:
                    if (!mAreaAnimationOn) {
                        mAreaView.startAnimation(getDownAnimation(mAreaView, false));
                    }
                    break;
                case MSG_FOR_INPUTMETHOD_NORMAL:
                    mSearchFragment.showView(true);
                    break;
                default:
                    break;
            }
        }
    };

    // ===========================================================
    // Listeners
    // ===========================================================
    /**
     * Province listener, call back for judge which item of province view is
     * clicked.
     */
    private ProvinceListAdapter.ProvinceClickListener mProvinceClickListener = new ProvinceListAdapter.ProvinceClickListener() {
        @Override
        public void onProvince(int pid, String provinceName) {
            // The area list is hidden at once, without animation, so a new province never shows
            // another province's areas on top.
            mAreaView.setVisibility(View.GONE);
            // get instance of cities in one clicked province
            List<City> cityList = mCityAddLogic.getCityOfProvince(pid);
            // new a adapter to display the city in one province.
            CityShowAdapter csa = new CityShowAdapter(CityAddActivity.this, cityList);
            mCityView.setAdapter(csa);
            mCityView.setTitle(provinceName);
            // Tapping the city list title slides the area list down only when it is currently
            // shown; otherwise the tap does nothing.
            mCityView.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAreaView.isShown()) {
                        // jump to CityList view
                        Message msg = mUpdateHandler.obtainMessage();
                        msg.what = MSG_AREA_OFF;
                        // Removing any pending message of the same kind before sending means
                        // repeated taps queue at most one slide of each kind. A zero delay posts
                        // the work to run after the current callback returns.
                        mUpdateHandler.removeMessages(MSG_AREA_OFF);
                        mUpdateHandler.sendMessageDelayed(msg, 0);
                    }
                }
            });

            // jump to CityList view
            Message msg = mUpdateHandler.obtainMessage();
            msg.what = MSG_CITY_ON;
            mUpdateHandler.removeMessages(MSG_CITY_ON);
            mUpdateHandler.sendMessageDelayed(msg, 0);
        }
    };

    /*
     * SearchFragment.setListener();
     * 
     * show/hide SearchView and SearchResult layout.
     */
    private View.OnFocusChangeListener mSearchBarFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The search fragment's visibility simply follows the search bar's focus.
            if (hasFocus) {
                // show searchbar and searchResult.
                mSearchFragment.showView(true);
            } else {
                // hide searchbar and searchResult.
                mSearchFragment.showView(false);
            }
        }
    };

    // ===========================================================
    // Lifecycle
    // ===========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set activity content.
        setContentView(R.layout.city_add);

        // set Title.
        setTitle(R.string.city_add_title);

        // init all of the views.
        setupViews();

        // init all of the logics which need used.
        setupLogics();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // custom analyze
        Statistics.addUserAction(getBaseContext(), 100033001);
        // The adapter row id is used directly as the city id.
        dealWithChooseCity(id);
    }

    public void dealWithChooseCity(final long cityId) {
        // The activity stays open when the logic rejects the choice, so the user can pick again.
        if (mCityAddLogic.dealWithChooseCity(cityId)) {
            finish();
        }
    }


    // ===========================================================
    // Methods
    // ===========================================================
    /**
     * Init views which need used.
     */
    private void setupViews() {
        // setup TextView.
        mChinaText = (TextView) findViewById(R.id.city_choose_top_view);

        // setup the ProvinceScrollView, CityShowView for ProvinceList and
        // CityList view.
        mProvinceScrollView = (ProvinceScrollView) findViewById(R.id.city_add_province);
        mCityView = (CityShowView) findViewById(R.id.city_add_list);
        mAreaView = (CityShowView) findViewById(R.id.are_list);
        // The province listener uses mCityAddLogic only when a province is clicked, so creating
        // the logic later in setupLogics still works.
        mProvinceScrollView.setAdapter(new ProvinceListAdapter(this, mProvinceClickListener));

        mOppoSearchBar = (SearchView) findViewById(R.id.add_search_bar);

        // The activity's own search bar stays hidden. Searching is handled by the fragment, and
        // the bar is used only for its window token when hiding the keyboard.
        mOppoSearchBar.setVisibility(View.GONE);

        mLocalLanguage = OppoUtils.getLocalLanguageMode(this);

        //hide the province list if its not in China
        if (!OppoUtils.isChinaRegion()) {
            // INVISIBLE rather than GONE keeps the hidden views' layout space outside the China
            // region.
            mAreaView.setVisibility(View.INVISIBLE);
            mChinaText.setVisibility(View.INVISIBLE);
            mProvinceScrollView.setVisibility(View.INVISIBLE);
        }

        // should use id to get fragment for search.
        mSearchFragment = (SearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment);

        // init listeners
        // add for search

        mSearchFragment.setListener(mSearchBarFocusChangeListener);
        // setup context for search.
        mSearchFragment.setContext(this);

        // show the search view
        mSearchFragment.showView(true);
    }

    /**
     * Init logics.
     */
    private void setupLogics() {
        mCityAddLogic = new CityAddLogic(this);
    }

    /**
     * Hides the city list view.
     */
    public void jump() {
        Message msg = mUpdateHandler.obtainMessage();
        msg.what = MSG_JUMP_CITY_LIST;
        mUpdateHandler.removeMessages(MSG_JUMP_CITY_LIST);
        mUpdateHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * @param cityList
     *            all of cities in the area
     * @param titleName
     *            the name of the area.
     */
    public void showAreaList(final List<City> cityList, final String titleName) {
        // first must make sure the param is not null.
        if (cityList == null || cityList.size() <= 0) {
            // A null or empty list, or a null title below, leaves the current screen unchanged and
            // nothing is queued.
            return;
        }

        if (titleName == null) {
            return;
        }

        // new adapter for city list view.
        CityShowAdapter cityShowAdapter = new CityShowAdapter(this, cityList);

        // set adapter for city list.
        mAreaView.setAdapter(cityShowAdapter);
        mAreaView.setTitle(titleName);

        // show area list view
        Message msg = mUpdateHandler.obtainMessage();
        msg.what = MSG_AREA_ON;
        mUpdateHandler.removeMessages(MSG_AREA_ON);
        mUpdateHandler.sendMessageDelayed(msg, 0);
    }

    // ===========================================================
    // Inherited Methods
    // ===========================================================
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: // app icon in action Bar clicked; goto
                // parent activity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // isShown becomes false only after a slide-down ends with GONE, so each back press peels
        // one layer. Area goes before city, and only with neither showing does the activity close.
        if (mAreaView.isShown()) {
            Message msg = mUpdateHandler.obtainMessage();
            msg.what = MSG_AREA_OFF;
            mUpdateHandler.removeMessages(MSG_AREA_OFF);
            mUpdateHandler.sendMessageDelayed(msg, 0);
        } else if (mCityView.isShown()) {
            Message msg = mUpdateHandler.obtainMessage();
            msg.what = MSG_CITY_OFF;
            mUpdateHandler.removeMessages(MSG_CITY_OFF);
            mUpdateHandler.sendMessageDelayed(msg, 0);
        } else {
            super.onBackPressed();
        }
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // The keyboard is hidden by the search bar's window token; a null manager is skipped.
            imm.hideSoftInputFromWindow(mOppoSearchBar.getWindowToken(), 0);
        }
    }

    /**
     * Builds a 500 ms slide-up for the city list (flag true) or the area list (flag false), and
     * flag picks which animation guard the listener sets and clears. For example, a view measured
     * at 800 px starts 800 px below its place and moves up to 0.
     */
    private Animation getUpAnimation(final View view, final boolean flag) {
        Animation sa = null;
        sa = new TranslateAnimation(0, 0, view.getMeasuredHeight(), 0);

        sa.setDuration(500);

        Animation.AnimationListener l = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (flag) {
                    mCityAnimationOn = true;
                } else {
                    mAreaAnimationOn = true;
                }
                // The view becomes visible as the animation starts, so it is seen sliding in
                // rather than appearing at the end.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // If the animation repeats while the area list is showing, the area list is asked
                // to slide down.
                if (mAreaView.isShown()) {
                    Message msg = mUpdateHandler.obtainMessage();
                    msg.what = MSG_AREA_OFF;
                    mUpdateHandler.removeMessages(MSG_AREA_OFF);
                    mUpdateHandler.sendMessageDelayed(msg, 0);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (flag) {
                    // Clearing the guard at the end lets the handler accept the next request for
                    // this view.
                    mCityAnimationOn = false;
                } else {
                    mAreaAnimationOn = false;
                }
            }
        };
        sa.setAnimationListener(l);

        return sa;
    }

    /**
     * Mirror of getUpAnimation: moves the view from its place down by its measured height over 500
     * ms, with flag choosing the same guard.
     */
    private Animation getDownAnimation(final View view, final boolean flag) {
        Animation sa = null;
        sa = new TranslateAnimation(0, 0, 0, view.getMeasuredHeight());

        sa.setDuration(500);

        Animation.AnimationListener l = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (flag) {
                    mCityAnimationOn = true;
                } else {
                    mAreaAnimationOn = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (flag) {
                    mCityAnimationOn = false;
                } else {
                    mAreaAnimationOn = false;
                }
                // GONE is set only after the slide ends, so the view stays drawn while leaving. It
                // then counts as not shown for onBackPressed and the title click check.
                view.setVisibility(View.GONE);
            }
        };
        sa.setAnimationListener(l);

        return sa;
    }
}
