/*
 * Entity that holds a list of frame entities and draws at most one of them, the one selected by
 * activeFrame, between its own main drawing and its children. An activeFrame of -1 means no frame
 * is drawn, and next() steps through the frames cyclically.
 */
package com.seltaro.miniengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class AnimatedEntity extends IEntity {
	protected ArrayList<IEntity> frames=new ArrayList<IEntity>();
	protected int activeFrame=-1;
	public AnimatedEntity(float scale) {
		super(scale);
		
	}
	
	public AnimatedEntity(float scale, float x, float y, Bitmap bp) {
		super(scale, x, y, bp);
	}
	
	public void setActiveFrame(int i){
		if(i<frames.size())
			activeFrame=i;
	}
	
	public int getActiveFrame(){
		return activeFrame;
	}
	public boolean isActiveFrame(int i){
		return activeFrame==i;
	}
	/**
	 * Returns the new frame's index; inserting at pos shifts later frames, so a stored activeFrame
	 * may then point at a different frame.
	 */
	public int addFrame(IEntity frame){
		frames.add(frame);
		return frames.size()-1;
	}
	public int addFrame(IEntity frame,int pos){
		frames.add(pos,frame);
		return pos;
	}

	@Override
	public void draw(Canvas canvas) {
		draw(canvas,false);
	};

	@Override
	public void draw(Canvas canvas, boolean child) {
		// Passing child as true skips the visibility check; the plain draw passes false.
		if (child || isVisible()) {
			canvas.save();
			super.dodrawmain(canvas);
			if(activeFrame!=-1 && activeFrame<frames.size())
			frames.get(activeFrame).draw(canvas);
			super.dodrawchilds(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * With three frames, index 2 advances to 3 and wraps to 0; with no frames it becomes -1.
	 */
	public void next(){
		activeFrame++;
		if(activeFrame>=frames.size()){
			if(frames.size()!=0)
				activeFrame=0;
			else
				activeFrame=-1;
		}
	}

}
