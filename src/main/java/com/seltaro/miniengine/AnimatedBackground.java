/*
 * Drawable that paints a flat color, then an optional bitmap at the origin, then its entities in
 * list order, so later-added entities draw over earlier ones. updateBackground advances each
 * entity by the elapsed time unless pause() has been called. draw does not check the pause flag,
 * so a paused background stays visible but frozen.
 */
package com.seltaro.miniengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AnimatedBackground extends Drawable {
	private Bitmap mBackground = null;
	private ArrayList<IEntity> mChilds = new ArrayList<IEntity>();
	private ArrayList<IEntity> removeList = new ArrayList<IEntity>();
	private ArrayList<IEntity> addList = new ArrayList<IEntity>();
	private int mColor = Color.WHITE;
	private boolean pause;

	/**
	 * Only the color is set here, so no bitmap is drawn until setBackground supplies one.
	 */
	public AnimatedBackground(int c) {
		mColor = c;
	}

	public AnimatedBackground(Bitmap bck) {
		mBackground = bck;
	}
	public AnimatedBackground(Bitmap bck,int c){
		mBackground = bck;
		mColor=c;
	}

	public void setBackgroundColor(int c) {
		mColor = c;
	}

	public void setBackground(Bitmap bck) {
		mBackground = bck;
	}

	public void toRemove(IEntity t) {
		mChilds.remove(t);
	}

	public void toAdd(IEntity t) {
		mChilds.add(t);
	}
	
	/**
	 * Inserting at pos shifts later entities up by one, which also moves them later in the draw
	 * order.
	 */
	public void toAdd(int pos,IEntity t){
		mChilds.add(pos,t);
	}

	public void updateBackground(long deltatime) {
		if(!pause){
		for (IEntity i : mChilds) {
			i.updateEntity(deltatime);
		}
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void draw(Canvas canvas) {
		// white doubles as the "no background color" marker
		if (mColor != Color.WHITE)
			canvas.drawColor(mColor);
		if (mBackground != null)
			canvas.drawBitmap(mBackground, 0, 0, null);
		// Drawing iterates a copy, so entities added or removed through toAdd or toRemove during
		// drawing do not disturb this loop.
		ArrayList<IEntity> hijos=(ArrayList<IEntity>)mChilds.clone();
		for (IEntity i : hijos) {
			i.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	public void pause() {
		this.pause = true;
	}

	public void unpause() {
		this.pause = false;
	}

}
