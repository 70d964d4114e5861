package com.elnoren.pathserver;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.gartetor.util.NetUtil;
import com.google.gson.Gson;

/**
 * Asks the path server where a book is. The book's URL is itself the question: its answer goes to
 * proccesPathResponse. A request that ends without the reader arrives as a message whose code is
 * PATH_FAILED, NO_READER or RESULT_CANCELED; it is told to the user and the screen is closed.
 */
public abstract class AsynPathRequestHelper extends Handler {
	public static final int PATH_FAILED = Activity.RESULT_FIRST_USER;
	public static final int NO_READER = Activity.RESULT_FIRST_USER + 1;
	private Context context;

	public AsynPathRequestHelper() {
		super(Looper.getMainLooper());
	}

	public AsynPathRequestHelper setContext(Context context) {
		this.context = context;
		return this;
	}

	protected abstract void proccesPathResponse(String bookProtocol, PathResponse response);

	public void request(final String bookProtocol, final String uniqueId) {
		new Thread() {
			@Override
			public void run() {
				String json = NetUtil.getString(bookProtocol + (bookProtocol.contains("?") ? "&" : "?") + "uniqueId=" + uniqueId);
				final PathResponse response = json == null ? null : new Gson().fromJson(json, PathResponse.class);
				post(new Runnable() {
					@Override
					public void run() {
						if (response == null || response.path == null) {
							sendEmptyMessage(PATH_FAILED);
						} else {
							proccesPathResponse(bookProtocol, response);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PATH_FAILED || msg.what == NO_READER) {
			Toast.makeText(context, msg.what == PATH_FAILED ? "获取图书地址失败" : "没有可以打开这本书的阅读器", Toast.LENGTH_SHORT).show();
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
