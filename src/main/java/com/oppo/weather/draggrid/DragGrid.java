/*
 * Lets the user reorder a grid of city items by long-press dragging. Each press registers click
 * and long-click listeners. A long press copies the pressed item into a floating ImageView added
 * through WindowManager and hides the real item; onTouchEvent then moves that image and picks a
 * drop slot. Each change of drop slot slides the neighbours one cell at a time, and only when the
 * last animation ends does DragAdapter exchange the data and mStartPosition advance. isMoving
 * blocks new slot changes while animations run, and release or resetAsMoveUp removes the image and
 * refreshes the adapter.
 */
package com.oppo.weather.draggrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.oppo.weather.models.MainViewCityInfo;

import java.util.Locale;

public class DragGrid extends GridView{
	public static final float DRAG_ITEM_VIEW_SCALE = 1.1f;
	/**
	 * Transparency of the floating drag window, applied in init.
	 */
	public static final float DRAG_ITEM_VIEW_ALPHA = 0.9f;

	private int mStartPosition; //拖动开始的位置

	/**
	 * The neighbour being animated into the dragged item's former cell; it becomes mDragPosition
	 * after each step.
	 */
	private int mHoldPosition;//拖动途中的位置
	/**
	 * Walks from mStartPosition toward mDropPosition one cell per animation step; -1 makes
	 * onTouchEvent skip drag handling.
	 */
	private int mDragPosition;//松开手时候的位置
	/**
	 * Target slot chosen by OnMove or onDelete.
	 */
	private int mDropPosition;
	private int mItemHalfWidth = 0;//item宽度的一半
	private int mColumns = 3;
	/**
	 * Raw screen coordinates of the long press, the origin for all drag offsets.
	 */
	private int mLastX,mLastY;
	private ImageView mDragView = null;
	private ViewGroup mItemSelectedView = null;
	private WindowManager mWindowMgr = null;
	private WindowManager.LayoutParams mWindowParams = null;
	/**
	 * False until the first drag move, which sets xtox and ytoy to the gap between that event's
	 * view coordinates and the raw press coordinates.
	 */
	private boolean isCountXY = false;
	private int xtox,ytoy;
	private int mRows;
	private int mRemaindCount;
	private int mTotalItemsCount;
	/**
	 * Last cell of the second-to-last row when the final row is partly filled; dragging it into
	 * the empty space below counts as dropping at the end.
	 */
	private int mSpecialPosition = -1;//特殊Item位置
	/**
	 * First cell of the last row, or -1 with a single row.
	 */
	private int mLeftBottomPosition = -1;
	/**
	 * Top of the special slot at press time, or -1 when it was not measured (no such slot, it is
	 * the dragged item, or no child exists there).
	 */
	private int specialItemY;
	private int leftBtmItemY;

	/**
	 * True from the start of a step animation until the final one of a move ends; OnMove is
	 * skipped meanwhile.
	 */
	private boolean isMoving = false;
	private PointF mid = new PointF();
	private PerformLongClick mPerformLongClick = null;
	
	public DragGrid(Context context) {
		super(context);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Floating image is placed by absolute top-left x/y, is translucent, and is neither touchable
	 * nor focusable, so touches keep reaching this grid, which drives the drag.
	 */
	private void init(Context context) {
		mWindowMgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		mWindowParams.alpha = DRAG_ITEM_VIEW_ALPHA;
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	}
	
	/**
	 * Null is ignored, so a listener once set stays set.
	 */
	public void setOnPerformClickListener(PerformLongClick l){
	    if(l != null){
	    	mPerformLongClick = l;
	    }
	}
	
	/**
	 * Runs on every ACTION_DOWN, so the listeners are replaced on each press and capture that
	 * press event, whose raw coordinates become the drag origin if the press turns into a long
	 * click.
	 */
	public boolean setItemListeners(final MotionEvent ev) {

		this.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DragAdapter adapter = (DragAdapter) getAdapter();
				if(!adapter.isEidtMode()){
					// Outside edit mode, tapping the last item tagged "add" adds a city; any other
					// tap returns to the main view with that city's id.
					if (position != getCount()-1 || !"add".equals(view.getContentDescription())){
						long cityId = ((MainViewCityInfo) adapter.getList().get(position)).getId();
						mPerformLongClick.onBackToMainView(cityId);
					}
					else{
						adapter.addOneCity();
					}
				}
			}	
		});
		this.setOnItemLongClickListener(new OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	// Invalid positions and the "add" item cannot be dragged. Outside edit mode a drag
            	// starts only when a PerformLongClick is set, after recording the hold position
            	// and asking the listener to enter edit mode. Returning false leaves the long
            	// click unconsumed.
            	if(position == -1 || "add".equals(view.getContentDescription()))
				{
					return false;
				}
				
            	DragAdapter adapter = (DragAdapter) getAdapter();
				if(adapter.isEidtMode())
				{
					doLongClick(ev,position);
				}
				else{
				    if(mPerformLongClick != null){
				        adapter.setHoldPosition(position);
				        hideDropItem();
                        mPerformLongClick.onStepInfoEditMode();
                        doLongClick(ev,position);
                    }
				}               
                return false;
            }  
        });
		return super.onInterceptTouchEvent(ev);
	}
	
	private void doLongClick(MotionEvent ev, int position)
	{
		{
			midPoint(mid, ev);

			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();

			mLastX = x;
			mLastY = y;
			mDropPosition = position;
			mDragPosition = position;
			mStartPosition = position;

			//计算特殊Item位置
			mTotalItemsCount = getCount();
			// Rows are rounded up: 7 items in 3 columns give remainder 1 and 3 rows, so the
			// special slot is 7-1-1 = 5 and the left-bottom slot is 3*(3-1) = 6.
			mRows = mTotalItemsCount / mColumns;
			mRemaindCount = mTotalItemsCount % mColumns;
			if (mRemaindCount != 0) {
				mRows++;
			}
			mSpecialPosition = mTotalItemsCount - 1 - mRemaindCount;
			if (mRemaindCount == 0 || mRows == 1) { //如果排列正好为整数或只有一行则无特殊item
				mSpecialPosition = -1;
			}

			if(mRows >1){
			    mLeftBottomPosition = mColumns * (mRows -1);
			}else{
			    mLeftBottomPosition = -1;
			}
			Log.v("GridView", "count=" + getCount() + ";specialPosition=" + mSpecialPosition + ",leftBottom=" + mLeftBottomPosition);

			// Tops are read only for slots other than the dragged one; -1 later makes OnMove
			// measure from the press point instead.
			if (mSpecialPosition != -1 && mSpecialPosition != mDragPosition && mDragPosition != -1) {  //specialPosition item 不可移动,且初始位置未被选中
				View v = getChildAt(mSpecialPosition);
				if (v != null) {
					specialItemY = v.getTop();
				} else {
					specialItemY = -1;
				}
			} else {
				specialItemY = -1;
			}
			if(mLeftBottomPosition != -1 && mLeftBottomPosition != mDragPosition && mDragPosition != -1){
			    View vl = getChildAt(mLeftBottomPosition);
			    if(vl != null){
			        leftBtmItemY = vl.getTop();
			    }else{
			        leftBtmItemY = -1;
			    }
			}else{
			    leftBtmItemY = -1;
			}
			// Child views are indexed from the first visible position, so the adapter position is
			// shifted before lookup.
			ViewGroup bigItem = (ViewGroup) getChildAt(mDragPosition - getFirstVisiblePosition());
			mItemHalfWidth = bigItem.getWidth() / 2;
			mItemSelectedView = bigItem;
	    	

			// The second child is shown before the snapshot so it appears in the floating image;
			// the drawing cache is rebuilt to capture the current look and then copied into a
			// separate bitmap.
			bigItem.getChildAt(1).setVisibility(VISIBLE);
			bigItem.destroyDrawingCache();
			bigItem.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(bigItem.getDrawingCache(true));
			Matrix matrix = new Matrix();

			Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
			// The floating copy is added first, then the real item is hidden, so only the copy is
			// seen moving.
			startDrag(bitmap, x, y);
			hideDropItem();

			bigItem.setVisibility(INVISIBLE);
			isMoving = false;
		}
	}

	/**
	 * On press, installs fresh item listeners and returns the base interception result; other
	 * actions go straight to GridView.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction () == MotionEvent.ACTION_DOWN)
        {
        	return setItemListeners(ev);
        }
		return super.onInterceptTouchEvent(ev);
	}
	/**
	 * Last event handled during a drag, kept so resetAsMoveUp can replay it as a release.
	 */
	private MotionEvent event = null;
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a floating image no drag is in progress, and GridView handles the event
		// normally.
		if(mDragView == null || (mDragPosition == -1))
		{
			return super.onTouchEvent(ev);
		}
		event = ev;
		// View-relative coordinates, unlike the raw ones stored at the press.
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		// Release or cancel removes the floating image, then onDrop shows the hidden item again
		// through the adapter.
		case MotionEvent.ACTION_UP:
			stopDrag();
			onDrop(x, y);
			break;

		case MotionEvent.ACTION_MOVE:
			// 随着手指拖动，窗口位置随x,y变化 
			if(!isCountXY)
			{
				 xtox = x-mLastX;
				 ytoy = y-mLastY;
				 isCountXY = true;
			}
			
			onDrag(x,y);
			//开始处理移动效果
			if (!isMoving) {
				OnMove(x, y);
			}
			break;
		}
		// The base handler still receives every event, including drag moves.
		return super.onTouchEvent(ev);
	}

	/**
	 * 准备拖动，初始化拖动参数
	 * @param bm 拖动item的图像
	 * @param x_pos 按下时的屏幕x坐标
	 * @param y_pos 按下时的屏幕y坐标
	 */
	private void startDrag(Bitmap bm, int x_pos, int y_pos) {
		// Removes any earlier image so at most one floating view is attached.
		stopDrag();
		// Window coordinates are the item's offset in the grid plus the grid's own position and
		// the Config bar heights above it.
		mWindowParams.x = mItemSelectedView.getLeft()+this.getLeft();
		mWindowParams.y = mItemSelectedView.getTop() + Config.titleBarHeight+Config.customTitleBarHeight + Config.statusBarHeight+this.getTop();
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		mWindowMgr.addView(iv, mWindowParams);
		mDragView = iv; 
	}

    private void OnMove(int x, int y) {  
        int TempPosition = pointToPosition(x, y);//-1表示不在任何item上
        // How far the finger is below the centre of the measured slot (using half the width as
        // half a cell), or below the press point when no top was measured.
        int sOffsetY = (specialItemY == -1) ? (y-mLastY): (y-specialItemY-mItemHalfWidth);
        int lOffsetY = (leftBtmItemY == -1) ? (y-mLastY): (y-leftBtmItemY-mItemHalfWidth);
        // Hovering another item makes it the target. Otherwise, if the dragged item sits in the
        // special or left-bottom slot and the finger has moved at least a half-width past that
        // slot's centre, the last item becomes the target; failing both, the previous target is
        // kept.
        if(TempPosition != -1 && TempPosition != mDragPosition)
        {
        	mDropPosition = TempPosition;
        }

		else if(mSpecialPosition != -1 && mDragPosition == mSpecialPosition && sOffsetY  >= mItemHalfWidth) {
			mDropPosition = mTotalItemsCount - 1;//拖到下方空白处时当成最后一个来对待
		}
		else if(mLeftBottomPosition != -1 && mDragPosition == mLeftBottomPosition  && lOffsetY >=mItemHalfWidth){
		    mDropPosition = mTotalItemsCount - 1;//拖到下方空白处时当成最后一个来对待
		}
    	// Called on every unblocked move; a target equal to mStartPosition produces no steps.
    	moveDropPosition(mDropPosition, false);
    }
    /**
     * 拖动对应的item
     * @param position
     * @param isDelete 是否是删除操作
     */
    private void moveDropPosition(int position, boolean isDelete)
    {
    	// Each call recomputes the path from mStartPosition, which changes only after the final
    	// animation exchanges the data.
    	mDropPosition = position;
    	if (mDragPosition != mStartPosition) {
			mDragPosition = mStartPosition;
		}
    	// A positive count moves the item later and a negative one earlier, with one neighbour
    	// animated per step.
    	int MoveNum = mDropPosition - mDragPosition;
		if (mDragPosition != mStartPosition && mDragPosition == mDropPosition) {
			MoveNum = 0;
		}
		if (MoveNum != 0)
		{
			int itemMoveNum = Math.abs(MoveNum);
			float Xoffset, Yoffset;
		    for(int i = 0 ; i < itemMoveNum ; i++)
	    	{
		    	//处理特殊布局（从右到左布局的语言）
			    if (MoveNum > 0) {
			    	// Moving later, each next item slides back one cell: one width left within a
			    	// row, or up a row and mColumns-1 widths right when it starts a row. With 3
			    	// columns, dragging 1 to 4 animates item 2 by (-1,0), 3 by (2,-1) and 4 by
			    	// (-1,0).
			    	String langugage = Locale.getDefault().getLanguage();
					mHoldPosition = mDragPosition + 1;
			    	// For Urdu, Arabic and Persian the rows run right to left, so horizontal
			    	// offsets are mirrored.
			    	if (langugage.equals("ur") || langugage.equals("ar") || langugage.equals("fa"))
			    	{
			    		Xoffset = (mDragPosition /mColumns) == (mHoldPosition/mColumns) ? 1 : -(mColumns - 1);
					    Yoffset = (mDragPosition /mColumns) == (mHoldPosition/mColumns) ? 0 : -1;
			    		
			    	}
					//拖动item向后移动(非i=itemMoveNum-1时需要跨行的应多移动(mColumns-1)个距离，因为是中间插入所以最右边不用移动)
			    	else
			    	{
			    		Xoffset = (mDragPosition /mColumns) == (mHoldPosition/mColumns) ? -1 : mColumns - 1;
					    Yoffset = (mDragPosition /mColumns) == (mHoldPosition/mColumns) ? 0 : -1;
			    	}
			    } else {
					//拖动item向前移动(跨行的应多移动(mColumns-1)距离)
			    	mHoldPosition = mDragPosition - 1;
			    	String langugage = Locale.getDefault().getLanguage();
			    	boolean isRtl = langugage.equals("ur") || langugage.equals("ar") || langugage.equals("fa");
			    	// Moving earlier, each previous item slides forward: one width right within a
			    	// row, or down a row and mColumns-1 widths back when it ends a row, mirrored
			    	// for right-to-left languages.
			    	Xoffset = (mDragPosition /mColumns) == (mHoldPosition/mColumns) ? (isRtl ? -1 : 1) : (isRtl ? mColumns - 1 : -(mColumns - 1));
			    	Yoffset = (mDragPosition /mColumns) == (mHoldPosition/mColumns) ? 0 : 1;
			    }

				// If no child exists at that index, this step and all later ones are skipped.
				ViewGroup moveView = (ViewGroup) getChildAt(mHoldPosition);
				if(moveView == null)
				{
					return;
				}
				Animation animation = getMoveAnimation(Xoffset,Yoffset);
				moveView.startAnimation(animation);
				mDragPosition = mHoldPosition;
				if(mDragPosition == mDropPosition )
				{
					// The final step's animation string is kept as the id that onAnimationEnd
					// matches.
					LastAnimationID = animation.toString();
				}
				
				final boolean isdelete = isDelete;
				final DragAdapter adapter = (DragAdapter) getAdapter();
				// Every step sets isMoving, but only the final animation's end exchanges start and
				// drop in the adapter, moves mStartPosition to the drop and clears isMoving.
				animation.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
							isMoving = true;
						}
						public void onAnimationRepeat(Animation animation) {
						}
						public void onAnimationEnd(Animation animation) {
							String animaionID = animation.toString();
							if(animaionID.equalsIgnoreCase(LastAnimationID)){
								adapter.exchange(mStartPosition, mDropPosition, isdelete);
								mStartPosition = mDropPosition;
								isMoving = false;//最后一个动画播放完成
							}
						}
					});
	    	}
		}
    }

	/**
	 * Makes the adapter show the item hidden for the drag and refreshes the grid from its
	 * reordered data.
	 */
	private void onDrop(int x, int y) {
		DragAdapter adapter = (DragAdapter) getAdapter();
		adapter.showDropItem(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Moves the drag image with the finger, keeping it inside the grid vertically.
	 */
	private void onDrag(int x, int y) {
		if (mDragView != null) {
			// x - mLastX - xtox equals the finger's travel since the first move, added to the
			// item's original window position. For example, a first move at 150 with a press at
			// raw 170 gives xtox -20, so at 190 the image sits 40 right of the item.
			mWindowParams.x = x - mLastX - xtox + mItemSelectedView.getLeft()+ this.getLeft();
			mWindowParams.y = y - mLastY - ytoy + mItemSelectedView.getTop() + Config.statusBarHeight + Config.titleBarHeight+ Config.customTitleBarHeight+ this.getTop();
			// Vertical position is clamped so the image stays between the grid top and the last
			// full item height inside it.
			int gridtop = getTop()+Config.customTitleBarHeight;
			int gridBottom = gridtop + getHeight() - mItemSelectedView.getHeight();
			//拖出上边界
			if(mWindowParams.y<gridtop)
			{
				mWindowParams.y = gridtop;
			}
			else if(mWindowParams.y>gridBottom){  //拖出下边界
				mWindowParams.y = gridBottom;
			}
			mWindowMgr.updateViewLayout(mDragView, mWindowParams);
		}
	}
	
	/**
	 * Rewrites the stored event as ACTION_UP and replays it, ending a drag from outside; with no
	 * drag active, GridView simply receives it.
	 */
	public void resetAsMoveUp(){
	    if(event != null){
	        event.setAction(MotionEvent.ACTION_UP);
	        onTouchEvent(event);
	    }
	}

	private void stopDrag() {
		if (mDragView != null) {
			mWindowMgr.removeView(mDragView);
			mDragView = null;
		}
	}
	
	private void hideDropItem() {
		((DragAdapter) getAdapter()).showDropItem(false);
	}

	/**
	 * Host callbacks: entering edit mode on the first drag outside it, and returning to the main
	 * view with the tapped city's id.
	 */
	public interface PerformLongClick{
	    void onStepInfoEditMode();
	    void onBackToMainView(long id);
	}

    private void midPoint(PointF point, MotionEvent event) {
    }
	
	
	/**
	 * Offsets are fractions of the view's own size, so 1 is one cell width; fill-after keeps the
	 * item at its shifted place after the 600 ms slide.
	 */
	private Animation getMoveAnimation(float x, float y)
	{
		TranslateAnimation go = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, x, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, y);
		go.setFillAfter(true);

		go.setDuration(600);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		return go;
	}
	
	private String LastAnimationID;
	
	/**
	 * Shrinks from 120% to normal size around the top-left corner over 550 ms and stays there.
	 */
	public Animation getDropAnimation()
	{
		ScaleAnimation dragAnim = new ScaleAnimation(1.2f,1,1.2f,1);
		dragAnim.setDuration(550);
		dragAnim.setFillAfter(true);
		return dragAnim;
	}

	/**
	 * Holds the view at fixed offsets x and y of its size while an alpha of 0 keeps it invisible
	 * for 500 ms; fill-after keeps both afterwards.
	 */
	public Animation getDownAnimation(float x, float y)
	{
    	AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation go = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, x, TranslateAnimation.RELATIVE_TO_SELF, x, TranslateAnimation.RELATIVE_TO_SELF, y, TranslateAnimation.RELATIVE_TO_SELF, y);
		go.setFillAfter(true);
		go.setDuration(500);
		

    	AlphaAnimation alpha = new AlphaAnimation(0,0); 
    	alpha.setFillAfter(true);
    	alpha.setDuration(500);
    	
    	animationSet.addAnimation(go);
    	animationSet.addAnimation(alpha);

		return animationSet;
	}

	/**
	 * Hides the removed child and, unless it was the last item, slides every later item back one
	 * cell by dragging from the removed slot to count-1 with isDelete true, which the final
	 * animation passes to exchange.
	 */
	public DragAdapter.DataChangedListner mDataChangedListner = new DragAdapter.DataChangedListner(){

		public void onDelete(int position,int count) {
			View view = getChildAt(position);
			if(view != null)
			{
				view.setVisibility(GONE);
				mStartPosition = position;
				if(mStartPosition < getCount() - 1)moveDropPosition(count-1,true);
			}
		}
	};
	
}
