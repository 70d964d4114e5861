package com.elnoren.core;

import android.app.Activity;

/** The base of the app's plain activities. */
public class DefaultActivity extends Activity {
}
