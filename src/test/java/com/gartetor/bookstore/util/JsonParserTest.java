/*
 * Checks JsonParser against the book-store JSON that StubServer serves: each parse method fetches
 * a URL and fills the model object or list passed in, and the tests read the fields back. The
 * first test walks the recommend, hot, category and paged book lists. The second shows that a
 * result of 0 or an HTTP 404 gives false, null or an empty list, and adds nothing to the caller's
 * lists.
 */
package com.gartetor.bookstore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.elnoren.util.Md5Util;
import com.gartetor.bookstore.BookWebInterfaces;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.HotBookInfo;
import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.bookstore.document.SeriesBookInfo;
import com.gartetor.document.PageInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
	private static final String STORE = BookWebInterfaces.BOOK_STORE_URL;

	@Before
	public void startServer() {
		// Every test fetches over HTTP, so the server must be up before any parse call.
		StubServer.ensureStarted();
	}

	@Test
	public void fillsTheModelsFromTheStore() {
		HotBookInfo recommend = new HotBookInfo();
		assertTrue(JsonParser.getRecommentBooks(STORE + "recommend?store=1", recommend));
		assertEquals("编辑推荐", recommend.name);
		// bookList holds mixed entries; index 1 is a series, so the cast is needed to reach its id
		// and type.
		SeriesBookInfo series = (SeriesBookInfo) recommend.bookList.get(1);
		assertEquals("前四史 2 2", series.getTitle() + " " + series.id + " " + series.getType());
		assertEquals("红楼梦", recommend.bookList.get(2).getTitle());
		assertEquals(5, recommend.bookList.size());

		List<HotBookInfo> hot = new ArrayList<HotBookInfo>();
		// hot is reused by the next call, so store 3's categories are appended after store 1's
		// two; that is why index 3 below is store 3's second category.
		assertTrue(JsonParser.getHotBookStoreBooks(STORE + "hot?store=1&size=2", hot));
		BookInfo shiji = (BookInfo) hot.get(1).bookList.get(0);
		assertEquals("102 史记 司马迁", hot.get(1).cataId + " " + shiji.getTitle() + " " + shiji.getAuthor());
		// The ssnum must equal the value Md5Util.buildSsidByUrl derives from the book's path.
		assertEquals(String.valueOf(Md5Util.buildSsidByUrl(shiji.getBookPath())), shiji.getSsnum());
		// store 3's second category has no books, and so no list
		assertTrue(JsonParser.getHotBookStoreBooks(STORE + "hot?store=3", hot));
		// A category without books still gives a HotBookInfo whose bookList is empty rather than
		// null, so size() is 0.
		assertEquals("戏曲 0", hot.get(3).name + " " + hot.get(3).bookList.size());

		List<RssCataInfo> categories = JsonParser.getBookCategory(String.format(BookWebInterfaces.BOOK_STORE_CATEGORY, "1"));
		assertEquals("历史 历史 1", categories.get(1).getCataName() + " " + categories.get(1).getCataId() + " " + categories.get(1).getSorder());

		List<BookInfo> books = new ArrayList<BookInfo>();
		// getnexturlpath percent-encodes the query values, so a category id that is not ASCII
		// survives in the URL.
		String url = OpdsUtil.getnexturlpath(STORE + "books?store=1&page=2&pageSize=2&category=" + categories.get(0).getCataId());
		PageInfo page = JsonParser.getnBookListByCategory(url, books);
		// Page 2 of 5 books at 2 per page: the page count is 3 (5/2 rounded up), and the list
		// receives the 2 books of that page.
		assertEquals("5 3 2 2", page.getTotalCount() + " " + page.getTotalPage() + " " + page.getCurPage() + " " + page.getPageSize());
		assertEquals("水浒传 文学", books.get(0).getTitle() + " " + books.get(0).getCategory());
		assertEquals(2, books.size());
	}

	@Test
	public void aFailedRequestOrAnotherResultGivesTheFailureValue() {
		List<HotBookInfo> hot = new ArrayList<HotBookInfo>();
		List<BookInfo> books = new ArrayList<BookInfo>();
		// store 9 answers result 0; the other address answers 404
		for (String url : new String[] { STORE + "%s?store=9", STORE + "%s/gone?store=1" }) {
			assertFalse(JsonParser.getRecommentBooks(String.format(url, "recommend"), new HotBookInfo()));
			assertFalse(JsonParser.getHotBookStoreBooks(String.format(url, "hot"), hot));
			assertNull(JsonParser.getnBookListByCategory(String.format(url, "books"), books));
			assertTrue(JsonParser.getBookCategory(String.format(url, "category")).isEmpty());
		}
		// The failed calls must leave the caller's lists untouched, with nothing partial appended.
		assertTrue(hot.isEmpty() && books.isEmpty());
	}
}
