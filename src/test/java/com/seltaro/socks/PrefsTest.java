/*
 * Opens the options screen from the main menu and taps its pieces. The tests check the stored
 * settings, the toasts, the plus-only dialogs, and how the match screen reads the chosen clothes.
 * Each option's on or off state is read from one pixel of its image. tap idles the main looper so
 * the toast it causes is shown before its text is read.
 */
package com.seltaro.socks;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.seltaro.utils.Piece;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	/**
	 * Indexes into the sps list; option checks that each piece's type equals its index.
	 */
	private static final int VIBRATOR = 0, SOUND = 1, BABYMODE = 2, TIMEMODE = 3, SOCKS = 4, PANTS = 5, DRESS = 6,
			TSHIRT = 7, SHIRT = 8;
	/**
	 * The preferences file the screens read and write; tests assert on it directly.
	 */
	private final SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("kidssockslite", 0);
	private kidsSocksPrefs prefs;

	@Before
	public void openFromTheMenu() throws Exception {
		// AsyncTasks run at once on the calling thread, so the work they start is done before the
		// test goes on.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Main main = Screens.start(Main.class, Screens.launcher()).get();
		Screens.tap(main, Screens.get(main, "prefs"));
		// Starts the options screen from the exact intent the menu's tap produced.
		prefs = Screens.start(kidsSocksPrefs.class, Screens.started(main)).get();
	}

	private Piece option(int type) throws Exception {
		Piece p = Screens.<List<Piece>>get(prefs, "sps").get(type);
		assertEquals(type, p.type);
		return p;
	}

	/** The placeholder art shows on in green and off in grey. */
	private boolean showsOn(int type) throws Exception {
		Bitmap image = option(type).getImage();
		// Samples the pixel halfway across and a tenth of the way down; a green channel below 150
		// counts as on.
		return Color.green(image.getPixel(image.getWidth() / 2, image.getHeight() / 10)) < 150;
	}

	private String tap(int type) throws Exception {
		Screens.tap(prefs, option(type));
		// Idling lets posted work, such as showing a toast, run before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void startShowsEachOptionOnItsLineFromTheStoredSettings() throws Exception {
		// With nothing stored, vibrate, sound and socks show on, and every other option shows off.
		boolean[] on = { true, true, false, false, true, false, false, false, false };
		for (int type = VIBRATOR; type <= SHIRT; type++) {
			assertEquals("option " + type, on[type], showsOn(type));
			// Each option piece has two children.
			assertEquals(2, option(type).getChilds().size());
			assertTrue(Screens.scene(prefs).getChilds().contains(option(type)));
		}
		// Socks start below the whole vibrate piece, on a line of their own.
		assertTrue(option(SOCKS).getY() > option(VIBRATOR).getY() + option(VIBRATOR).getHeight());
	}

	@Test
	public void vibrateSoundAndBabyModeFlipStoreAndTellIt() throws Exception {
		assertEquals("Vibrate off", tap(VIBRATOR));
		assertFalse(stored.getBoolean("vibrate", true));
		assertFalse(showsOn(VIBRATOR));
		assertEquals("Sound off", tap(SOUND));
		assertFalse(stored.getBoolean("sound", true));
		// Turning baby mode on adds its explanation on a second line of the toast.
		assertEquals("Baby mode on\n" + prefs.getString(R.string.babymodetext), tap(BABYMODE));
		assertTrue(stored.getBoolean("babymode", false));
		assertTrue(showsOn(BABYMODE));
		// A second tap turns vibrate back on and redraws it as on.
		assertEquals("Vibrate on", tap(VIBRATOR));
		assertTrue(showsOn(VIBRATOR));
	}

	@Test
	public void socksAndPantsFlipSilentlyAndChooseTheGamesClothes() throws Exception {
		tap(PANTS);
		// Clothes options flip without a toast.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(stored.getBoolean("pant", false) && showsOn(PANTS));
		tap(SOUND);
		kidsSocksMatch game = Screens.start(kidsSocksMatch.class, new Intent(prefs, kidsSocksMatch.class)).get();
		assertEquals(List.of(R.xml.socks, R.xml.underpants), Screens.get(game, "tipos"));
		// With sound off the game loads no success sounds. With pants on, it uses both the socks
		// and underpants lists.
		assertTrue(Screens.<List<?>>get(game, "mOkSoundId").isEmpty());

		tap(PANTS);
		tap(SOCKS);
		// Socks turn off too, leaving no clothes chosen.
		assertFalse(stored.getBoolean("sock", true) || showsOn(SOCKS));
		game = Screens.start(kidsSocksMatch.class, new Intent(prefs, kidsSocksMatch.class)).get();
		// With neither chosen, the game still falls back to socks, with eight pieces.
		assertEquals(List.of(R.xml.socks), Screens.get(game, "tipos"));
		assertEquals(8, Screens.<List<?>>get(game, "sps").size());
	}

	@Test
	public void paidOptionsOfferThePlusVersionAndStayOff() throws Exception {
		for (int type : new int[] { TIMEMODE, DRESS, TSHIRT, SHIRT }) {
			tap(type);
			assertEquals(prefs.getString(R.string.plusonly), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertFalse(showsOn(type));
			// The negative button closes the dialog.
			assertFalse(Screens.click(BUTTON_NEGATIVE).isShowing());
		}
		tap(DRESS);
		// Yes opens the plus version's store listing.
		Screens.click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.seltaro.socksdonate", Screens.started(prefs).getDataString());
		// Paid options write nothing and show no toast.
		assertFalse(stored.contains("dress") || stored.contains("time"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aTapOnNoPieceChangesNothing() throws Exception {
		// (5, 5) hits no piece, so nothing is stored, toasted or asked.
		Screens.touch(prefs, MotionEvent.ACTION_UP, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stored.getAll().isEmpty());
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionsMenuRatesAndShares() throws Exception {
		// Item 0's yes opens this app's store page; item 1 shares the share text.
		Screens.menu(prefs, 0);
		Screens.click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.seltaro.socks", Screens.started(prefs).getDataString());
		Screens.menu(prefs, 1);
		Intent share = Screens.started(prefs).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(prefs.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
