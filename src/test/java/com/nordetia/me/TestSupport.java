package com.nordetia.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Shared by the tests: the backend stand-in, and waiting for the app's background threads. */
public final class TestSupport {
	private TestSupport() {
	}

	public static void startBackend() {
		backend.BackendServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds (the app's threads post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call()))
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}
}
