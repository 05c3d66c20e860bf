package com.seltaro.miniengine;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Interpolator through key frames (time, value), sorted by time. The constructor gives the values
 * at time 0 and 1; values between two frames are linear, and progress past the last frame holds
 * its value.
 */
public class KeyFrameInterpolator implements Interpolator {
	private ArrayList<float[]> frames = new ArrayList<float[]>();

	public KeyFrameInterpolator(float start, float end) {
		frames.add(new float[] { 0f, start });
		frames.add(new float[] { 1f, end });
	}

	public void addKeyFrame(float time, float value) {
		int i = 0;
		while (i < frames.size() && frames.get(i)[0] <= time)
			i++;
		frames.add(i, new float[] { time, value });
	}

	@Override
	public float getInterpolation(float input) {
		float[] prev = frames.get(0);
		if (input <= prev[0])
			return prev[1];
		for (float[] next : frames) {
			if (input <= next[0])
				return prev[1] + (next[1] - prev[1]) * (input - prev[0]) / (next[0] - prev[0]);
			prev = next;
		}
		return prev[1];
	}
}
