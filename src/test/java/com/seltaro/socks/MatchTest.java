/*
 * Plays the matching screen. Each test stores the baby-mode setting, starts the screen and lets
 * the target slide in. It then drags pieces with touch events and checks the pieces left, the
 * target's children, sounds, vibration, level changes and cleanup. Pieces and the target are read
 * from the game's fields. piece() picks a piece by comparing its type to the current target's, so
 * the target is read again after each match.
 */
package com.seltaro.socks;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.seltaro.miniengine.IScene;
import com.seltaro.miniengine.SoundManager;
import com.seltaro.utils.Piece;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	private ActivityController<kidsSocksMatch> controller;
	private kidsSocksMatch game;
	private IScene scene;

	private void start(boolean babymode) throws Exception {
		// Written with commit before the screen starts, so the game reads the value on creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("kidssockslite", 0).edit()
				.putBoolean("babymode", babymode).commit();
		controller = Screens.start(kidsSocksMatch.class, new Intent(RuntimeEnvironment.getApplication(), kidsSocksMatch.class));
		game = controller.get();
		scene = Screens.scene(game);
		Screens.frame(scene, 2100); // the target slides onto the rope
	}

	private List<Piece> pieces() throws Exception {
		return Screens.get(game, "sps");
	}

	private Piece target() throws Exception {
		return Screens.get(game, "actualClothes");
	}

	/** The piece of the target's type, or with other = true one of another type. */
	private Piece piece(boolean other) throws Exception {
		// Returns the first piece whose type equals the target's when other is false, or differs
		// from it when other is true; null if none qualifies.
		for (Piece p : pieces())
			if ((p.type == target().type) != other)
				return p;
		return null;
	}

	private boolean played(int sound) throws Exception {
		// The SoundPool is a static field of SoundManager; its shadow records which resources were
		// played.
		return shadowOf(Screens.<SoundPool>get(SoundManager.class, "mSoundPool")).wasResourcePlayed(sound);
	}

	@Test
	public void startBuildsALevelAndSlidesATargetOntoTheRope() throws Exception {
		start(false);
		assertEquals(8, pieces().size());
		HashSet<Integer> types = new HashSet<Integer>();
		for (Piece p : pieces()) {
			types.add(p.type);
			assertTrue(scene.getChilds().contains(p));
		}
		// Eight pieces, each of a different type.
		assertEquals(8, types.size());
		Piece target = target();
		assertTrue(scene.getChilds().contains(target));
		// Once slid in, the target's right edge stops at x 640.
		assertEquals(640 - target.getWidth(), target.getX(), 0.01f);
		assertEquals(2, target.getChilds().size()); // its pegs
		assertFalse(scene.getChilds().contains(Screens.get(game, "loading")));
		// Sound is on by default, so four success sounds load, and socks are the only clothes
		// list.
		assertEquals(4, Screens.<List<?>>get(game, "mOkSoundId").size());
		assertEquals(List.of(R.xml.socks), Screens.get(game, "tipos"));
	}

	@Test
	public void draggingTheRightPieceOntoTheTargetHangsItAndBringsTheNext() throws Exception {
		start(false);
		Piece target = target(), right = piece(false);
		Screens.touch(game, ACTION_DOWN, right);
		Screens.touch(game, ACTION_MOVE, target);
		// Releasing over the target matches: the piece leaves the list and hangs on the target,
		// and a new target replaces it.
		Screens.touch(game, ACTION_UP, target);
		assertEquals(7, pieces().size());
		assertTrue(target.getChilds().contains(right));
		assertEquals(2, right.getChilds().size());
		assertNotSame(target, target());
		// One success sound is picked from the four.
		assertTrue(played(R.raw.wow) || played(R.raw.sound1) || played(R.raw.sound2) || played(R.raw.sound3));
		Screens.frame(scene, 2100);
		// After 2100 ms the old target has moved past x 1280, beyond the 1280-wide frame that is
		// drawn.
		assertTrue(target.getX() > 1280);
	}

	@Test
	public void babyModeMatchesTheRightPieceDroppedAnywhere() throws Exception {
		start(true);
		Piece right = piece(false);
		Screens.touch(game, ACTION_DOWN, right);
		// In baby mode, a right piece released where it was picked up still matches.
		Screens.touch(game, ACTION_UP, right);
		assertEquals(7, pieces().size());
	}

	@Test
	public void aWrongDropGoesBackVibratesAndPlaysTheError() throws Exception {
		start(false);
		Piece target = target(), wrong = piece(true), right = piece(false);
		float x = wrong.getX(), y = wrong.getY();
		Screens.touch(game, ACTION_DOWN, wrong);
		Screens.touch(game, ACTION_UP, target);
		// without baby mode, the right piece released away from the target does not match either
		Screens.touch(game, ACTION_DOWN, right);
		Screens.touch(game, ACTION_UP, right);
		// Neither drop matched, so all eight pieces remain.
		assertEquals(8, pieces().size());
		// A failed drop vibrates for 300 ms and plays the error sound.
		assertEquals(300, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(played(R.raw.error));
		// 3100 ms later the wrong piece is back where it started.
		Screens.frame(scene, 3100);
		assertEquals(x, wrong.getX(), 0.01f);
		assertEquals(y, wrong.getY(), 0.01f);
	}

	@Test
	public void theLastMatchCheersAndTheNextLevelFollows() throws Exception {
		start(true);
		List<Piece> first = new ArrayList<Piece>(pieces());
		// Matches until the list empties; baby mode lets each release happen in place.
		while (!pieces().isEmpty()) {
			Piece right = piece(false);
			Screens.touch(game, ACTION_DOWN, right);
			Screens.touch(game, ACTION_UP, right);
		}
		assertTrue(played(R.raw.clap) && played(R.raw.trumpet));
		// Advancing the main looper 6500 ms runs the delayed start of the next level.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
		assertEquals(1, (int) Screens.<Integer>get(game, "level"));
		assertEquals(8, pieces().size());
		// The new level's pieces are new objects, not the first level's.
		assertFalse(first.contains(pieces().get(0)));
		assertTrue(scene.getChilds().contains(target()));
	}

	@Test
	public void backFinishesAndDestroyFreesTheSounds() throws Exception {
		start(false);
		// Back finishes the screen and sets the scene's pause flag.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		assertTrue(Screens.<Boolean>get(scene, "pause"));
		controller.pause().stop().destroy();
		// Destroy releases the sound pool and closes the analytics session.
		assertNull(Screens.get(SoundManager.class, "mSoundPool"));
		assertFalse(GoogleAnalyticsTracker.getInstance().isSessionOpen());
	}

	@Test
	public void optionsMenuRatesThisApp() throws Exception {
		start(false);
		// Item 0 shows the rating dialog, whose yes opens this app's store page; item 1 starts a
		// chooser.
		Screens.menu(game, 0);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		Screens.click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.seltaro.socks", Screens.started(game).getDataString());
		Screens.menu(game, 1);
		assertEquals(Intent.ACTION_CHOOSER, Screens.started(game).getAction());
	}
}
