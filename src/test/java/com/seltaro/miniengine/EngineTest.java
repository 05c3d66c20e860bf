/*
 * Drives engine pieces directly under Robolectric. An entity's move and flash animations are
 * stepped one frame at a time, and key frames are checked against linear interpolation. The view's
 * thread is run through surface callbacks. Bitmap edits, clipping, sound ids and bitmap recycling
 * are checked by reading pixels and returned values. JUnit builds a fresh test instance per test,
 * so the canvas and entity fields carry no animation state between tests.
 */
package com.seltaro.miniengine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Throwaway target for draw; its pixels are never read.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
	private final IEntity entity = new IEntity(1f, 0f, 0f, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

	/** One frame as IView drives it: update, then draw. */
	private void frame(long deltatime) {
		entity.updateEntity(deltatime);
		entity.draw(canvas);
	}

	@Test
	public void moveToReachesItsTargetAfterItsTime() {
		// The move is linear, so after 500 of 1000 ms the entity sits at (50, 25).
		entity.MoveTo(100f, 50f, 1000);
		frame(500);
		assertEquals(50f, entity.getX(), 0.01f);
		assertEquals(25f, entity.getY(), 0.01f);
		// 600 more ms overshoots the 1000 ms length by 100. The position must still land exactly
		// on the target (delta 0), and the finished MOVEX animation is removed.
		frame(600);
		assertEquals(100f, entity.getX(), 0f);
		assertEquals(50f, entity.getY(), 0f);
		assertNull(entity.getAnimation(IAnimation.Type.MOVEX));
	}

	@Test
	public void flashFadesInHoldsAndFadesOut() {
		// Times below are cumulative: 0, 200, 500 and 1000 ms. Alpha starts at 0, is half (127) at
		// 200, full at 500 and back to 0 at 1000.
		entity.flash(1000, 0);
		frame(0);
		assertEquals(0, entity.getPaint().getAlpha());
		frame(200);
		assertEquals(127, entity.getPaint().getAlpha());
		frame(300);
		assertEquals(255, entity.getPaint().getAlpha());
		frame(500);
		assertEquals(0, entity.getPaint().getAlpha());
	}

	@Test
	public void keyFramesAreKeptInTimeOrder() {
		KeyFrameInterpolator keyFramer = new KeyFrameInterpolator(0f, 0f);
		// Added out of order, but insertion keeps the frames sorted as (0,0), (.4,1), (.6,1),
		// (1,0). So .2 gives 0 + 1 * .2/.4 = .5, and .5 lies between two frames of 1. Then .8
		// gives 1 - .2/.4 = .5, and 1.5 is past the last frame and holds 0.
		keyFramer.addKeyFrame(.6f, 1f);
		keyFramer.addKeyFrame(.4f, 1f);
		assertEquals(.5f, keyFramer.getInterpolation(.2f), 0.001f);
		assertEquals(1f, keyFramer.getInterpolation(.5f), 0.001f);
		assertEquals(.5f, keyFramer.getInterpolation(.8f), 0.001f);
		assertEquals(0f, keyFramer.getInterpolation(1.5f), 0f);
	}

	@Test
	public void viewRunsTheSceneOnceItsSurfaceIsCreated() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IView view = new IView(activity);
		IView.IViewThread thread = view.getThread(null);
		IScene scene = new IScene(activity);
		scene.addChild(entity);
		// A 100000 ms move cannot finish during the test, so any progress above 0 proves the
		// thread ran updates.
		entity.MoveX(100f, 100000);
		thread.setScene(scene);
		thread.runUpdates(true);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Creating the surface starts the view's thread; the 100 ms sleep lets it run some frames.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		Thread.sleep(100);
		// the surface comes back at once: a new thread takes over from the old one
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
			callback.surfaceCreated(holder);
			callback.surfaceDestroyed(holder);
		}
		// The first thread must have ended after losing its surface, even though a new one took
		// over.
		thread.join(2000);
		assertEquals(Thread.State.TERMINATED, thread.getState());
		assertTrue(entity.getAnimation(IAnimation.Type.MOVEX).getProgress() > 0f);
	}

	private static IEntity square(int color, float x, float y, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new IEntity(1f, x, y, bitmap);
	}

	@Test
	public void bitmapEditsKeepChildrenInsideAndSizesTrue() {
		IEntity piece = square(Color.BLUE, 0f, 0f, 10, 10);
		// The child sits left of the parent at x = -10. Stacking therefore makes a 20x10 image
		// with red at x 0-9 and blue at 10-19.
		piece.addChild(square(Color.RED, -10f, 0f, 10, 10));
		piece.stackChilds();
		assertEquals(20f, piece.getWidth(), 0f);
		assertEquals(Color.RED, piece.getImage().getPixel(5, 5));
		assertEquals(Color.BLUE, piece.getImage().getPixel(15, 5));
		// Two quarter turns make a half turn, so width and height end as they began, 20 and 10.
		piece.rotate(90);
		piece.rotate(90);
		assertEquals(20f, piece.getWidth(), 0f);
		assertEquals(10f, piece.getHeight(), 0f);
	}

	@Test
	public void aFrameShowsOnlyWhatIsInsideIt() {
		// Android holds canvases to the app's target SDK from its start
		ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ReflectionHelpers.ClassParameter
				.from(int.class, RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion));
		Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The red square covers 50-70 but the frame is 40-60. (55,55) lies in both, while (65,65)
		// lies only in the square, so it stays transparent (0).
		IEntity framed = square(Color.RED, 50f, 50f, 20, 20);
		framed.setMarco(new RectF(40f, 40f, 60f, 60f));
		framed.draw(new Canvas(screen));
		assertEquals(Color.RED, screen.getPixel(55, 55));
		assertEquals(0, screen.getPixel(65, 65));
	}

	@Test
	public void soundsAndBitmapsStayFindableAfterOthersGo() {
		SoundManager.initSounds(RuntimeEnvironment.getApplication());
		int error = SoundManager.loadSoundId(com.seltaro.socks.R.raw.error);
		SoundManager.loadSoundId(com.seltaro.socks.R.raw.clap);
		int trumpet = SoundManager.loadSoundId(com.seltaro.socks.R.raw.trumpet);
		// After an unload, a new load must not reuse an id still held by a loaded sound.
		SoundManager.unloadSoundId(error);
		assertNotEquals(trumpet, SoundManager.loadSoundId(com.seltaro.socks.R.raw.wow));

		BitmapLoader.initialize(RuntimeEnvironment.getApplication());
		BitmapLoader.setAssetFolder("gfx", 1f);
		// Clearing first means the loader starts empty; a missing asset gives null rather than an
		// exception.
		BitmapLoader.clear();
		assertNull(BitmapLoader.getBitmap("missing.png"));
		Bitmap cloud = BitmapLoader.getBitmap("cloud.png");
		// recycle frees the bitmaps handed out, including cloud.
		BitmapLoader.recycle();
		assertTrue(cloud.isRecycled());
	}
}
