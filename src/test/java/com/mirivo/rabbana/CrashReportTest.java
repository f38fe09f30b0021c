/*
 * Checks the crash path end to end. The default uncaught-exception handler must schedule an alarm
 * that opens DebugActivity with the full stack trace, then exit with status 2. DebugActivity must
 * then show that trace unchanged.
 */
package com.mirivo.rabbana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	/** Turns the handler's System.exit into an exception, so the test lives on to read what it scheduled. */
	static class NoExit extends SecurityManager {
		@Override
		public void checkExit(int _status) {
			throw new SecurityException("exit " + _status);
		}

		/**
		 * Allowing every other check keeps the rest of the run from being refused, including the
		 * setSecurityManager(null) in the finally block.
		 */
		@Override
		public void checkPermission(Permission _permission) {
		}
	}

	@Test
	public void anUncaughtExceptionSchedulesTheReportThatShowsItsTrace() {
		Throwable crash = new IllegalStateException("crashed on purpose", new ArithmeticException("/ by zero"));
		System.setSecurityManager(new NoExit());
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			fail("the handler did not end the process");
		} catch (SecurityException exit) {
			assertEquals("exit 2", exit.getMessage());
		} finally {
			// Removed in finally so that no later test runs under NoExit.
			System.setSecurityManager(null);
		}

		AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		// The report is the intent saved in the pending intent of the next scheduled alarm.
		Intent report = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(DebugActivity.class.getName(), report.getComponent().getClassName());
		String trace = report.getStringExtra("error");
		assertTrue(trace.startsWith("java.lang.IllegalStateException: crashed on purpose"));
		// The trace holds this test's frame because the crash was created here. The cause line
		// shows that the chained exception is printed too.
		assertTrue(trace.contains("at com.mirivo.rabbana.CrashReportTest.anUncaughtException"));
		assertTrue(trace.contains("java.lang.ArithmeticException: / by zero"));

		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, report).setup().get();
		assertEquals(trace, ((TextView) debug.findViewById(R.id.error)).getText().toString());
	}
}
