/*
 * Stand-in screen for a device or program the app can't have here (the shake sensor, the barcode
 * scanner, the reader): it shows its title, which says what it stands for, and what describe() adds.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class StandInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(describe());
		setContentView(text);
	}

	/** What the screen shows: its title. */
	protected CharSequence describe() {
		return getTitle();
	}
}
