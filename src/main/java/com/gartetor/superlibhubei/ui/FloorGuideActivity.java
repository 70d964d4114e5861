package com.gartetor.superlibhubei.ui;

import com.gartetor.ui.WebAppViewerActivity;

/** The library's floor guide: a web page of the portal, shown as WebAppViewerActivity shows one. */
public class FloorGuideActivity extends WebAppViewerActivity {
}
