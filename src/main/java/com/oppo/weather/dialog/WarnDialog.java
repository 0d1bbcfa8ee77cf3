/*
 * A short-lived warning popup whose size is estimated from the message length and locale, placed
 * near the bottom of the root view and dismissed automatically after 1500 ms. showDialog first
 * sizes the window through getDialogSizeByMessage, then computes the position, shows or updates
 * the window, and schedules the dismissal on a fresh Handler. Any dismissal still pending from the
 * previous call is removed first, so repeated warnings restart the timer instead of closing the
 * new one early.
 */
package com.oppo.weather.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.weather.R;
import com.oppo.weather.utils.OppoUtils;

public class WarnDialog extends PopupWindow {

    private View mTargetView;
    private ViewGroup mContentView;
    private Context mContext;

    /**
     * Size bounds in pixels; mBaseWidth is the estimated width of one character.
     */
    private int MIN_WIDTH = 250;
    private int MIN_HEIGHT = 80;
    private int MAX_HEIGHT = 90;
    private int mBaseWidth = 18;
    private int mWidth = MIN_WIDTH;
    private int mHeight = MIN_HEIGHT;
    /**
     * Replaced on every showDialog call; it posts to the looper of the thread that calls
     * showDialog.
     */
    private Handler handler;
    private static final int MSG_DISSMISS_DIALOG = 1;

    public WarnDialog(Context context, View root) {
        super(context);
        mTargetView = root.getRootView();
        init(context);

    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setFocusable(false);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        mContentView = (ViewGroup) inflater.inflate(R.layout.warn_dialog, null, false);

        setContentView(mContentView);

    }

    public void setMessage(String str) {
        this.getWarnView().setText(str);
    }

    public void setMessage(int resid) {
        this.getWarnView().setText(resid);
    }

    public TextView getWarnView() {
        return (TextView) mContentView.findViewById(R.id.warn_message);
    }

    public void showDialog() {
        Rect rect = new Rect();

        mTargetView.getGlobalVisibleRect(rect);

        // calculate the size of the popupwindow
        getDialogSizeByMessage();
        // calculate the coordinates of the dialog
        int x = (rect.width() - mWidth) / 2;
        // Example with the default 250x80 size and a 720x1280 visible rect: x = (720 - 250) / 2 =
        // 235, y = (1280 - 80) * 4 / 5 = 960.
        int y = (rect.height() - mHeight) * 4 / 5;

        if (!isShowing()) {
            showAtLocation(mTargetView, Gravity.NO_GRAVITY, x, y);
        }

        update(x, y, mWidth, mHeight);

        // Without this, the previous handler's pending message would dismiss the newly shown
        // warning before its own 1500 ms ran out.
        if (handler != null) {
            handler.removeMessages(MSG_DISSMISS_DIALOG);
        }
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_DISSMISS_DIALOG:
                    dismiss();
                    // Dropping any remaining queued dismiss message after closing the popup.
                    handler.removeMessages(MSG_DISSMISS_DIALOG);
                    break;

                default:
                    break;
                }
            }

        };
        handler.sendEmptyMessageDelayed(MSG_DISSMISS_DIALOG, 1500);
    }

    /**
     * Example: 20 characters outside English give 20 * 18 = 360, which exceeds the portrait cap of
     * 300, so the result is 300x90. The same text in English gives 20 * 18 / 2 = 180, which is
     * raised to 250 at height 80.
     */
    private void getDialogSizeByMessage() {
        String message = this.getWarnView().getText().toString();
        int width = MIN_WIDTH;
        int height = MIN_HEIGHT;

        int allCharLength = message.length();

        int localLanguage = OppoUtils.getLocalLanguageMode(mContext);
        // An empty message leaves mWidth and mHeight at whatever the previous call set.
        if (allCharLength != 0) {
            if (localLanguage == OppoUtils.LOCALE_MODE_ENGLISH) {
                // the default value is latin character width ,if the characters is double byte,the width is half
                width = mBaseWidth * allCharLength / 2;
            } else {
                width = allCharLength * mBaseWidth;
            }
            int resid = OppoUtils.getLocalConfiguration(mContext);
            int maxWidth;
            // The wider cap of 400 applies only when the returned value equals
            // ORIENTATION_LANDSCAPE.
            maxWidth = resid == Configuration.ORIENTATION_LANDSCAPE ? 400 : 300;

            if (width > maxWidth) {
                width = maxWidth;
                height = MAX_HEIGHT;
            }
            // The width floor is applied after the cap, so the result always stays within 250 to
            // 400.
            width = (width < MIN_WIDTH) ? MIN_WIDTH : width;
            mWidth = width;
            mHeight = height;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
