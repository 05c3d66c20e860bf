/*
 * Base activity for a game that makes the window full screen without a title and reads the
 * starting level from the "level" intent extra. On resume it builds an IView and takes its update
 * and draw thread. On the first resume it shows the optional scene from onLoadGame while a
 * background thread builds the level scene with onLoadScene. That scene is then handed to the view
 * thread on the main thread, followed by a call to onSceneComplete. The pause and unpause helpers,
 * runOnUpdateThread and onPause all use the view thread, so they need a prior onResume or restart.
 */
package com.seltaro.miniengine;

import android.app.Activity;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class IEngineActivity extends Activity{
    
	private IView mView;
	protected  IEngineActivity mContext;
	private IView.IViewThread mThread=null;
	protected IScene mScene;
	private ArrayList<IEntity> mToucheables=new ArrayList<IEntity>();
	protected int mLevel=0;
	/**
	 * Created while the activity is constructed, so posts run on that thread's looper, normally
	 * the main thread.
	 */
	protected Handler mHandler=new Handler();
	private Thread load = new Thread() {
		@Override
		public void run() {
			startLevel(mLevel);
			// Posting keeps the scene switch and onSceneComplete off the loader thread.
			mHandler.post(showScene);
		}
	};
	private Runnable showScene = new Runnable() {
		@Override
		public void run() {
			// Reads mThread when it runs, so a view recreated by a later onResume gets the loaded
			// scene.
			mThread.setScene(mScene);
			onSceneComplete();
			unpauseUpdate();
		}
	};

	public IEngineActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext=this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null)
		{
			// A missing key reads as 0, the same as the default level.
			mLevel = extras.getInt("level");
		}
	}
	private RelativeLayout rl;
	public void startLevel(int level){
		  mLevel=level;
		  mScene=onLoadScene(mLevel);
	}
	
	abstract public IScene onLoadScene(int mlevel);
	
	public abstract IScene onLoadGame();
	
	public abstract void onSceneComplete();
	
	public  void pauseUpdate(){
		mThread.runUpdates(false);
	}
	public void unpauseUpdate(){
		mThread.runUpdates(true);
	}
	public void pauseDraw(){
		mThread.runDraw(false);
	}
	public void unpauseDraw(){
		mThread.runDraw(true);
	}
	public void pauseAll(){
		mThread.runUpdates(false);
		mThread.runDraw(false);
	}
	public void unpauseAll(){
		mThread.runUpdates(true);
		mThread.runDraw(true);
	}
	/**
	 * Unlike the first load, the scene is built on the calling thread, and a new view is created
	 * only when no view thread exists yet.
	 */
	public void restart(int level){
		if(mThread!=null)
			pauseUpdate(); 
		startLevel(level);
		if(mThread!=null){
			mThread.interrupt();
		}else{
			mView=new IView(mContext);
			this.setContentView(mView);
			mThread=mView.getThread(this);
		}
		mThread.setScene(mScene);
		onSceneComplete();
		unpauseUpdate();
	}
	public void registerTouchArea(IEntity i){
		mToucheables.add(i);
	}
	public void clearTouchAreas(){
		mToucheables.clear();
	}
	
	public void runOnUpdateThread(Runnable r){
		mThread.addRunOnUpdate(r);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume down on any press, and volume up on its first press, make the volume keys control
		// the music stream.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event
						.getRepeatCount() == 0)) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//si se elimina la escena se liberan los recursos
		if(mScene!=null){
			mScene.clearBackground();
			mScene.clearChilds();
			mScene.clearScenes();
		}
	}

	@Override
	protected void onPause() {
		pauseUpdate(); 
		mThread.Pause();
		super.onPause();
	}
	protected void PauseThread(){
		mThread.Pause();
	}
	protected void ResumeThread(){
		mThread.Resume();
	}
	
	private View aView;
	private ViewGroup.LayoutParams vParams;
	/**
	 * Only stored here; the view is laid over the IView at the next onResume, so this must be
	 * called before it.
	 */
	protected void addView(View v,ViewGroup.LayoutParams p){
		aView=v;
		vParams=p;
	}
	protected IView getView(){
		return mView;
	}
	
	@Override
	protected void onResume() {
		// mScene stays null until the loader assigns it, so a resume during loading takes this
		// branch again with a fresh view. The loader is started only once, since a Thread cannot
		// be restarted.
		if(mScene==null){
			IScene loading=onLoadGame();
			mView = new IView(mContext);
			if(aView!=null){
				rl = new RelativeLayout(this);
				rl.addView(mView);
				rl.addView(aView, vParams);
				this.setContentView(rl);
			}else{
			this.setContentView(mView);
			}
			mThread=mView.getThread(this);
			// This pauseUpdate is undone by the unpauseUpdate at the end of this method, which
			// runs on both branches.
			if(loading!=null){
			mThread.setScene(loading);
			mThread.Resume();
			pauseUpdate();
			}
			if(load.getState()==Thread.State.NEW)
				load.start();
		}else{
			// Each resume builds a new IView and thread and reattaches the current scene.
			if(rl!=null)
				rl.removeAllViews();
			mView = new IView(mContext);
			if(aView!=null){
				rl = new RelativeLayout(this);
				rl.addView(mView);
				rl.addView(aView, vParams);
				this.setContentView(rl);
			}else{
			this.setContentView(mView);
			}
			mThread=mView.getThread(this);
			mThread.setScene(mScene);
			mThread.Resume();
		}
		super.onResume();
		unpauseUpdate();
	}

	public class ToastMessageTask extends AsyncTask<String, String, String> {
		String toastMessage;
		@Override
		protected String doInBackground(String... params) {
			toastMessage=params[0];
			return toastMessage;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			Toast toast = Toast.makeText(getApplicationContext(), result,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
