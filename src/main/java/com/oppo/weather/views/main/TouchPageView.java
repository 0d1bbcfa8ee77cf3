/*
 * Lays its children side by side and pages between them by scrolling the container itself. Touches
 * go first through onInterceptTouchEvent, which claims a mostly horizontal drag. onTouchEvent then
 * moves the content with rubber-band limits at both ends, and on release picks a target page from
 * the fling velocity or from which page covers the centre. snapToScreen stores the target in
 * mNextScreen and starts the Scroller. computeScroll drives each frame, and once the Scroller
 * finishes it commits mCurrentScreen and reports the result to the OnItemSelectChangedListener.
 * Pages come from an Adapter.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Layout container for a view hierarchy that can be scrolled by the user,
 * page by page. Child widgets can be anything.
 *
 */
public class TouchPageView extends LinearLayout {
    private final static String TAG = "touchPageView";
    /**
     * Marks mNextScreen when no snap is pending; computeScroll and doEndScroll test the literal
     * -1, so this value must stay -1.
     */
    private final int INVALID_SCREEN = -1;
    private final int TOUCH_STATE_REST = 0;
    private final int TOUCH_STATE_SCROLLING = 1;

    // 弹簧式滑动默认参数设置
    private int mScrollingSpeed = 200;
    /**
     * Minimum horizontal travel in pixels before a move scrolls; smaller moves leave mLastMotionX
     * unchanged, so they add up until they pass this value.
     */
    private int mScrollingBounce = 2;

    /**
     * Stays true until the first layout with a nonzero width, which jumps straight to
     * mCurrentScreen's offset without animating.
     */
    private boolean mFirstLayout = true;

    private int mCurrentScreen = 0;
    /**
     * Target page of the running snap; computeScroll clamps it into mCurrentScreen once the
     * Scroller finishes and then resets it to INVALID_SCREEN.
     */
    private int mNextScreen = INVALID_SCREEN;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Shared by both touch handlers; doEndScroll reports a finished snap only when this is back at
     * REST.
     */
    private int mTouchState = TOUCH_STATE_REST;
    private int mTouchSlop;
    private int mMaximumVelocity;

    // Screen shown before the current scroll started, -1 if none
    private int mPreScreen = -1;

    // 初始化gallery的填充值
    private ArrayList<View> views = null;

    private OnItemSelectChangedListener mOnItemChangedListener = null;
    /**
     * Fling threshold in pixels per second, compared with the velocity computed on ACTION_UP.
     */
    private static final int SNAP_VELOCITY = 120;

    // 适配器
    private Adapter mAdapter;

    public TouchPageView(Context context) {
        super(context);
        setHapticFeedbackEnabled(false);
        initWorkspace();
        requestFocus();
    }

    public TouchPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHapticFeedbackEnabled(false);
        initWorkspace();
        requestFocus();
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

    public int getTotalScreen() {
        return getChildCount();
    }

    /**
     * Carries the current page index through instance state; -1 means no index was recorded, and
     * restoring then keeps mCurrentScreen as it is.
     */
    public static class SavedState extends View.BaseSavedState {
        int currentScreen = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentScreen = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentScreen);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentScreen = mCurrentScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast is unconditional, so the state passed in must be the SavedState built by
        // onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.currentScreen != -1) {
            mCurrentScreen = savedState.currentScreen;
            // Animates to the restored page; if the first layout has not happened yet, onLayout
            // aborts this animation and jumps there directly.
            snapToScreen(mCurrentScreen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        final int count = getChildCount();
        // Each child is measured with the container's own specs, so a page normally spans the
        // container's width; the snap arithmetic assumes page i starts at i * getWidth().
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();

        // Children are placed left to right at top 0; a GONE child does not advance childLeft, so
        // it leaves no gap.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

        // For example, with mCurrentScreen 2 and a width of 1080, this scrolls to 2160 without
        // animation.
        if (mFirstLayout && getWidth() > 0) {
            mScroller.abortAnimation();
            scrollTo(mCurrentScreen * getWidth(), 0);
            mFirstLayout = false;
        }
    }

    /**
     * Left overscroll limit: for a 1000 px view, (int)(-1000 * 0.312f) gives -312, so the content
     * can be dragged at most 312 px before page 0. With no children the limit is 0.
     */
    private int getMinScrollX() {
        int minScrollX = 0;
        if (getChildCount() > 0) {
            minScrollX = (int) (-getMeasuredWidth() * 0.312f);
        }
        return minScrollX;
    }

    /**
     * Right overscroll limit: with three 1000 px pages the last child's right edge is 3000, giving
     * 3000 - 618 = 2382, which is 382 px beyond the last page's offset of 2000.
     */
    private int getMaxScrollX() {
        int maxScrollX = 0;

        if (getChildCount() > 0) {
            maxScrollX = (int) (getChildAt(getChildCount() - 1).getRight() - 0.618f * getMeasuredWidth());
        }
        return maxScrollX;
    }

    /**
     * Left edge of the last child, which is the scroll offset where the last page fits exactly;
     * onTouchEvent damps drag steps that start beyond it.
     */
    private int getRightBounds() {
        int teardRightScrollX;
        int count = getChildCount();
        teardRightScrollX = 0;
        if (count > 0) {
            View child = getChildAt(count - 1);
            teardRightScrollX = child.getLeft();
        }
        return teardRightScrollX;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its position and asks for another redraw;
        // the first call after it ends commits the pending target.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != -1) {
            // Clamped again because children may have changed since the snap began.
            mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            mNextScreen = -1;
            doEndScroll();
        }
    }

    /**
     * Reports only after the animation stops and no drag is active. A changed page fires
     * onSelectEnd and becomes mPreScreen; an unchanged page fires onSameScreen.
     */
    private void doEndScroll() {
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
            if (mPreScreen != mCurrentScreen) {
                // scroll end
                selectEnd();
                mPreScreen = mCurrentScreen;
            } else if (mPreScreen == mCurrentScreen) {
                sameScreen();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method only determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and does the actual
         * scrolling.
         */
        final int action = ev.getAction();
        // Once a drag is claimed, every later move goes straight to onTouchEvent without testing
        // again.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                final int yDiff = (int) Math.abs(y - mLastMotionY);

                final int touchSlop = mTouchSlop;
                boolean xMoved = xDiff > touchSlop;
                boolean yMoved = yDiff> touchSlop;

                // Claims the gesture only past the slop and when the motion is more than three
                // times as horizontal as vertical. For example, dx 40 with dy 10 claims it (40 >
                // 30), while dx 40 with dy 15 leaves it to the children.
                if ((mTouchState == TOUCH_STATE_REST) && (xMoved || yMoved) && (xDiff > yDiff * 3)) {

                    mTouchState = TOUCH_STATE_SCROLLING;

                }

                break;
            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch
                mLastMotionX= x;
                mLastMotionY = y;

                /*
                 * If being flinged and user touches the screen, initiate drag; otherwise don't.  mScroller.isFinished
                 * should be false when being flinged.
                 */
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release the drag
                mTouchState = TOUCH_STATE_REST;

                break;
        }

        // True sends this event and later ones to onTouchEvent; on ACTION_DOWN this is true only
        // while a snap animation is still running.
        result = (mTouchState != TOUCH_STATE_REST);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained lazily and recycled on ACTION_UP after a drag, so each drag starts with a fresh
        // tracker.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        if (null == mVelocityTracker || null == ev || null == mScroller) {
            return true;
        }

        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                if (!mScroller.isFinished()) {
                    // Stopping the running snap lets the finger catch the page where it is;
                    // mNextScreen is left as it is.
                    mScroller.abortAnimation();
                }
                // Only X is stored here; mLastMotionY keeps the value set by
                // onInterceptTouchEvent's ACTION_DOWN.
                mLastMotionX= x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts a drag that was not claimed during interception. Here horizontal
                // dominance alone is enough, and starting the drag records mPreScreen and fires
                // onSelectStart.
                if (mTouchState != TOUCH_STATE_SCROLLING) {
                    final int xDiff = (int) Math.abs(x - mLastMotionX);
                    final int yDiff = (int) Math.abs(y - mLastMotionY);
                    final int touchSlop = mTouchSlop;

                    boolean xMoved = xDiff > touchSlop;
                    boolean yMoved = yDiff> touchSlop;

                    if ((xMoved || yMoved) && (xDiff > yDiff)) {
                        mTouchState = TOUCH_STATE_SCROLLING;
                        mPreScreen = getCurrentScreen();
                        selectStart();
                    }
                }

                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A positive deltaX means the finger moved left, so the content scrolls toward
                    // later pages.
                    int deltaX = (int) (mLastMotionX- x);
                    if (Math.abs(deltaX) > mScrollingBounce) {
                        mLastMotionX = x;
                        int tScrollX = getScrollX();

                        if (deltaX < 0) {
                            // left border bounded
                            int minX = getMinScrollX();
                            // Left damping example: with scrollX 40 and deltaX -100, deltaX
                            // becomes -40 + (-60 * 0.5) = -70, which lands at -30, so only the
                            // part past 0 moves at half speed. Steps that start below 0 are
                            // halved, and minX caps the result.
                            if (tScrollX + deltaX < 0) {
                                if (tScrollX < 0) {
                                    deltaX = (int) (deltaX * 0.5);
                                } else {
                                    deltaX = (int) (-tScrollX + (tScrollX + deltaX) * 0.5);
                                }
                            }
                            if (tScrollX + deltaX < minX) {
                                deltaX = minX - tScrollX;
                            }

                            scrollBy(deltaX, 0);
                        } else if (deltaX > 0) {
                            // right border bounded
                            int maxX = getMaxScrollX();
                            int rightX = getRightBounds();
                            // Only steps that start beyond the last page's left edge are halved; a
                            // step that crosses that edge is applied in full.
                            if (tScrollX + deltaX > rightX) {
                                if (tScrollX > rightX) {
                                    deltaX = (int) (deltaX * 0.5);
                                }
                            }
                            // For example, with maxX 2382, scrollX 2350 and deltaX 100, deltaX is
                            // cut to 32.
                            if (tScrollX + deltaX > maxX) {
                                deltaX = maxX - tScrollX;
                            }
                            scrollBy(deltaX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Units of 1000 give pixels per second, capped at the system's maximum fling
                    // velocity. A positive value is a rightward finger motion, which goes back one
                    // page.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    // A fast enough flick moves one page even if the centre was not crossed, but
                    // never past the first or last page.
                    if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                        // Fling hard enough to move left
                        snapToScreen(mCurrentScreen - 1);
                    } else if (velocityX< -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                        // Fling hard enough to move right
                        snapToScreen(mCurrentScreen + 1);
                    } else {
                        snapToDestination();
                    }

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                // Runs on every ACTION_UP, with or without a drag, and passes mNextScreen, which
                // is -1 when no snap is pending.
                screenScroll();
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }

        return true;
    }

    private void snapToDestination() {

        final int screenWidth = getWidth();

        // Snap to the screen covering the middle of the view
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;

        snapToScreen(whichScreen);
    }

    /**
     * 根据当前背景滑动至对应区域
     */
    public void jumpToScreen(int curscreen, int nextscreen) {

        // The target is clamped into the page range and stored as mNextScreen, so computeScroll
        // commits it when the animation ends.
        final int newX = Math.max(0, Math.min(nextscreen, getChildCount() - 1));
        final boolean changingScreens = newX != mCurrentScreen;
        mNextScreen = newX;

        View focusedChild = getFocusedChild();
        if (focusedChild != null && changingScreens && focusedChild == getChildAt(mCurrentScreen)) {
        }

        final int screenDelta = Math.abs(newX - mCurrentScreen);
        final int velocity1 = (screenDelta == 0 ? 20 : 1);

        final int duration = mScrollingSpeed + velocity1;

        final int width = newX * getWidth();
        final int delta = width - getScrollX();
        // Animates for mScrollingSpeed milliseconds from the current offset to the target page's
        // offset.
        mScroller.startScroll(getScrollX(), 0, delta, 0, mScrollingSpeed);
        invalidate();
    }

    /**
     * 根据滑动结束相对位置确定最终当前背景，并控制滑动至效果
     */
    private void snapToScreen(int whichScreen) {

        // Clamping keeps an out-of-range request, such as 5 with three children, on the last page
        // (2).
        final int newX = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        final boolean changingScreens = newX != mCurrentScreen;
        mNextScreen = newX;

        View focusedChild = getFocusedChild();
        if (focusedChild != null && changingScreens && focusedChild == getChildAt(mCurrentScreen)) {
        }

        // Moving to another page takes 200 + 1 = 201 ms with the default speed; snapping back to
        // the same page takes 220 ms.
        final int screenDelta = Math.abs(newX - mCurrentScreen);
        final int velocity1 = (screenDelta == 0 ? 20 : 1);

        final int duration = mScrollingSpeed + velocity1;

        // This is the target scroll offset, for example 2160 for page 2 at 1080 px. delta is taken
        // from the current scrollX, so a snap works from any overscrolled position.
        final int width = newX * getWidth();
        final int delta = width - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    /**
     * Adapter作为子视图的载体
     *
     * @param adapter
     */
    public void setAdapter(Adapter adapter, boolean isNeedSwitch) {
        // Children are removed and views is reset before the null check, so a null or empty
        // adapter leaves no pages, while mAdapter keeps the earlier adapter.
        removeAllViews();
        views = null;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        mAdapter = adapter;
        // Clearing mPreScreen makes the next finished snap fire onSelectEnd even when the page
        // index is unchanged.
        if (!isNeedSwitch) {
            mPreScreen = -1;
        }

        if (null == views) {
            views = new ArrayList<View>();
        }

        ArrayList<View> temp = new ArrayList<View>(views);

        int tempSize = temp.size();

        views.clear();
        View convertView = null;

        if (null != mAdapter) {

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                convertView = null;

                 // A view whose tag equals the adapter item is offered to getView as convertView;
                 // if several match, the last one wins.
                 for (int j = 0; j < tempSize; j++) {
                    if (temp.get(j).getTag().equals(adapter.getItem(i))) {
                        convertView = temp.get(j);
                    }
                 }

                View view = adapter.getView(i, convertView, this);

                // GONE views are kept in views but are not added as children, so child indices
                // stop matching adapter positions whenever one is GONE.
                if (view.getVisibility() != View.GONE) {
                    addView(view, itemParams);
                }

                views.add(view);
            }

            // When the new adapter has fewer items, the current page is clamped; for example, page
            // 4 with 3 items becomes 2 and animates there.
            if (mCurrentScreen > mAdapter.getCount() - 1) {
                mCurrentScreen = mAdapter.getCount() - 1;
                snapToScreen(mCurrentScreen);
            }
        }

        temp.clear();
        // Resetting to REST lets doEndScroll report once the rebuilt pages settle.
        mTouchState = TOUCH_STATE_REST;
    }

    public void setScreen(int nextScreen) {
        // mAdapter must already be set; an out-of-range position throws instead of being clamped.
        if (!isScreenLegal(nextScreen)) {
            throw new IllegalStateException("couldn't move to position " + nextScreen);
        }
        // mCurrentScreen is set before snapping, so snapToScreen sees no page change and uses the
        // 220 ms duration.
        mCurrentScreen = nextScreen;
        snapToScreen(mCurrentScreen);
    }

    private boolean isScreenLegal(int position) {
        // Checks against the adapter's count rather than the child count.
        return ((position >= 0) && (position < mAdapter.getCount()));
    }

    public void setOnItemSelectChangedListener(OnItemSelectChangedListener onItemChangedListener) {
        mOnItemChangedListener = onItemChangedListener;
    }

    private void selectStart() {
        if (null != mOnItemChangedListener) {
            mOnItemChangedListener.onSelectStart(mCurrentScreen);
        }
    }

    private void selectEnd() {
        if (null != mOnItemChangedListener) {
            mOnItemChangedListener.onSelectEnd(mCurrentScreen);
        }
    }

    private void sameScreen() {
        if (null != mOnItemChangedListener) {
            mOnItemChangedListener.onSameScreen();
        }
    }

    private void screenScroll() {
        if (null != mOnItemChangedListener) {
            // Passes the pending target page, or -1 when no snap has been started.
            mOnItemChangedListener.onScreenScroll(mNextScreen);
        }
    }


    /**
     * 滑动时所在项改变监听器接口
     */
    public interface OnItemSelectChangedListener {
        public abstract void onSelectStart(int pos);

        public abstract void onSelectEnd(int pos);

        public abstract void onScreenScroll(int pos);

        public abstract void onSameScreen();
    }
}
