/*
 * Builds a vertical list with a title and a panel of rows, each row holding four province labels,
 * filled with every province read through ProvinceDataHelper at construction. Each label's id
 * becomes its province code. Clicking a label highlights it, restores the one highlighted before,
 * and reports the code and localised name to the OnProvinceChangeListener. mCurrentClickedTextView
 * is shared by all rows, so only one province is highlighted at a time. Rows inflate through the
 * context cast to Activity, so the view must be created with an Activity context.
 */
package com.oppo.weather.views.city_add;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.databases.ProvinceDataHelper;
import com.oppo.weather.databases.models.Province;
import com.oppo.weather.utils.OppoUtils;

import java.util.List;

public class ProvinceShowView extends LinearLayout {
    private static final int ITEM_PROVINCE_NUMBER = 4;
    private OnProvinceChangeListener mProvinceChangeListener;
    /**
     * Shared by every row and null until the first click; it holds the highlighted label.
     */
    public TextView mCurrentClickedTextView;
    private Context mContext;

    public ProvinceShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProvinceChangeListener = null;
        mContext = context;
        init(context);
    }

    /**
     * A null listener is ignored, so the previous one stays in place.
     */
    public void setOnProvinceChangeListener(OnProvinceChangeListener listener) {
        if (listener != null) {
            mProvinceChangeListener = listener;
        }
    }

    private void init(Context context) {
        // 1 is LinearLayout.VERTICAL: the title sits above the panel of rows.
        setOrientation(1);
        addTitle(context);
        List<Province> provinceList = getAllProvince(context);
        int itemRow = getItemTotal(provinceList.size());
        createProvinceItems(context, itemRow, provinceList);
    }

    private List<Province> getAllProvince(Context context) {
        ProvinceDataHelper helper = new ProvinceDataHelper(context);
        List<Province> provinceList = helper.getAllProvinceList();
        return provinceList;
    }

    private void addTitle(Context context) {
        final TextView title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.weather_set_title));
        title.setText(R.string.porvince);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        lp.gravity = 3;
        lp.leftMargin = 16;
        lp.topMargin = 25;
        lp.bottomMargin = 20;
        addView(title, lp);
    }

    private int getItemTotal(int provinceCount) {
        // Ceiling division by four: 10 provinces give 2 full rows plus 1 for the remainder, so 3
        // rows; 8 give 2; 0 give 0 rows and an empty panel.
        int count = provinceCount % 4 != 0 ? provinceCount / 4 + 1 : provinceCount / 4;
        return count;
    }

    private void createProvinceItems(Context context, int itemRows, List<Province> provinceList) {
        LinearLayout provinceBar = new LinearLayout(context);
        provinceBar.setOrientation(1);
        provinceBar.setBackgroundResource(R.drawable.gride_view_background);
        provinceBar.setPadding(0, 10, 0, 5);
        ProvinceItem rowItems[] = new ProvinceItem[itemRows];
        for (int i = 0; i < rowItems.length; i++) {
            Province nextProvinceItems[] = getNextFourProvinceName(i, provinceList);
            rowItems[i] = new ProvinceItem(context, nextProvinceItems);
            provinceBar.addView(rowItems[i]);
        }
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        // 17 is Gravity.CENTER.
        lp.gravity = 17;
        addView(provinceBar, lp);
    }

    /**
     * column is the row index. Example with 10 provinces, row 2: start 8, end 12 clamped to 10, so
     * slots 0 and 1 are filled and slots 2 and 3 stay null.
     */
    private Province[] getNextFourProvinceName(int column, List<Province> proviceList) {
        Province nextFourProvinceItem[] = new Province[4];
        int startPoint = column * 4;
        int nextFourStartPoint;
        int nextFourEndPoint = startPoint + 4;
        // The check simplifies to end > size and keeps the last row from reading past the list.
        if ((nextFourEndPoint - 1) + 1 > proviceList.size()) {
            nextFourEndPoint = proviceList.size();
        }
        for (nextFourStartPoint = startPoint; nextFourStartPoint < nextFourEndPoint;
            nextFourStartPoint++) {
            nextFourProvinceItem[nextFourStartPoint - startPoint] = proviceList.
            get(nextFourStartPoint);
        }

        return nextFourProvinceItem;
    }

    private class ProvinceItem extends LinearLayout {
        private TextView textView[];
        View.OnClickListener provinceOnClickedListtener;

        public ProvinceItem(Context context, Province items[]) {
            super(context);
            // Four slots, matching the four label ids in province_show_list_item.
            textView = new TextView[4];
            provinceOnClickedListtener = new OnClickListener() {

                public void onClick(View v) {
                    provinceItemOnClick((TextView)v);
                }
            };
            init(context);
            setInfor(items);
        }

        private void init(Context context) {
            // The cast throws ClassCastException if the context is not an Activity.
            LinearLayout dayWeather = (LinearLayout)((Activity)context).getLayoutInflater().inflate(
                R.layout.province_show_list_item, this);
            textView[0] = (TextView)dayWeather.findViewById(R.id.province1);
            textView[1] = (TextView)dayWeather.findViewById(R.id.province2);
            textView[2] = (TextView)dayWeather.findViewById(R.id.province3);
            textView[3] = (TextView)dayWeather.findViewById(R.id.province4);
            provinceOnClickedInit();
        }

        private void provinceOnClickedInit() {
            for (int i = 0; i < textView.length; i++) {
                textView[i].setOnClickListener(provinceOnClickedListtener);
            }
        }

        private void provinceItemOnClick(TextView whichTextView) {
            // Both ids start at 0, so a missing label on either side compares as 0.
            int biddenId = 0;
            int currBiddenId = 0;
            if (mCurrentClickedTextView != null) {
                biddenId = mCurrentClickedTextView.getId();
            }
            if (whichTextView != null) {
                currBiddenId = whichTextView.getId();
            }
            // Clicking the label that is already highlighted does nothing and sends no second
            // callback.
            if (biddenId == currBiddenId) {
                return;
            } else {
                // The old label is restored before the reference moves to the new one, since
                // resetTextView acts on mCurrentClickedTextView.
                resetTextView();
                mCurrentClickedTextView = whichTextView;
                int provinceCode = whichTextView.getId();
                String procinveName = whichTextView.getText().toString();
                clickedTextView(provinceCode, procinveName);
                return;
            }
        }

        private void resetTextView() {
            if (mCurrentClickedTextView != null) {
                mCurrentClickedTextView.setTextColor(getResources().getColor(
                    R.color.weather_set_title));
                mCurrentClickedTextView.
                setBackgroundDrawable(null);
            }
        }

        private void clickedTextView(int provinceCode, String provinceName) {
            mCurrentClickedTextView.setBackgroundResource(R.drawable.city_select_background);
            // -1 is the ARGB value for opaque white.
            mCurrentClickedTextView.setTextColor(-1);
            if (mProvinceChangeListener != null) {
                mProvinceChangeListener.OnProvinceItemClick(provinceCode, provinceName);
            }
        }

        private void setInfor(Province items[]) {
            if (items != null)
                for (int i = 0; i < items.length; i++) {
                    String name;
                    Province province = items[i];
                    if (province == null) {
                        // Empty trailing slots lose their click listener, so they can never be
                        // selected or reported.
                        textView[i].setOnClickListener(null);
                        continue;
                    }
                    // The province code becomes the view id; it is later sent as provinceCode and
                    // used to detect repeated clicks.
                    textView[i].setId(Integer.valueOf(items[i].getProvinceCode()));
                    name = getProvinceNameWidthLanguage(province);
                    textView[i].setText(name);
                }
        }

        private String getProvinceNameWidthLanguage(Province province) {
            if (province == null) {
                return null;
            }
            // The traditional-script locale mode uses the alternate name field; any other mode
            // uses the default name.
            if (OppoUtils.getLocalLanguageMode(mContext) == OppoUtils.LOCALE_MODE_TRADITIONAL) {
                return province.getProvinceNameZtw();
            } else {
                return province.getProvinceName();
            }
        }
    }

    public static interface OnProvinceChangeListener {
        public abstract void OnProvinceItemClick(int provinceCode, String provinceName);
    }

}
