/*
 * Draws a whole-number temperature from image digits: a minus icon, up to three digit slots
 * (hundreds, tens, units) filled from the temp_number drawables, and a degree icon. setTempNumber
 * picks which slots show and which image each one gets. setTempNone shows a fixed placeholder in
 * the units slot. Both constructors call viewInit first, which inflates temp_show_layout and binds
 * the five icons.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oppo.weather.R;

/**
 * WeatherTempShowView 实时温度的显示
 */
public class WeatherTempShowView extends LinearLayout {

    /**
     * Inclusive range that fits the three digit slots. setTempNumber hides the whole view for any
     * value outside it.
     */
    public static final int MIN_TEMP = -999;
    public static final int MAX_TEMP = +999;

    private Context mContext;

    private ImageView mTempBelowIcon;
    private ImageView mTempHundredIcon;
    private ImageView mTempTenIcon;
    private ImageView mTempBitIcon;
    private ImageView mTempShowDegree;

    /**
     * Indexed by a single digit from 0 to 9, so each position in the array must hold the image for
     * that digit.
     */
    private static int temp_number[] = { R.drawable.temp_zero, R.drawable.temp_one,
            R.drawable.temp_two, R.drawable.temp_three, R.drawable.temp_four, R.drawable.temp_five,
            R.drawable.temp_six, R.drawable.temp_seven, R.drawable.temp_eight, R.drawable.temp_nine };

    public WeatherTempShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        viewInit();
    }

    public WeatherTempShowView(Context context) {
        super(context);
        mContext = context;
        viewInit();
    }

    /**
     * The sign goes to the minus icon, then the absolute value is split into digits. For -27, the
     * minus shows, the hundreds slot is hidden, tens gets 2 and units gets 7. For 105, 105/100 =
     * 1, 105%100/10 = 0 and 105%10 = 5. Out-of-range values make the view INVISIBLE and leave the
     * slots as they were.
     */
    public void setTempNumber(int tempFlag) {
        if (tempFlag <= MAX_TEMP && tempFlag >= MIN_TEMP) {
            setVisibility(VISIBLE);
            if (tempFlag < 0) {
                mTempBelowIcon.setVisibility(VISIBLE);
            } else {
                mTempBelowIcon.setVisibility(GONE);
            }
            mTempShowDegree.setVisibility(VISIBLE);
            tempFlag = Math.abs(tempFlag);
            if (tempFlag < 10) {
                mTempHundredIcon.setVisibility(GONE);
                mTempTenIcon.setVisibility(GONE);
                mTempBitIcon.setVisibility(VISIBLE);
                mTempBitIcon.setImageResource(temp_number[tempFlag]);
            } else if (tempFlag >= 10 && tempFlag < 100) {
                mTempHundredIcon.setVisibility(GONE);
                mTempTenIcon.setVisibility(VISIBLE);
                mTempBitIcon.setVisibility(VISIBLE);
                int tempOne = tempFlag / 10;
                int tempSecond = tempFlag % 10;
                mTempTenIcon.setImageResource(temp_number[tempOne]);
                mTempBitIcon.setImageResource(temp_number[tempSecond]);
            } else if (tempFlag >= 100) {
                int tempOne = tempFlag / 100;
                int tempSecond = tempFlag % 100 / 10;
                int tempThird = tempFlag % 10;

                mTempHundredIcon.setVisibility(VISIBLE);
                mTempTenIcon.setVisibility(VISIBLE);
                mTempBitIcon.setVisibility(VISIBLE);
                mTempHundredIcon.setImageResource(temp_number[tempOne]);
                mTempTenIcon.setImageResource(temp_number[tempSecond]);
                mTempBitIcon.setImageResource(temp_number[tempThird]);
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides the hundreds and tens slots, shows the minus and degree icons, and puts
     * temp_show_below in the units slot. The view's own visibility is not set here, so a view left
     * INVISIBLE by an out-of-range setTempNumber stays hidden.
     */
    public void setTempNone() {
        mTempHundredIcon.setVisibility(GONE);
        mTempTenIcon.setVisibility(GONE);
        mTempBitIcon.setVisibility(VISIBLE);
        mTempBelowIcon.setVisibility(VISIBLE);
        mTempShowDegree.setVisibility(VISIBLE);
        mTempBitIcon.setImageResource(R.drawable.temp_show_below);
    }

    private void viewInit() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.temp_show_layout, this, true);
        mTempBelowIcon = (ImageView) this.findViewById(R.id.temp_below);
        mTempHundredIcon = (ImageView) this.findViewById(R.id.temp_hundred);
        mTempTenIcon = (ImageView) this.findViewById(R.id.temp_ten);
        mTempBitIcon = (ImageView) this.findViewById(R.id.temp_bit);
        mTempShowDegree = (ImageView) this.findViewById(R.id.temp_format);
    }
}
