/*
 * Tests three singleton SQLite DAOs, for feedback messages, push messages and RSS action history.
 * Messages are scoped by school id and owner, with separate guest lookups, and ids are passed as
 * strings to the lookups and deletes. Each test fills its table, checks the queries and counts,
 * then works through the deletes, whose boolean says whether a row was removed.
 */
package com.gartetor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.FeedbackMessage;
import com.gartetor.document.PushMessage;
import com.gartetor.document.RssActionHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssStoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static FeedbackMessage feedback(int id, int type, int schoolId, String owner) {
		FeedbackMessage msg = new FeedbackMessage();
		msg.setId(id);
		msg.setMessageType(type);
		msg.setSchoolId(schoolId);
		msg.setOwner(owner);
		msg.setContent("反馈" + id);
		return msg;
	}

	private static PushMessage push(int id, int type, int schoolId, String owner) {
		PushMessage msg = new PushMessage();
		msg.setId(id);
		msg.setType(type);
		msg.setSchoolId(schoolId);
		msg.setOwner(owner);
		msg.setTitle("通知" + id);
		return msg;
	}

	@Test
	public void feedbackMessagesAreKeptPerSchoolAndOwner() {
		SqliteFeedbackMessageDao dao = SqliteFeedbackMessageDao.getInstance(context);
		assertTrue(dao.insert(feedback(0, 1, 5, "a")));
		// Two rows share id 0 and differ in owner, one of them null, so an id alone does not pick
		// a row.
		assertTrue(dao.insert(feedback(0, 3, 5, null)));
		assertTrue(dao.insert(feedback(3, 1, 5, "b")));
		assertTrue(dao.insert(feedback(4, 2, 0, "guest")));
		assertEquals(4, dao.getAll().size());
		assertEquals(2, dao.getByOwner(5, "a").size());
		// A null owner finds only the ownerless row, while a named owner's queries also return the
		// ownerless rows: a's lookup above gives 2.
		assertEquals(1, dao.getByOwner(5, null).size());
		// b's type query gives 2: b's own type-1 row and the ownerless type-3 row.
		assertEquals(2, dao.getByTypeAndOwner(new int[]{1, 3}, 5, "b").size());
		// The guest row, stored with school 0, is found when asking with school 9; being type 2,
		// it is not found by the type-1 guest query.
		assertEquals(1, dao.getGuestFeedBackMessages(9).size());
		assertEquals(0, dao.getGuestFeedBackMessagesByType(new int[]{1}, 9).size());
		assertEquals("反馈3", dao.getFeedBackMessage("3", 5, "b").getContent());
		// b finds id 0 through the ownerless row, while id 3 belongs to b alone, so a does not see
		// it.
		assertTrue(dao.exist("0", 5, "b"));
		assertFalse(dao.exist("3", 5, "a"));
		assertEquals(2, dao.getCount(5, "b"));
		Cursor cursor = dao.getCursorByTypeAndOwner(1, 5, "b");
		assertTrue(cursor.moveToFirst());
		// The cursor is on b's type-1 rows, and getFeedBackMessageFromCursor reads its current
		// row, here id 3.
		assertEquals(3, dao.getFeedBackMessageFromCursor(cursor).getId());
		cursor.close();

		// deletes match the owner exactly, so a's delete leaves the ownerless row of the same id
		assertTrue(dao.delete("0", 5, "a"));
		assertTrue(dao.exist("0", 5, null));
		assertTrue(dao.deleteByOwner(5, "b"));
		// Nothing of b's is left, so the second call returns false.
		assertFalse(dao.deleteByOwner(5, "b"));
		assertTrue(dao.deleteAll());
		assertTrue(dao.insert(feedback(5, 1, 5, "a")));
		// delete() with no arguments clears whatever is left.
		assertTrue(dao.delete());
		assertEquals(0, dao.getAll().size());
	}

	@Test
	public void pushMessagesAreKeptPerSchoolAndOwner() {
		SqlitePushMessageDao dao = SqlitePushMessageDao.getInstance(context);
		// An owner holding an apostrophe must still insert and match in the queries below.
		assertTrue(dao.insert(push(1, 1, 5, "o'neil")));
		assertTrue(dao.insert(push(2, 2, 5, null)));
		// The guest row uses school -1 and is found by the guest queries asked with school 7.
		assertTrue(dao.insert(push(3, 2, -1, "guest")));
		assertEquals(3, dao.getAll().size());
		assertEquals(2, dao.getByOwner(5, "o'neil").size());
		assertEquals(1, dao.getByTypeAndOwner(new int[]{1}, 5, "o'neil").size());
		assertEquals(1, dao.getGuestPushMessages(7).size());
		assertEquals(1, dao.getGuestPushMessagesByType(new int[]{1, 2}, 7).size());
		assertEquals("通知2", dao.getPushMessage("2", 5, "o'neil").getTitle());
		assertTrue(dao.exist("2", 5, "o'neil"));
		// Only the ownerless row counts for a null owner.
		assertEquals(1, dao.getCount(5, null));
		// Owner x has no rows, yet the cursor finds the ownerless type-2 message, id 2.
		Cursor cursor = dao.getCursorByTypeAndOwner(2, 5, "x");
		assertTrue(cursor.moveToFirst());
		assertEquals(2, dao.getPushMessageFromCursor(cursor).getId());
		cursor.close();

		// Deletes match the owner exactly: id 2 is ownerless, so o'neil's delete misses it and the
		// null-owner delete removes it.
		assertFalse(dao.delete("2", 5, "o'neil"));
		assertTrue(dao.delete("2", 5, null));
		assertTrue(dao.deleteByOwner(5, "o'neil"));
		assertTrue(dao.deleteAll());
		assertTrue(dao.insert(push(4, 1, 5, null)));
		assertTrue(dao.delete());
		assertEquals(0, dao.getAll().size());
	}

	@Test
	public void rssActionHistoryIsFoundByUuidOrDxid() {
		SqliteRssActionHistoryDao dao = SqliteRssActionHistoryDao.getInstance(context);
		RssActionHistory read = new RssActionHistory();
		read.setId(1);
		read.setUuid("u1");
		read.setOwner("a");
		read.setAction(1);
		read.setActionType(2);
		assertTrue(dao.insert(read));
		RssActionHistory book = new RssActionHistory();
		book.setId(2);
		book.setDxid("d2");
		book.setOwner("a");
		book.setBookname("书");
		assertTrue(dao.insert(book));
		assertEquals(2, dao.get("a").size());
		// book was given no action type and is found under 0.
		assertEquals("书", dao.get("a", 0).get(0).getBookname());
		// A row is found by its uuid or its dxid together with the owner; another owner's row is
		// not found, and with neither id given nothing matches.
		assertTrue(dao.exist("u1", "d2", "a", 1, 2));
		assertTrue(dao.exist(null, "d2", "a", 0, 0));
		assertFalse(dao.exist("u1", null, "b", 1, 2));
		assertFalse(dao.exist(null, null, "a", 1, 2));

		assertTrue(dao.delete(1));
		assertFalse(dao.delete(1));
		// With read deleted no row has action type 2, so this returns false, while book's type 0
		// is still there.
		assertFalse(dao.deleteByActionType(2));
		assertTrue(dao.deleteByActionType(0));
		assertTrue(dao.insert(read));
		assertTrue(dao.deleteAll());
		assertEquals(0, dao.get("a").size());
	}
}
