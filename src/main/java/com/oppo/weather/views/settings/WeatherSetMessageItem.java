/*
 * A settings row that adds one message text view in code beside whatever the base item builds; its
 * text comes either from a resource id in an XML attribute or from one of the two setMessage
 * overloads.
 */
package com.oppo.weather.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WeatherSetMessageItem extends BaseWeatherSetItem {

    private static final String MESSAGE_ATTRIBUTE = "message";

    private TextView mMessage;

    public WeatherSetMessageItem(Context context) {
        super(context);
        setupViews();
    }

    public WeatherSetMessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();

        // Reads the message resource from a custom-namespace attribute; -1 is the default when the
        // attribute is absent, and setMessage(int) skips it.
        int messageId = attrs.getAttributeResourceValue("http://com.oppo.weather", MESSAGE_ATTRIBUTE, -1);
        setMessage(messageId);
    }

    /**
     * Only non-negative ids are resolved; the resulting string is then handed to the String
     * overload.
     */
    public void setMessage(int id) {
        if (id >= 0) {
            String message = getContext().getString(id);
            setMessage(message);
        }
    }

    public void setMessage(String message) {
        // A null message leaves the current text unchanged.
        if (message != null) {
            mMessage.setText(message);
        }
    }

    private void setupViews() {
        setGravity(Gravity.CENTER_VERTICAL);

        TextView message = new TextView(getContext());
        message.setTextColor(mTitleTextColor);
        // Size 20 is in scaled pixels, the TextView default unit, while the left margin of 10
        // below is in raw pixels.
        message.setTextSize(20);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        message.setLayoutParams(params);

        addView(message);

        mMessage = message;
    }
}
