/*
 * Exercises the recitation screens under Robolectric, with every clip reported as 75500 ms long.
 * Most tests use SecondActivity to check its texts, looping playback, the play/pause button, the
 * seek bar and back. The last test opens each supplication row through Launcher and checks its
 * clip, pausing while hidden, stopping on back and release on destroy. The player and the timer
 * task are read from the screen's private fields by reflection. play advances both the looper
 * clock and the seek bar's real-time timer.
 */
package com.mirivo.rabbana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RecitationTest {

	/**
	 * 75.5 s displays as 1:15, so the half second is dropped rather than rounded up.
	 */
	@Before
	public void clipsLast75500ms() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75500, 0));
	}

	static MediaPlayer player(Activity activity) throws Exception {
		return field(activity, MediaPlayer.class);
	}

	/**
	 * Returns the first field whose declared type is exactly type; subclasses don't match. The
	 * test fails if no such field exists.
	 */
	static <T> T field(Activity activity, Class<T> type) throws Exception {
		for (Field field : activity.getClass().getDeclaredFields()) {
			if (field.getType() == type) {
				field.setAccessible(true);
				return type.cast(field.get(activity));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Idles the clock, then lets the seek bar's 10 ms timer post the new position and runs that post. */
	static void play(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// The timer runs on the wall clock, so a real 50 ms sleep gives it several 10 ms ticks.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openingShowsTheSupplicationAndPlaysItsClipOnALoop() throws Exception {
		SecondActivity activity = Robolectric.setupActivity(SecondActivity.class);
		MediaPlayer player = player(activity);

		assertEquals("Rabana 2", activity.getActionBar().getTitle());
		assertTrue(text(activity, R.id.arabic).startsWith("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627"));
		assertTrue(text(activity, R.id.translitration).startsWith("Rabban\u0101 Wa Aj`aln\u0101"));
		assertTrue(text(activity, R.id.translation).startsWith("Our Lord! and make us both submissive"));
		Typeface font = ((TextView) activity.findViewById(R.id.arabic)).getTypeface();
		assertTrue(font != null && font != Typeface.DEFAULT);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(75500, ((SeekBar) activity.findViewById(R.id.seekbar1)).getMax());
		assertEquals("1:15", text(activity, R.id.fulltime));

		// The clock first reaches 3000 ms, shown as 0:03. It then reaches 3000 + 62000 = 65000 ms,
		// shown as 1:05.
		play(3000);
		assertEquals("0:03", text(activity, R.id.progresstime));
		play(62000);
		assertEquals("1:05", text(activity, R.id.progresstime));
		assertTrue(((AdView) activity.findViewById(R.id.adview1)).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void playPauseTogglesThePlayerAndItsIcon() throws Exception {
		SecondActivity activity = Robolectric.setupActivity(SecondActivity.class);
		MediaPlayer player = player(activity);
		ImageView button = activity.findViewById(R.id.play_pause);

		button.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.pla, shadowOf(button.getDrawable()).getCreatedFromResId());
		// While paused, the position stays at 0 even as the clock moves 2000 ms.
		play(2000);
		assertEquals("0:00", text(activity, R.id.progresstime));

		button.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.pas, shadowOf(button.getDrawable()).getCreatedFromResId());
		play(2000);
		assertEquals("0:02", text(activity, R.id.progresstime));
	}

	@Test
	public void releasingTheThumbSeeksThePlayer() throws Exception {
		SecondActivity activity = Robolectric.setupActivity(SecondActivity.class);
		SeekBar seekbar = activity.findViewById(R.id.seekbar1);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekbar).getOnSeekBarChangeListener();

		listener.onStartTrackingTouch(seekbar);
		seekbar.setProgress(40000);
		// Moving the thumb alone does not seek: the player stays near the start until the touch
		// ends.
		assertTrue(player(activity).getCurrentPosition() < 1000);
		listener.onStopTrackingTouch(seekbar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40000, player(activity).getCurrentPosition());
		play(1000);
		// 40000 ms plus one second of play reads 0:41.
		assertEquals("0:41", text(activity, R.id.progresstime));
	}

	@Test
	public void backPausesTheClipAndClosesTheScreen() throws Exception {
		SecondActivity activity = Robolectric.setupActivity(SecondActivity.class);
		MediaPlayer player = player(activity);

		activity.onBackPressed();
		assertFalse(player.isPlaying());
		assertFalse(player.isLooping());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void everyScreenPlaysItsOwnClipPausesWhileHiddenStopsOnBackAndIsReleasedWhenClosed() throws Exception {
		Activity launcher = Launcher.start();
		for (int row = 0; row < Launcher.rows(launcher).getCount() - 1; row++) {
			ActivityController<? extends Activity> controller = Launcher.tap(launcher, row);
			Activity activity = controller.get();
			String screen = activity.getActionBar().getTitle().toString();
			MediaPlayer player = player(activity);
			// The row title maps to its clip name, so "Rabana 28" becomes the raw resource
			// rabbana28.
			int clip = activity.getResources().getIdentifier(screen.replace("Rabana ", "rabbana"), "raw", activity.getPackageName());
			assertEquals(screen, clip, shadowOf(player).getSourceResId());
			assertEquals(screen, "1:15", text(activity, R.id.fulltime));
			assertNotNull(screen, ((AdView) activity.findViewById(R.id.adview1)).getBackground());

			ImageView button = activity.findViewById(R.id.play_pause);
			TimerTask running = field(activity, TimerTask.class);
			button.performClick();
			button.performClick();
			// A true result from cancel would mean the task read before the pause and resume was
			// still scheduled.
			assertFalse(screen + ": resuming left the earlier sync task running", running.cancel());
			button.performClick();
			// The third click leaves the clip paused, yet hiding and showing the screen again
			// resumes play and brings back the pause icon.
			controller.pause().stop().restart().resume();
			assertTrue(screen, player.isPlaying());
			assertEquals(screen, R.drawable.pas, shadowOf(button.getDrawable()).getCreatedFromResId());
			controller.pause().stop();
			assertFalse(screen + ": plays while hidden", player.isPlaying());
			controller.restart().resume();

			play(1000);
			activity.onBackPressed();
			int stoppedAt = player.getCurrentPosition();
			play(1000);
			// Back must stop playback: the position read right after it is unchanged one second
			// later.
			assertEquals(screen, stoppedAt, player.getCurrentPosition());
			assertTrue(screen, activity.isFinishing());

			// EMULATE makes calls in a wrong state fail as they would on a device instead of being
			// silently ignored, so any use after release shows up.
			shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			controller.pause().stop().destroy();
			// Release may arrive through posted work after destroy. The loop therefore idles up to
			// 40 times, each with at least a 50 ms sleep, until the player reaches END.
			for (int wait = 0; wait < 40 && shadowOf(player).getState() != ShadowMediaPlayer.State.END; wait++) {
				play(0);
			}
			assertEquals(screen, ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}
}
