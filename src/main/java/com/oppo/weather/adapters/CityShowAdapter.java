/*
 * Lays out cities in rows of up to four cells, with row size set by name length. Short names
 * (trimmed length at most 4) can fill four cells, a row stops after two cells when a longer name
 * is among its first four candidates, and names over 8 characters stand alone. The constructor
 * reorders the list and precomputes the row count. getView replays the break rule through
 * getRowStart and getHolder to find which cities belong in each row. A tap highlights the cell and
 * sends the city to showAreaList or dealWithChooseCity on the hosting CityAddActivity.
 */
package com.oppo.weather.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.activities.CityAddActivity;
import com.oppo.weather.databases.CityDataHelper;
import com.oppo.weather.databases.models.City;
import com.oppo.weather.statistics.Statistics;
import com.oppo.weather.utils.OppoUtils;

import java.util.ArrayList;
import java.util.List;

public class CityShowAdapter extends BaseAdapter {
	/**
	 * Most cells per row; also the size of each ViewHolder's arrays.
	 */
	private static final int MAX_NUMBER_ROW = 4;
	/**
	 * The constructor casts the context, so it must be a CityAddActivity, whose dealWithChooseCity
	 * and showAreaList the click listener calls.
	 */
	private CityAddActivity mContext;
	private int mCityCount = 0;
	private int mCityRows = 0;
	/**
	 * After compositorList, holds the counts of cities other than the first whose trimmed names
	 * are at most 4, 5 to 8, and over 8 characters.
	 */
	private int [] cityLenthCount = new int[3];
	private List<City> mCityList;
	/**
	 * Holder of the row being bound; getView and initConverView overwrite it on each call, so it
	 * is only meaningful during one bind.
	 */
	ViewHolder mHolder = null;
	private String mSelectedCityName;
	private TextView mSelectedTextView;
	private LayoutInflater mInflater;
	public CityShowAdapter(Context context, List<City> cityList) {

		mCityCount = cityList.size();
		mCityRows = getCityRows(cityList);
		mContext = (CityAddActivity) context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	private int getCityRows(List<City> cityList) {
		mCityList = compositorList(cityList);		
		return getTotalColum(mCityList, cityLenthCount);
	}

	/**
	 * Groups cities stably by insertion index, keeping the first city first. Each short name goes
	 * in at the running short count, each medium name after all short ones, and each long name
	 * after those. Example: first A, then names of lengths 6, 2, 10, 3 become A, 2, 3, 6, 10.
	 */
	private List<City> compositorList(List<City> cityList) {
		List<City> citySortList = null;
		int cityNameLenthLessThan4 = 0;
		int cityNameLenthLessThan8 = 0;
		int cityNameLenthMore8 = 0;
		if (cityList != null && cityList.size() > 0) {
			citySortList = new ArrayList<City>();
			citySortList.add(cityList.get(0));
		}

		if (cityList != null && cityList.size() > 1) {
			for (int i = 1, size = cityList.size(); i < size; i++) {
				if (isStrLenthLessThanNumber(cityList.get(i).getCityName(), 4)) {
					citySortList.add(++cityNameLenthLessThan4, cityList.get(i));
					cityLenthCount[0] = cityNameLenthLessThan4;
				}
			}
			for (int i = 1, size = cityList.size(); i < size; i++) {
				if (isStrLenthMoreNumber(cityList.get(i).getCityName(), 4) && isStrLenthLessThanNumber(cityList.get(i).getCityName(), 8)) {
					citySortList.add(cityNameLenthLessThan4 + (++cityNameLenthLessThan8), cityList.get(i));
					cityLenthCount[1] = cityNameLenthLessThan8;
				}
			}
			for (int i = 1, size = cityList.size(); i < size; i++) {
				if (isStrLenthMoreNumber(cityList.get(i).getCityName(), 8)) {
					citySortList.add(cityNameLenthLessThan4 + cityNameLenthLessThan8 + (++cityNameLenthMore8), cityList.get(i));
					cityLenthCount[2] = cityNameLenthMore8;
				}
			}
		}
		
		return citySortList;
	}
	
	/**
	 * Folds the first city into the counts. A short first name adds one to the short count. A
	 * medium or long one adds a row of its own, and a medium one also takes one from the short
	 * count.
	 */
	private int getTotalColum(List<City> cityList, int [] cityLenthCount) {
		int total = 0;
		int a1 = cityLenthCount[0];
		int a2 = cityLenthCount[1];
		int a3 = cityLenthCount[2];
		String capital = cityList.get(0).getCityName();
		
		if (isStrLenthLessThanNumber(capital, 4)) {
			a1++;
		} else if (isStrLenthMoreNumber(capital, 4) && isStrLenthLessThanNumber(capital, 8)) {
			a1--;
			total ++;
		} else {
			total ++;
		}
		
		return getTotalColum(total, a1, a2, a3);
	}
	
	@Override
	public int getCount() {
		return mCityRows;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = initConverView();
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
				
		int pos = 0;
		if (position != 0) {
			pos = getRowStart(position);
		}
		
		setHolder(pos, mHolder);
		
		return convertView;
	}

	private void setHolder(int pos, ViewHolder viewHolder) {
				
		// Fewer than four cities left makes this the last row, which changes how
		// setTextViewVisibility hides the unused cells.
		if (mCityCount - pos >= MAX_NUMBER_ROW) {
			mHolder = getHolder(MAX_NUMBER_ROW, pos, viewHolder, false);
		} else {
			mHolder = getHolder(mCityCount - pos, pos, viewHolder, true);
		}
		
		for (int i = 0; i < MAX_NUMBER_ROW; i++) {
			// Listeners are set on all four cells, including hidden ones.
			mHolder.text[i].setOnClickListener(cityItemListener);
		}
	}
	
	/**
	 * Fills cells left to right from pos and stops at the first cell where isRowEnd holds, so
	 * number is only an upper bound; unfilled cells stay as setTextViewVisibility left them.
	 */
	private ViewHolder getHolder(int number, int pos, ViewHolder holder, boolean isLastRow) {
		setTextViewVisibility(number, pos, holder, isLastRow);
		for (int i = 0; i < number; i++) {
			holder.text[i].setTag(mCityList.get(pos + i));
			String cityName = getCityNameWithDifferentLanguage(pos + i);
			holder.text[i].setText(cityName);
			holder.textViewLayout[i].setVisibility(View.VISIBLE);
			if (isRowEnd(pos, i)) {
				break;
			} 			
		}
		
		return holder;
	}
	
	/**
	 * Example: names at pos with lengths 2, 3, 6, 2. At i=0 neither this nor the next name exceeds
	 * 8; at i=1 the name at pos+2 exceeds 4, so the row ends with two cells. Four cells need all
	 * four names to be at most 4 characters.
	 */
	private boolean isRowEnd(int pos, int i) {
		int next = pos + i + 1;
		return isStrLenthMoreNumber(mCityList.get(pos + i).getCityName(), 8) 
				|| (next < mCityCount 
				&& isStrLenthMoreNumber(mCityList.get(next).getCityName(), 8)) 
				|| (i == 1 && (isStrLenthMoreNumber(mCityList.get(pos + i - 1).getCityName(), 4)
						|| isStrLenthMoreNumber(mCityList.get(pos + i).getCityName(), 4)))
				|| (i == 1 && ((next < mCityCount 
						&& isStrLenthMoreNumber(mCityList.get(next).getCityName(), 4))
						|| (next+1 < mCityCount 
						&& isStrLenthMoreNumber(mCityList.get(next+1).getCityName(), 4))));
	}
	
	/**
	 * Replays the break rule from the start for every earlier row, so the cost of each getView
	 * grows with its position. Each row consumes i+1 cities, with i capped at one less than min(4,
	 * remaining).
	 */
	private int getRowStart(int row) {
		int start = 0;
		for (int r = 0; r < row && start < mCityCount; r++) {
			int number = Math.min(MAX_NUMBER_ROW, mCityCount - start);
			int i = 0;
			while (i < number - 1 && !isRowEnd(start, i)) {
				i++;
			}
			start += i + 1;
		}
		return start;
	}
	
	private String getCityNameWithDifferentLanguage(int pos) {
		String cityName;
		// The locale mode is read on every call, so a change shows on the next bind.
		int language = OppoUtils.getLocalLanguageMode(mContext);
		
		int size = mCityList.size();
		if (pos > size -1) {
			return null;
		}
		
		if (language == OppoUtils.LOCALE_MODE_TRADITIONAL) {
			cityName = mCityList.get(pos).getCityNameZhtw(); 
		} else {
			cityName = mCityList.get(pos).getCityName();
		}
		
		return cityName;
	}
	
	private void setTextViewVisibility(int number, int pos, ViewHolder holder, boolean isLastRow) {
		for (int i = 0; i < MAX_NUMBER_ROW; i++) { 
			// On a last row of two or three cities whose raw (untrimmed) names are all at most 4
			// characters long, unused cells are INVISIBLE so they keep their space in the layout.
			// Every other case uses GONE.
			if(isLastRow && number ==3) {
				if (mCityList.get(pos).getCityName().length() <=4 
						&& mCityList.get(pos + 1).getCityName().length() <=4 
						&& mCityList.get(pos + 2).getCityName().length() <=4) {
					holder.textViewLayout[i].setVisibility(View.INVISIBLE);
				} else { 
					holder.textViewLayout[i].setVisibility(View.GONE);
				}					
			} else  if(isLastRow && number==2) {
				if (mCityList.get(pos).getCityName().length() <=4 
						&& mCityList.get(pos + 1).getCityName().length() <=4) { 
					holder.textViewLayout[i].setVisibility(View.INVISIBLE);
				} else { 
					holder.textViewLayout[i].setVisibility(View.GONE);
				}					
			} else if(isLastRow && number == 1) {
				holder.textViewLayout[i].setVisibility(View.GONE);
			} else {
				holder.textViewLayout[i].setVisibility(View.GONE);
			}
		}
	}
	
	private View initConverView() {
		View convertView = mInflater.inflate(R.layout.city_show_list_item, null);
		mHolder = new ViewHolder();
		mHolder.text[0] = (TextView) convertView.findViewById(R.id.text1);
		mHolder.text[1] = (TextView) convertView.findViewById(R.id.text2);
		mHolder.text[2] = (TextView) convertView.findViewById(R.id.text3);
		mHolder.text[3] = (TextView) convertView.findViewById(R.id.text4);

		mHolder.textViewLayout[0] = (LinearLayout) convertView.findViewById(R.id.textview_layout1);
		mHolder.textViewLayout[1] = (LinearLayout) convertView.findViewById(R.id.textview_layout2);
		mHolder.textViewLayout[2] = (LinearLayout) convertView.findViewById(R.id.textview_layout3);
		mHolder.textViewLayout[3] = (LinearLayout) convertView.findViewById(R.id.textview_layout4);		
		convertView.setTag(mHolder);
		convertView.setFocusable(false);
		return convertView;
	}
	private static class ViewHolder {
		TextView[] text = new TextView[MAX_NUMBER_ROW];
		LinearLayout[] textViewLayout = new LinearLayout[MAX_NUMBER_ROW];
	}

	private android.view.View.OnClickListener cityItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only one cell is highlighted at a time: the previous one is restored before the new
			// one is coloured.
			if (mSelectedTextView != null) {
				resetClickedTextView();
			}
			TextView textView = (TextView) view;
			if (textView != null) {
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(R.drawable.city_select_background);
				mSelectedTextView = textView;
			}
			if (view instanceof TextView) {
				String selectedCityName = (String) ((TextView) view).getText();
				if (!TextUtils.isEmpty(selectedCityName)) {
					mSelectedCityName = selectedCityName;
					CityDataHelper cityDataHelper = new CityDataHelper(
							mContext);
					// Areas are looked up by the code of the City stored in the cell's tag, not by
					// the displayed name.
					List<City> areaList = cityDataHelper
							.getOneCityAllAreaByPid(((City) (textView
									.getTag())).getCityCode());
					if (areaList == null || areaList.size() == 0) {
						mContext.dealWithChooseCity(((City) (textView.getTag())).getId());
						Statistics.addUserAction(mContext, 100033000);
					} else {
						mContext.showAreaList(areaList, selectedCityName);
					}
				}
			}
		}
	};

	private void resetClickedTextView() {
		// Restores the fixed unselected text colour and removes the selection background.
		mSelectedTextView.setTextColor(-10854807);
		mSelectedTextView
				.setBackgroundDrawable(null);
	}
	
	/**
	 * Counts short names four per row, medium two per row and long one per row. A leftover of one
	 * short name shares a row with one medium name, and a leftover of three adds two rows that use
	 * up one medium name. Example: count 0, a1=6, a2=3, a3=1 gives 1+1, plus 1 for the remainder
	 * of 2, plus ceil(3/2)=2, total 5.
	 */
	private int getTotalColum(int count, int a1, int a2, int a3) {
		int total = 0;	
		int raw1 = a1/MAX_NUMBER_ROW;
		int remainder1 = a1%MAX_NUMBER_ROW;
		
		total += count + a3 + raw1;
		if (remainder1 == 0) {
			int raw2 = getColumns(a2, 2);
			total += raw2;
		} else if (remainder1 == 1) {
			total++;	
			total += getColumns((a2>0 ? (a2-1) : 0),2);
		} else if (remainder1 == 2) {
			total++;	
			total += getColumns(a2, 2);
		} else if (remainder1 == 3) {
			if (a2 <=0){
				total ++;
			} else {
				total += 2;
				total += getColumns(a2-1,2);
			}
		}	
	
		return total;
	}
	
	/**
	 * Ceiling division: (3, 2) gives 2 and (4, 2) gives 2; zero or negative input gives 0.
	 */
	private int getColumns(int total, int averge) {
		int count = 0;
		
		if (total > 0 && averge > 0) {
			if (total%averge == 0) {
				count = total/averge;		
			} else {
				count = total/averge + 1;
			}
		}
		
		return count;
	}
	
	/**
	 * Both length checks trim first and treat null as false, so a null name is neither short nor
	 * long.
	 */
	private boolean isStrLenthMoreNumber(String str, int number){
		boolean isStrLenthMoreNumber = false;
		
		if (str != null && str.trim().length() > number){
			isStrLenthMoreNumber = true;
		}
		
		return isStrLenthMoreNumber;
	}
	
	private boolean isStrLenthLessThanNumber(String str, int number){
		boolean isStrLenthMoreNumber = false;
		
		if (str != null && str.trim().length() <= number){
			isStrLenthMoreNumber = true;
		}
		
		return isStrLenthMoreNumber;
	}
}
