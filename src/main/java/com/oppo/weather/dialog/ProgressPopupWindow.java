/*
 * A non-focusable popup that inflates the progress layout once at construction and shows a message
 * with either a progress indicator or an information icon. It is placed over the root view of the
 * view given to the constructor. Callers set the message and state, then call show(), which
 * positions the window from the root view's visible rectangle. The fade-in runs only on first
 * display, while later calls just move and resize the window. dismiss only delegates to
 * PopupWindow.
 */
package com.oppo.weather.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.weather.R;

public class ProgressPopupWindow extends PopupWindow {

    /**
     * Values accepted by setState; each one selects which of the progress and infoIcon views is
     * visible.
     */
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_INFORMATION = 1;

    private ViewGroup mContentView;
    private View mTargetView;
    private Context mContext;

    private int mState = STATE_PROGRESS;
    /**
     * Fixed window size in pixels, used both for the centering arithmetic in show() and as the
     * size passed to update().
     */
    private int mWidth = 310;
    private int mHeight = 100;

    public ProgressPopupWindow(Context context, View root) {
        super(context);

        // Anchoring on the root view makes the show() coordinates relative to the whole window
        // rather than to the passed view.
        mTargetView = root.getRootView();
        init(context);
    }

    private void init(Context context) {

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Not focusable, so key input stays with the underlying window, and touches outside reach
        // the popup because it is outside-touchable.
        setFocusable(false);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);

        mContentView = (ViewGroup) inflater.inflate(R.layout.process_dialog, null, false);
        setContentView(mContentView);
    }

    public void setMessage(String message) {
        getMessageView().setText(message);
    }

    public void setMessage(int resid) {
        getMessageView().setText(resid);
    }

    public TextView getMessageView() {
        return (TextView) mContentView.findViewById(R.id.message);
    }

    /**
     * Shows the popup horizontally centered, three quarters of the way down the target's visible area.
     */
    public void show() {
        Rect rect = new Rect();

        mTargetView.getGlobalVisibleRect(rect);

        // Example: a 720x1280 visible rect gives x = (720 - 310) / 2 = 205 and y = (1280 - 100) *
        // 3 / 4 = 885.
        int x = (rect.width() - mWidth) / 2;
        int y = (rect.height() - mHeight) * 3 / 4;

        // The layout animation starts only when the popup first appears, so repeated show() calls
        // do not replay the fade.
        if (!isShowing()) {
            showAtLocation(mTargetView, Gravity.NO_GRAVITY, x, y);

            // 渐渐显示的动画
            LayoutAnimationController controller = AnimationUtils
                    .loadLayoutAnimation(mContext, R.anim.layout_animation_fade_in);
            mContentView.setLayoutAnimation(controller);
            mContentView.startLayoutAnimation();
        }

        // This runs on every call, so show() on a visible popup moves it to the newly computed
        // position.
        update(x, y, mWidth, mHeight);

    }

    public void setState(int state) {
        // mState starts as STATE_PROGRESS, so a first call with that state changes nothing and the
        // layout's own visibilities stay in effect.
        if (mState == state) {
            return;
        }

        if (state == STATE_PROGRESS) {
            mContentView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.infoIcon).setVisibility(View.GONE);

        } else if (state == STATE_INFORMATION) {
            mContentView.findViewById(R.id.progress).setVisibility(View.GONE);
            mContentView.findViewById(R.id.infoIcon).setVisibility(View.VISIBLE);

        }

        // Any other value is stored without touching either view.
        mState = state;
    }

    public void setInformationIcon(int resid) {
        // The icon is set as the view's background, not as its image.
        mContentView.findViewById(R.id.infoIcon).setBackgroundResource(resid);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
