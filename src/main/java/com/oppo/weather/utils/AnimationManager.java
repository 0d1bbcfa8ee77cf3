/*
 * Process-wide on/off flag for animations, held in one instance created when the class loads;
 * synchronized accessors let any thread switch it and read it.
 */
package com.oppo.weather.utils;

public class AnimationManager {
	private static AnimationManager mAnimationManager = new AnimationManager();
	
	private boolean mSwitchOn = false;
	
	private AnimationManager() {
		
	}
	
	public static AnimationManager getAnimationManager() {
		return mAnimationManager;
	}
	
	public synchronized void switchOn() {
		mSwitchOn = true;
	}
	
	public synchronized void switchOff() {
		mSwitchOn = false;
	}
	
	public synchronized boolean getSwithState() {
		return mSwitchOn;
	}
}
