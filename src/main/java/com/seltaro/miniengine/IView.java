package com.seltaro.miniengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * A SurfaceView that owns a render thread. The surface callbacks start the thread and stop it.
 * Each pass of the loop measures the elapsed milliseconds and locks the canvas. While it holds the
 * holder lock, it runs queued runnables and updates the scene and its direct nested scenes when
 * updates are on, then draws them when drawing is on. Finally it posts the canvas. The scene, the
 * queue and the holder are fields of the view, so a replacement thread keeps them.
 */
public class IView extends SurfaceView implements SurfaceHolder.Callback {
	private IEngineActivity mEngine;
	protected SurfaceHolder mSurfaceHolder;                                
	private SurfaceHolder mHolder;                                
	private IViewThread mThread;                                
	private Context mContext;                               
	/**
	 * Volatile because the UI thread writes it and the render loop reads it.
	 */
	protected volatile boolean mRun=false;
	protected IScene mScene;
	protected static final float desired_frame_time = 33.3333F;//30fps
	protected ArrayList<Runnable> onUpdate=new ArrayList<Runnable>();
	/**
	 * Set when the view is built, so the first frame's deltatime also covers the wait until the
	 * surface exists.
	 */
	protected long currentTime=System.currentTimeMillis();
	/**
	 * Counts frames within the current window of about one second. Once the summed deltatime
	 * reaches 1000, both are reset; for example, with 34 ms frames the 30th frame brings the sum
	 * to 1020 and the count returns to 0.
	 */
	protected int fps=0;
	protected long fpsCalc=0;
    private boolean mGameIsRunning=false;
	public IView(Context context, AttributeSet pAttrs) {
		super(context, pAttrs);
		create(context);
	}
	public IView(Context context) {
		super(context);
		create(context);
	}
	private void create(Context context)
	{
		mContext=context;
		mHolder=getHolder();
		mHolder.addCallback(this);
		mThread=new IViewThread(mHolder);
		setFocusable(true);
		
	}
	/**
	 * Returns the current thread, which surfaceCreated may replace; a reference kept from an
	 * earlier call then points to the ended thread.
	 */
	public IViewThread getThread(IEngineActivity iEngine)
	{
		mEngine=iEngine;
	return mThread;
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once, so a thread that was started before is replaced by a
		// new one on the same holder.
		if(mThread.getState()!=Thread.State.NEW)
		{
			// The new thread starts with updates off, so runUpdates(true) or Resume must be called
			// on it before the scene advances.
			mThread=new IViewThread(mHolder);
			mThread.setRunning(true);
			mThread.start();
		}
		else
		{
			mThread.setRunning(true);
			mThread.start();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)                
	{
		// Clearing mRun ends the loop after the current frame; the surface is released only once
		// the thread has ended.
		mThread.onPause();
		try {
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	public class IViewThread extends Thread
	{
		private boolean mUpdates=false;
		private boolean mDraw=true;
		public IViewThread(SurfaceHolder surfaceHolder) {
			// Writes the view's shared holder field, which is also used as the lock for update,
			// draw and the queue.
			mSurfaceHolder=surfaceHolder;
		}
		public SurfaceHolder getSurfaceHolder()
		{
			return mSurfaceHolder;
		}
		@Override
		public void run() {
			while(mRun)                            
			{
				Canvas c = null;
				try{
					long newTime = System.currentTimeMillis();
					final long deltatime=newTime-currentTime;
					currentTime=newTime;
					fpsCalc+=deltatime;
					fps++;
					if(fpsCalc>=1000)
					{
						fps=0;
						fpsCalc=0;
					}
					// lockCanvas can return null; the update still runs, doDraw skips the null
					// canvas and the finally block posts only a locked canvas.
					c = mSurfaceHolder.lockCanvas(null);//Using Holder here
					synchronized (mSurfaceHolder) {
						if(mUpdates)
						{
							for(Runnable r : onUpdate)
								r.run();
							onUpdate.clear();
							// Dereferences mScene, so setScene must be called before updates are
							// turned on; drawing, by contrast, tolerates a null scene.
							updateScene(deltatime);
						}
						if(mDraw)
							doDraw(c);
					}
				} 
				finally 
				{
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
		public void onPause()
		{
			mRun=false;
		}
		public void onResume()
		{
			mRun=true;
		}
		public void setRunning(boolean b) {
			mRun=b;
		}
		private void doDraw(Canvas canvas) {
			synchronized (mSurfaceHolder) {
				if (canvas != null){
					// Clears the frame first, so areas the scene background leaves unpainted show
					// as black.
					canvas.drawColor(Color.BLACK);
					if(mScene!=null)
					{
						mScene.draw(canvas);
						// Only direct nested scenes are drawn, after their parent, so they appear
						// on top.
						for(IScene s : mScene.getScenes())
							s.draw(canvas);
					}
				}
			}
		}
		private void updateScene(long deltatime) 
		{
			synchronized (mSurfaceHolder) {
				mScene.updateScene(deltatime);
				// Iterates a copy, so an update may add or remove nested scenes; the changes apply
				// from the next frame.
				ArrayList<? extends IScene> hijos=(ArrayList<? extends IScene>) mScene.getScenes().clone();
				for(IScene s :  hijos
						)
				{
					s.updateScene(deltatime);
				}
			}
		}
		public void setScene(IScene scene) {
			mScene=scene;
		}
		public void addRunOnUpdate(Runnable r)
		{
			// The loop runs and clears this list while it holds the same lock.
			synchronized (mSurfaceHolder) {
				onUpdate.add(r);
			}
		}
	    /**
	     * Only clears the flag; the loop then returns, and a thread whose run has returned cannot
	     * start again.
	     */
	    public void Pause()
	    {
	    	setRunning(false);
	    }
	    public void Resume()
	    {
	    	// Setting both flags under the holder lock means a pass in progress sees neither
	    	// change until it releases the lock.
	    	synchronized (mSurfaceHolder) {
	    		setRunning(true);
	    		runUpdates(true);
	    	}
	    }
	    public void runUpdates(boolean v)
		{
			mUpdates=v;
		}
	    /**
	     * When off, the canvas is still locked and posted each frame, just without new drawing.
	     */
	    public void runDraw(boolean b) {
			mDraw=b;
		}
	}
}
