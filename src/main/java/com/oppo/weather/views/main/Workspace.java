/*
 * A TouchPageView holding one page per followed city; it narrows the parent's adapter and
 * item-selection API to screen-oriented names. setAdapter always passes false as the second
 * argument. The listener bridge forwards each of the four select and scroll callbacks to the
 * matching screen callback with the position unchanged.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.oppo.weather.adapters.WorkspaceAdapter;

/**
 * 城市页面容器: 每个关注城市一页, 左右滑动切换城市.
 */
public class Workspace extends TouchPageView {

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WorkspaceAdapter adapter) {
        setAdapter(adapter, false);
    }

    /**
     * The position is a child index, so it matches a page only while pages are the direct children
     * in order; out-of-range indexes return null.
     */
    public View getViewByPostion(int position) {
        return getChildAt(position);
    }

    public void setOnScreenChangedListener(final onScreenChangeListener listener) {
        // A null listener clears the parent's listener rather than wrapping null.
        setOnItemSelectChangedListener(listener == null ? null : new OnItemSelectChangedListener() {
            public void onSelectStart(int pos) {
                listener.onScreenChangeStart(pos);
            }

            public void onSelectEnd(int pos) {
                listener.onScreenChangeEnd(pos);
            }

            public void onScreenScroll(int pos) {
                listener.onScreenScroll(pos);
            }

            public void onSameScreen() {
                listener.onSameScreen();
            }
        });
    }

    /**
     * 页面切换监听
     */
    public interface onScreenChangeListener {
        public void onScreenScroll(int nextScreen);

        public void onSameScreen();

        public void onScreenChangeStart(int currentScreen);

        public void onScreenChangeEnd(int currentScreen);
    }
}
