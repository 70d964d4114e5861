/*
 * Binds a list of per-page note summaries to rows that show a page label, an optional thumbnail
 * and a count of each annotation kind. Each item is a map read by key: "pageNum", "pageType",
 * "bitmap", and the lists under "lines", "liberalLs", "highLts", "notes" and "links". getView
 * reuses row views through the ListItemView holder kept in the view tag. It then applies the day
 * or night colors chosen by setReadMode before filling in the text. The per-kind list fields are
 * overwritten on every getView call and are only read within it.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.Res;

import java.util.List;
import java.util.Map;

public class BookNoteAdapter extends BaseAdapter{
	private Context m_context;
	private List<Map<String, Object>> m_listItems;
	/**
	 * Scratch references to the current row's annotation lists, reassigned at each getView call,
	 * so they always hold whichever row was bound last.
	 */
	private List<Map<String, Object>> m_listLines;
	private List<Map<String, Object>> m_listLiberalLs;
	private List<Map<String, Object>> m_listHighLts;
	private List<Map<String, Object>> m_listNotes;
	private List<Map<String, Object>> m_listLinks;
	
	private LayoutInflater m_listContainer;
	/**
	 * 1 selects night colors; any other value uses day colors.
	 */
	private int mReadMode = 0;
	/**
	 * Row layout inflated for each new row view, supplied by the caller.
	 */
	private int layoutResId;
	
	public BookNoteAdapter(Context context, List<Map<String, Object>> noteList, int layoutResId){
		m_context = context;
		m_listItems = noteList;
		m_listContainer = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int selectedId = position;
		final ListItemView  listItemView;
		// A new row is inflated and its three child views are looked up once, then cached in the
		// tag; recycled rows take the cached holder instead.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = m_listContainer.inflate(layoutResId, null);
			listItemView.ivPostilThumbnail =
					(ImageView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_thumbnail"));
			listItemView.tvPageNum = 
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_tv_pageNum"));
			listItemView.tvNoteTypes = 
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_tv_noteTypes"));
	
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		//日夜间模式（1 为夜间）
		int txtColor;
		// Colors are reset on every bind, not only on inflation, so a recycled row follows the
		// current read mode.
		if (mReadMode == 1) {
			txtColor = m_context.getResources().getColor(
					Res.getResourceId(m_context, "color", "night_mode_text_color"));
			listItemView.tvPageNum.setTextColor(txtColor);
			listItemView.tvNoteTypes.setTextColor(txtColor);
			listItemView.ivPostilThumbnail.setBackgroundResource(
					Res.getResourceId(m_context, "drawable", "book_widget_cover_bg_night"));
		} else {
			txtColor = m_context.getResources().getColor(
					Res.getResourceId(m_context, "color", "read_set_text_color"));
			listItemView.tvPageNum.setTextColor(txtColor);
			listItemView.tvNoteTypes.setTextColor(txtColor);
			listItemView.ivPostilThumbnail.setBackgroundResource(
					Res.getResourceId(m_context, "drawable", "book_widget_cover_bg"));
		}
		
		String strPageNum = (String)m_listItems.get(selectedId).get("pageNum");
		// Unboxing requires an Integer under pageType, and a missing value throws. Codes 1 to 9
		// map to page-kind labels, and any other code leaves the prefix empty.
		int nPageType = (Integer)m_listItems.get(selectedId).get("pageType");
		String strPageType = "";
		switch (nPageType) {
		case 1:
			strPageType = "封面页";
			break;
		case 2:
			strPageType = "书名页";
			break;
		case 3:
			strPageType = "版权页";
			break;
		case 4:
			strPageType = "前言页";
			break;
		case 5:
			strPageType = "目录页";
			break;
		case 6:
			strPageType = "正文页";
			break;
		case 7:
			strPageType = "插页";
			break;
		case 8:
			strPageType = "附录页";
			break;
		case 9:
			strPageType = "封底页";
			break;
		default:
			break;
		}
		
		// pageNum must be a String. For example, pageType 6 and pageNum "12" give "正文页第12页：",
		// while an unknown type gives "第12页：". With a null pageNum the label keeps its previous
		// text.
		if (strPageNum != null) {
			listItemView.tvPageNum.setText(strPageType + "第" + strPageNum + "页：");
		}
		
		Map<String, Object> pageNote = m_listItems.get(selectedId);
		m_listLines = (List<Map<String, Object>>)pageNote.get("lines");
		m_listLiberalLs = (List<Map<String, Object>>)pageNote.get("liberalLs");
		m_listHighLts = (List<Map<String, Object>>)pageNote.get("highLts");
		m_listNotes = (List<Map<String, Object>>)pageNote.get("notes");
		m_listLinks = (List<Map<String, Object>>)pageNote.get("links");
		
		Bitmap bmp = (Bitmap)pageNote.get("bitmap");
		// Rows without a bitmap set the thumbnail to GONE, so it takes no space.
		if (bmp != null) {
			listItemView.ivPostilThumbnail.setVisibility(View.VISIBLE);
			listItemView.ivPostilThumbnail.setImageBitmap(bmp);
		} else {
			listItemView.ivPostilThumbnail.setVisibility(View.GONE);
		}
		
		String strNoteTypes = "";
		String strLines;
		String strLiberalLs;
		String strHighLts;
		String strNotes;
		// Each non-empty kind appends its label and count, in the order lines, free lines,
		// highlights, links, notes; null or empty lists add nothing. The first three labels end
		// with two spaces and the last two do not. So 2 lines and 1 note give "直线（2）  批注（1）",
		// while 1 link and 1 note give "超链接（1）批注（1）".
		if (m_listLines != null && m_listLines.size() > 0) {
			strLines = String.format("直线（%d）  ", m_listLines.size());
			
			strNoteTypes += strLines;
		}
		
		if (m_listLiberalLs != null && m_listLiberalLs.size() > 0) {
			strLiberalLs = String.format("自由线（%d）  ", m_listLiberalLs.size());
			strNoteTypes += strLiberalLs;
		}
		
		if (m_listHighLts != null && m_listHighLts.size() > 0) {
			strHighLts = String.format("高亮线（%d）  ", m_listHighLts.size());
			strNoteTypes += strHighLts;
		}
		
		if (m_listLinks != null && m_listLinks.size() > 0) {
			strNotes = String.format("超链接（%d）", m_listLinks.size());
			strNoteTypes += strNotes;
		}

		if (m_listNotes != null && m_listNotes.size() > 0) {
			strNotes = String.format("批注（%d）", m_listNotes.size());
			strNoteTypes += strNotes;
		}
		
		listItemView.tvNoteTypes.setText(strNoteTypes);
		
		return convertView;
	}

	/**
	 * Affects only rows bound after the call; rows already on screen keep their colors until
	 * getView runs for them again.
	 */
	public void setReadMode(int readMode) {
		mReadMode = readMode;
	}
	
	/**
	 * View holder stored in each row's tag, so lookups by id happen once per inflated view.
	 */
	public final class ListItemView{
		public ImageView ivPostilThumbnail;
		public TextView tvPageNum;
		public TextView tvNoteTypes;
	}

}
