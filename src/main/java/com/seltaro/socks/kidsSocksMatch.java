/*
 * Runs a clothes-matching game on the miniengine scene. onLoadGame scales the art to the screen,
 * builds the animated sky, the rope and a loading image, and calls loadPrefs; onLoadScene then
 * lays a row of random pieces along the bottom, and getOne copies one of them onto the rope as the
 * target. The player drags a piece, and one of the same type dropped on the target goes to
 * pieceOK, which pegs it on, slides both off to the right and calls getOne again. When sps is
 * empty, a timer reloads the scene one level higher. sps, actualClothes, selectedClothes and
 * toRemove carry this state between the touch handler and the level methods.
 */
package com.seltaro.socks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.seltaro.miniengine.AnimatedBackground;
import com.seltaro.miniengine.BitmapLoader;
import com.seltaro.miniengine.IEngineActivity;
import com.seltaro.miniengine.IEntity;
import com.seltaro.miniengine.IRect;
import com.seltaro.miniengine.IScene;
import com.seltaro.miniengine.ITimer;
import com.seltaro.miniengine.SoundManager;
import com.seltaro.utils.BasicPosition;
import com.seltaro.utils.Clothes;
import com.seltaro.utils.ClothesCollection;
import com.seltaro.utils.ColorCollection;
import com.seltaro.utils.Piece;

import java.util.ArrayList;
import java.util.Random;

public class kidsSocksMatch extends IEngineActivity {

	protected static IRect timeControl;
	private Bitmap mBg;
	private Bitmap peg;
	private Bitmap mCuerda;
	/**
	 * Finished targets. They stay in the scene until the next onLoadScene removes them.
	 */
	private ArrayList<IEntity> toRemove = new ArrayList<IEntity>();
	private IEntity cuerda;
	/**
	 * Pieces still lying on the ground. Touch handling searches it, getOne picks targets from it,
	 * and the level ends when it is empty.
	 */
	private ArrayList<Piece> sps = new ArrayList<Piece>();
	private int actualIndex;
	/**
	 * The current target on the rope, a copy of one entry of sps, or null before the first getOne.
	 */
	private Piece actualClothes;
	/**
	 * The piece under the finger, or null when nothing is being dragged.
	 */
	private Piece selectedClothes;
	private boolean _sound;
	private Vibrator _vibrator;
	private boolean _vibrate;
	private boolean _babymode;
	private boolean _time;
	/**
	 * Set by gameover(); the next finger release restarts at level 0.
	 */
	protected boolean gameover = false;
	private int mErrorSoundId;
	private ITimer timer;
	private int mFinishSoundId,mTrumpetSoundId;
	private ArrayList<Integer> mOkSoundId = new ArrayList<Integer>();
	private int level;
	private int mHeight;
	private int mWidth;
	/**
	 * Screen density, passed to every entity. baseScale is kept apart as the ratio of the screen
	 * to a 1280x752 layout.
	 */
	private float mScale;
	private IEntity loading;
	private ArrayList<Integer> tipos;
	private float baseScale;
	private AnimatedBackground bck;
	GoogleAnalyticsTracker tracker;

	@Override
	public IScene onLoadGame() {

		tracker = GoogleAnalyticsTracker.getInstance();
	    tracker.setAnonymizeIp(true);
	    tracker.setDebug(true);
	    // Start the tracker with a 30 second dispatch period.
	    tracker.startNewSession("UA-00000000-0", 30, this);	    
	    // Track simple page views
	    tracker.trackPageView("/matchgame");
	    
		BitmapLoader.initialize(this.getBaseContext());
		mScale = this.getResources().getDisplayMetrics().density;
		mWidth = this.getResources().getDisplayMetrics().widthPixels;
		mHeight = this.getResources().getDisplayMetrics().heightPixels;
		// Tall screens lose 48 pixels of height. The larger of the two ratios wins: on 800x480, t1
		// = 0.625 and t2 = 480/752 ≈ 0.638, so baseScale = 0.638; on 1280x800, the height becomes
		// 752 and both ratios are 1.
		if (mHeight > 760)
			mHeight -= 48;
		float t1 = mWidth / 1280f;
		float t2 = mHeight/752f;
		if(t1 > t2)
			baseScale = t1;
		else
			baseScale = t2;
		BitmapLoader.setAssetFolder("gfx",baseScale);
		mScene = new IScene(this);
		bck= new AnimatedBackground(Color.parseColor("#00AFE9"));
		bck.toAdd(new IEntity(mScale,0,0,BitmapLoader.getBitmap("background1.png")));
		IEntity nube = new IEntity(mScale,0,100*baseScale,BitmapLoader.getBitmap("cloud.png"));
		// The first cloud starts just past the left edge and drifts right; the second starts past
		// the right edge and drifts left.
		nube.setX(-nube.getWidth()*1.1f);
		nube.MoveTo(mWidth+40,100*baseScale, 50500,9999,0.5f);
		bck.toAdd(nube);
		nube = new IEntity(mScale,mWidth+10,350*baseScale,BitmapLoader.getBitmap("cloud.png"));
		nube.MoveTo(-nube.getWidth()*1.1f,350*baseScale, 55700,9999,0.6f);
		bck.toAdd(nube);
		IEntity mount = new IEntity(mScale,0,0,BitmapLoader.getBitmap("background2.png"));
		// Places the mountain so that 80% of its width shows and 20% hangs past the right edge.
		mount.setX(mWidth-mount.getWidth()*0.8f);
		bck.toAdd(mount);
		bck.unpause();
		mScene.setBackground(bck);

		// Let's configure the engine
		mCuerda = BitmapLoader.getBitmap("cuerda.png");
		// Must run before onLoadScene, which reads tipos, and before any touch, which uses the
		// sound ids and vibrate flags.
		loadPrefs();
		// Rope hangs at a quarter of the screen height; getOne and pieceOK derive the target's
		// path from its bounds.
		cuerda = new IEntity(mScale,-5,mHeight/4,mCuerda);
		mScene.addChild(cuerda);

		Bitmap bp = BitmapLoader.getBitmap("loading.png");
		// Centred loading image. onLoadScene removes it once the pieces are built, and the
		// next-level timer adds it back.
		loading = new IEntity(mScale,(mWidth-bp.getWidth())/2,(mHeight-bp.getHeight())/2,bp);
		mScene.addChild(loading);
		// We add the first scene
		return mScene;
	}

	@Override
	public IScene onLoadScene(int level) {
		this.level = level;
		gameover = false;
		// Drops the previous level's finished targets before building new pieces.
		mScene.removeAll(toRemove);
		toRemove.clear();
		ClothesCollection AllClothes = new ClothesCollection(this,tipos);
		AllClothes.ReduceToElements(8);
		ColorCollection AllColors = new ColorCollection(this);
		ArrayList<IEntity> addList = new ArrayList<IEntity>();
		AllClothes.RandomOrder();
		AllColors.RandomOrder();
		Random random = new Random();
		// How many pieces can we fill the screen with?		
		int piezas = (int) Math.floor(mWidth / (160f*baseScale));
		//We collect a random item of the collection, set the correct color if coloreable and add it to the list of sprites.
		for(int i = 0; i< piezas; i++){
			// Picks with replacement, so the same garment can appear in more than one slot.
			Clothes c = AllClothes.get(random.nextInt(AllClothes.size()));
			Piece p = null;
			if((c._image != "")){
				Bitmap bp = BitmapLoader.getBitmap(c._image);
				// Raises each piece by 5 scaled pixels plus up to a third of its height, so the
				// row looks uneven. The x step uses this piece's own width.
				int margin = (int) (5*baseScale + random.nextInt(bp.getHeight()/3));
				p = new Piece(mScale,(10*baseScale + bp.getWidth())*i, mHeight-bp.getHeight()-margin,bp);
				if(c._colorable){
					p.ColorMe(AllColors.get(random.nextInt(AllColors.size())).getColor());
				}				
			}
			// The first component with an image becomes the base piece when the garment has none
			// of its own; later components are stacked on it as children, each coloured
			// separately.
			for(Clothes sc :c.getComponents()){
				if(sc._image != ""){
					if(p == null)
					{
						Bitmap bp = BitmapLoader.getBitmap(sc._image);
						int margin = (int) (5*baseScale + random.nextInt(bp.getHeight()/3));
						p = new Piece(mScale,(10*baseScale + bp.getWidth())*i, mHeight-bp.getHeight()-margin,bp);
						if(sc._colorable){
							p.ColorMe(AllColors.get(random.nextInt(AllColors.size())).getColor());
						}						
					}
					else{
						Piece sp = new Piece(mScale,0f,0f,BitmapLoader.getBitmap(sc._image));
						if(sc._colorable){
							sp.ColorMe(AllColors.get(random.nextInt(AllColors.size())).getColor());
						}
						p.addChild(sp);
					}
				}
			}
			p.stackChilds();
			// The type is the slot index, so a drop matches only the target copied from that same
			// slot, even when two pieces look alike.
			p.type = i;
			p.positions = c.positions;
			addList.add(p);
			sps.add(p);
		}
		// Loaded before BitmapLoader.clear, since pieceOK and getOne need it later.
		peg = BitmapLoader.getBitmap("pinza.png");

		BitmapLoader.clear();
		mScene.removeChild(loading);
		// Add all the elements of the scene in a single call.
		mScene.addAll(addList);
		return mScene;
	}

	protected void gameover() {
		// Queues the change on the engine's update thread rather than changing the scene lists
		// from the caller's thread.
		mScene.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				sps.clear();
				gameover = true;
				mScene.clearChilds();
				Bitmap bp = BitmapLoader.getBitmap("gameover.png");
				mScene.toAdd(new IEntity(mScale,(mWidth/2)-(bp.getWidth()/2),(mHeight/2)-(bp.getHeight()/2),bp));
			}
		});
	}

	@Override
	public void onSceneComplete() {
		getOne();
	}

	public boolean onTouchEvent(MotionEvent TouchEvent){
		float X = TouchEvent.getX();
		float Y = TouchEvent.getY();
		switch(TouchEvent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Takes the first piece in sps under the finger, moves it to the top of the draw order
			// by removing and re-adding it, and centres it on the finger.
			if(selectedClothes == null){
				for(Piece p:sps){
					if(p.touch(X, Y)){
						p.CancelMove();
						mScene.toRemove(p);
						mScene.toAdd(p);
						p.setPosition(X-(p.getWidth()/2f), Y-(p.getHeight()/2f));
						selectedClothes = p;
						break;
					}
				}
			}
			if(selectedClothes != null){
				selectedClothes.setPosition(X-(selectedClothes.getWidth()/2f), Y-(selectedClothes.getHeight()/2f));
				// While dragging, touching the target with the finger on a piece of the same type
				// matches at once, without waiting for release.
				if(actualClothes != null &&  actualClothes.touch(X, Y) && actualClothes.type == selectedClothes.type ) {
					pieceOK();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(gameover){
				gameover = false;
				this.restart(0);
			}
			// On release, the same type is enough in baby mode; otherwise the finger must also be
			// over the target. A failed drop sends the piece back, vibrates for 300 ms and plays
			// the error sound.
			if(selectedClothes != null && actualClothes != null && actualClothes.type == selectedClothes.type && ( _babymode || actualClothes.touch(X, Y))){
				pieceOK();
			}
			else{
				if(selectedClothes != null)
				{
					selectedClothes.Return();
					if(_vibrate){
						_vibrator.vibrate(300);
					}
					playSound(mErrorSoundId);
				}

			}
			selectedClothes = null;
			break;
		}  

		return true;
	}

	private void pieceOK() {

		Random random = new Random();
		if(_sound){
			playSound(mOkSoundId.get(random.nextInt(mOkSoundId.size())));
		}
		// Moves the dragged piece out of the scene and into the target as a child, so it travels
		// with the target from now on.
		Piece temp = selectedClothes;
		mScene.toRemove(temp);
		actualClothes.addChild(temp);
		selectedClothes = null;
		temp.CancelMove();
		temp.setVisible(false, false);
		temp.inheritVisibility(true);
		temp.setPosition(temp.getWidth(), -temp.getHeight()*0.05f);
		if(temp.positions != null){
			for (BasicPosition p : temp.positions) {
				if(p.x != -1){
					// Peg positions are fractions of the piece size; an x of -1 marks a position
					// without a peg.
					IEntity newPeg = new IEntity(mScale,temp.getWidth()*p.x,p.y*temp.getHeight() ,peg);
					temp.addChild(newPeg);
				}
			}
		}
		float x = mWidth+actualClothes.getWidth();
		// Follows the rope's slope: y = rope top + 0.8·height − (height/width)·x. With the rope
		// top at 188, a height of 100 and a width of 1000, x = 1000 gives y = 168.
		float y = ((cuerda.getY()+(cuerda.getHeight()*0.8f))-((cuerda.getHeight()/cuerda.getWidth())*x)) ;
		actualClothes.MoveTo(x, y, 2000);
		actualIndex = -1;
		sps.remove(temp);
		// Stays on screen while it slides out of view and is removed at the next onLoadScene.
		toRemove.add(actualClothes);
		getOne();
	}

	private void getOne(){
		if(sps.size() != 0){
			Random random = new Random();
			// The copy starts just left of the screen at the rope's lower edge and slides along
			// the same line to half the screen width minus its own width, over 2000 ms.
			actualIndex = random.nextInt(sps.size());
			actualClothes = sps.get(actualIndex).Copy();
			actualClothes.setPosition(-actualClothes.getWidth(), cuerda.getHeight()+cuerda.getY());
			float x = mWidth/2-actualClothes.getWidth();
			float y = ((cuerda.getY()+(cuerda.getHeight()*0.8f))-((cuerda.getHeight()/cuerda.getWidth())*x)) ;
			actualClothes.MoveTo(x,y,2000);
			actualClothes.setDropArea();
			if(actualClothes.positions != null){
				for (BasicPosition p : actualClothes.positions) {
					if(p.x != -1){
						IEntity newPeg = new IEntity(mScale,actualClothes.getWidth()*p.x,p.y*actualClothes.getHeight() ,peg);
						actualClothes.addChild(newPeg);
					}
				}
			}
			mScene.toAdd(actualClothes);
		}else{
			// Level cleared. The restart is scheduled 6500 ms later with sound on, or 2000 ms
			// otherwise, and then loads level + 1.
			playSound(mFinishSoundId);
			playSound(mTrumpetSoundId);
			if(_time){
				timer.stop();
			}
			int time;
			if(_sound){
				time = 6500;
			}
			else{
				time = 2000;
			}
			timer = new ITimer(time,false,new Runnable() {
				@Override
				public void run() {
					mScene.addChild(loading);
					restart(level+1);
				}
			});

		}
	}

	public void loadPrefs() {
		SharedPreferences app_preferences = this.getSharedPreferences("kidssockslite", MODE_PRIVATE);
		_sound = app_preferences.getBoolean("sound", true);
		_vibrate = app_preferences.getBoolean("vibrate", true);
		_babymode = app_preferences.getBoolean("babymode", false);
		// TODO: Buscar alguna manera coherente de preguntar por todo.
		_time = false;
		// Falls back to socks alone when both piece types are turned off, so onLoadScene always
		// gets at least one collection.
		tipos = new ArrayList<Integer>();
		if (app_preferences.getBoolean("sock", true)) {
			tipos.add(R.xml.socks);
		}
		if (app_preferences.getBoolean("pant", false)) {
			tipos.add(R.xml.underpants);
		}
		if (tipos.size() == 0) {
			tipos.add(R.xml.socks);
		}
		// _vibrator is set only here, and its only use is also guarded by _vibrate.
		if (_vibrate){
			_vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		// Sound ids are loaded only when sound is on; playSound and pieceOK check _sound before
		// using them.
		if (_sound){
			SoundManager.getInstance();
			SoundManager.initSounds(this);
			mErrorSoundId = SoundManager.loadSoundId(R.raw.error);
			mFinishSoundId = SoundManager.loadSoundId(R.raw.clap);
			mTrumpetSoundId = SoundManager.loadSoundId(R.raw.trumpet);
			mOkSoundId.add(SoundManager.loadSoundId(R.raw.wow));
			mOkSoundId.add(SoundManager.loadSoundId(R.raw.sound1));
			mOkSoundId.add(SoundManager.loadSoundId(R.raw.sound2));
			mOkSoundId.add(SoundManager.loadSoundId(R.raw.sound3));
		}
	}

	private void UnloadSounds()
	{
		SoundManager.cleanup();

	}

	private void playSound(int sound)
	{
		if(_sound)
			SoundManager.playSound(sound);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loaded sounds and empties the piece lists when the activity is destroyed.
		UnloadSounds();
		sps.clear();
		toRemove.clear();
		if (tracker != null)
			tracker.stopSession();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the engine and the scene and recycles the bitmaps before the activity
		// finishes.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.pauseAll();
			mScene.pause();
			BitmapLoader.recycle();
			this.finish();  	    
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Setup the Main Menu
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// These item ids are the two cases handled in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST, R.string.rateus).setIcon(R.drawable.rate);
		menu.add(Menu.NONE, Menu.FIRST+1, Menu.FIRST+1, R.string.share).setIcon(R.drawable.share);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * Respond to the Main Menu Selection
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
		case Menu.FIRST:
		{
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(R.string.rateus);
			alertDialog.setIcon(R.drawable.icon);
			alertDialog.setMessage(getString(R.string.ratetext));
			alertDialog.setCancelable(false);
			alertDialog.setButton("Rate now!", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Opens the store page for this app's own package name.
					String url = "market://details?id=" + getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
			alertDialog.setButton2("Not now thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alertDialog.show();
			return false;
		}
		case Menu.FIRST+1:
		{
			// Shares the plain-text message through the system chooser.
			Intent i=new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			i.setType("text/plain");
			this.startActivity(Intent.createChooser(i, getString(R.string.share)));
			return false;
			
		}
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		unpauseAll();
		// mScene and bck are assigned only in onLoadGame, so they can still be null here.
		if (mScene != null)
			mScene.unpause();
		if (bck!= null)
			bck.unpause();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if (bck!= null){
			bck.pause();
		}
		if (mScene != null){
			mScene.pause();
		}
	}

}
