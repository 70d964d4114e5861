/*
 * Robolectric tests for the import screens. They cover DeviceManager's list of storage devices and
 * FileAdapter's rows for folders, selectable files and files showing a state. They also check the
 * six orderings from FileComparatorFactory, and BookShelfInitializer copying the bundled book once
 * and adding it to the shelf.
 */
package com.elnoren.bookshelf.imports;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.elnoren.dao.IShelfDao;
import com.elnoren.document.Book;
import com.elnoren.util.ConstantModule;
import com.gartetor.superlibhubei.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class ImportsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application context = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheReadableStorageRoots() {
		// A usbdisk folder beside the external storage directory makes a third device appear, and
		// it is deleted once the list is built.
		File usb = new File(Environment.getExternalStorageDirectory().getParentFile(), "usbdisk");
		usb.mkdirs();
		DeviceManager manager = new DeviceManager(context);
		List<Map<String, Object>> devices = new ArrayList<Map<String, Object>>();
		manager.putDevList(devices);
		usb.delete();
		// Three entries are expected, and the first and third carry the labels checked below;
		// findDev is true for usbdisk and false for sdcard2.
		assertEquals(3, devices.size());
		assertEquals("根目录", devices.get(0).get("dev"));
		assertEquals("U盘", devices.get(2).get("dev"));
		assertTrue(manager.findDev("usbdisk"));
		assertFalse(manager.findDev("sdcard2"));
		// readMountsFile returns false in this test environment.
		assertFalse(manager.readMountsFile());
	}

	@Test
	public void rowsShowFoldersFilesAndSelection() throws Exception {
		// The flag is false for the folder and a.epub and true for b.pdz, whose row shows tvState
		// and hides the checkbox.
		ImportFileInfo book = new ImportFileInfo(tmp.newFile("a.epub").getPath(), false);
		FileAdapter adapter = new FileAdapter(context, Arrays.asList(new ImportFileInfo(tmp.newFolder("书").getPath(), false),
				book, new ImportFileInfo(tmp.newFile("b.pdz").getPath(), true)));
		FrameLayout parent = new FrameLayout(context);
		View row = adapter.getView(0, null, parent);
		// A folder row shows the right arrow and keeps the checkbox invisible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivRightArrow).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.cbSelector).getVisibility());

		// Selection is matched by path: a new ImportFileInfo with a.epub's path checks the box,
		// and a second call for that path clears it.
		adapter.setSelect(new ImportFileInfo(book.getPath(), false));
		// Passing row back as convertView reuses it, so box and the later lookups refer to the
		// same views.
		CheckBox box = (CheckBox) adapter.getView(1, row, parent).findViewById(R.id.cbSelector);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertTrue(box.isChecked());
		adapter.setSelect(book);
		adapter.getView(1, row, parent);
		assertFalse(box.isChecked());

		adapter.getView(2, row, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvState).getVisibility());
		assertEquals(View.INVISIBLE, box.getVisibility());
	}

	@Test
	public void ordersPutFoldersFirst() throws Exception {
		// Modification times are A.txt 3000000, c 2000000 and b.epub 1000000 ms; the folder comes
		// first in every order.
		File folder = tmp.newFolder("z");
		File txt = tmp.newFile("A.txt");
		File epub = tmp.newFile("b.epub");
		File plain = tmp.newFile("c");
		txt.setLastModified(3000000);
		epub.setLastModified(1000000);
		plain.setLastModified(2000000);
		FileComparatorFactory factory = new FileComparatorFactory();
		// Ascending by name gives A.txt, b.epub, c, and descending reverses the files but keeps
		// the folder first.
		assertOrder(factory.getNameUpComparator(), folder, txt, epub, plain);
		assertOrder(factory.getNameDownComparator(), folder, plain, epub, txt);
		// Ascending by time gives b.epub (1000000), c (2000000), then A.txt (3000000).
		assertOrder(factory.getTimeUpComparator(), folder, epub, plain, txt);
		assertOrder(factory.getTimeDownComparator(), folder, txt, plain, epub);
		// By type, the file c with no extension comes first in both directions; ascending puts
		// epub before txt and descending txt before epub.
		assertOrder(factory.getTypeUpComparator(), folder, plain, epub, txt);
		assertOrder(factory.getTypeDownComparator(), folder, plain, txt, epub);
		File plain2 = tmp.newFile("d");
		// Two files without an extension compare equal by type in both directions.
		assertEquals(0, factory.getTypeUpComparator().compare(plain2, plain));
		assertEquals(0, factory.getTypeDownComparator().compare(plain2, plain));
	}

	@Test
	public void theBundledBookIsInstalledOnce() {
		// The installed book lives under homeFolder in a folder named by its ssid; deleting it
		// first makes the install run.
		File file = new File(ConstantModule.homeFolder, "99000384/99000384.pdzx");
		file.delete();
		new BookShelfInitializer(context).initialize(R.raw.default_book);
		assertTrue(file.isFile());
		// Exactly one shelf book results, with the fields checked below.
		List<Book> books = RoboGuice.getInjector(context).getInstance(IShelfDao.class).getAllshelfbooks();
		assertEquals(1, books.size());
		Book book = books.get(0);
		assertEquals("99000384", book.ssid);
		assertEquals(5, book.bookType);
		assertEquals(file.getAbsolutePath(), book.bookPath);
		assertEquals(1, book.completed);
		assertEquals(2, book.book_source);
		// The stored md5 must equal this fixed checksum of the bundled file.
		assertEquals("249e5ab163112e5047ea0b415ff31f1d", book.md5);
		// The PdgParserEx stand-in gives no certificate, so no cover is made
		assertFalse(new File(file.getParentFile(), "Cover.jpg").exists());

		// A second initialize after the file is deleted doesn't restore it, because the bundled
		// book is installed only once.
		file.delete();
		new BookShelfInitializer(context).initialize(R.raw.default_book);
		assertFalse(file.exists());
	}

	/**
	 * Reverses the expected list before sorting so the comparator must reorder it, then compares
	 * the result with the expected order.
	 */
	private void assertOrder(Comparator<File> comparator, File... expected) {
		List<File> files = new ArrayList<File>(Arrays.asList(expected));
		Collections.reverse(files);
		Collections.sort(files, comparator);
		assertEquals(Arrays.asList(expected), files);
	}
}
