/*
 * Test helper that opens screens the way a device would. start resolves the package's launch
 * intent. tap clicks a list row and takes the intent that click started. Both pass the intent to
 * open, which builds and sets up the activity it names.
 */
package com.mirivo.rabbana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android would: the manifest's launcher activity, then whatever a tapped row starts. */
final class Launcher {

	private Launcher() {
	}

	static Activity start() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	static ListView rows(Activity launcher) {
		return launcher.findViewById(R.id.listview1);
	}

	static ActivityController<? extends Activity> tap(Activity launcher, int row) throws ClassNotFoundException {
		shadowOf(rows(launcher)).performItemClick(row);
		return open(shadowOf(launcher).getNextStartedActivity());
	}

	private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		// asSubclass fails if the named class is not an Activity. Building with the intent makes
		// it the screen's getIntent.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup();
	}
}
