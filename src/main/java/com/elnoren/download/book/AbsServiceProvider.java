/*
 * Binds to an app service by its action, kept to this app's package. Subclasses give the action
 * and override the connection callbacks, which do nothing here.
 */
package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/** A client of one of the app's services, bound through the service's action. */
public abstract class AbsServiceProvider implements ServiceConnection {
	protected Context context;

	protected abstract String getAction();

	public void bindService(Context context) {
		this.context = context;
		context.bindService(new Intent(getAction()).setPackage(context.getPackageName()), this, Context.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		// Needs bindService first: the context it unbinds from is the one bindService saved.
		context.unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
	}
}
