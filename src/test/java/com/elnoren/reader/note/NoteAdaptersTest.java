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
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteAdaptersTest {
	private Context context = RuntimeEnvironment.getApplication();
	private FrameLayout parent = new FrameLayout(context);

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
		Map<String, Object> page = new HashMap<String, Object>();
		page.put("pageNum", "12");
		page.put("pageType", 6);
		page.put("lines", Arrays.asList(1, 2));
		page.put("links", Arrays.asList(1));
		page.put("notes", Arrays.asList(1));
		BookNoteAdapter adapter = new BookNoteAdapter(context, Arrays.asList(page), R.layout.book_note_list_item);
		View row = adapter.getView(0, null, parent);
		assertEquals("正文页第12页：", text(row, R.id.note_tv_pageNum).getText().toString());
		assertEquals("直线（2）  超链接（1）批注（1）", text(row, R.id.note_tv_noteTypes).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.note_iv_thumbnail).getVisibility());
		assertEquals(0xff333333, text(row, R.id.note_tv_pageNum).getCurrentTextColor());
		adapter.setReadMode(1);
		adapter.getView(0, row, parent);
		assertEquals(0xffa0a0a0, text(row, R.id.note_tv_pageNum).getCurrentTextColor());

		Map<String, Object> size = new HashMap<String, Object>();
		size.put("lineSize", 3);
		View line = new BookNoteLineSizeAdapter(context, Arrays.asList(size)).getView(0, null, parent);
		assertEquals("3 px", text(line, R.id.note_tv_line_size).getText().toString());
		assertEquals(3, line.findViewById(R.id.note_iv_line_size).getMinimumHeight());
	}

	@Test
	public void textRowsShowTheirTips() {
		List<HighLightInfo> tips = Arrays.asList(tip(1, "甲"), tip(0, "乙"), tip(2, "丙"), tip(1, "丁"), tip(1, "戊"));
		Map<String, Object> zoomed = new HashMap<String, Object>();
		zoomed.put("pageType", 6);
		zoomed.put("pageNum", 3);
		zoomed.put("haszoomimg", true);
		zoomed.put("txtNote", true);
		zoomed.put("t_HIGH", tips);
		zoomed.put("highLts", tips);
		Map<String, Object> plain = new HashMap<String, Object>(zoomed);
		plain.put("pageType", "1");
		plain.put("haszoomimg", false);
		BookNoteTxtAdapter adapter = new BookNoteTxtAdapter(context, Arrays.asList(zoomed, plain));

		View row = adapter.getView(0, null, parent);
		assertEquals("正文页第3页", text(row, R.id.note_iv_pageinfo).getText().toString());
		assertEquals("高亮线（5）  ", text(row, R.id.note_iv_noteTypes).getText().toString());
		assertEquals("3.丙", text(row, R.id.note_iv_tip_txt1).getText().toString());
		assertEquals("4.丁", text(row, R.id.note_iv_tip_txt2).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.note_iv_tip_txt3).getVisibility());

		row = adapter.getView(1, row, parent);
		assertEquals("封面页第3页", text(row, R.id.note_iv_pageinfo).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.note_iv_noteTypes).getVisibility());
		assertEquals("5.戊", text(row, R.id.note_iv_tip_txt3).getText().toString());
	}
}
