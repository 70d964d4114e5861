/*
 * Renders rows from the note list adapters under Robolectric and checks the text and colours they
 * bind from maps. The item helper builds one row map from alternating keys and values, tip builds
 * a highlight entry of a given note type, and text looks up a TextView in a row. Page rows count
 * their lists of lines, links and notes. Text rows count their tips and show some of them
 * numbered. setReadMode takes effect on the next getView that rebinds a row.
 */
package com.elnoren.reader.note;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.reader.document.HighLightInfo;
import com.gartetor.superlibhubei.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteAdaptersTest {
	private Context context = RuntimeEnvironment.getApplication();
	private FrameLayout parent = new FrameLayout(context);

	/**
	 * Arguments must alternate a String key and its value. An odd count runs past the end at
	 * pairs[i + 1].
	 */
	private static Map<String, Object> item(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static HighLightInfo tip(int noteType, String text) {
		HighLightInfo info = new HighLightInfo();
		info.noteType = noteType;
		info.tipText = text;
		return info;
	}

	private TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void pageRowsCountTheNotesInDayAndNightColours() {
		// pageType 6 gives the "正文页" label. The counts are list sizes: two lines, one link and one
		// note.
		BookNoteAdapter adapter = new BookNoteAdapter(context, Arrays.asList(item("pageNum", "12", "pageType", 6,
				"lines", Arrays.asList(1, 2), "links", Arrays.asList(1), "notes", Arrays.asList(1))), R.layout.book_note_list_item);
		View row = adapter.getView(0, null, parent);
		assertEquals("正文页第12页：", text(row, R.id.note_tv_pageNum).getText().toString());
		assertEquals("直线（2）  超链接（1）批注（1）", text(row, R.id.note_tv_noteTypes).getText().toString());
		assertEquals(0xff333333, text(row, R.id.note_tv_pageNum).getCurrentTextColor());
		// Passing the same row back as convertView rebinds it, so the night colour replaces the
		// day colour set by the first bind.
		adapter.setReadMode(1);
		adapter.getView(0, row, parent);
		assertEquals(0xffa0a0a0, text(row, R.id.note_tv_pageNum).getCurrentTextColor());

		// A lineSize of 3 is shown as "3 px" and also becomes the minimum height of the sample
		// line image.
		View line = new BookNoteLineSizeAdapter(context, Arrays.asList(item("lineSize", 3))).getView(0, null, parent);
		assertEquals("3 px", text(line, R.id.note_tv_line_size).getText().toString());
		assertEquals(3, line.findViewById(R.id.note_iv_line_size).getMinimumHeight());
	}

	@Test
	public void textRowsShowTheirTips() {
		// The same five tips, of note types 1, 0, 2, 1 and 1, go to both rows. The number before
		// each shown tip is its 1-based position in the list, so "3.丙" is the third tip and "5.戊"
		// the fifth.
		Object tips = Arrays.asList(tip(1, "甲"), tip(0, "乙"), tip(2, "丙"), tip(1, "丁"), tip(1, "戊"));
		BookNoteTxtAdapter adapter = new BookNoteTxtAdapter(context, Arrays.asList(
				item("pageType", 6, "pageNum", 3, "haszoomimg", true, "txtNote", true, "t_HIGH", tips, "highLts", tips),
				item("pageType", "1", "pageNum", 3, "haszoomimg", false, "t_HIGH", tips)));
		View row = adapter.getView(0, null, parent);
		assertEquals("正文页第3页", text(row, R.id.note_iv_pageinfo).getText().toString());
		assertEquals("高亮线（5）  ", text(row, R.id.note_iv_noteTypes).getText().toString());
		assertEquals("3.丙", text(row, R.id.note_iv_tip_txt1).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.note_iv_tip_txt3).getVisibility());

		// Rebinding row 1 into the view of row 0 must undo the first bind. The note-type line
		// becomes hidden, the third tip slot becomes shown, and a pageType given as the string "1"
		// yields the cover label.
		adapter.getView(1, row, parent);
		assertEquals("封面页第3页", text(row, R.id.note_iv_pageinfo).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.note_iv_noteTypes).getVisibility());
		assertEquals("5.戊", text(row, R.id.note_iv_tip_txt3).getText().toString());
	}
}
