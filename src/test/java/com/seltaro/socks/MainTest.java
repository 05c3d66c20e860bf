/*
 * Starts the main menu as the launcher would. It checks the scene, the buttons, and the screen,
 * dialog or store intent each button leads to, plus the options menu, pausing, and the analytics
 * hits recorded on the way. Each test begins from a fresh Main built in startFromLauncher, which
 * waits for the loading thread and idles the main looper. Buttons and the background are read from
 * fields by name, and taps are sent through dispatchTouchEvent at an entity's centre.
 */
package com.seltaro.socks;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.seltaro.miniengine.AnimatedBackground;
import com.seltaro.miniengine.IEntity;
import com.seltaro.miniengine.IScene;
import com.seltaro.miniengine.IText;
import com.seltaro.miniengine.IView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private ActivityController<Main> controller;
	private Main main;
	/**
	 * Shared tracker instance; tests read its session state and the hits the screens record.
	 */
	private GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();

	@Before
	public void startFromLauncher() throws Exception {
		controller = Screens.start(Main.class, Screens.launcher());
		main = controller.get();
	}

	private IEntity button(String name) throws Exception {
		return Screens.get(main, name);
	}

	/**
	 * The second child of the animated background; its x tells whether the scene is being updated.
	 */
	private IEntity cloud() throws Exception {
		AnimatedBackground bck = Screens.get(main, "bck");
		return Screens.<List<IEntity>>get(bck, "mChilds").get(1);
	}

	@Test
	public void startsTheMenuFromTheLauncher() throws Exception {
		assertEquals(Main.class.getName(), Screens.launcher().getComponent().getClassName());
		IScene scene = Screens.scene(main);
		assertNotNull(Screens.get(scene, "mAnimatedBackground"));
		// Exactly the seven buttons named below, each with an image.
		assertEquals(7, scene.getChilds().size());
		for (String name : new String[] { "kidssocks", "match", "memory", "count", "prefs", "moregames", "shop" })
			assertTrue(name, scene.getChilds().contains(button(name)) && button(name).getImage() != null);
		IText label = (IText) button("match").getChild(0);
		// Copies of the label's paint that differ only in typeface. The width of "Match" must
		// equal the Cof.ttf copy's and differ from the default's, which shows the asset font is in
		// use.
		Paint used = new Paint(Screens.<Paint>get(label, "mPaint"));
		Paint cof = new Paint(used);
		cof.setTypeface(Typeface.createFromAsset(main.getAssets(), "Cof.ttf"));
		Paint plain = new Paint(used);
		plain.setTypeface(Typeface.DEFAULT);
		assertEquals(cof.measureText("Match"), used.measureText("Match"), 0.01f);
		assertNotEquals(plain.measureText("Match"), used.measureText("Match"), 0.01f);

		float x = cloud().getX();
		// A 1000 ms frame must move the cloud to the right.
		Screens.frame(scene, 1000);
		assertTrue(cloud().getX() > x);

		// The content view holds one RelativeLayout, with the game view first and the ad view
		// second.
		RelativeLayout content = (RelativeLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content.getChildAt(0) instanceof IView);
		assertTrue(content.getChildAt(1) instanceof AdView);
		assertEquals(728, content.getChildAt(1).getMeasuredWidth()); // a leaderboard on a 1280-wide screen
		assertTrue(tracker.isSessionOpen());
		assertTrue(tracker.getHits().contains("page /mainscreen"));
	}

	@Test
	public void matchAndOptionsOpenTheirScreens() throws Exception {
		// Each tap fires at the button's centre; started returns the intent the screen launched.
		Screens.tap(main, button("match"));
		assertEquals(kidsSocksMatch.class.getName(), Screens.started(main).getComponent().getClassName());
		Screens.tap(main, button("prefs"));
		assertEquals(kidsSocksPrefs.class.getName(), Screens.started(main).getComponent().getClassName());
		// Each button click is logged as one event with count 1.
		assertTrue(tracker.getHits().containsAll(List.of("event Clicks/Button/match/1", "event Clicks/Button/prefs/1")));
	}

	@Test
	public void memoryAndCountOfferThePlusVersion() throws Exception {
		Screens.tap(main, button("memory"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.getplus), shadowOf(dialog).getTitle());
		assertEquals(main.getString(R.string.getplustext), shadowOf(dialog).getMessage());
		// Not cancelable, so it closes only through a button.
		assertFalse(shadowOf(dialog).isCancelable());
		// The positive button opens the store listing of the plus version.
		Screens.click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.seltaro.socksdonate", Screens.started(main).getDataString());

		Screens.tap(main, button("count"));
		// The negative button closes the dialog and starts nothing.
		assertFalse(Screens.click(BUTTON_NEGATIVE).isShowing());
		assertNull(Screens.started(main));
		assertTrue(tracker.getHits().containsAll(List.of("event Clicks/Button/memory/1", "event Clicks/Button/count/1")));
	}

	@Test
	public void moreGamesAndShopOpenTheStoreAndTheShop() throws Exception {
		Screens.tap(main, button("moregames"));
		Intent store = Screens.started(main);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// More games opens a store search.
		assertTrue(store.getDataString().startsWith("market://search"));

		// The shop asks first: positive opens an http page, and negative closes without leaving.
		Screens.tap(main, button("shop"));
		assertEquals(main.getString(R.string.shoptext), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Screens.click(BUTTON_POSITIVE);
		assertEquals("http", Screens.started(main).getData().getScheme());
		Screens.tap(main, button("shop"));
		assertFalse(Screens.click(BUTTON_NEGATIVE).isShowing());
		assertTrue(tracker.getHits().contains("event Clicks/Button/shop/1"));
	}

	@Test
	public void optionsMenuRatesAndShares() throws Exception {
		// Item 0 asks to rate the app and on yes opens its store page; item 1 wraps a plain-text
		// share in a chooser.
		Screens.menu(main, 0);
		assertEquals(main.getString(R.string.rateus), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Screens.click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.seltaro.socks", Screens.started(main).getDataString());

		Screens.menu(main, 1);
		Intent chooser = Screens.started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(main.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aTapOnNoButtonDoesNothing() throws Exception {
		// (1000, 40) lies on no button, so the release must neither start a screen nor open a
		// dialog.
		Screens.touch(main, android.view.MotionEvent.ACTION_UP, 1000, 40);
		assertNull(Screens.started(main));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pauseStopsTheSceneResumeRestartsItDestroyEndsTheSession() throws Exception {
		controller.pause();
		IScene scene = Screens.scene(main);
		// A zero-length frame before reading x limits the comparison to the 1000 ms frame, which
		// must not move the cloud while paused.
		Screens.frame(scene, 0);
		float x = cloud().getX();
		Screens.frame(scene, 1000);
		assertEquals(x, cloud().getX(), 0f);
		controller.resume();
		// After resume, the same frame length moves it again.
		Screens.frame(scene, 1000);
		assertTrue(cloud().getX() > x);
		// Destroying the screen closes the analytics session.
		controller.pause().stop().destroy();
		assertFalse(tracker.isSessionOpen());
	}

	@Test
	public void screensDestroyedBeforeTheirFirstResumeCloseCleanly() throws Exception {
		// Built and created only; with no resume, no view has been made yet.
		ActivityController<Main> early = Robolectric.buildActivity(Main.class).create();
		early.get().restart(0); // no view yet: restart makes one
		assertTrue(((ViewGroup) early.get().findViewById(android.R.id.content)).getChildAt(0) instanceof IView);
		// Destroying screens that never resumed must not throw; the same holds for the match and
		// options screens.
		early.destroy();
		Robolectric.buildActivity(kidsSocksMatch.class).create().destroy();
		Robolectric.buildActivity(kidsSocksPrefs.class).create().destroy();
	}
}
