/*
 * Runs CloudUtil against HTTP endpoints. Note and bookmark storage is served from cloud.example,
 * and a raw socket server is used to break a response midway. The url helper starts the server and
 * builds each path from a store, an operation and a uid. Notes are checked, uploaded, fetched,
 * shared and downloaded as shared. Bookmarks are read out of the user database as JSON and go
 * through the same check, upload and fetch cycle.
 */
package com.elnoren.util;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.document.CloudResult;
import com.elnoren.reader.util.FileUtil;
import com.elnoren.reader.util.UsersUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private CloudUtil cloud = new CloudUtil();
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own uid and starts
	 * with nothing stored under it.
	 */
	private String user = "u" + System.nanoTime();

	private String url(String store, String op, String uid) {
		StubServer.ensureStarted();
		// Every URL names 123.note, including those for the bookmark store.
		return "http://cloud.example:9080/cloud/" + store + "/" + op + "?uid=" + uid + "&name=123.note";
	}

	@Test
	public void notesGoUpAreSharedAndComeBack() throws Exception {
		File note = tmp.newFile();
		// The note is stored as GB2312 bytes and decoded with GB2312 on each read, so the Chinese
		// text survives the round trip.
		FileUtil.saveFile(note, "第一条批注".getBytes("GB2312"));
		// The check reports 1 before any upload, and 2 once the server holds revision 1 of the
		// same content.
		assertEquals(1, cloud.isNeedUploadFile(url("note", "check", user), note.getPath()));
		CloudResult up = cloud.uploadFile(url("note", "upload", user), note.getPath());
		assertEquals(0, up.result);
		assertEquals(1, up.newRevision);
		assertEquals(2, cloud.isNeedUploadFile(url("note", "check", user), note.getPath()));
		File local = new File(tmp.getRoot(), "local");
		assertEquals(1, cloud.updateLocalNote(url("note", "get", user), local.getPath()).newRevision);
		assertEquals("第一条批注", new String(FileUtil.readFile(local), "GB2312"));

		File shared = new File(tmp.getRoot(), "shared");
		// Before the user shares, downloading the shared note gives -1. After sharing it gives 0
		// and writes the note.
		assertEquals(-1, cloud.downloadSharedNote(url("note", "shared", user), shared.getPath()).result);
		assertEquals(0, cloud.queryUserShareStatus(url("note", "status", user)).share_status);
		assertEquals(1, cloud.share(url("note", "share", user)).resultCode);
		// Sharing as a uid that never uploaded returns 2 rather than 1.
		assertEquals(2, cloud.share(url("note", "share", user + "x")).resultCode);
		assertEquals(1, cloud.queryUserShareStatus(url("note", "status", user)).share_status);
		assertTrue(cloud.queryShareList(url("note", "list", "")).content.contains("\"uid\":\"" + user + "\""));
		assertEquals(0, cloud.downloadSharedNote(url("note", "shared", user), shared.getPath()).result);
		assertEquals("第一条批注", new String(FileUtil.readFile(shared), "GB2312"));
	}

	@Test
	public void aNoteCutOffMidwayKeepsTheLocalCopyAndFails() throws Exception {
		// Port 0 picks a free port. Each connection has its headers read up to the blank line,
		// then gets a chunked reply whose chunk size "10" is hexadecimal for 16 bytes. Only the 3
		// bytes "new" are sent before the socket closes.
		final ServerSocket server = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						while (!request.readLine().isEmpty()) {
						}
						socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nResult-Code: 1\r\n"
								+ "Transfer-Encoding: chunked\r\n\r\n10\r\nnew").getBytes());
						socket.close();
					}
				} catch (IOException closed) {
				}
			}
		}.start();
		String url = "http://localhost:" + server.getLocalPort() + "/cloud/note/get?uid=" + user;
		File note = tmp.newFile();
		FileUtil.saveFile(note, "旧批注".getBytes("GB2312"));
		// Both calls return -1 on the cut-off body, and the file still holds its earlier content
		// afterwards.
		assertEquals(-1, cloud.updateLocalNote(url, note.getPath()).result);
		assertEquals(-1, cloud.downloadSharedNote(url, note.getPath()).result);
		server.close();
		assertEquals("旧批注", new String(FileUtil.readFile(note), "GB2312"));
	}

	@Test
	public void bookmarksFromTheUserDbKeepTheirChineseTitle() throws Exception {
		// Logging out points the database at the public folder. Closing and deleting the file
		// makes the bookMark table hold only the row inserted here.
		UsersUtil.logoutCurUser();
		UsersDbHelper.close();
		new File(UsersUtil.getPublicDir(), "user_data.db").delete();
		SQLiteDatabase db = UsersDbHelper.getUserDBInstance();
		ContentValues mark = new ContentValues();
		mark.put("ssid", "123");
		mark.put("title", "第一章");
		mark.put("pageNo", 12);
		// The remark holds a quote, a newline and a backslash, so the JSON text must escape them
		// for JSONArray to give them back unchanged.
		mark.put("remark", "他说\"好\"\n\\");
		db.insert("bookMark", null, mark);
		String content = cloud.getBookMarkContent(db, "123");
		UsersDbHelper.close();
		assertEquals("第一章", new JSONArray(content).getJSONObject(0).getString("title"));
		assertEquals("他说\"好\"\n\\", new JSONArray(content).getJSONObject(0).getString("remark"));

		// As with notes, the check gives 1 before upload and 2 after. The fetch returns the same
		// JSON that was uploaded.
		assertEquals(1, cloud.isNeedUploadBookMark(url("bookmark", "check", user), content));
		assertEquals(1, cloud.uploadBookMark(url("bookmark", "upload", user), content, "123.bm").newRevision);
		assertEquals(2, cloud.isNeedUploadBookMark(url("bookmark", "check", user), content));
		assertEquals(content, cloud.updateLocalBookmark(url("bookmark", "get", user)).content);
		// Fetching for a uid that uploaded nothing gives resultCode 0.
		assertEquals(0, cloud.updateLocalBookmark(url("bookmark", "get", user + "x")).resultCode);
	}
}
