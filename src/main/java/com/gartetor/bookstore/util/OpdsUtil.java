/*
 * Helpers for browsing OPDS feeds: predicates that classify a feed Link by its MIME type, rel,
 * href or title, URL helpers, and a plain HTTP GET. The path helpers derive their results from the
 * static IReader.path, so they follow whatever page was stored there last. getnexturlpath
 * percent-encodes query values before a request, and getInput opens the response body as a stream
 * for the caller.
 */
package com.gartetor.bookstore.util;

import com.elnoren.util.ConstantModule;

import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class OpdsUtil {
	/**
	 * Each of the four format checks trims linktype and compares it exactly, so a type carrying
	 * extra parameters does not match.
	 */
	public static boolean isepubBookLink(final Link link) {
		return link.linktype.trim().equals("application/epub+zip");
	}
   public static boolean ispdfBookLink(final Link link) {
		return link.linktype.trim().equals("application/pdf");
	}
	public static boolean isEbookBookLink(final Link link) {
		return link.linktype.trim().equals("application/x-mobipocket-ebook");
	}
	public static boolean isTxtBookLink(final Link link) {
		return link.linktype.trim().equals("application/txt");
	}

	/**
	 * A catalog link is an Atom link whose href starts with "http" (https included) and whose rel
	 * does not contain "relate", which also rules out "related".
	 */
	public static boolean iscatlaglink(final Link link) {
		String linktype = link.getLinktype();
		String linkrel = link.getLinkrel();
		String linkhref = link.getLinkhref();
		
		return linktype.contains("application/atom+xml")
				&& linkhref.startsWith("http")
				&& !linkrel.contains("relate")
				;
	}

	/**
	 * True for an http(s) href ending in .jpg, .png or .jpeg, or for any link typed image/png
	 * whatever its href; the extension test is case-sensitive.
	 */
	public static boolean iscoverlink(final Link link) {
		String linktype = link.getLinktype();
		String linkrel = link.getLinkrel();
		String linkhref = link.getLinkhref();
		return ( linkhref.startsWith("http")
				&& ( linkhref.endsWith(".jpg") || linkhref.endsWith(".png") || linkhref.endsWith(".jpeg") ) ) || linktype.contains("image/png");
	}
	
	/**
	 * A null href gives false.
	 */
	public static boolean isRegistlink(final Link link) {
		String linkhref = link.getLinkhref();
		if(linkhref != null && linkhref.endsWith("signup"))
			return true;
		else
			return false;
	}

	/**
	 * Related links are Atom http(s) links whose rel contains "alternate" or "related" and whose
	 * title is non-empty and does not contain "Full entry".
	 */
	public static boolean isRelateLink(final Link link) {
		String linktype = link.getLinktype();
		String linkrel = link.getLinkrel();
		String linkhref = link.getLinkhref();
		String linktitle = link.getTitle();
		return linktype.contains("application/atom+xml")
				&& linkhref.startsWith("http")
				&& ( linkrel.contains("alternate") || linkrel.contains("related") )
				&& !linktitle.contains("Full entry")
				&& !linktitle.equals("");

	}
	
	
	/**
	 * Encodes each query value with UTF-8 URL encoding and keeps the base and the parameter names
	 * as they are. When a value has a colon after its first character, the part up to and
	 * including that colon is kept and only the rest is encoded, so "...?q=title:a b&p=2" becomes
	 * "...?q=title:a+b&p=2". Parameters without "=" or starting with "=" pass unchanged, and on an
	 * encoding error the original path is returned.
	 */
	public static String getnexturlpath(String path){//把链接里面的中文部分进行编码					
		    String href=path;
			int i=path.indexOf('?');
			String s0=path.substring(0, i+1);
		    String s=path.substring(i+1);			
			String[] s1=s.split("&");
			String sendstring="";
			try {
			for (int j = 0; j < s1.length; j++) {
				if (s1[j].indexOf('=')>0){
					int k=s1[j].indexOf('=');
					String s2=s1[j].substring(0,k);
					String s3=s1[j].substring(k+1);
					if (s3.indexOf(':')>0) {
						int k2=s3.indexOf(':');
						String s4=s3.substring(0,k2+1);
						String s5=s3.substring(k2+1);
						s5=URLEncoder.encode(s5,"UTF-8");
						s3=s4+s5;
						s1[j]=s2+"="+s3;
					}else {
						s1[j]=s2+"="+URLEncoder.encode(s3,"UTF-8");
					}
				}
				sendstring+= s1[j]+"&";
			}
			// Drops the "&" appended after the last parameter; split has already discarded any
			// empty trailing parts.
			if (sendstring.endsWith("&")) {
				int kk=sendstring.lastIndexOf("&");
				sendstring=sendstring.substring(0,kk);
			}
			href=s0+sendstring;
			} catch (Exception e) {
				return href;
			}
			return href;
		}

	
	public static String getRootPath() {
		String rootpath = IReader.path.replace("http://", "");
		int i = rootpath.indexOf("/");
		if (i != -1) {
			rootpath = rootpath.substring(0, i);
			rootpath = "http://" + rootpath;
		} else
			rootpath = "http://" + rootpath;
		return rootpath;
	}

	public static String getprepath() {
		return IReader.path.substring(0, IReader.path.lastIndexOf("/"));
	}

	/**
	 * Sends a GET with a 10-second connect timeout and the app's user agent and returns the
	 * response body stream whatever the status code. A null path or any exception gives null, and
	 * the caller must close the returned stream.
	 */
	public static InputStream getInput(String path) {
		InputStream result = null;
		try {

			if (path != null) {
				BasicHttpParams params = new BasicHttpParams();

				HttpConnectionParams.setConnectionTimeout(params,
						10000);
				HttpProtocolParams.setUserAgent(params,
						ConstantModule.USER_AGENT);
				DefaultHttpClient httpClient = new DefaultHttpClient(
						params);
				HttpGet httpGet = new HttpGet(path);
				HttpResponse response = httpClient
						.execute(httpGet);
				result = response.getEntity().getContent();

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
