/*
 * Drives the about screen under Robolectric. One test checks the title, the texts, the scrolling
 * banner page and the timing of the two entry slides on a paused frame clock. The other clicks
 * each contact button and checks the intent it starts and how the button's background blinks back.
 */
package com.mirivo.rabbana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutSlidesInWithItsTitleTextsAndPage() {
		// With the choreographer paused, frames run only when the looper clock is idled, so the
		// progress of each slide can be read at chosen times.
		ShadowChoreographer.setPaused(true);
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		View linear1 = activity.findViewById(R.id.linear1);
		View vscroll2 = activity.findViewById(R.id.vscroll2);
		float width = activity.getResources().getDisplayMetrics().widthPixels;

		assertEquals("About Creator", activity.getActionBar().getTitle());
		assertEquals("Designed And Maked By\nSample Author", ((TextView) activity.findViewById(R.id.design)).getText().toString());
		assertEquals("All Rights Reserved \u00a9\u00ae\n  Example_Studio ", ((TextView) activity.findViewById(R.id.rights)).getText().toString());
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview1)).getLastLoadedUrl().contains("<marquee>"));
		// Both views start more than half a screen width away: linear1 above its place and
		// vscroll2 to the left of it.
		assertTrue(linear1.getTranslationY() < -width / 2 && vscroll2.getTranslationX() < -width / 2);

		// the first frame starts both slides; each idle then draws one frame at its end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		// At about 820 ms the sideways slide has ended while the vertical one is still moving, so
		// the vertical slide runs longer.
		assertEquals(0f, vscroll2.getTranslationX(), 0f);
		assertTrue(linear1.getTranslationY() < 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// Only by about 1520 ms has the vertical slide also come to rest.
		assertEquals(0f, linear1.getTranslationY(), 0f);
	}

	@Test
	public void eachButtonBlinksAndOpensItsAddress() throws InterruptedException {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		int[][] buttons = { { R.id.fb, R.drawable.facb }, { R.id.instagram, R.drawable.ins }, { R.id.twitter, R.drawable.twi }, { R.id.call, R.drawable.what } };
		String[] addresses = { "https://www.facebook.com/sample.author", "https://www.instagram.com/sample_author/", "https://twitter.com/Sample_Author?lang=en", "tel:0015550100" };

		for (int i = 0; i < buttons.length; i++) {
			Button button = activity.findViewById(buttons[i][0]);
			button.performClick();
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(addresses[i], opened.getDataString());
			// Only the call button dials; the other buttons start an intent that carries just the
			// address, with no action set.
			assertEquals(i == 3 ? Intent.ACTION_DIAL : null, opened.getAction());
			assertNull(button.getBackground());
			// The background comes back after a real-time wait, so the test sleeps on the wall
			// clock and then idles the looper to run what was posted.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(buttons[i][1], shadowOf(button.getBackground()).getCreatedFromResId());
		}
	}
}
