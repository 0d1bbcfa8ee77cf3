/*
 * Records in a static flag whether the activity's display is at most 480 pixels wide.
 */
package com.oppo.weather.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {
	
	public static boolean mIsSmall = false;
	
	public static void initParameter(Activity acticity){
		
		DisplayMetrics dm = new DisplayMetrics();
		
		acticity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width=dm.widthPixels;
		int higth =dm.heightPixels;
		 
		if(width<=480){
			
			// Only ever set to true; a later call on a wider display leaves it true.
			mIsSmall=true;
		}
		
	}

}
