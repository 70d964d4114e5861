package com.elnoren.core;

import android.app.Activity;
import android.os.Bundle;

import com.gartetor.image.loader.SSImageLoader;

/** The base of the app's plain activities; it sets up the image loader. */
public class DefaultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// also when the system brings the app back on this screen, past the splash
		SSImageLoader.init(this);
	}
}
