package com.elnoren.core;

import android.support.v4.app.FragmentActivity;

/** The base of the app's activities that hold fragments. */
public class DefaultFragmentActivity extends FragmentActivity {
}
