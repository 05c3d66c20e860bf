/*
 * Progress clock for one animation kind, with a default duration of 500. step accumulates elapsed
 * time and sets progress to elapsed time over duration. getValue maps progress through an optional
 * interpolator into the range from start to end.
 */
package com.seltaro.miniengine;

import android.view.animation.Interpolator;

public class IAnimation {
	private long duration;
	private Type type;
	private long elapseTime=0;
	private float progress;
	private long startTime;
	private int loop=0;
	private float start;
	private float end;
	private Interpolator interpolator;
	
	
	public enum Type{
		ROTATE,MOVEX,MOVEY,ALPHA,SCALE,TINT
	}
	
	public IAnimation(Type type){
		this(type,500L);
		
	}
	public IAnimation(Type t,long duration){
		this.type=t;
		this.duration=duration;
		this.progress=0;
	}
	public IAnimation(Type t,long duration,int loops){
		this.type=t;
		this.duration=duration;
		this.progress=0;
		this.loop=loops;
	}
	
	public void step(long time){
		elapseTime+=time;
		progress=(float)elapseTime/(float)duration;
		// Each time progress reaches 1, one loop is used up: a loop of 0 plays once and a loop of
		// 2 plays three times. After the last pass, progress is left at 1 or above and isFinish
		// turns true.
		if(progress>=1){
			loop--;
			if(loop>=0){
			progress=0;
			elapseTime=0;
			}
		}
	}
	
	public boolean isFinish(){
		return (loop<0);
	}
	
	public void foward(long time){
		step(time);
	}
	
	/**
	 * Advances by a share of duration: 0.2 of 500 is 100.
	 */
	public void foward(float percent){
		
		step((long)(duration*percent));
	}
	
	public Type getType(){
		return type;
	}
	
	public float getProgress(){
		return progress;
	}
	
	public void setInterpolator(Interpolator interpolator,float start,float end){
		this.interpolator=interpolator;
		this.start=start;
		this.end=end;
	}
	
	public float getValue(){
		// Without an interpolator, start and end are ignored and raw progress is returned.
		if(interpolator==null)
			return progress;
		else
			return interpolator.getInterpolation(progress)*(end - start)+start;
	}
	
	public float getInterpolatorValue(){
		if(interpolator==null)
			return progress;
		else
			return interpolator.getInterpolation(progress);
	}
	
}
