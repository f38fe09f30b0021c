/*
 * Replaces the process's default uncaught-exception handler, so that a crash schedules
 * DebugActivity with the whole cause chain's stack traces in an "error" extra and then kills the
 * process. The previous handler is saved first, and the new one is installed before super.onCreate
 * runs.
 */
package com.mirivo.rabbana;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SketchApplication extends Application {
	
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	
	@Override
	public void onCreate () {
		this.uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread t, final Throwable e) {
				
				final Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("error", getStackTrace(e));
				// FLAG_ONE_SHOT lets this pending intent be sent only once; the alarm below sends
				// it.
				final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 11111, intent, PendingIntent.FLAG_ONE_SHOT);
				final AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				// Launching is left to AlarmManager because this process is killed on the next
				// line.
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, pendingIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(2);
				uncaughtExceptionHandler.uncaughtException(t, e);
			}
		});
		super.onCreate();
	}
	
	private String getStackTrace(final Throwable exception) {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringWriter);
		Throwable _exception = exception;
		// Walks the cause chain. printStackTrace already prints each cause as a "Caused by"
		// section, so if A is caused by B, B's frames appear twice: once under A and once on their
		// own.
		while (_exception != null) {
			_exception.printStackTrace(printWriter);
			_exception = _exception.getCause();
		}
		final String stacktrace = stringWriter.toString();
		printWriter.close();
		return stacktrace;
	}
	
}
