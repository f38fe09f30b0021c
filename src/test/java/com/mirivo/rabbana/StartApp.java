package com.mirivo.rabbana;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): boots the app from the manifest's launcher, prints its screen and
 * saves a screenshot under target/; with -Dtap="row text" it taps that row and shows what opens.
 * Not a test: its name keeps it out of the default run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Robolectric decodes no audio: the host tells it each clip's length
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75500, 0));
		Activity launcher = Launcher.start();
		show(launcher, "target/start.png");
		// An unset or empty property shows only the launcher.
		String tap = System.getProperty("tap", "");
		if (tap.isEmpty()) {
			return;
		}
		ListView rows = Launcher.rows(launcher);
		for (int row = 0; row < rows.getCount(); row++) {
			// The whole row text must match, so "Rabana 2" never picks "Rabana 20".
			if (tap.equals(String.valueOf(rows.getItemAtPosition(row)))) {
				System.out.println("Tapped: " + tap);
				show(Launcher.tap(launcher, row).get(), "target/tapped.png");
				return;
			}
		}
		// A tap that matches no row fails the run instead of passing silently.
		throw new IllegalArgumentException("no row reads \"" + tap + "\"");
	}

	private static void show(Activity screen, String png) throws IOException {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getActionBar().getTitle());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// createBitmap throws on a zero width or height, so the decor view must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; FileOutputStream fails if target/ does
		// not exist.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png);
	}

	private static void printTexts(View view) {
		// Only shown, non-empty texts are printed, so hidden views stay out of the output.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
