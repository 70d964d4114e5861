package com.elnoren.core;

import android.content.Context;
import android.provider.Settings;

import com.elnoren.dao.IShelfDao;
import com.elnoren.dao.SqliteShelfDao;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

/**
 * The app's RoboGuice bindings, named in res/values/roboguice.xml. uniqueId is the device's number
 * in decimal (callers parse it as an int), taken from ANDROID_ID.
 */
public class AppModule extends AbstractModule {
	private Context context;

	public AppModule(Context context) {
		this.context = context;
	}

	@Override
	protected void configure() {
		bind(IShelfDao.class).to(SqliteShelfDao.class).in(Singleton.class);
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		int deviceNumber = androidId == null ? 0 : androidId.hashCode() & Integer.MAX_VALUE;
		bindConstant().annotatedWith(Names.named("uniqueId")).to(String.valueOf(deviceNumber));
	}
}
