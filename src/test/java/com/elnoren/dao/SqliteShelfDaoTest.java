package com.elnoren.dao;

import static org.junit.Assert.*;

import android.app.Application;

import com.elnoren.document.Book;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class SqliteShelfDaoTest {
	@Test
	public void theModuleGivesOneShelfAndADecimalDeviceNumber() {
		Injector injector = RoboGuice.getInjector((Application) RuntimeEnvironment.getApplication());
		IShelfDao shelf = injector.getInstance(IShelfDao.class);
		assertSame(shelf, injector.getInstance(IShelfDao.class));
		Integer.parseInt(injector.getInstance(Key.get(String.class, Names.named("uniqueId"))));

		assertFalse(shelf.isExist("1"));
		Book first = new Book();
		first.ssid = "1";
		first.title = "一";
		shelf.insert(first);
		Book second = new Book();
		second.ssid = "2";
		shelf.insert(second);
		first.completed = 1;
		shelf.insert(first);
		assertTrue(shelf.isExist("1"));
		List<Book> books = shelf.getAllshelfbooks();
		assertEquals(2, books.size());
		assertEquals("1", books.get(0).ssid);
		assertEquals("一", books.get(0).title);
		assertEquals(1, books.get(0).completed);
	}
}
