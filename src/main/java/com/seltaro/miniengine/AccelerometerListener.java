package com.seltaro.miniengine;

/**
 * Listener that intercepts events from the accelerometer
 */
public interface AccelerometerListener {

	/**
	 * Called with the three axis values each time the acceleration changes.
	 */
	public void onAccelerationChanged(float x, float y, float z);

	/**
	 * Called when a shake is detected, with its force.
	 */
	public void onShake(float force);

}
