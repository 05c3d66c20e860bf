/*
 * Holds a target point and a velocity equal to the offset from the target to the current position
 * divided by the step count. The velocity is computed on the first calculateVel call, and NaN
 * marks it as not yet computed.
 */
package com.seltaro.miniengine;

public class BasicDirection {
	public float mDestX;
	public float mDestY;
	public float mVelX;
	public float mVelY;
	private float mBaseVelX;
	private float mBaseVelY;
	public float steps=1;
	public float mOriginSteps=1;
	private boolean mLoop=false;

	public BasicDirection(float x, float y, float frames,boolean loop) {
		mDestX = x;
		mDestY = y;
		steps = frames;
		mOriginSteps=frames;
		mVelX = Float.NaN;
		mVelY = Float.NaN;
		mLoop=loop;
	}
	public boolean isLoop(){
		return mLoop;
	}
	public void calculateVel(float mX, float mY) {
		if (Float.isNaN(mVelX)){
			// Example: x of 100, a target of 40 and 30 steps give 2 per step.
			mVelX = (mX-mDestX) / steps;
			mVelY = (mY-mDestY) / steps;
			mBaseVelX = mVelX;
			mBaseVelY = mVelY;
		}
	}
	/**
	 * Because the values are no longer NaN, later calculateVel calls keep these instead of
	 * deriving their own.
	 */
	public void setVel(float velX,float velY){
		mVelX=velX;
		mBaseVelX=velX;
		mVelY=velY;
		mBaseVelY=velY;
	}
	/**
	 * The base velocity is computed once, and every call then rescales it by deltatime, so 2 per
	 * unit at a deltatime of 16 gives 32.
	 */
	public void calculateVel(float mX, float mY, float deltatime) {
		if (Float.isNaN(mVelX)) {
			mVelX = (mX-mDestX) / steps;
			mVelY = (mY-mDestY) / steps;
			mBaseVelX = mVelX;
			mBaseVelY = mVelY;
			mVelX = mBaseVelX * deltatime;
			mVelY = mBaseVelY * deltatime;
		} else {
			mVelX = mBaseVelX * deltatime;
			mVelY = mBaseVelY * deltatime;
		}
	}
}
