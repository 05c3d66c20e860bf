package com.seltaro.socks;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;

import com.seltaro.miniengine.IEngineActivity;
import com.seltaro.miniengine.IEntity;
import com.seltaro.miniengine.IScene;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app's screens the way Android does and drives them as a user and IView would. */
final class Screens {
	private Screens() {
	}

	/** Starts the activity that intent names, waits for its level thread and runs onSceneComplete. */
	static <T extends IEngineActivity> ActivityController<T> start(Class<T> screen, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		((Thread) get(controller.get(), "load")).join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.seltaro.socks");
	}

	static IScene scene(IEngineActivity activity) throws Exception {
		return (IScene) get(activity, "mScene");
	}

	/** One frame of IView's loop: updateScene then draw. */
	static void frame(IScene scene, long deltatime) {
		scene.updateScene(deltatime);
		scene.draw(new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)));
	}

	static void touch(IEngineActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch at the centre of entity. */
	static void touch(IEngineActivity activity, int action, IEntity entity) {
		touch(activity, action, entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2);
	}

	static void tap(IEngineActivity activity, IEntity entity) {
		touch(activity, MotionEvent.ACTION_UP, entity);
	}

	/** Builds the screen's options menu and selects the item at index as Android's menu does. */
	static void menu(IEngineActivity activity, int index) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(index));
	}

	/** Clicks a button of the shown alert dialog; returns the dialog. */
	static AlertDialog click(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The next activity the screen started, or null. */
	static Intent started(IEngineActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A field of owner, or a static one when owner is a Class. */
	@SuppressWarnings("unchecked")
	static <V> V get(Object owner, String name) throws Exception {
		boolean isStatic = owner instanceof Class;
		for (Class<?> c = isStatic ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (V) field.get(isStatic ? null : owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
