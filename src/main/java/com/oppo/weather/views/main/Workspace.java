package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 城市页面容器: 每个关注城市一页, 左右滑动切换城市.
 */
public class Workspace extends ViewGroup {
    private final static String TAG = "Workspace";
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private static final int SNAP_VELOCITY = 600;
    // 切换一屏所用的时间
    private static final int SCROLLING_SPEED = 300;

    private int mCurrentScreen = 0;
    private int mNextScreen = INVALID_SCREEN;
    // Screen shown before the current scroll started
    private int mPreScreen = INVALID_SCREEN;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    private float mLastMotionX;
    private float mLastMotionY;

    private int mTouchState = TOUCH_STATE_REST;
    private int mTouchSlop;
    private int mMaximumVelocity;

    private Adapter mAdapter;

    private onScreenChangeListener mOnScreenChangeListener = null;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHapticFeedbackEnabled(false);
        initWorkspace();
    }

    private void initWorkspace() {
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    public View getViewByPostion(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        return getChildAt(position);
    }

    /**
     * 由Adapter生成每一页, 同一城市的页面会被复用
     */
    public void setAdapter(Adapter adapter) {
        ArrayList<View> oldViews = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViews();
        mAdapter = adapter;
        mTouchState = TOUCH_STATE_REST;
        if (adapter == null || adapter.getCount() == 0) {
            mCurrentScreen = 0;
            mNextScreen = INVALID_SCREEN;
            mScroller.abortAnimation();
            scrollTo(0, 0);
            return;
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = null;
            Object item = adapter.getItem(i);
            for (View old : oldViews) {
                if (item != null && item.equals(old.getTag())) {
                    convertView = old;
                    oldViews.remove(old);
                    break;
                }
            }
            View view = adapter.getView(i, convertView, this);
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
        oldViews.clear();

        if (mCurrentScreen > getChildCount() - 1) {
            mCurrentScreen = Math.max(0, getChildCount() - 1);
        }
        mNextScreen = INVALID_SCREEN;
        mScroller.abortAnimation();
        scrollTo(mCurrentScreen * getWidth(), 0);
    }

    /**
     * 直接切换到指定页(无动画), 并通知切换结束
     */
    public void setScreen(int screen) {
        if (getChildCount() == 0) {
            return;
        }
        int whichScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mNextScreen = INVALID_SCREEN;
        mCurrentScreen = whichScreen;
        mPreScreen = whichScreen;
        scrollTo(mCurrentScreen * getWidth(), 0);
        invalidate();
        screenChangeEnd();
    }

    public void setOnScreenChangedListener(onScreenChangeListener listener) {
        mOnScreenChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
            childLeft += width;
        }
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        updateScroll();
    }

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateScroll()) {
                postOnAnimation(this);
            }
        }
    };

    /**
     * 滚动一步; 滚动结束时确定当前页并通知
     *
     * @return 是否还在滚动
     */
    private boolean updateScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            return true;
        } else if (mNextScreen != INVALID_SCREEN && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mScroller.getFinalX(), 0);
            mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            mNextScreen = INVALID_SCREEN;
            doEndScroll();
        }
        return false;
    }

    private void doEndScroll() {
        if (mPreScreen != mCurrentScreen) {
            mPreScreen = mCurrentScreen;
            screenChangeEnd();
        } else {
            sameScreen();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                final int yDiff = (int) Math.abs(y - mLastMotionY);
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    startDrag(x);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                // 正在滚动时按下, 接管为拖动
                if (mScroller.isFinished()) {
                    mTouchState = TOUCH_STATE_REST;
                } else {
                    mScroller.abortAnimation();
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }

        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getActionMasked();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING) {
                    final int xDiff = (int) Math.abs(x - mLastMotionX);
                    final int yDiff = (int) Math.abs(y - mLastMotionY);
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        startDrag(x);
                    }
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int maxX = (getChildCount() - 1) * getWidth();
                    int newX = getScrollX() + deltaX;
                    if (newX < 0 || newX > maxX) {
                        // 首页和末页之外阻尼拖动, 最多三分之一屏
                        deltaX = deltaX / 2;
                        newX = Math.max(-getWidth() / 3,
                                Math.min(getScrollX() + deltaX, maxX + getWidth() / 3));
                    }
                    scrollTo(newX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    mTouchState = TOUCH_STATE_REST;
                    if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                        // Fling hard enough to move left
                        snapToScreen(mCurrentScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY
                            && mCurrentScreen < getChildCount() - 1) {
                        // Fling hard enough to move right
                        snapToScreen(mCurrentScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                releaseVelocityTracker();
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mTouchState = TOUCH_STATE_REST;
                    snapToDestination();
                }
                releaseVelocityTracker();
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        mTouchState = TOUCH_STATE_SCROLLING;
        mLastMotionX = x;
        mPreScreen = mCurrentScreen;
        screenChangeStart();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snapToDestination() {
        final int screenWidth = getWidth();
        if (screenWidth <= 0) {
            snapToScreen(mCurrentScreen);
            return;
        }
        // Snap to the screen covering the middle of the view
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }

    /**
     * 滚动到指定页, 滚动结束时通知
     */
    private void snapToScreen(int whichScreen) {
        final int screen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = screen;
        screenScroll(screen);

        final int newX = screen * getWidth();
        final int delta = newX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, SCROLLING_SPEED);
        invalidate();
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    private void screenChangeStart() {
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onScreenChangeStart(mCurrentScreen);
        }
    }

    private void screenChangeEnd() {
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onScreenChangeEnd(mCurrentScreen);
        }
    }

    private void sameScreen() {
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onSameScreen();
        }
    }

    private void screenScroll(int nextScreen) {
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onScreenScroll(nextScreen);
        }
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
