/*
 * Each getInstance call builds a new client. A null uid, from or cookies leaves that header out,
 * so with all three null only the user agent is added.
 */
package com.elnoren.download.book;

import com.elnoren.util.ConstantModule;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpProtocolParams;

/** The HTTP client of book downloads: the app's user agent, and the user's uid, source and cookies where given. */
public class OpdsDefaultHttpClient extends DefaultHttpClient {
	public static OpdsDefaultHttpClient getInstance(String uid, String from, String cookies) {
		OpdsDefaultHttpClient client = new OpdsDefaultHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), ConstantModule.USER_AGENT);
		List<Header> headers = new ArrayList<Header>();
		if (uid != null) {
			headers.add(new BasicHeader("uid", uid));
		}
		if (from != null) {
			headers.add(new BasicHeader("from", from));
		}
		if (cookies != null) {
			headers.add(new BasicHeader("Cookie", cookies));
		}
		// DEFAULT_HEADERS makes the client add these headers to every request it executes, so
		// callers need not set them on each HttpGet.
		client.getParams().setParameter(ClientPNames.DEFAULT_HEADERS, headers);
		return client;
	}
}
