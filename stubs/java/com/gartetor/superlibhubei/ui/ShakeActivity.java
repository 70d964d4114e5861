/*
 * Stand-in for the shake screen, which reads the shake sensor (a device): see StandInActivity.
 */
package com.gartetor.superlibhubei.ui;

import com.gartetor.ui.StandInActivity;

public class ShakeActivity extends StandInActivity {
}
