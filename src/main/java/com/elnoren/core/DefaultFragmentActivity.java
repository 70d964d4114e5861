package com.elnoren.core;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.gartetor.image.loader.SSImageLoader;

/** The base of the app's activities that hold fragments; it sets up the image loader. */
public class DefaultFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// also when the system brings the app back on this screen, past the splash
		SSImageLoader.init(this);
	}
}
