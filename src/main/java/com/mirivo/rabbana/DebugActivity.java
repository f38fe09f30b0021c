package com.mirivo.rabbana;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Crash report: SketchApplication schedules this screen with the stack trace in the extra "error".
 */
public class DebugActivity extends Activity {
	
	private TextView error;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.debug);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		error = (TextView) findViewById(R.id.error);
	}
	
	private void initializeLogic() {
		// A missing extra gives null, which TextView shows as empty text; otherwise this is the
		// whole stack trace.
		error.setText(getIntent().getStringExtra("error"));
	}
}
