/*
 * Holds one layer of a game screen: a background (an animated background, a bitmap or a plain
 * color), a list of entities and a list of nested scenes. Other threads queue work with
 * runOnUpdateThread. updateScene runs that work, then updates the entities and the animated
 * background. draw paints the background and then the entities. Nested scenes are only stored
 * here; the IView loop updates and draws them after this scene.
 */
package com.seltaro.miniengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class IScene {
	private Bitmap mBackground=null;
	private AnimatedBackground mAnimatedBackground=null;
	private ArrayList<IEntity> mChilds=new ArrayList<IEntity>();
	private ArrayList<IScene> mScenes=new ArrayList<IScene>();
	private Context mContext;
	/**
	 * One-shot work for the frame being run. runOnUpdateThread fills runnableAdd under the scene
	 * lock instead, so a caller never touches the list being iterated.
	 */
	private ArrayList<Runnable> onUpdate=new ArrayList<Runnable>();
	private ArrayList<Runnable> runnableAdd=new ArrayList<Runnable>();
	private ArrayList<Runnable> runnableLoopAdd=new ArrayList<Runnable>();
	/**
	 * Zero means no fill color, because draw skips drawColor when the value is 0.
	 */
	private int mBgColor=0;
	/**
	 * Stops only updateScene; draw keeps painting the last state.
	 */
	private boolean pause=false;
	public IScene(Context context)
	{
		mContext=context;
	}
	public void pause()
	{
		pause=true;
	}
	public void unpause()
	{
		pause=false;
	}
	public void setBackground(Bitmap bck)
	{
		mBackground=bck;
	}
	public void setBackground(AnimatedBackground bck)
	{
		mAnimatedBackground=bck;
	}
	public Bitmap getBackground()
	{
		return mBackground;
	}
	/**
	 * Recycles the bitmap, so any reference obtained earlier from getBackground must not be drawn
	 * afterwards.
	 */
	public void clearBackground()
	{
		if(mBackground!=null)
			mBackground.recycle();
		mAnimatedBackground=null;
		mBackground=null;
	}
	public void toRemove(IEntity t)
	{
		mChilds.remove(t);
	}
	public void toAdd(IEntity t)
	{
		mChilds.add(t);
	}
	public void addChild(IEntity i)
	{
		mChilds.add(i);
	}
	public void addAll(ArrayList<? extends IEntity> array)
	{
		mChilds.addAll(array);
	}
	public IEntity getChild(int i)
	{
		return mChilds.get(i);
	}
	/**
	 * Returns the live list, so changes to it show up on the next update and draw.
	 */
	public ArrayList<IEntity> getChilds()
	{
		return mChilds;
	}
	public void removeChild(int i)
	{
		mChilds.remove(i);
	}
	public void removeChild(IEntity i)
	{
		mChilds.remove(i);
	}
	public void removeAll(ArrayList<? extends IEntity> toremove)
	{
		mChilds.removeAll(toremove);
	}
	public void clearChilds()
	{
		mChilds.clear();
	}
	public void addScene(IScene i)
	{
		mScenes.add(i);
	}
	public IScene getScene(int i)
	{
		return mScenes.get(i);
	}
	public ArrayList<IScene> getScenes()
	{
		return mScenes;
	}
	public void removeScene(int i)
	{
		mScenes.remove(i);
	}
	public void removeScene(IScene i)
	{
		mScenes.remove(i);
	}
	public void clearScenes()
	{
		mScenes.clear();
	}
	public void updateScene(final long deltatime)
	{
		// Returns before the queue is merged, so work queued while paused waits and runs on the
		// first frame after unpause.
		if(pause)
			return;
		
		// Locks the same monitor as the synchronized runOnUpdateThread, so a runnable queued
		// during the merge is neither lost nor run twice.
		synchronized(this){
			onUpdate.addAll(runnableAdd);
			runnableAdd.clear();
		}
		for(Runnable r : onUpdate)
			r.run();
		// Cleared after running, so each queued runnable runs exactly once.
		onUpdate.clear();
		
		// Loop runnables run on every unpaused frame and are never removed by this class. A copy
		// lets one register another, which runs from the next frame.
		for(Runnable r : (ArrayList<Runnable>) runnableLoopAdd.clone())
			r.run();
		
		// Iterates a copy, so an entity may add or remove children during its update without
		// breaking this loop; the changes apply from the next frame.
		ArrayList<IEntity> hijos=(ArrayList<IEntity>) mChilds.clone();
		for(IEntity i : hijos
				)
			if(i!=null)
				i.updateEntity(deltatime);
		if(mAnimatedBackground!=null)
			mAnimatedBackground.updateBackground(deltatime);
	}
	public void draw(Canvas canvas) {
		// The animated background takes precedence over the bitmap, and the bitmap over a non-zero
		// color; with none of these set, nothing is painted under the entities.
		if(mAnimatedBackground!=null)
			mAnimatedBackground.draw(canvas);
		else
		{
			if(mBackground!=null)
			{
				// Drawn unscaled at the top-left corner.
				canvas.drawBitmap(mBackground,0,0, null);
			}
			else if(mBgColor!=0)
				canvas.drawColor(mBgColor);
		}
		ArrayList<IEntity> hijos=(ArrayList<IEntity>) mChilds.clone();
		for(IEntity i : hijos)
		{
			if(i!=null)
				i.draw(canvas);
		}
	}
	public void runOnUpdateThread(Runnable runnable)
	{
		runOnUpdateThread(runnable,false);
	}
	public synchronized void runOnUpdateThread(Runnable runnable,boolean loop)
	{
		if(loop)
			runnableLoopAdd.add(runnable);
		else
			runnableAdd.add(runnable);
	}
	public void setBackgroundColor(int bgColor) {
		mBgColor=bgColor;
	}
}
