/*
 * Builds fade-out and fade-in alpha animations and a listener that shows or hides three views when
 * an animation ends. The static flag mAnimationStarted, shared by every listener, is set when an
 * animation starts and cleared when it ends.
 */
package com.oppo.weather.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class OppoAnimUtils {
	public final static long BASE_ANIMATION_TIME = 300;
	public static boolean mAnimationStarted = false;
	
	public static Animation LivingInfoFadeOutAnimation() {
		AlphaAnimation aa = new AlphaAnimation(1,0); 
		aa.setDuration(BASE_ANIMATION_TIME);
		
		return aa;
	}
	
	public static Animation LivingInfoFadeOutFastAnimation() {
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		// A zero duration makes the fade finish effectively at once, so the attached listener's
		// end callback follows almost immediately.
		aa.setDuration(0);
		
		return aa;
	}
	
	public static Animation LivingInfoFadeInAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0,1); 
		aa.setDuration(BASE_ANIMATION_TIME);
		
		return aa;
	}
	
	
	/**
	 * All three views must be non-null, because onAnimationEnd calls setVisibility on each of
	 * them. INVISIBLE hides the views but keeps their layout space.
	 */
	public static Animation.AnimationListener getAnimationListener(boolean isShowView, final View view1, final View view2, final View view3){
		 final boolean copyIsShowView = isShowView;
		 final View copyView1 = view1;
		 final View copyView2 = view2;
		 final View copyView3 = view3;
		 
		 Animation.AnimationListener live=new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {  
				mAnimationStarted = true;
		    }  
		
		//监听动画结束事件   
			@Override
			public void onAnimationEnd(Animation animation) { 
				if (copyIsShowView) {
					copyView1.setVisibility(View.VISIBLE);
					copyView2.setVisibility(View.VISIBLE);
					copyView3.setVisibility(View.VISIBLE);
				} else {
					copyView1.setVisibility(View.INVISIBLE);
					copyView2.setVisibility(View.INVISIBLE);
					copyView3.setVisibility(View.INVISIBLE);
				}
				
				// The flag is shared, so when animations overlap, the first one to end clears it
				// even while others are still running.
				mAnimationStarted = false;
			}
			 @Override  
		    public void onAnimationRepeat(Animation animation) {  
		 
		    } 
			
		};
		
		return live;
	}
}
