/*
 * Reads and sets two boolean flags in the private rss_shared_data preferences. Each flag is false
 * until its save method runs, and nothing here clears it again.
 */
package com.gartetor.dao;

import android.content.Context;
import android.content.SharedPreferences;

/** One-time flags of the image cache: covers already moved to the bookshelf's folders. */
public class RssSharedData {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("rss_shared_data", Context.MODE_PRIVATE);
	}

	public static boolean isSiteCoversMoveToNewFolder(Context context) {
		return prefs(context).getBoolean("siteCoversMoved", false);
	}

	public static void saveSiteCoversMoveToNewFolder(Context context) {
		// commit writes to storage before returning, so the flag is kept even if the process ends
		// right after.
		prefs(context).edit().putBoolean("siteCoversMoved", true).commit();
	}

	public static boolean isOpdsCoverToBookFolder(Context context) {
		return prefs(context).getBoolean("opdsCoversMoved", false);
	}

	public static void saveOpdsCoverToBookFolder(Context context) {
		prefs(context).edit().putBoolean("opdsCoversMoved", true).commit();
	}
}
