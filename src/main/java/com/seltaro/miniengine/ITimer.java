package com.seltaro.miniengine;

import android.os.Handler;

/**
 * Runs a Runnable after a delay through an Android Handler and, with loop set, repeats it every t
 * milliseconds. The Handler is bound to the Looper of the thread that builds the timer, so the
 * Runnable runs on that thread. stop cancels the pending run, and resume schedules it again after
 * one full period.
 */
public class ITimer {
	private long time;
	private boolean mLoop;
	private Handler mHandler=new Handler();
	private Runnable mRunnable;
	public ITimer(long first,long t,boolean loop,Runnable r)
	{
		mRunnable=r;
		time=t;
		mLoop=loop;
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask,first);
	}
	public ITimer(long t,boolean loop,Runnable r)
	{
		mRunnable=r;
		time=t;
		mLoop=loop;
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask,time);
	}
	/**
	 * Field initializers run before the constructor bodies, so this task already exists when the
	 * constructors post it.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
        	// Reposts before running, so each period is counted from the start of the previous
        	// run, and the next run is already scheduled even if the Runnable throws.
        	if(mLoop)
        		mHandler.postDelayed(mUpdateTimeTask, time);
				mRunnable.run();
        }
    };
	public void stop()
    {
    	mHandler.removeCallbacks(mUpdateTimeTask);
    }
	public void resume()
    {
    	mHandler.removeCallbacks(mUpdateTimeTask);
    	// Uses the period, not the first delay given to the four-argument constructor.
    	mHandler.postDelayed(mUpdateTimeTask,time);
    }
}
