/*
 * Builds and runs the game's start screen on the miniengine activity base. onLoadGame starts
 * analytics, derives a scale from the display, builds an animated background and places the logo
 * and six buttons in one scene. Touches are resolved when the finger lifts by testing each
 * button's hit area in a fixed order. A hit opens another activity or a store page, shows a
 * dialog, or, for the prefs button, starts the preferences activity. onResume adds an ad banner
 * sized by screen width and resumes the scene and background, and onPause pauses them again. The
 * tracker set in onLoadGame is shared by the touch handler, the dialogs, the menu actions and
 * onResume.
 */
package com.seltaro.socks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.seltaro.miniengine.AnimatedBackground;
import com.seltaro.miniengine.BitmapLoader;
import com.seltaro.miniengine.IEngineActivity;
import com.seltaro.miniengine.IEntity;
import com.seltaro.miniengine.IScene;
import com.seltaro.miniengine.IText;

public class Main extends IEngineActivity {
	
	private AnimatedBackground	bck;
	/**
	 * Ratio of the screen to a 1280 by 752 layout, taken as the larger of the width and height
	 * ratios.
	 */
	private float 				scaleFactor;
	/**
	 * Display density, passed to every IEntity and used for some label offsets.
	 */
	private float 				mScale;
	private int 				mWidth;
	/**
	 * Usable height, which onLoadGame shortens on tall screens.
	 */
	private int 				mHeight;	
	
	private IEntity				kidssocks;
	private IEntity				match;
	private IEntity				memory;
	private IEntity				count;
	
	private IEntity				prefs;
	private IEntity				moregames;
	private IEntity				shop;
	

	@Override
	public IScene onLoadGame(){
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.setAnonymizeIp(true);
	    tracker.setDebug(true);
	    tracker.startNewSession("UA-00000000-0", 30, this);
	    
		BitmapLoader.initialize(this.getBaseContext());
	    mScale = getResources().getDisplayMetrics().density;
	    mWidth = getResources().getDisplayMetrics().widthPixels;
	    mHeight = getResources().getDisplayMetrics().heightPixels;
	    // Screens taller than 760 pixels lose 48 pixels. For example, 800 becomes 752, the design
	    // height.
	    if (mHeight > 760)
	    	mHeight -= 48;
        // Example for a 1280 by 800 screen: mHeight becomes 752, so both ratios are 1.0. For 800
        // by 480: scale = 0.625 and scale2 ≈ 0.638, and the larger value, 0.638, is kept.
        float scale = mWidth/1280.0f;
	    float scale2 = mHeight /752.0f;
	    if (scale > scale2)
	    	scale2 = scale;
	    scaleFactor = scale2;
	    // The asset folder and factor are set before any bitmap below is requested.
	    BitmapLoader.setAssetFolder("gfx", scaleFactor);
	    mScene = new IScene(this);
		
  	    //Creación del fondo
	    bck = new AnimatedBackground(Color.parseColor("#00AFE9"));
	    bck.toAdd(new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("background1.png")));
	    IEntity nube = new IEntity(mScale, 0.0f, 100.0f*scale, BitmapLoader.getBitmap("cloud.png"));
	    nube.setX(-nube.getWidth()*1.1f);
	    // This cloud starts just off the left edge and moves to 40 pixels past the right edge.
	    // nube1 crosses the screen the other way.
	    nube.MoveTo(mWidth+40, 100.0f*scale, 50500, 9999, 0.5f);
	    bck.toAdd(nube);
	    IEntity nube1 = new IEntity(mScale, mWidth+10, 350.0f*scale, BitmapLoader.getBitmap("cloud.png"));	    
	    nube1.MoveTo(-nube1.getWidth()*1.1f, 350.0f*scale, 55700, 9999, 0.6f);
	    bck.toAdd(nube1);
	    IEntity edif = new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("background2.png"));	    
	    // The building's right edge sits at mWidth plus 0.2 of its width, so a fifth of it hangs
	    // off the screen.
	    edif.setX(mWidth-edif.getWidth()*0.8f);
	    bck.toAdd(edif);
	    bck.unpause();
	    mScene.setBackground(bck);
	    
	    //Elementos del menu principal. Kids socks logo
	    kidssocks = new IEntity(mScale, 0, 10.0f*scaleFactor, BitmapLoader.getBitmap("kidssocks.png", scale));
	    mScene.addChild(kidssocks);
	    
	    Paint labelPaint = new Paint();
	    labelPaint.setColor(Color.WHITE);
	    labelPaint.setAntiAlias(true);
	    labelPaint.setTextAlign(Paint.Align.LEFT);	    
	    labelPaint.setShadowLayer(2.5f, 5*scaleFactor, 5*scaleFactor, Color.BLACK);
   		labelPaint.setTextSize(40*scaleFactor);
   		Typeface font = Typeface.createFromAsset(getAssets(),"Cof.ttf");
   		labelPaint.setTypeface(font);
        
   	    //Botón 1 MATCH
   		match = new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("match.png"));
   		match.setPosition(150, kidssocks.getHeight() + 20.0f*scaleFactor);
   		// Text size matches the button image height and replaces the 40*scaleFactor set above. All
   		// three button labels share this paint.
   		labelPaint.setTextSize(match.getHeight());
   		IText label = new IText(getString(R.string.match), mWidth -5 , 25.0f*mScale, labelPaint);
   		label.setPosition(match.getWidth()*1.1f, match.getHeight()*0.75f);
   		float tw = labelPaint.measureText(getString(R.string.match));
   		match.addChild(label);
   		// Centres icon and label together and replaces the x of 150 set earlier. For example, with
   		// a 1280 screen, a 200 icon and 300 of text: x = (1280-200-300)/2 = 390.
   		match.setX((mWidth-match.getWidth()-tw)/2.0f);
   		match.fixRect();
   		// The hit rectangle spans both icon and label, so touching the text also counts as a
   		// press.
   		match.setR(new RectF(match.getX(), match.getY(), match.getX()+match.getWidth()+tw, match.getY()+match.getHeight()));
   	    mScene.addChild(match);

   	    //Botón 2 MEMORY
   	    memory = new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("memory.png"));
   		// Stacked under the previous button with a gap of 10*scaleFactor. The count button follows
   		// the same pattern.
   		memory.setPosition(150, match.getY() + match.getHeight() + 10.0f*scaleFactor);
   		label = new IText(getString(R.string.memory), mWidth -5 , 30.0f*mScale, labelPaint);
   		tw = labelPaint.measureText(getString(R.string.memory));
   		// The label height offset is taken from match, not from memory.
   		label.setPosition(memory.getWidth()*1.1f, match.getHeight()*0.75f);
   		label.setLimits(tw, 40 * scaleFactor);
   		memory.addChild(label);
   		memory.setX((mWidth-memory.getWidth()-tw)/2.0f);
   		memory.fixRect();
   		memory.setR(new RectF(memory.getX(), memory.getY(), memory.getX()+memory.getWidth()+tw, memory.getY()+memory.getHeight()));
   	    mScene.addChild(memory);
   	    
   	    //Botón 3 COUNT
   	    count = new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("count.png"));
   		count.setPosition(150, memory.getY() + memory.getHeight() + 10.0f*scaleFactor);
   		label = new IText(getString(R.string.count), mWidth -5 , 30.0f*mScale, labelPaint);
   		label.setPosition(count.getWidth()*1.1f, match.getHeight()*0.8f);
   		tw = labelPaint.measureText(getString(R.string.count));
   		label.setLimits(tw, 40 * scaleFactor);
   		count.addChild(label);
   		count.setX((mWidth-count.getWidth()-tw)/2.0f);
   		count.fixRect();
   		count.setR(new RectF(count.getX(), count.getY(), count.getX()+count.getWidth()+tw, count.getY()+count.getHeight()));
   	    mScene.addChild(count);   	    

   	    //Opciones extras
   	    
   	    //Opciones
   	    prefs = new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("prefs.png"));
   	    // Placed bottom-left, 10*scaleFactor in from the edge. Its bottom sits 10% of its height
   	    // above the screen bottom.
   	    prefs.setPosition(10*scaleFactor, mHeight-prefs.getHeight()*1.1f);
   	    mScene.addChild(prefs);
   	    
   	    //Más juegos
   	    moregames = new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("moregames.png"));
   	    // Flush with the bottom-right corner.
   	    moregames.setPosition(mWidth-moregames.getWidth(), mHeight-moregames.getHeight());
   	    mScene.addChild(moregames);
   	    
   	    //Tienda Online
   	    shop = new IEntity(mScale, 0.0f, 0.0f, BitmapLoader.getBitmap("shop.png"));
   	    // Stacked above moregames with a gap of 10% of its own height, inset 10*scaleFactor from
   	    // the right.
   	    shop.setPosition(mWidth-shop.getWidth()-10*scaleFactor, moregames.getY()-shop.getHeight()*1.1f);
   	    mScene.addChild(shop);
   	    
   	    return mScene;
	}
	
	@Override
	public IScene	onLoadScene(int ID){
	    // There is only one scene, so every ID returns it.
	    return mScene;
	}

	@Override
	public void onSceneComplete(){
		BitmapLoader.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent TouchEvent){
	    // Obtener el x, y del Evento.
	    float X = TouchEvent.getX();
	    float Y = TouchEvent.getY();
	 
	    // Realiza una comprobacion sobre el evento.
	    switch (TouchEvent.getAction())
	    {
	        // El usuario dejo de tocar el Surface.
	        case MotionEvent.ACTION_UP:
          // Buttons are tested in the order prefs, match, memory/count, moregames, shop, so only
          // the first hit acts. Actions other than ACTION_UP do nothing but are still consumed.
          if (prefs.touch(X, Y)){
	        	  tracker.trackEvent("Clicks", "Button", "prefs", 1);
        	  Intent i = new Intent();
              // The class name is set explicitly with this package, so the intent targets an
              // activity in this app.
              i.setClassName( getPackageName(), kidsSocksPrefs.class.getName() );
              startActivity( i );
	          } else if (match.touch(X,Y)) {
	        	  tracker.trackEvent("Clicks", "Button", "match", 1);
        	  Intent i = new Intent();
              i.setClassName(getPackageName(), kidsSocksMatch.class.getName() );
              startActivity( i );
	        	  
	          } else if (memory.touch(X,Y) || count.touch(X,Y) ) {
	        	  // Memory and count open the same upsell dialog and differ only in the event
	        	  // label tracked.
	        	  if (memory.touch(X,Y))
	        		  tracker.trackEvent("Clicks", "Button", "memory", 1);
	        	  else if (count.touch(X,Y))
	        		  tracker.trackEvent("Clicks", "Button", "count", 1);
	        	  
	        	  // Show alert
	        	  
	    	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	    alertDialog.setTitle(R.string.getplus);
	    	    alertDialog.setIcon(R.drawable.iconplus);
	    	    alertDialog.setMessage(getString(R.string.getplustext));
	    	    // The dialog cannot be cancelled with back or an outside tap, so only its two
	    	    // buttons close it.
	    	    alertDialog.setCancelable(false);
	    	    alertDialog.setButton(getString(R.string.buynow), new DialogInterface.OnClickListener() {
	    	       public void onClick(DialogInterface dialog, int id) {
	    	    	   tracker.trackEvent("Clicks", "Button", "buynow", 1);
	    	    	   // A market: URI is handled only by an installed store app. Without one,
	    	    	   // startActivity throws ActivityNotFoundException.
	    	    	   String url = "market://details?id=com.seltaro.socksdonate";
		    	    	 Intent i = new Intent(Intent.ACTION_VIEW);
		    	    	 i.setData(Uri.parse(url));
		    	    	 startActivity(i);
	    	       } 
	    	    }); 
	    	    alertDialog.setButton2(getString(R.string.notnow), new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
	    	            	tracker.trackEvent("Clicks", "Button", "cancel", 1);
	    	            	dialog.cancel();
	    	            }
	    	    }); 
	    	    alertDialog.show();
	    	    
	          } else if (moregames.touch(X, Y)){
	        	  tracker.trackEvent("Clicks", "Button", "moregames", 1);
	        	  String url = "market://search?q=pub:ExamplePublisher";
	        	 Intent i = new Intent(Intent.ACTION_VIEW);
	        	 i.setData(Uri.parse(url));
	        	 startActivity(i);
	          } else if (shop.touch(X, Y)){
	        	  tracker.trackEvent("Clicks", "Button", "shop", 1);
	        	//SHOP NOW!
	        	  
	        	  
		    	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    	    alertDialog.setTitle(R.string.shop);
		    	    alertDialog.setIcon(R.drawable.icon);
		    	    alertDialog.setMessage(getString(R.string.shoptext));
		    	    alertDialog.setCancelable(false);
		    	    alertDialog.setButton(getString(R.string.visitnow), new DialogInterface.OnClickListener() {
		    	       public void onClick(DialogInterface dialog, int id) {
		    	    	   tracker.trackEvent("Clicks", "Button", "shopnow", 1);
		    	    	   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example"));
		    	    	   startActivity(browserIntent);
		    	       } 
		    	    }); 
		    	    alertDialog.setButton2(getString(R.string.close), new DialogInterface.OnClickListener() {
		    	            public void onClick(DialogInterface dialog, int id) {
		    	            	dialog.cancel();
		    	            	tracker.trackEvent("Clicks", "Button", "cancelShop", 1);		    	            	
		    	            }
		    	    }); 
		    	    alertDialog.show();
	        	  
	          } 

	            break;
	    }
	    
	    // Always reports the touch as handled.
	    return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {   
		// Item IDs 1 and 2 are the ones handled in onOptionsItemSelected.
		menu.add(0,1,1,R.string.rateus).setIcon(R.drawable.rate);
	    menu.add(0,2,2,R.string.share).setIcon(R.drawable.share);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()){
	        case 1:
	        	// Show alert
	    	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	    alertDialog.setTitle(R.string.rateus);
	    	    alertDialog.setIcon(R.drawable.icon);
	    	    alertDialog.setMessage(getString(R.string.ratetext));
	    	    alertDialog.setCancelable(false);
	    	    alertDialog.setButton("Rate now!", new DialogInterface.OnClickListener() {
	    	       public void onClick(DialogInterface dialog, int id) {
	    	    	   tracker.trackEvent("Clicks", "Button", "rate", 1);
	    	    	   // The store link uses the running package name, so it follows the package
	    	    	   // this app is installed under.
	    	    	   String url = "market://details?id=" + getPackageName();
	    	    	 Intent i = new Intent(Intent.ACTION_VIEW);
	    	    	 i.setData(Uri.parse(url));
	    	    	 startActivity(i);
	    	       } 
	    	    }); 
	    	    alertDialog.setButton2("Not now thanks", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
	    	            	tracker.trackEvent("Clicks", "Button", "cancelrate", 1);
	    	            	dialog.cancel();
	    	            }
	    	    }); 
	    	    alertDialog.show();

	            break;
	        case 2:
	        	tracker.trackEvent("Clicks", "Button", "share", 1);
	        	  Intent i = new Intent(Intent.ACTION_SEND);                  
	              i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
	              i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
	              i.setType("text/plain");
	              // A chooser lets the user pick the app that receives the plain-text subject and
	              // message.
	              startActivity(Intent.createChooser(i, getString(R.string.share)));
	            break;
	    }
	    // Returns false even after an item has been handled.
	    return false;
	}
	
    private AdView adView;
    protected Location ActualLocation;
    GoogleAnalyticsTracker tracker;
	
	protected void onResume(){
		super.onResume();
		 // The ad view is built on the first resume only, and later resumes keep it.
		 if(adView == null){
             AdSize admobsize = AdSize.BANNER;
             // Width above 1100 gives the leaderboard size, above 900 the IAB banner, and anything
             // else the standard banner. For example, 1280 gives the leaderboard and 1024 the IAB
             // banner. mWidth is 0 until onLoadGame runs, which gives the standard banner.
             if (mWidth > 1100)
            	 admobsize = AdSize.IAB_LEADERBOARD;
             else if (mWidth > 900)
            	 admobsize = AdSize.IAB_BANNER;

             adView = new AdView(this,admobsize, "YOUR_AD_UNIT_ID");
             AdRequest adMobRequest = new AdRequest();
             adMobRequest.addKeyword("kids, game, childrens, educative, toys, parents, preschool, father, mother");
             // Registers the emulator as a test device, so it receives test ads.
             adMobRequest.addTestDevice(AdRequest.TEST_EMULATOR);
             adView.loadAd(adMobRequest);
             RelativeLayout.LayoutParams adViewLayout = 
                     new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                     RelativeLayout.LayoutParams.WRAP_CONTENT);
               adViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
               // The bottom margin is truncated to whole pixels. For example, a scaleFactor of
               // 0.638 gives 1.
               adViewLayout.setMargins(0, 0, 0, (int)(2*scaleFactor));
               adViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

             addView(adView, adViewLayout);
             
         }
		 
		 super.onResume();
		 // The scene and background exist only after onLoadGame, hence the null checks.
		 if (mScene != null)
			 mScene.unpause();
		 if (bck != null)
			 bck.unpause();
		 
		    tracker.trackPageView("/mainscreen");
	}

	/**
	 * Keeps the latest non-null location in ActualLocation and ignores provider status changes.
	 */
	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			if (location != null){
				ActualLocation = location;
			}
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		public void onProviderEnabled(String provider) {}
		public void onProviderDisabled(String provider) {}
	}; 
	@Override
	public void onPause(){
		super.onPause();	
		// Mirrors onResume, so the background animation and scene stop while the activity is
		// hidden.
		if (bck != null)
			bck.pause();
		if (mScene != null)
			mScene.pause();
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A connection that is still being set up counts as online. A null result means no network
	    // is active.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	protected void onDestroy() {
	    super.onDestroy();
	    // This ends the session started in onLoadGame, when that has run.
	    if (tracker != null)
	    	tracker.stopSession();
	}

}
