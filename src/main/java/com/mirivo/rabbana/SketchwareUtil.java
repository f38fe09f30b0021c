package com.mirivo.rabbana;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class SketchwareUtil {
	
	public static int getDisplayWidthPixels(Context _context) {
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Ends a recitation screen's timer and releases its player. The last task on the timer cancels
	 * it, so no update follows, then releases the player on the UI thread behind the updates already
	 * posted there, which still read it.
	 */
	public static void releaseAfterUpdates(final Activity _activity, final Timer _timer, final MediaPlayer _player) {
		// A timer runs its tasks one at a time on its own thread, so this task waits for any
		// update already running.
		_timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling from inside a task lets this one finish but stops every later run.
				_timer.cancel();
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_player.release();
					}
				});
			}
		}, 0);
	}
}
