/*
 * Tests MessageCenterDao, which keeps message categories per unit id, profiles per id and user id,
 * and message bodies per message id, in the MessageCenterData database. Inserts return a positive
 * value on success, and updates and deletes return the number of rows changed. The last test turns
 * on StrictMode's leaked-SQLite detection and runs every finder, so a cursor any finder leaves
 * open shows up in the log.
 */
package com.gartetor.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.StrictMode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterDaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every profile starts unread, so the update test can tell the changed row by its unread
	 * value.
	 */
	private static MessageProfile profile(int id, String uid, int cataid, long sendtime) {
		MessageProfile profile = new MessageProfile();
		profile.setId(id);
		profile.setUid(uid);
		profile.setCataid(cataid);
		profile.setSendtime(sendtime);
		profile.setUnread(1);
		return profile;
	}

	@Test
	public void categoriesAndBodiesAreKeptPerUnit() {
		MessageCenterDao dao = new MessageCenterDao(context);
		MessageCategory category = new MessageCategory();
		category.setId(3);
		category.setName("通知");
		category.setUnitId(10);
		assertTrue(dao.insertCategory(category) > 0);
		// The database file exists after the first insert, under the name MessageCenterData
		// declares.
		assertTrue(context.getDatabasePath(MessageCenterData.DATABASE_NAME).exists());
		category.setName("公告");
		category.setNeedLogin(1);
		// The update changes one row; the lookup with unit 11 below returns null, so a category is
		// found by id and unit together.
		assertEquals(1, dao.updateCategory(category));
		assertEquals("公告", dao.findCategoryById(3, 10).getName());
		assertNull(dao.findCategoryById(3, 11));
		assertEquals(1, dao.findAllCategory(10).get(0).getNeedLogin());
		// Deleting by unit returns the number of categories removed.
		assertEquals(1, dao.deleteAllCategory(10));
		assertTrue(dao.findAllCategory(10).isEmpty());

		MessageBody body = new MessageBody();
		body.setCateId(3);
		body.setMsgId(7);
		body.setBody("正文");
		assertTrue(dao.insertMessageBody(body) > 0);
		assertEquals("正文", dao.findMessageBodyById(7).getBody());
		// Bodies are removed by their category id, after which the lookup by message id returns
		// null.
		assertEquals(1, dao.deleteMessageBodyByCategoryId(3));
		assertNull(dao.findMessageBodyById(7));
	}

	@Test
	public void profilesAreListedNewestFirstAndCounted() {
		MessageCenterDao dao = new MessageCenterDao(context);
		assertTrue(dao.insertMessageProfile(profile(1, "u", 3, 100)) > 0);
		assertTrue(dao.insertMessageProfile(profile(2, "u", 3, 200)) > 0);
		assertTrue(dao.insertMessageProfile(profile(3, "v", 4, 300)) > 0);
		assertEquals(3, dao.getMessageProfileTotalCount());
		List<MessageProfile> list = dao.findAllMessageProfile(3, "u");
		assertEquals(2, list.size());
		// Newest send time first: profile 2 at 200 precedes profile 1 at 100.
		assertEquals(2, list.get(0).getId());

		// w's profile of the same id stays as it was
		assertTrue(dao.insertMessageProfile(profile(1, "w", 4, 50)) > 0);
		MessageProfile read = profile(1, "u", 3, 100);
		read.setUnread(0);
		read.setInvaild(1);
		// Only id 1 of user u changes, getting unread 0 and the invalid flag 1.
		assertEquals(1, dao.updateMessageProfile(read));
		assertEquals(1, dao.findMessageProfileById(1, "w").getUnread());
		MessageProfile stored = dao.findMessageProfileById(1, "u");
		assertEquals(0, stored.getUnread());
		assertEquals(1, stored.getInvaild());
		// v has no profile with id 1; its profile is id 3.
		assertNull(dao.findMessageProfileById(1, "v"));

		// Category 3 holds u's two profiles; the 2 left are v's and w's.
		assertEquals(2, dao.deleteMessageProfileByCategoryId(3));
		assertEquals(2, dao.deleteAllMessageProfile());
		assertEquals(0, dao.getMessageProfileTotalCount());
	}

	@Test
	public void readsCloseTheirCursors() {
		// a cursor left open is reported when it is finalized
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
		MessageCenterDao dao = new MessageCenterDao(context);
		dao.findCategoryById(3, 10);
		dao.findAllCategory(10);
		dao.findMessageProfileById(1, "u");
		dao.findAllMessageProfile(3, "u");
		dao.getMessageProfileTotalCount();
		dao.findMessageBodyById(7);
		// Collecting and finalizing now makes any unclosed cursor report before the policy is
		// relaxed.
		System.gc();
		System.runFinalization();
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("StrictMode")) {
			// A log line naming the message-center database means one of the finders above left
			// its cursor open.
			assertFalse(log.msg, log.msg.contains(MessageCenterData.DATABASE_NAME));
		}
	}
}
