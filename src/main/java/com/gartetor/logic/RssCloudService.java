package com.gartetor.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.SaveLoginInfo;

/**
 * The user's subscriptions: adding and deleting write SqliteCollectionsDao for the school and user
 * that SaveLoginInfo gives. The sync with the RSS cloud server is a stand-in: nothing is sent.
 */
public class RssCloudService extends Service {
	private final RssCloudBinder binder = new RssCloudBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class RssCloudBinder extends Binder {
		public void addSubscription(String cataId, String uuid, String channelName, int resourceType) {
			SqliteCollectionsDao.getInstance(RssCloudService.this).insert(new RssCollectionsInfo(
					SaveLoginInfo.getUsername(RssCloudService.this), SaveLoginInfo.getSchoolId(RssCloudService.this),
					uuid, channelName, cataId, resourceType));
		}

		public void deleteSubscription(String uuid, int resourceType) {
			SqliteCollectionsDao.getInstance(RssCloudService.this).delete(SaveLoginInfo.getSchoolId(RssCloudService.this),
					SaveLoginInfo.getUsername(RssCloudService.this), uuid);
		}
	}
}
