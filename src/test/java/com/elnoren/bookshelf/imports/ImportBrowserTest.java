package com.elnoren.bookshelf.imports;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class ImportBrowserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context context = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheReadableStorageRoots() {
		File usb = new File(Environment.getExternalStorageDirectory().getParentFile(), "usbdisk");
		usb.mkdirs();
		DeviceManager manager = new DeviceManager(context);
		List<Map<String, Object>> devices = new ArrayList<Map<String, Object>>();
		manager.putDevList(devices);
		usb.delete();
		assertEquals(3, devices.size());
		assertEquals("/", devices.get(0).get("path"));
		assertEquals("根目录", devices.get(0).get("dev"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), devices.get(1).get("path"));
		assertEquals("SD卡", devices.get(1).get("dev"));
		assertEquals("U盘", devices.get(2).get("dev"));
		assertTrue(manager.findDev("usbdisk"));
		assertFalse(manager.findDev("sdcard2"));
		assertFalse(manager.readMountsFile());
	}

	@Test
	public void rowsShowFoldersFilesAndSelection() throws Exception {
		ImportFileInfo folder = new ImportFileInfo(tmp.newFolder("书").getPath(), false);
		ImportFileInfo book = new ImportFileInfo(tmp.newFile("a.epub").getPath(), false);
		ImportFileInfo imported = new ImportFileInfo(tmp.newFile("b.pdz").getPath(), true);
		FileAdapter adapter = new FileAdapter(context, Arrays.asList(folder, book, imported));
		FrameLayout parent = new FrameLayout(context);

		View row = adapter.getView(0, null, parent);
		assertEquals("书", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivRightArrow).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.cbSelector).getVisibility());

		adapter.setSelect(new ImportFileInfo(book.getPath(), false));
		row = adapter.getView(1, row, parent);
		CheckBox box = (CheckBox) row.findViewById(R.id.cbSelector);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.ivRightArrow).getVisibility());
		assertTrue(box.isChecked());
		assertEquals(1, adapter.getSelectedCount());
		adapter.setSelect(book);
		assertFalse(((CheckBox) adapter.getView(1, row, parent).findViewById(R.id.cbSelector)).isChecked());

		row = adapter.getView(2, row, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvState).getVisibility());
		assertEquals("已导入", ((TextView) row.findViewById(R.id.tvState)).getText().toString());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.cbSelector).getVisibility());
	}

	@Test
	public void ordersPutFoldersFirst() throws Exception {
		File folder = tmp.newFolder("z");
		File txt = tmp.newFile("A.txt");
		File epub = tmp.newFile("b.epub");
		File plain = tmp.newFile("c");
		txt.setLastModified(3000000);
		epub.setLastModified(1000000);
		plain.setLastModified(2000000);
		FileComparatorFactory factory = new FileComparatorFactory();
		assertOrder(factory.getNameUpComparator(), folder, txt, epub, plain);
		assertOrder(factory.getNameDownComparator(), folder, plain, epub, txt);
		assertOrder(factory.getTimeUpComparator(), folder, epub, plain, txt);
		assertOrder(factory.getTimeDownComparator(), folder, txt, plain, epub);
		assertOrder(factory.getTypeUpComparator(), folder, plain, epub, txt);
		assertOrder(factory.getTypeDownComparator(), folder, plain, txt, epub);
		assertEquals("epub", FileManager.getExtension("b.epub"));
	}

	private void assertOrder(Comparator<File> comparator, File... expected) {
		List<File> files = new ArrayList<File>(Arrays.asList(expected));
		Collections.reverse(files);
		Collections.sort(files, comparator);
		assertEquals(Arrays.asList(expected), files);
	}
}
