/*
 * Talks to a sync server over HttpURLConnection. It checks whether a file or bookmark text needs
 * uploading, posts a single multipart part, and downloads notes, bookmarks, share lists and share
 * status. Each request method opens its own connection and reads the outcome from response headers
 * ("Result-Code", "New-Revision", "Svr-Revision", "share_status") rather than from the HTTP
 * status. It fills a new CloudResult, and most failures leave that object as constructed. The
 * isNeedUpload* methods hash local data through Security.MakeAuthCodeV1 and append the hash as a
 * file_md5 query parameter, so the URL passed in must already carry a query string for the "&" to
 * join it.
 */
package com.elnoren.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.document.CloudResult;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CloudUtil {
	private static final String TAG = CloudUtil.class.getSimpleName();
	public static final String HTTP_POST = "POST";
	public static final String HTTP_GET = "GET";
	public static final String CHARSET_UTF8 = "UTF-8";
	public static final String CONTENT_TYPE = "multipart/form-data";
	/**
	 * The boundary goes into both the Content-Type header and the body delimiter lines, and the
	 * two must match for the part to be split out of the body.
	 */
	public static final String BOUNDARY = "*****";
	public static final String LINE_END = "\r\n";
	public static final String PREFIX = "--";

	/**
	 * Milliseconds, so 50 seconds; setConnectTimeout limits only the connect phase, not reading
	 * the response.
	 */
	public static final int CONNECT_TIMEOUT = 50000;

	/**
	 * The hash covers the file decoded as GB2312 text by getFileMd5. It returns the server's
	 * Result-Code header, or 0 if the request fails.
	 */
	public int isNeedUploadFile(String szPostUrl, String szFilePath) {
		String fMd5 = getFileMd5(szFilePath);
		szPostUrl += "&file_md5=" + fMd5;
		return isNeedUpload(szPostUrl);
	}

	/**
	 * Same check as isNeedUploadFile, but it hashes the given string directly instead of reading a
	 * file.
	 */
	public int isNeedUploadBookMark(String szPostUrl, String strContent) {
		Security security = new Security();
		String szMd5 = security.MakeAuthCodeV1(strContent);
		szPostUrl += "&file_md5=" + szMd5;
		return isNeedUpload(szPostUrl);
	}

	/**
	 * Streams the file as the single "uploadedfile" part of a multipart POST. The returned
	 * CloudResult is filled only when the server answers with Result-Code 1 and a positive
	 * New-Revision; otherwise it stays as constructed, including after any exception.
	 */
	public CloudResult uploadFile(String szPostUrl, String szFilePath) {
		CloudResult cloudResult = new CloudResult();

		HttpURLConnection con = null;
		String end = LINE_END;
		String twoHyphens = PREFIX;
		String boundary = BOUNDARY;
		FileInputStream file = null;
		try {
			file = new FileInputStream(new File(szFilePath));
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			// Chunked mode sends the body as it is written, so the whole file is not buffered in
			// memory before sending.
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_POST);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);
			con.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + boundary);

			long totalWrite = 0;

			DataOutputStream outputStream = new DataOutputStream(
					con.getOutputStream());
			outputStream.writeBytes(twoHyphens + boundary + end);
			outputStream
					.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
							+ szFilePath + "\"" + end);
			outputStream.writeBytes(end);
			int nBuffLen = 256 * 1024;
			// Each pass asks for at most 256 KiB, capped by available(). For a 600 KiB file the
			// passes take 256, 256 and 88 KiB. Once available() reports 0, the read asks for 0
			// bytes, returns 0, and the loop ends.
			int BUFFSIZE = Math.min(file.available(), nBuffLen);
			byte[] by_buff = new byte[BUFFSIZE];
			int read = file.read(by_buff, 0, BUFFSIZE);

			while (read > 0)
			{
				outputStream.write(by_buff, 0, BUFFSIZE);
				totalWrite += BUFFSIZE;
				BUFFSIZE = Math.min(file.available(), nBuffLen);
				read = file.read(by_buff, 0, BUFFSIZE);
			}
			outputStream.writeBytes(end);
			// The closing delimiter is the boundary with "--" on both ends, which marks the end of
			// the last part.
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens + end);
			// Asking for the response code finishes sending the body and waits for the reply; the
			// header reads below depend on it.
			con.getResponseCode();
			con.getResponseMessage();
			int result = con.getHeaderFieldInt("Result-Code", 0);
			int newRevision = con.getHeaderFieldInt("New-Revision", 0);
			// Only this combination counts as success, and success is signalled by setting result
			// to 0.
			if (result == 1 && newRevision > 0) {
				cloudResult.result = 0;
				cloudResult.resultCode = result;
				cloudResult.newRevision = newRevision;
			}

			file.close();
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, releasing the connection and the file handle.
			if (con != null) {
				con.disconnect();
			}
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cloudResult;
	}

	/**
	 * The content goes out as UTF-8. The file name goes out with writeBytes, which keeps only the
	 * low 8 bits of each char, so it is intact only for characters up to U+00FF.
	 */
	public CloudResult uploadBookMark(String szPostUrl,
			String strBookMarkContent, String szFileName) {
		// Same request shape and success rule as uploadFile, but the body is the string itself and
		// szFileName is only the reported filename. Errors are printed with TAG, and the result
		// stays as constructed.
		CloudResult cloudResult = new CloudResult();

		HttpURLConnection con = null;
		String end = LINE_END;
		String twoHyphens = PREFIX;
		String boundary = BOUNDARY;
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_POST);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);
			con.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + boundary);

			DataOutputStream outputStream = new DataOutputStream(
					con.getOutputStream());
			outputStream.writeBytes(twoHyphens + boundary + end);
			outputStream
					.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
							+ szFileName + "\"" + end);
			outputStream.writeBytes(end);
			outputStream.write(strBookMarkContent.getBytes(CHARSET_UTF8));
			outputStream.writeBytes(end);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens + end);

			con.getResponseCode();
			con.getResponseMessage();
			int result = con.getHeaderFieldInt("Result-Code", 0);
			int newRevision = con.getHeaderFieldInt("New-Revision", 0);
			if (result == 1 && newRevision > 0) {
				cloudResult.result = 0;
				cloudResult.resultCode = result;
				cloudResult.newRevision = newRevision;
			}

			InputStream ins = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(ins, "utf-8");
			new BufferedReader(isr);
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			System.out.println(TAG + " uploadBookMark: error=" + e.toString());
		}
		// Placed after the catch, so the connection is released on both paths.
		if (con != null) {
			con.disconnect();
		}
		return cloudResult;
	}

	/**
	 * A GET whose body, when Result-Code is 1, replaces the file at szFilePath; the whole body is
	 * held in memory before writing. Any exception, including a failed write, swaps in a fresh
	 * CloudResult, so success fields set earlier are discarded.
	 */
	public CloudResult downloadSharedNote(String szPostUrl, String szFilePath) {
		CloudResult cloudResult = new CloudResult();

		File file = new File(szFilePath);
		HttpURLConnection con = null;
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			if (con != null) {
				con.setConnectTimeout(CONNECT_TIMEOUT);
				con.setChunkedStreamingMode(256 * 1024);
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod(HTTP_GET);

				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", CHARSET_UTF8);

				con.getResponseCode();
				con.getResponseMessage();
				int result = con.getHeaderFieldInt("Result-Code", 0);
				if (result == 1) {
					cloudResult.sendBroadcast = 1;
					cloudResult.result = 0;
					cloudResult.resultCode = result;

					con.getHeaderField("Result-md5");
					InputStream in = con.getInputStream();
					byte[] resByte = InputStreamToByte(in);
					// The old file is deleted before the new one is opened, so a failure after
					// this point leaves no file at szFilePath.
					if (file.exists()) {
						file.delete();
					}

					OutputStream output = new FileOutputStream(szFilePath);
					try {
						output.write(resByte);
					} finally {
						output.close();
					}
					in.close();
				}
				if (con != null) {
					con.disconnect();
				}
			}
		} catch (Exception e) {
			cloudResult = new CloudResult();
			if (con != null) {
				con.disconnect();
			}
		}
		return cloudResult;
	}

	/**
	 * Succeeds only on Result-Code 1 and then copies the share_status header (0 if missing or not
	 * a number) into the result. Exceptions are swallowed and leave the result as constructed.
	 */
	public CloudResult queryUserShareStatus(String szPostUrl) {
		CloudResult cloudResult = new CloudResult();

		HttpURLConnection con = null;
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_GET);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);

			con.getResponseCode();
			con.getResponseMessage();

			int result = con.getHeaderFieldInt("Result-Code", 0);
			if (result == 1) {
				cloudResult.result = 0;
				cloudResult.resultCode = result;
				int share_status = con.getHeaderFieldInt("share_status", 0);
				cloudResult.share_status = share_status;
				cloudResult.sendBroadcast = 1;
			}
		} catch (Exception e) {

		}
		if (con != null) {
			con.disconnect();
		}

		return cloudResult;
	}

	/**
	 * Unlike the other queries, result and sendBroadcast are set for any Result-Code, with
	 * resultCode holding the raw value; the body is read only when the code is 1.
	 */
	public CloudResult queryShareList(String szPostUrl) {
		CloudResult cloudResult = new CloudResult();

		HttpURLConnection con = null;
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_GET);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);

			con.getResponseCode();
			con.getResponseMessage();
			int result = con.getHeaderFieldInt("Result-Code", 0);

			cloudResult.result = 0;
			cloudResult.resultCode = result;
			cloudResult.sendBroadcast = 1;

			if (result == 1) {
				InputStream in = con.getInputStream();
				con.getContentLength();
				InputStreamReader isr = new InputStreamReader(in, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				String st = null;
				StringBuffer sbResult = new StringBuffer();

				// readLine drops line terminators, so a multi-line body is joined with no
				// separator; for example "a\nb" becomes "ab".
				while ((st = br.readLine()) != null) {
					sbResult.append(st);
				}
				in.close();

				cloudResult.content = sbResult.toString();
			}
		} catch (Exception e) {
			// Any failure replaces the partly filled result, so a request that threw never returns
			// result 0.
			cloudResult = new CloudResult();
		}

		if (con != null) {
			con.disconnect();
		}
		return cloudResult;
	}

	/**
	 * Reports the raw Result-Code, using -1 when the header is missing, so a missing header is
	 * told apart from a code of 0. An exception before the header read leaves the result as
	 * constructed.
	 */
	public CloudResult share(String szPostUrl) {
		CloudResult cloudResult = new CloudResult();

		HttpURLConnection con = null;
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_GET);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);

			con.getResponseCode();
			con.getResponseMessage();
			int result = con.getHeaderFieldInt("Result-Code", -1);

			cloudResult.result = 0;
			cloudResult.resultCode = result;
			cloudResult.sendBroadcast = 1;
		} catch (Exception e) {

		}

		if (con != null) {
			con.disconnect();
		}
		return cloudResult;
	}

	/**
	 * Works like downloadSharedNote, but also stores the Svr-Revision header as newRevision,
	 * defaulting to 1 when it is missing.
	 */
	public CloudResult updateLocalNote(String szPostUrl, String szFilePath) {
		CloudResult cloudResult = new CloudResult();

		HttpURLConnection con = null;
		File file = new File(szFilePath);
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_GET);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);

			con.getResponseCode();
			con.getResponseMessage();
			int result = con.getHeaderFieldInt("Result-Code", 0);
			if (result == 1) {
				cloudResult.result = 0;
				cloudResult.resultCode = result;
				cloudResult.sendBroadcast = 1;
				cloudResult.newRevision = con.getHeaderFieldInt("Svr-Revision",
						1);

				InputStream in = con.getInputStream();
				byte[] resByte = InputStreamToByte(in);
				if (file.exists()) {
					file.delete();
				}

				OutputStream output = new FileOutputStream(szFilePath);
				try {
					output.write(resByte);
				} finally {
					output.close();
				}
				in.close();
			}
		} catch (Exception e) {
			cloudResult = new CloudResult();
		}
		if (con != null) {
			con.disconnect();
		}
		return cloudResult;
	}

	/**
	 * Reads the body as text into content, joining lines the same way as queryShareList. result
	 * and sendBroadcast are set for any Result-Code, but resultCode, content and newRevision are
	 * set only on 1.
	 */
	public CloudResult updateLocalBookmark(String szPostUrl) {
		CloudResult cloudResult = new CloudResult();

		HttpURLConnection con = null;
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_GET);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);

			con.getResponseCode();
			con.getResponseMessage();
			int result = con.getHeaderFieldInt("Result-Code", 0);

			cloudResult.result = 0;
			cloudResult.sendBroadcast = 1;

			if (result == 1) {
				cloudResult.resultCode = result;

				InputStream in = con.getInputStream();
				con.getContentLength();
				InputStreamReader isr = new InputStreamReader(in, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				String st = null;
				StringBuffer sbResult = new StringBuffer();

				while ((st = br.readLine()) != null) {
					sbResult.append(st);
				}

				cloudResult.content = sbResult.toString();
				cloudResult.newRevision = con.getHeaderFieldInt("Svr-Revision",
						1);
				in.close();
			}
		} catch (Exception e) {
			cloudResult = new CloudResult();
		}
		if (con != null) {
			con.disconnect();
		}
		return cloudResult;
	}

	/**
	 * Reads the whole file, using available() as its size, and decodes it as GB2312, so the hash
	 * covers the decoded text rather than the raw bytes. If reading fails, getMd5 is still called,
	 * with an empty string.
	 */
	public String getFileMd5(String szFilePath) {
		String result = "";
		int len;
		FileInputStream file;
		try {
			file = new FileInputStream(szFilePath);
			len = file.available();
			byte[] buf = new byte[len];
			file.read(buf);
			result = new String(buf, "GB2312");
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getMd5(result);
	}

	/**
	 * Creates a new Security for each call and returns MakeAuthCodeV1 of the text.
	 */
	public String getMd5(String szText) {
		Security security = new Security();
		String szMd5 = security.MakeAuthCodeV1(szText);
		return szMd5;
	}

	/**
	 * There is no explicit getResponseCode here; getHeaderFieldInt connects and sends the GET
	 * itself. Returns 0 on any failure or when the header is missing.
	 */
	protected int isNeedUpload(String szPostUrl) {
		HttpURLConnection con = null;
		int res = 0;
		try {
			URL url = new URL(szPostUrl);
			con = (HttpURLConnection) url.openConnection();
			if (con == null) {
				return res;
			}
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setChunkedStreamingMode(256 * 1024);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(HTTP_GET);

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", CHARSET_UTF8);

			res = con.getHeaderFieldInt("Result-Code", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return res;
	}

	/**
	 * Copies one byte at a time until end of stream. The stream is not closed here; the callers
	 * close it.
	 */
	protected byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * Returns a JSON array with one object per bookMark row whose ssid matches. It returns an
	 * empty string when db is null, and "[]" when no rows match.
	 */
	public String getBookMarkContent(SQLiteDatabase db, String ssid) {
		StringBuilder jsonString = new StringBuilder();
		if (db != null) {
			String szWhere = "ssid=?";
			String[] columns = null;

			Cursor c = db.query("bookMark", columns, szWhere,
					new String[] { String.valueOf(ssid) }, null, null, null);

			int size = c.getCount();
			int i = 0;
			jsonString.append("[");
			// i counts rows so the last object gets no trailing comma; two rows give
			// "[{...},{...}]".
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), i++) {
				jsonString.append("{");
				jsonString.append("\"ssid\":\"" + ssid + "\",");

				String szTitle = c.getString(c
						.getColumnIndex("title"));
				// Only title and remark go through JSONObject.quote, which escapes quotes and
				// control characters. String.valueOf turns a null column into the text "null".
				// Numbers are written as quoted strings, for example "page_no":"12".
				jsonString.append("\"title\":" + JSONObject.quote(String.valueOf(szTitle)) + ",");

				int nPageType = c.getInt(c
						.getColumnIndex("pageType"));
				jsonString.append("\"page_type\":\"" + nPageType + "\",");

				int nPageNo = c.getInt(c.getColumnIndex("pageNo"));
				jsonString.append("\"page_no\":\"" + nPageNo + "\",");

				String szRemark = c.getString(c
						.getColumnIndex("remark"));
				jsonString.append("\"remark\":" + JSONObject.quote(String.valueOf(szRemark)) + ",");

				int nBmType = c.getInt(c.getColumnIndex("bmType"));
				jsonString.append("\"bmtype\":\"" + nBmType + "\",");

				String szFontType = c.getString(c
						.getColumnIndex("fontType"));
				// fontType is inserted between quotes without escaping.
				jsonString.append("\"font_type\":\"" + szFontType + "\",");

				int nFontNo = c.getInt(c.getColumnIndex("fontNo"));
				if (i == size - 1) {
					jsonString.append("\"font_no\":\"" + nFontNo + "\"}");
				} else {
					jsonString.append("\"font_no\":\"" + nFontNo + "\"},");
				}
			}
			jsonString.append("]");
			c.close();
		}
		return jsonString.toString();
	}

	/**
	 * Configures a connection like the methods above but does not connect it, adding the boundary
	 * Content-Type only for POST. Returns null if the URL is malformed or opening fails, and a
	 * partly configured connection if a setter throws.
	 */
	public HttpURLConnection getConnection(String surl, String reqType) {
		HttpURLConnection ct = null;
		try {
			URL url = new URL(surl);
			ct = (HttpURLConnection) url.openConnection();
			ct.setConnectTimeout(CONNECT_TIMEOUT);
			ct.setChunkedStreamingMode(256 * 1024);
			ct.setDoInput(true);
			ct.setDoOutput(true);
			ct.setUseCaches(false);
			ct.setRequestMethod(reqType);

			ct.setRequestProperty("Connection", "Keep-Alive");
			ct.setRequestProperty("Charset", CHARSET_UTF8);
			if (reqType.equals(HTTP_POST)) {
				ct.setRequestProperty("Content-Type", CONTENT_TYPE
						+ ";boundary=" + BOUNDARY);
			}
		} catch (Exception e) {

		}
		return ct;
	}
}
