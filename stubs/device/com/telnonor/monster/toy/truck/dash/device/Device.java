// The host device for tests and the example (test class path only): builds AndroidLauncher with
// Robolectric, plays the GL thread on the stand-in GPU (frames of a 854x480 surface), the touch
// screen (points in the UI's units, y up) and the keys, and stands in for the media decoder.
package com.telnonor.monster.toy.truck.dash.device;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.locks.LockSupport;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.telnonor.monster.toy.truck.dash.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Device {
	public static final int WIDTH = 854, HEIGHT = 480;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher launcher;
	public final AndroidGraphics graphics;

	private Device() {
		// Music: the media decoder stand-in reports every source as one second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(Gpu.gl20);
		graphics.onSurfaceChanged(Gpu.gl10, WIDTH, HEIGHT);
	}

	/** Starts the launcher and creates the game on a 854x480 surface. */
	public static Device start() {
		return new Device();
	}

	/** One frame of the GL thread, then the main looper's posted work (SDK callbacks). */
	public Device frame() {
		graphics.onDrawFrame(Gpu.gl10);
		ShadowLooper.idleMainLooper();
		return this;
	}

	public Device frames(int count) {
		for (int i = 0; i < count; i++) frame();
		return this;
	}

	/** Plays frames at 60 a second for that much real time, which is the game's time too. */
	public Device play(float seconds) {
		long start = System.nanoTime(), step = 1_000_000_000L / 60;
		for (int n = 1; n <= seconds * 60; n++) {
			LockSupport.parkNanos(start + n * step - System.nanoTime());
			frame();
		}
		return this;
	}

	public View view() {
		return graphics.getView();
	}

	/** Puts a finger down at (x, y) in the 854x480 UI, y up, and plays a frame. */
	public Device press(float x, float y) {
		return touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public Device release(float x, float y) {
		return touch(MotionEvent.ACTION_UP, x, y);
	}

	public Device tap(float x, float y) {
		return press(x, y).release(x, y);
	}

	/** Presses and releases a key (android.view.KeyEvent.KEYCODE_*), a frame after each. */
	public Device key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frame();
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return frame();
	}

	private Device touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - 1 - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		return frame();
	}
}
