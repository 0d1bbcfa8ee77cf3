/*
 * Runs a city search screen. Each change to the search text is posted to a main-thread Handler,
 * which refills the list from local city data; the keyboard search action starts an online lookup.
 * In the China-region branch the list shows City rows from CityAddLogic; otherwise it shows GoCity
 * rows, and online results are built in mCitiesTemp, then copied into mCities on the UI thread.
 * The online lookup goes through WeatherScheduler, whose WeatherListener converts CityBean
 * results, or through an AsyncTask that sends HTTP GETs and parses JSON locations. Both paths post
 * MSG_SEARCH_ONLINE_END to close the progress dialog and refresh the empty-result views. Call
 * setContext before any search, because the dialog is built from that context, and call
 * setListener after onCreateView, because it uses mSearchView.
 */
package com.oppo.weather.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jb.weather.model.CityBean;
import com.jb.weather.model.SearchCitiesBean;
import com.jb.weather.model.WeatherBase;
import com.jb.weather.scheduler.WeatherScheduler;
import com.oppo.data.bean.LocationDataBean;
import com.oppo.weather.R;
import com.oppo.weather.adapters.GoSearchCityListAdapter;
import com.oppo.weather.adapters.SearchCityListAdapter;
import com.oppo.weather.commons.WarnCommon;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.ex.location.BaseWetherListener;
import com.oppo.weather.interfaces.ISearchBar;
import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.models.GoCity;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.AccuUtils;
import com.oppo.weather.utils.OppoUtils;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoSearchViewAnim;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements
		AdapterView.OnItemClickListener{

	/**
	 * Message codes handled by mUpdateHandler. Most senders first remove a pending message with
	 * the same code, so at most one of that kind waits in the queue.
	 */
	private static final int MSG_UPDATE_CITY_LIST = 1;
	private static final int MSG_START_ANIMATION = 2;
	private static final int MSG_START_HINT = 3;
	private static final int MSG_SEARCH_ONLINE_END = 4;
	private static final int MSG_SEARCH_ONLINE_START = 5;
	private static final int MSG_FOR_INPUTMETHOD_NORMAL = 6;
	private View mView;
	private OppoSearchViewAnim mOppoSearchView;
	private SearchView mSearchView;
	protected String mSearchString;
	private SearchCityListAdapter mSearchCityListAdapter;
	private GoSearchCityListAdapter mGoSearchCityListAdapter;
	private ListView mSearchCityListView;
	private View mSearchHalf;
	private OppoEmptyBottle mEmptyBottle;
	private String mDefaultSearchFilter;
	private View.OnFocusChangeListener mSearchBarFocusChangeListener;
	private TextView mNoSearchLocalCityTip;
	private WeatherScheduler mScheduler;
	private List<GoCity> mCities;
	/**
	 * Holds results built off the UI thread until a posted runnable copies them into mCities.
	 */
	private List<GoCity>mCitiesTemp;
	private ProgressDialog mProgressDialog;
	/**
	 * True while the query is blank, which keeps the empty-result bottle hidden so a cleared box
	 * does not read as "no result".
	 */
	private boolean isSearchContentEmpty = false;
	/**
	 * Set through setContext and used only to build the progress dialog.
	 */
	private Context context;
	/**
	 * Set when an online search starts or ends, and reset by a non-blank text change. While it is
	 * set, setNoSearchResultVisibility leaves the local no-result tip as it is.
	 */
	private boolean isSearchOnline = false;
	private CityAddLogic mCityAddLogic;
	private WarnCommon mWarnCommon ;

	/**
	 * Receives WeatherScheduler callbacks. List changes are posted with runOnUiThread, so the
	 * adapter is updated on the UI thread.
	 */
	private class WeatherListener extends BaseWetherListener {
		@Override
		public void onHttpStart() {
		}
		
		@Override
		public void onHttpException(int errCode) {
			// Any HTTP error empties the list and closes the progress dialog through updateUi.
			updateUi();
		}

		@Override
		public void onHttpReceive(int respStatus, String msg, int reqType,
				WeatherBase data) {
			// Any status other than 1 counts as a failed search and clears the results.
			if (1 != respStatus) {
				Log.e("searchlog",
						"response error while getting city: resSatus:"
								+ respStatus + " msg:" + msg);
				updateUi();
				return;
			}
			Log.i("searchlog", "reqType:" + reqType);
			switch (reqType) {
			// Request type 1001 is the only one converted into list rows; other types are ignored.
			case 1001:
				SearchCitiesBean cities = (SearchCitiesBean) data;
				ArrayList<CityBean> cityBeans = cities.getmCityList();
				if (cityBeans==null) {
					updateUi();
					return;
				}
				mCitiesTemp = new ArrayList<GoCity>();
				for (CityBean cityBean : cityBeans) {
					GoCity goCity = new GoCity();
					goCity.setGoCityCode(cityBean.getmCityId());
					goCity.setCountry(cityBean.getmCountry());
					// Only zh_CN results set the local name; every other language goes into the
					// English name field and leaves the local name unset.
					if ("zh_CN".equals(cityBean.getmLang())) {
						goCity.setName(cityBean.getmCity());
					}else{
						goCity.setNameEn(cityBean.getmCity());
					}
					goCity.setParent(cityBean.getmState());
					goCity.setRoot(cityBean.getmCountry());
					goCity.setTimezone(cityBean.getmTimeZone());
					goCity.setLocale(cityBean.getmLang());
					mCitiesTemp.add(goCity);
				}
			
				// getActivity is null once the fragment is detached, so results that arrive then
				// are dropped.
				Activity mActivity = getActivity();
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mCities.clear();
							mCities.addAll(mCitiesTemp);
							if (mGoSearchCityListAdapter != null) {
								mGoSearchCityListAdapter.notifyDataSetChanged();
							}
							// The flag is set before setNoSearchResultVisibility so online results
							// do not change the local no-result tip.
							isSearchOnline = true;
							Message msg = new Message();
							msg.what = MSG_SEARCH_ONLINE_END;
							mUpdateHandler.removeMessages(MSG_SEARCH_ONLINE_END);
							mUpdateHandler.sendMessage(msg);
							setNoSearchResultVisibility(mCities);
						}
					});
				}
				break;

			default:
				break;
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.search_fragment_layout, container,
								 false);
		mWarnCommon = new WarnCommon(getActivity());
		mOppoSearchView = (OppoSearchViewAnim) mView
				.findViewById(R.id.fragment_search_bar);
		mOppoSearchView.setActionBar(getActivity().getActionBar());
		mOppoSearchView.setShowAnimationEnabled(true);
		mOppoSearchView
				.setOnClickHomebackListener(new OppoSearchViewAnim.OnClickHomebackListener() {
					@Override
					public void onClickHomeback() {
						hideInputMethod();
						getActivity().finish();
					}
				});
		mSearchView = mOppoSearchView.getSearchView();
		mNoSearchLocalCityTip = (TextView) mView
				.findViewById(R.id.no_local_search_textivew);
		mSearchView.onActionViewExpanded();
		mSearchView.setQueryHint(getResources().getString(R.string.search_hint));

		// the query EditText sits inside the SearchView's internal layout
		EditText searchText = (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) mSearchView
				.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0);

		// IME_NULL covers the Enter key as well as the keyboard search action. With no network, a
		// warning is shown and false is returned, so the editor applies its default handling.
		// Every other path returns true and consumes the action.
		searchText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == EditorInfo.IME_NULL) {
							boolean flag =  OppoUtils.isNetAvailable(getActivity());
							if (!flag) {
								mWarnCommon.showWarnMessage(R.string.update_data_failed);
								return false;
							}
							hideInputMethod();
							mSearchCityListView.setVisibility(View.VISIBLE);
							// search returns early on blank text. The progress dialog is posted
							// only when the query is non-empty.
							search(mSearchView.getQuery().toString());
							String queryContent = mSearchView.getQuery()
									.toString();
							if (queryContent != null
									&& !TextUtils.isEmpty(queryContent)) {
								Message msg = new Message();
								msg.what = MSG_SEARCH_ONLINE_START;
								mUpdateHandler.removeMessages(MSG_SEARCH_ONLINE_START);
								mUpdateHandler.sendMessage(msg);
							}
						}
						return true;
					}
				});
		// mCities is created before the scheduler, so callbacks always have a list to clear or
		// fill.
		mCities = new ArrayList<GoCity>();
		mScheduler = new WeatherScheduler(getActivity(), new WeatherListener());
		mSearchHalf = mView.findViewById(R.id.fragment_search_half);
		mSearchCityListView = (ListView) mView
				.findViewById(R.id.fragment_serrch_city_list);
		mEmptyBottle = (OppoEmptyBottle) mView.findViewById(R.id.bottle);
		mEmptyBottle.setMessage(R.string.no_search_result);
		mSearchCityListView.setOnItemClickListener(this);
		mCityAddLogic = new CityAddLogic(getActivity());
		// Tapping the area outside the list dismisses the keyboard.
		mSearchHalf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputMethod();
			}
		});
		hideInputMethod();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * true shows the view and posts MSG_FOR_INPUTMETHOD_NORMAL 500 ms later to focus the field and
	 * raise the keyboard. false hides the keyboard at once and posts MSG_START_HINT 100 ms later
	 * to hide the view and switch back to the button style.
	 */
	public void showView(boolean flag) {
		if (flag) {
			mView.setVisibility(View.VISIBLE);
			mOppoSearchView.changeSearchStyle();
			mSearchView.setFocusableInTouchMode(true);
			mOppoSearchView.setShowAnimationEnabled(false);
			mUpdateHandler.sendEmptyMessageDelayed(MSG_FOR_INPUTMETHOD_NORMAL, 500);
		} else {
			hideInputMethod();
			Message msg = mUpdateHandler.obtainMessage();
			msg.what = MSG_START_HINT;
			mUpdateHandler.removeMessages(MSG_START_HINT);
			mUpdateHandler.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * Stores the outer focus listener and wires the SearchView. Text changes always go to
	 * mISearchBarInterface; focus changes are forwarded only in the China region.
	 */
	public void setListener(View.OnFocusChangeListener searchBarFocusChangeListener) {
		mSearchBarFocusChangeListener = searchBarFocusChangeListener;
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				if (null != mISearchBarInterface) {

				}
				// Returning false leaves submit handling to SearchView; the online search is
				// started by the editor action listener instead.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (null != newText) {
					if (null != mISearchBarInterface) {
						mISearchBarInterface.onSearchContentChanged(newText.toString());
					}
				}
				return false;
			}

		});
		mSearchView
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View view, boolean hasFocus) {
						if (null != mISearchBarInterface
								&& OppoUtils.isChinaRegion()) {
							mISearchBarInterface.onFocusChange(view, hasFocus);
						}
					}
				});
	}

	/**
	 * A Handler created with no Looper binds to the Looper of the thread that builds the fragment;
	 * UI steps from callbacks and timers run through it.
	 */
	private Handler mUpdateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_CITY_LIST:
				String filter = (String) msg.obj;
				updateSearchListWithFilter(filter);
				break;
			case MSG_START_ANIMATION:
				mView.setVisibility(View.VISIBLE);
				mOppoSearchView.changeSearchStyle();
				mSearchView.setFocusableInTouchMode(true);
				mSearchView.requestFocus();
				showInputMethod();
				break;
			case MSG_START_HINT:
				mView.setVisibility(View.GONE);
				mOppoSearchView.changeButtonStyle();
				break;
			case MSG_FOR_INPUTMETHOD_NORMAL:
				mSearchView.setFocusableInTouchMode(true);
				mSearchView.requestFocus();
				showInputMethod();
				break;
			case MSG_SEARCH_ONLINE_END:
				// The dialog is dismissed only if one was created and the activity is not
				// finishing. The list is shown again here because starting the search hid it
				// through hideNoResultView.
				if (mProgressDialog!=null && !getActivity().isFinishing()) {
					mSearchCityListView.setVisibility(View.VISIBLE);
					mProgressDialog.dismiss();
				}
				break;
			case MSG_SEARCH_ONLINE_START:
				hideNoResultView();
				isSearchOnline = true;
				showProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The China-region branch wraps City rows in a new SearchCityListAdapter. The other branch
	 * replaces the mCities reference with a new list from CityAddLogic and builds a new adapter on
	 * it. Later online results fill that same list and call notifyDataSetChanged on that adapter.
	 */
	private void updateSearchListWithFilter(String filter) {
		if (OppoUtils.isChinaRegion()) {
			List<City> cityList = mCityAddLogic.getCityListWithFilter(filter);
			mSearchCityListAdapter = new SearchCityListAdapter(getActivity(),
					-1, cityList);
			mSearchCityListView.setAdapter(mSearchCityListAdapter);
			setNoSearchResultVisibility(cityList);
		} else {
			// Clearing before reassigning empties the old list that the previous adapter still
			// holds.
			if (mCities != null) {
				mCities.clear();
			}
			mCities = mCityAddLogic.getGoCityListWithFilter(filter);
			mGoSearchCityListAdapter = new GoSearchCityListAdapter(getActivity(), -1,
					mCities);
			mSearchCityListView.setAdapter(mGoSearchCityListAdapter);
			setNoSearchResultVisibility(mCities);
		}
	}

	@SuppressWarnings("hiding")
	private <E>void setNoSearchResultVisibility(List<E> cityList) {
		int visibility = View.INVISIBLE;
		if (cityList == null || cityList.size() == 0) {
			if (!isSearchContentEmpty) {
				visibility = View.VISIBLE;
				if (mEmptyBottle != null) {
					mEmptyBottle.setVisibility(visibility);
					mEmptyBottle.startAnim();
				}
			} else {
				if (mEmptyBottle != null) {
					mEmptyBottle.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (mEmptyBottle != null) {
				mEmptyBottle.setVisibility(View.INVISIBLE);
			}
		}
		if (!isSearchOnline) {
			mNoSearchLocalCityTip.setVisibility(visibility);
		}
	}

	/**
	 * toggleSoftInput flips the keyboard's current state, so calling it while the keyboard is
	 * already up hides the keyboard.
	 */
	private void showInputMethod() {
		InputMethodManager inputmanger = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != inputmanger)
			inputmanger.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Making the SearchView non-focusable stops it from taking focus back; showView and the
	 * handler make it focusable in touch mode again before requesting focus.
	 */
	private void hideInputMethod() {
		mSearchView.clearFocus();
		mSearchView.setFocusable(false);
		InputMethodManager inputmanger = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != inputmanger)
			inputmanger.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
	}

	/**
	 * Reacts to search-bar events; text changes drive local filtering through the handler.
	 */
	private ISearchBar mISearchBarInterface = new ISearchBar() {
		@Override
		public void onSearchContentChanged(String text) {
			// Non-blank text resets both flags and shows the list. Blank text marks the query
			// empty and hides the list and tip as a clear does.
			if (text != null && !text.trim().isEmpty()) {
				isSearchContentEmpty = false;
				isSearchOnline = false;
				mSearchCityListView.setVisibility(View.VISIBLE);
				if (mEmptyBottle!=null) {
					mEmptyBottle.setVisibility(View.GONE);
				}
			} else {
				isSearchContentEmpty = true;
				// The filter sent for a blank query is mDefaultSearchFilter instead of the typed
				// text.
				text = mDefaultSearchFilter;
				onClearButtonClick();
			}
			Message msg = mUpdateHandler.obtainMessage();
			msg.what = MSG_UPDATE_CITY_LIST;
			msg.obj = text;
			// Sending with delay 0 after removing any pending update replaces a queued refresh, so
			// bursts of typing collapse into one list rebuild per queue pass.
			mUpdateHandler.removeMessages(MSG_UPDATE_CITY_LIST);
			mUpdateHandler.sendMessageDelayed(msg, 0);
		}

		@Override
		public void onSearchContentClick() {
		}

		@Override
		public void onCancelButtonClick() {
			mSearchCityListView.setVisibility(View.INVISIBLE);
			if (mEmptyBottle!=null) {
				mEmptyBottle.setVisibility(View.GONE);
			}
			hideNoResultView();
		}

		@Override
		public void onClearButtonClick() {
			mSearchCityListView.setVisibility(View.INVISIBLE);
			if (mEmptyBottle!=null) {
				mEmptyBottle.setVisibility(View.GONE);
			}
			hideNoResultView();
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (null != mSearchBarFocusChangeListener) {
				mSearchBarFocusChangeListener.onFocusChange(view, hasFocus);
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The user action is recorded before the choice is handled, so it is counted even when
		// CityAddLogic rejects the city.
		Statistics.addUserAction(getActivity().getBaseContext(), 100033001);
		if (OppoUtils.isChinaRegion()) {
			// China-region rows are identified by their row id, other rows by the GoCity at that
			// position. The activity closes only when CityAddLogic returns true.
			if (mCityAddLogic.dealWithChooseCity(id)) {
				getActivity().finish();
			}
		} else {
			GoCity city = (GoCity) parent.getItemAtPosition(position);
			
			if (mCityAddLogic.dealWithGoChooseCity(city)) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Blank queries are ignored. The query is URI-encoded, so "New York" becomes "New%20York".
	 * AccuUtils.IS_ACCU_DATA chooses between the AsyncTask HTTP path and WeatherScheduler.
	 */
	private void search(String strQuery) {
		if (strQuery == null || TextUtils.isEmpty(strQuery.trim())) {
			return;
		}
		strQuery = Uri.encode(strQuery);
		if (AccuUtils.IS_ACCU_DATA){
			query(strQuery);
		}else{
			mScheduler.SearchCities(strQuery);
		}
	}

	private void showProgressDialog() {
		// Built from the context given to setContext, not from getActivity. Back can cancel it,
		// but touching outside cannot.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(getResources().getString(
				R.string.search_online));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage(getString(R.string.searching));
		mProgressDialog.show();
	}

	public void setContext(Context mContext) {
		context = mContext;
	}
	
	private void hideNoResultView() {
		mSearchCityListView.setVisibility(View.INVISIBLE);
		mNoSearchLocalCityTip.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Posts to the UI thread a step that empties mCities, refreshes the adapter, shows the empty
	 * state and ends the progress dialog. This lets worker-thread code call it directly.
	 */
	private void updateUi() {
		if (getActivity() != null) {
		getActivity().runOnUiThread(new Runnable() {
				public void run() {
					mCities.clear();
					if (mGoSearchCityListAdapter != null) {
						mGoSearchCityListAdapter.notifyDataSetChanged();
					}
					setNoSearchResultVisibility(mCities);
					Message msg = new Message();
					msg.what = MSG_SEARCH_ONLINE_END;
					mUpdateHandler.removeMessages(MSG_SEARCH_ONLINE_END);
					mUpdateHandler.sendMessage(msg);
				}
			});
		}
	}
	
	/**
	 * The task does all its work in doInBackground and reaches the UI only through runOnUiThread.
	 * It returns null and defines no onPostExecute.
	 */
	private void query(String queryUrl) {
		new AsyncTask<String, Void, JSONArray>(){
			
			@Override
			protected JSONArray doInBackground(String... params) {
				String url = params[0];
				// The base URL ends with "&language=", so each attempt appends its own language
				// code.
				url = AccuUtils.QUERY + url + "&" + AccuUtils.OPPO_KEY +"&details=true&language=";
				JSONArray result = null;
				String url_en = "https://www.googleapis.com/language/translate/v2/detect?key=YOUR_GOOGLE_API_KEY&q=" + params[0];
				String language = getLanguageTypeByGoogle(url_en);
				String language_local = AccuUtils.getAccuWeatherLanguageParam();
				// The device language is used when detection yields null or an empty string.
				if(language == null || language.equals("")) {
					language = language_local;
				}
				String url1 = url + language;
				String url3 = url + language_local;
				String urlEn = url + "en";
				// try detected language, then device language, then English
				String[] put_urls = {url1, url3, urlEn};
				// Tries up to three URLs in order and stops at the first non-empty array, then
				// publishes mCitiesTemp. Example: if detection returns "fr" and that search finds
				// nothing, the device language is tried next, then "en".
				for (String put_url:put_urls) {
					AccuUtils.logUtil("query queryUrl : " + url.replace(AccuUtils.OPPO_KEY, ""));
					result = processUrlWithGet(put_url);
					if (result!=null && result.length()!=0) {
						refreshSearchEndUI();
						break;
					}
				}
				// When every attempt fails, mCitiesTemp is set to null so refreshSearchEndUI skips
				// the copy, and updateUi clears the list.
				if (result==null || result.length()==0) {
					mCitiesTemp = null;
					updateUi();
					refreshSearchEndUI();
				}
				return null;
			}

			// Copies mCitiesTemp into mCities when it is set, marks the search as online, posts
			// the end message and updates the empty-result views.
			private void refreshSearchEndUI() {
				Activity mActivity = getActivity();
				if (mActivity !=null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							if(mCitiesTemp != null){
								mCities.clear();
								mCities.addAll(mCitiesTemp);
								if (mGoSearchCityListAdapter != null) {
									mGoSearchCityListAdapter.notifyDataSetChanged();
								}
							}
							isSearchOnline = true;
							Message msg = new Message();
							msg.what = MSG_SEARCH_ONLINE_END;
							mUpdateHandler.removeMessages(MSG_SEARCH_ONLINE_END);
							mUpdateHandler.sendMessage(msg);
							setNoSearchResultVisibility(mCities);
						}
					});
				}
			}
			
			// Reads data.detections[0][0].language from the detection response. Returns null on a
			// non-200 status, on an empty detection list or on any exception, and shuts down the
			// client's connection manager on every call.
			private String getLanguageTypeByGoogle(String url) {
				 String language = null;
				HttpClient hc = new DefaultHttpClient();
				try {
					HttpGet get = new HttpGet(url);
					HttpResponse response = hc.execute(get);
					if (200 == response.getStatusLine().getStatusCode()) {
						String result = EntityUtils.toString(response.getEntity());
						JSONObject json = new JSONObject(result);
						if (json!=null) {
							JSONArray detections = json.getJSONObject("data").getJSONArray("detections");
							if (detections==null || detections.length()==0) {
								return language;
							}
							language = detections.getJSONArray(0).getJSONObject(0).getString("language");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					hc.getConnectionManager().shutdown();
				}
				return language;
			}

			// Returns the parsed array on status 200, and an empty array on any other status or on
			// an exception. As a side effect it rebuilds mCitiesTemp from the rows. Rows without a
			// country, administrative area or time zone are skipped.
			private JSONArray processUrlWithGet(String url) {
				JSONArray result = new JSONArray();
				HttpClient hc = new DefaultHttpClient();
				try {
					HttpGet get = new HttpGet(url);
					HttpResponse response = hc.execute(get);
					if (200 == response.getStatusLine().getStatusCode()) {
						String mResult = EntityUtils.toString(response.getEntity());
						JSONArray json = new JSONArray(mResult);
						result = json;
						ArrayList<LocationDataBean> cityDataBeans = getCityDataFromJSONArray(json);
						Log.i("searchlog", mResult);
						if (cityDataBeans==null) {
							updateUi();
						}
						mCitiesTemp = new ArrayList<GoCity>();
						for (LocationDataBean cityBean : cityDataBeans) {
							if (cityBean.getCountry() == null || cityBean.getAdministrativeArea() == null
									|| cityBean.getTimeZone() == null) {
								continue;
							}
							GoCity goCity = new GoCity();
							goCity.setGoCityCode(cityBean.getKey());
							goCity.setCountry(cityBean.getCountry().getLocalizedName());
							goCity.setName(cityBean.getLocalizedName());
							goCity.setNameEn(cityBean.getEnglishName());
							String area = cityBean.getAdministrativeArea().getLocalizedName();
							// Uses the English area name when the localized one is null or empty.
							if (area == null || area.equals("")) {
								goCity.setParent(cityBean.getAdministrativeArea().getEnglishName());
							} else {
								goCity.setParent(cityBean.getAdministrativeArea().getLocalizedName());
							}
							goCity.setRoot(cityBean.getCountry().getLocalizedName());
							// GMT offset in hours converted to milliseconds
							int timeZone = cityBean.getTimeZone().getGmtOffset() * 3600000;
							// The offset is stored as text; for example, an offset of 8 becomes
							// "28800000" and an offset of -5 becomes "-18000000".
							goCity.setTimezone(timeZone + "");
							goCity.setLocale(null);
							mCitiesTemp.add(goCity);
						}
					} else {
						updateUi();
					}
				} catch (Exception e) {
					AccuUtils.logUtil("Exception " + e.getMessage());
					e.printStackTrace();
					result = new JSONArray();
				} finally {
					hc.getConnectionManager().shutdown();
				}
				return result;
			}
			
			// Parses each element into a bean; an element that is not an object is logged and
			// skipped.
			private ArrayList<LocationDataBean> getCityDataFromJSONArray(
					JSONArray jsonArray) {
				ArrayList<LocationDataBean> citysData = new ArrayList<LocationDataBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj;
					try {
						obj = jsonArray.getJSONObject(i);
						LocationDataBean data = getCityDataFromJSON(obj);
						citysData.add(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return citysData;
			}
		}.execute(queryUrl);
	}
	
	/**
	 * Same conversion as the task's own helper, done on the fragment: each JSON object becomes a
	 * LocationDataBean, and elements that fail to parse are skipped.
	 */
	private ArrayList<LocationDataBean> getCityDataFromJSONArray(
			JSONArray jsonArray) {
		ArrayList<LocationDataBean> citysData = new ArrayList<LocationDataBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj;
			try {
				obj = jsonArray.getJSONObject(i);
				LocationDataBean data = getCityDataFromJSON(obj);
				citysData.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return citysData;
	}
	
	/**
	 * Fields are read in order, and the first missing or mistyped key throws, which stops the
	 * filling. The partly filled bean is still returned. Example: a missing "PrimaryPostalCode"
	 * leaves Rank, Region, TimeZone and Type unset.
	 */
	public static LocationDataBean getCityDataFromJSON(JSONObject json) {
		LocationDataBean location = new LocationDataBean();
		try {
			location.setVersion(json.getInt("Version"));
			location.setAdministrativeArea(json.getJSONObject("AdministrativeArea"));
			location.setCountry(json.getJSONObject("Country"));
			location.setEnglishName(json.getString("EnglishName"));
			location.setKey(json.getString("Key"));
			location.setLocalizedName(json.getString("LocalizedName"));
			location.setPrimaryPostalCode(json.getString("PrimaryPostalCode"));
			location.setRank(json.getInt("Rank"));
			location.setRegion(json.getJSONObject("Region"));
			location.setTimeZone(json.getJSONObject("TimeZone"));
			location.setType(json.getString("Type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return location;
	}

}
