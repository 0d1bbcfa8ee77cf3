/*
 * Static hooks taking a Context and a StatiConst id, plus text for events. Both method bodies are
 * empty, so calls have no effect.
 */
package com.oppo.weather.statistics;

import android.content.Context;

public class Statistics {
	public static final boolean STATISTICS_ENABLE = true;
	private static final String TAG = "Statistics";
	public static void addUserAction(Context context,int id){
	}
	
	public static void onEvent(Context context, int id, String info){
	}
}
