/*
 * Stand-in for the download service of the mozillaonline downloads provider, which no registry
 * serves. The lecture-video home only starts it, and nothing in this app asks it to download, so it
 * runs and does nothing else.
 */
package com.gartetor.superlibhubei.mozillaonline.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
