/*
 * Stand-in for the barcode scanner's screen (a device): see StandInActivity.
 */
package com.gartetor.ui;

public class CaptureActivity extends StandInActivity {
}
