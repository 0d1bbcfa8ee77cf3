/*
 * Backs the city manager grid with a list of city entries, where an entry with id -2 at the end
 * acts as the add-city tile. getView inflates a new item view for each position. It fills in the
 * city name, today's weather, the location marker, the add-tile or selector background, and the
 * delete button visibility for edit mode. Drag handling uses setHoldPosition, exchange and
 * showDropItem to move entries and hide the slot being dragged over. Delete clicks go to
 * DataChangedListner, and addOneCity and backToMainView work through the attended-city database
 * helper.
 */
package com.oppo.weather.draggrid;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.commons.WarnCommon;
import com.oppo.weather.databases.AttentCityDataHelper;
import com.oppo.weather.logics.CityAddLogic;
import com.oppo.weather.models.MainViewCityInfo;
import com.oppo.weather.models.MainViewWeatherInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the draggable city manager grid
 */

public class DragAdapter extends BaseAdapter {
    /* city list */
    private ArrayList<MainViewCityInfo> mList;
    private Context context;
    /**
     * -1 hides no slot; otherwise the slot at this position is hidden in edit mode while ShowItem
     * is false.
     */
    private int holdPosition = -1;
    private boolean ShowItem = true;
    private boolean isEidtMode = false;

    /**
     * Overwritten by each getView call, so these refer only to the views of the most recently
     * built item.
     */
    private TextView txtCityName;
    private TextView txtWeatherType;
    private TextView txtCurrentTemp;
    private ImageView ivWeatherIcon;
    private RelativeLayout addCity;
    private Button deleteBtn;

    private ImageView mIsLocation;

    public boolean isEidtMode() {
        return isEidtMode;
    }

    public void setEidtMode(boolean isEidtMode) {
        this.isEidtMode = isEidtMode;
    }

    public DragAdapter(Context context) {
        super();
        this.context = context;
    }

    public DragAdapter(Context mContext, List<MainViewCityInfo> list) {
        super();
        this.context = mContext;
        // The cast requires an ArrayList; any other List implementation throws ClassCastException.
        this.mList = (ArrayList<MainViewCityInfo>) list;
    }

    public void setList(List<MainViewCityInfo> list) {
        mList = (ArrayList<MainViewCityInfo>) list;
    }

    public List<MainViewCityInfo> getList() {
        return mList;
    }

    public void setOnDataChangedListener(DataChangedListner listner) {
        mDataChangedListner = listner;
    }

    public int getCount() {
        // Requires mList to be set through the two-argument constructor, setList or
        // addAddPosition; with the one-argument constructor alone it is still null here.
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void addAddPosition() {
        if (mList == null) {
            mList = new ArrayList<MainViewCityInfo>();
        }
        // The tile is appended only while the list holds at most 8 entries, so a list of 8 grows
        // to 9 and a list of 9 gets no tile. Calling this twice adds two tiles.
        if (mList.size() <= 8) {
            MainViewCityInfo mWeatherinfo = new MainViewCityInfo();
            mWeatherinfo.setId(-2);
            Log.i("DragAdapter", "set -2 position");
            mWeatherinfo.setCityName(context.getResources().getString(R.string.city_manager_add_city));
            mList.add(mWeatherinfo);
        }
    }

    public void removeAddPosition() {
        // Only a trailing id -2 entry is removed; an empty list or a last entry with another id is
        // left unchanged.
        if (mList.size() > 0) {
            int addPosition = mList.size() - 1;
            if (mList.get(addPosition).getId() == -2) {
                mList.remove(addPosition);
            }
        }
    }

    /* set up hidden location */
    public void setHoldPosition(int holdPosition) {
        this.holdPosition = holdPosition;
    }

    /* change position */
    public void exchange(int startPosition, int endPosition, boolean isDelete) {
        // Example: in [A,B,C,D], exchange(1,3) inserts B at 4 to give [A,B,C,D,B], then removes
        // index 1 to give [A,C,D,B]. exchange(3,1) inserts D at 1 to give [A,D,B,C,D], then
        // removes index 4 to give [A,D,B,C].
        setHoldPosition(endPosition);
        Object startItem = getItem(startPosition);
        if (startPosition < endPosition) {
            mList.add(endPosition + 1, (MainViewCityInfo) startItem);
            mList.remove(startPosition);
        } else {
            mList.add(endPosition, (MainViewCityInfo) startItem);
            mList.remove(startPosition + 1);
        }
        // When deleting, the last entry is dropped after the move, whatever it is.
        if (isDelete) {
            int addPosition = mList.size() - 1;
            mList.remove(addPosition);
        }
        notifyDataSetChanged();
    }

    public void addOneCity() {
        AttentCityDataHelper attendCityDataHelper = new AttentCityDataHelper(context);
        int cityAmount = attendCityDataHelper.getAttendCityCountWidthLocation(false);
        // At or above the limit, only a warning is shown and no page opens.
        if (cityAmount >= CityAddLogic.MAX_ATTENDED_CITIES) {
            new WarnCommon(context).showWarnMessage(R.string.total_city_isfull);
        } else {
            // open the add city page
            String ACTION = "com.oppo.weather.add_city";
            // The add-city page is opened through an implicit intent with this action; if starting
            // it throws, the error is printed and nothing else happens.
            try {
                Intent intent = new Intent(ACTION);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDropItem(boolean showItem) {
        this.ShowItem = showItem;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new item view.
        View view = LayoutInflater.from(context).inflate(R.layout.city_manager_item, null);

        txtCityName = (TextView) view.findViewById(R.id.tv_city_name);
        txtWeatherType = (TextView) view.findViewById(R.id.tv_weather_type);
        txtCurrentTemp = (TextView) view.findViewById(R.id.tv_current_temp);
        ivWeatherIcon = (ImageView) view.findViewById(R.id.iv_weather_icon);

        txtCityName.setText(mList.get(position).getCityName());

        List<MainViewWeatherInfo> wList = mList.get(position).getWeatherInfoList();
        MainViewWeatherInfo wInfo = null;
        // Only the first weather entry is shown; with no entries, the temperature, weather type
        // and icon keep their layout defaults.
        if (wList != null && wList.size() > 0) { // just get today's weather info
            wInfo = wList.get(0);
        }
        if (null != wInfo) {
            int currTemp = wInfo.getCurrentTemp();
            // A current temperature of Integer.MAX_VALUE falls back to the range text. Otherwise,
            // for example, 23 becomes a left-to-right mark, then 23, then the degree sign string,
            // and the mark keeps the number ahead of the sign in right-to-left layouts.
            if (currTemp < Integer.MAX_VALUE) {
                Locale.getDefault().getLanguage();
                txtCurrentTemp.setText("\u200e"
                        + String.valueOf(currTemp).concat(context.getResources().getString(R.string.degree_sign)));
            } else {
                txtCurrentTemp.setText(wInfo.getTempRange());
            }

            txtWeatherType.setText(wInfo.getWeatherName());

            int wIconId = wInfo.getWeatherTypeIcon();
            ivWeatherIcon.setImageResource(wIconId);
        }
        addCity = (RelativeLayout) view.findViewById(R.id.iv_add);
        mIsLocation = (ImageView)view.findViewById(R.id.iv_islocation);
        boolean isLocation = mList.get(position).isLocalCity();
        if (isLocation){
            // The name's start margin is changed only for the location city, to make room for the
            // location icon.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txtCityName.getLayoutParams();
            layoutParams.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.ic_location_margin));
            txtCityName.setLayoutParams(layoutParams);
            mIsLocation.setVisibility(View.VISIBLE);
        }else{
            mIsLocation.setVisibility(View.INVISIBLE);
        }
        /*
         * judge the condition that when not by editing state, and the item is the last item which is the id is -2, it is showed as add a city .
         */
        if (!this.isEidtMode() && (mList.get(position).getId() == -2) && (position == (mList.size() - 1))) {
            view.setContentDescription("add");
            addCity.setBackgroundResource(R.drawable.draggrid_item_add_background);
            Log.i("DragAdapter", "add position");
        } else {
            /*
             * otherwise, set the background selector effect.
             */
            addCity.setBackgroundResource(R.drawable.draggrid_item_selector);
        }
        deleteBtn = (Button) view.findViewById(R.id.btn_delete);
        if (isEidtMode()) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.INVISIBLE);
        }

        // Captured so the click listener reports the position this view was built for.
        final int id = position;

        deleteBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position and the list size before any removal. The adapter
                // itself removes an entry only when the clicked position is the last one, and
                // otherwise leaves the list to the listener.
                if (mDataChangedListner != null) {
                    mDataChangedListner.onDelete(id, mList.size());
                    if (id == getCount() - 1) {
                        mList.remove(mList.size() - 1);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // Hides the slot under the dragged item while ShowItem is false, so the drag image does
        // not appear twice.
        if (isEidtMode() && (position == holdPosition) && !ShowItem) { // hide the position of exchange
            Log.v("GridView", "set position" + position + "not visible");
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private DataChangedListner mDataChangedListner;

    public interface DataChangedListner {
        void onDelete(int position, int count);

    }

    public void backToMainView(int position) {
        AttentCityDataHelper atttentCityDataHelper = new AttentCityDataHelper(context);
        // The entry's id is stored as the current attended city id.
        long mAttentCityId = mList.get(position).getId();
        atttentCityDataHelper.setCurrentAttentCityId(mAttentCityId);
    }
}
