/*
 * Walks every row of the launcher and opens what each row starts, checking that the opened
 * screen's title equals the row text. It then checks the row texts against a separately written
 * list.
 */
package com.mirivo.rabbana;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void eachRowOpensTheScreenOfThatTitle() throws Exception {
		// Opening the recitation screens needs media info for their clips, so every clip is given
		// 75500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75500, 0));
		Activity launcher = Launcher.start();
		ListView rows = Launcher.rows(launcher);
		List<String> expected = new ArrayList<>();
		for (int number : new int[] { 2, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40 }) {
			expected.add("Rabana " + number);
		}
		expected.add("About Creator");

		List<String> titles = new ArrayList<>();
		for (int row = 0; row < rows.getCount(); row++) {
			titles.add(String.valueOf(rows.getItemAtPosition(row)));
			assertEquals(titles.get(row), Launcher.tap(launcher, row).get().getActionBar().getTitle());
		}
		// The order and count of rows are checked only here, after every row has been opened.
		assertEquals(expected, titles);
	}
}
