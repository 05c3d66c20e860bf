/*
 * Builds a settings screen on the miniengine scene framework: two drawn ropes hold clickable
 * pieces, and each piece stands for a boolean option kept in the "kidssockslite" shared
 * preferences. onLoadGame starts analytics, sizes the asset scale to the screen, reads the flags
 * through loadPrefs and adds the background and both ropes. onLoadScene then hangs the nine pieces
 * on those ropes, so it needs onLoadGame to have run first. onTouchEvent flips the flag of a piece
 * when a finger lifts from it, swaps its image and commits the change, while four options only
 * show a purchase dialog.
 */
package com.seltaro.socks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.seltaro.miniengine.BitmapLoader;
import com.seltaro.miniengine.IEngineActivity;
import com.seltaro.miniengine.IEntity;
import com.seltaro.miniengine.IRect;
import com.seltaro.miniengine.IScene;
import com.seltaro.miniengine.IText;
import com.seltaro.miniengine.ITimer;
import com.seltaro.utils.Piece;

import java.util.ArrayList;

public class kidsSocksPrefs extends IEngineActivity {
 

	private ITimer timer = null;
	protected static IRect timeControl;


	private IText mtxt;
	private IText mtxt2;
	private IEntity cuerda;
	private IEntity cuerda2;
	

	/**
	 * Type codes stored in Piece.type by onLoadScene and dispatched on in onTouchEvent; the nine
	 * values 0 to 8 are distinct, so each piece maps to one switch case.
	 */
	private static final int VIBRATOR=0;
	private static final int SOUND=1;
	private static final int BABYMODE=2;
	private static final int TIMEMODE=3;
	private static final int SOCKS=4;
	private static final int PANTS=5;
	private static final int DRESS=6;
	private static final int TSHIRT=7;
	private static final int SHIRT=8;
	
	/**
	 * Cached option flags, filled by loadPrefs and flipped by touches; _time, _dress, _tshirt and
	 * _shirt are set false in loadPrefs and no code here changes them afterwards.
	 */
	private boolean _vibrate;
	private boolean _sound;
	private boolean _babymode;
	private boolean _time;
	private boolean _sock;
	private boolean _pant;
	private boolean _dress;
	private boolean _tshirt;
	private boolean _shirt;
	
	
	/**
	 * mScale is the display density handed to every entity, while mWidth and mHeight are raw pixel
	 * sizes used to place pieces.
	 */
	private float mScale;
	private int mWidth;
	private int mHeight;
	
	private Bitmap mBg;
	private Bitmap mCuerda;
	private Bitmap peg;
	
	private IRect rect;
	/**
	 * Every piece hung on a rope, in creation order; Touched scans it for hit testing.
	 */
	private ArrayList<Piece> sps;
	

	GoogleAnalyticsTracker tracker;

	@Override
	public IScene onLoadGame() {

        tracker = GoogleAnalyticsTracker.getInstance();

        tracker.setAnonymizeIp(true);
        tracker.setDebug(true);
        tracker.startNewSession("UA-00000000-0", 30, this);
		
		BitmapLoader.initialize(getBaseContext());
		
		//screen metrics
		mScale = getResources().getDisplayMetrics().density;
		mWidth = getResources().getDisplayMetrics().widthPixels;
		mHeight = getResources().getDisplayMetrics().heightPixels;
		// The asset scale is the larger of the width and height ratios against a 1280 by 750
		// reference, e.g. a 1920 by 1080 screen gives 1.5 and 1.44, so 1.5 is used.
		float ww = mWidth / 1280.f;
		float hh = mHeight / 750.f;
		float scale = (ww > hh) ? ww : hh;
		BitmapLoader.setAssetFolder("gfx",scale);

		
		mBg = BitmapLoader.getBitmap("background.png");
		mCuerda = BitmapLoader.getBitmap("cuerda.png");
		
		//load preferences
		loadPrefs();
		
		mScene = new IScene(this);
		
		//Draw background
		mScene.setBackground(mBg);
		
		// Both ropes start 5 pixels left of the edge, the first at one sixth and the second at
		// three fifths of the screen height; onLoadScene reads their positions and sizes.
		cuerda = new IEntity(mScale,-5,mHeight/6,mCuerda);
		mScene.addChild(cuerda);
		cuerda2 = new IEntity(mScale,-5,mHeight*3/5,mCuerda);
		mScene.addChild(cuerda2);
        return mScene;
	}
	

	
	@Override
	public IScene onLoadScene(int level) {
		// A fresh list on each call, so pieces from an earlier load are no longer hit tested.
		sps = new ArrayList<Piece>();

		peg = BitmapLoader.getBitmap("pinza.png");

		Piece p;
		IEntity s;
		Bitmap bp;

		float x, y;

		// Each option picks its on or off image from the flag that loadPrefs read.
		if (_vibrate)
			bp = BitmapLoader.getBitmap("vibrate.png");
		else
			bp = BitmapLoader.getBitmap("vibrate_off.png");
		// Centres the piece on one fifth of the width, e.g. a 1280 pixel screen and a 200 pixel
		// image give 256 - 100 = 156.
		x= mWidth/5-bp.getWidth()/2;
		// Places the piece 0.8 of the rope height below the rope's top, raised by the rope's
		// height-to-width ratio times x, so pieces further right sit higher along the slanted
		// rope.
		y=cuerda.getY()+cuerda.getHeight()*0.8f-cuerda.getHeight()/cuerda.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=VIBRATOR;
		// Two pegs are added as children of each piece, at 20% and 66% of its width and slightly
		// above its top through the negative offsets.
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);

		if (_sound)
			bp = BitmapLoader.getBitmap("sound.png");
		else
			bp = BitmapLoader.getBitmap("sound_off.png");
		x= mWidth*2/5-bp.getWidth()/2;
		y=cuerda.getY()+cuerda.getHeight()*0.8f-cuerda.getHeight()/cuerda.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=SOUND;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);

		
		
		if (_babymode)
			bp = BitmapLoader.getBitmap("babymode.png");
		else
			bp = BitmapLoader.getBitmap("babymode_off.png");
		x= mWidth*3/5-bp.getWidth()/2;
		y=cuerda.getY()+cuerda.getHeight()*0.8f-cuerda.getHeight()/cuerda.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=BABYMODE;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);
		
		
		if (_time)
			bp = BitmapLoader.getBitmap("timemode.png");
		else
			bp = BitmapLoader.getBitmap("timemode_off.png");
		x= mWidth*4/5-bp.getWidth()/2;
		y=cuerda.getY()+cuerda.getHeight()*0.8f-cuerda.getHeight()/cuerda.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=TIMEMODE;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);


		///Row 2/////////////////////////////////////////////
		
		if (_sock)
			bp = BitmapLoader.getBitmap("option_socks.png");
		else
			bp = BitmapLoader.getBitmap("option_socks_off.png");
		// The second row divides the width into sixths, so its five pieces are centred at one
		// sixth through five sixths.
		x= mWidth/6-bp.getWidth()/2;
		y=cuerda2.getY()+cuerda2.getHeight()*0.8f-cuerda2.getHeight()/cuerda2.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=SOCKS;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);
		
		if (_pant)
			bp = BitmapLoader.getBitmap("option_pants.png");
		else
			bp = BitmapLoader.getBitmap("option_pants_off.png");
		x= mWidth*2/6-bp.getWidth()/2;
		y=cuerda2.getY()+cuerda2.getHeight()*0.8f-cuerda2.getHeight()/cuerda2.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=PANTS;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);
		
		if (_dress)
			bp = BitmapLoader.getBitmap("option_dress.png");
		else
			bp = BitmapLoader.getBitmap("option_dress_off.png");
		x= mWidth*3/6-bp.getWidth()/2;
		y=cuerda2.getY()+cuerda2.getHeight()*0.8f-cuerda2.getHeight()/cuerda2.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=DRESS;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);
		
		
		if (_tshirt)
			bp = BitmapLoader.getBitmap("option_tshirt.png");
		else
			bp = BitmapLoader.getBitmap("option_tshirt_off.png");
		x= mWidth*4/6-bp.getWidth()/2;
		y=cuerda2.getY()+cuerda2.getHeight()*0.8f-cuerda2.getHeight()/cuerda2.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=TSHIRT;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);
		
		
		if (_shirt)
			bp = BitmapLoader.getBitmap("option_shirt.png");
		else
			bp = BitmapLoader.getBitmap("option_shirt_off.png");
		x= mWidth*5/6-bp.getWidth()/2;
		y=cuerda2.getY()+cuerda2.getHeight()*0.8f-cuerda2.getHeight()/cuerda2.getWidth()*x;	
		p = new Piece(mScale,x,y,bp);
		p.type=SHIRT;
		s= new IEntity(mScale,p.getWidth()*0.2f,p.getHeight()*-0.1f,peg);
		p.addChild(s);
		s= new IEntity(mScale,p.getWidth()*0.66f,p.getHeight()*-0.12f,peg);
		p.addChild(s);
		sps.add(p);
		mScene.addChild(p);

		// Runs only after every piece has its bitmap; touches later fetch images through
		// BitmapLoader again.
		BitmapLoader.clear();
		return mScene;
	}

	@Override
	public void onSceneComplete() {
	}

	/**
	 * Returns the first piece in sps whose touch test accepts the point, or null when none does;
	 * where pieces overlap, the earlier added one wins.
	 */
	private Piece Touched(float X, float Y) {
		for(Piece p: sps){
			if (p.touch(X, Y)== true) {
				return p;
			}
		}

		return null;

	}

	@Override
	public boolean onTouchEvent(MotionEvent TouchEvent) {
		
		Piece s;
        float X = TouchEvent.getX();
        float Y = TouchEvent.getY();
        Bitmap bp = null;
		String texto="";
		
        // The hit test runs for every action, but only ACTION_UP changes anything; touches off
        // every piece are ignored yet still reported as handled by returning true.
        s = Touched(X, Y);
		if (s!=null)
		{
		switch (TouchEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// A new editor is opened for each lift and committed at the end, even for the dialog
			// cases where nothing was written.
			SharedPreferences settings = getSharedPreferences("kidssockslite", MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
			texto="";
			bp = null;
				// Each toggle case flips its flag, stores it under the key loadPrefs reads, and
				// picks the matching image; only the first three also build a message.
				switch (s.type)
				{
					case VIBRATOR:
						_vibrate= !_vibrate;
		        		editor.putBoolean("vibrate",_vibrate);
						texto=getString(R.string.vibrate);
						if(_vibrate)
						{
							bp=BitmapLoader.getBitmap("vibrate.png");
							texto+=" on";
						}else
						{
							bp=BitmapLoader.getBitmap("vibrate_off.png");
							texto+=" off";
						}
					break;
					case SOUND:
						_sound= !_sound;
		        		editor.putBoolean("sound", _sound);
						texto=getString(R.string.sound);
						if(_sound)
						{
							bp=BitmapLoader.getBitmap("sound.png");
							texto+=" on";
						}else
						{
							bp=BitmapLoader.getBitmap("sound_off.png");
							texto+=" off";
						}
					break;
					case BABYMODE:
						_babymode= !_babymode;
		        		editor.putBoolean("babymode",_babymode);
						texto=getString(R.string.babymode);
						if(_babymode)
						{
							bp=BitmapLoader.getBitmap("babymode.png");
							texto+=" on";
							// Turning baby mode on appends an explanation line under the status
							// message.
							texto+="\n"+getString(R.string.babymodetext);
						}else
						{
							bp=BitmapLoader.getBitmap("babymode_off.png");
							texto+=" off";
						}
					break;
					// These four options change no flag; they leave bp null and texto empty, so
					// the image swap and message below are skipped and only the dialog appears.
					case TIMEMODE:
					case DRESS:
					case TSHIRT:
					case SHIRT:
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(this).create();
			    		alertDialog.setTitle(R.string.plusonly);
			    		alertDialog.setIcon(R.drawable.iconplus);
			    		alertDialog.setMessage(getString(R.string.getplustext));
			    		// The dialog cannot be dismissed with back, so one of its two buttons must
			    		// close it.
			    		alertDialog.setCancelable(false);
			    		alertDialog.setButton(getString(R.string.buynow), new DialogInterface.OnClickListener() {
			    		      public void onClick(DialogInterface dialog, int id) {
				    		    // The click is logged to analytics before the store page for the
				    		    // separate package opens.
				    		    tracker.trackEvent(
				    		            "Clicks",  // Category
				    		            "Button",  // Action
				    		            "buynow", // Label
				    		            1);         // Value              
			    		        // Opens that package's page through a market: URI with
			    		        // ACTION_VIEW.
			    		        final String appPackageName = "com.seltaro.socksdonate";
			    		        String url = "market://details?id=" + appPackageName;
			    				Intent i = new Intent(Intent.ACTION_VIEW);
			    				i.setData(Uri.parse(url));
			    				startActivity(i);			    		    }
			    		});
		        		alertDialog.setButton2(getString(R.string.notnow), new DialogInterface.OnClickListener() {
		        		  public void onClick(DialogInterface dialog, int id) {
			    		    tracker.trackEvent(
			    		            "Clicks",  // Category
			    		            "Button",  // Action
			    		            "cancel", // Label
			    		            1);              
		        		    dialog.cancel();
		        		  }
		        		});			    		
						alertDialog.show();					
					break;
					case SOCKS:
						_sock= !_sock;
		        		editor.putBoolean("sock", _sock);
						if(_sock)
						{
							bp=BitmapLoader.getBitmap("option_socks.png");
						}else
						{
							bp=BitmapLoader.getBitmap("option_socks_off.png");
						}
					break;
					case PANTS:
						_pant= !_pant;
		        		editor.putBoolean("pant", _pant);
						if(_pant)
						{
							bp=BitmapLoader.getBitmap("option_pants.png");
						}else
						{
							bp=BitmapLoader.getBitmap("option_pants_off.png");
						}
					break;
			
				}
			 
			
			// The reference check works because texto is still the empty literal unless one of the
			// first three cases replaced it.
			if (texto!="")
				new ToastMessageTask().execute(texto);
			if (bp!=null)
				s.setImage(bp);
			// Commit writes the change before the method returns, so a later loadPrefs sees the
			// new value.
			editor.commit();
			break;
		}
		}

		return true;

	}	  
	
	
	public void loadPrefs()
	{
	  // Keys and file name must match those written in onTouchEvent; sound, vibrate and sock
	  // default to on, babymode and pant to off.
	  SharedPreferences app_preferences = getSharedPreferences("kidssockslite", MODE_PRIVATE);
      _sound = app_preferences.getBoolean("sound", true);
      _vibrate = app_preferences.getBoolean("vibrate", true);
      _babymode = app_preferences.getBoolean("babymode", false);
      // These four flags are set to false here whatever the preferences file holds.
      _time = false;
      _sock= app_preferences.getBoolean("sock", true);
      _pant= app_preferences.getBoolean("pant", false);
      _dress=false;
      _tshirt=false;
      _shirt=false;
      }	  

    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item ids 1 and 2 are the cases handled in onOptionsItemSelected.
    	menu.add(0, 1, 1, R.string.rateus).setIcon(R.drawable.rate);
    	menu.add(0, 2, 2, R.string.share).setIcon(R.drawable.share);
        return super.onCreateOptionsMenu(menu);
    }	
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case 1:
			AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(R.string.rateus);
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setMessage(getString(R.string.ratetext));
		alertDialog.setCancelable(false);
		
		// The rate button opens the store page of this app's own package name.
		alertDialog.setButton("Rate now!", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {
		    		final String appPackageName = getPackageName();
		    		String url = "market://details?id=" + appPackageName;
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
	        break;
	    case 2:
			// Sharing sends plain text with a subject through the system chooser, so the user
			// picks the target app.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			i.setType("text/plain");
			startActivity(Intent.createChooser(i, getString(R.string.share)));
	        break;
	    }
	    // Returns false for all items, including the two handled above.
	    return false;
	}	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Closes the session opened in onLoadGame, when that has run.
        if (tracker != null)
        	tracker.stopSession();

	}
}
