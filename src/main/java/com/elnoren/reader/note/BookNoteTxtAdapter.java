/*
 * Binds per-page note entries to rows that show a page label, an optional thumbnail, an
 * annotation-count summary and up to four numbered tip lines taken from highlight records.
 * Page-type labels come from the page_type string array, which is loaded once in the constructor
 * and indexed by each item's pageType. getView first fills the content, choosing between
 * summary-with-tips and tips-only by the item's haszoomimg flag, then applies the day or night
 * colors set through setReadMode. gettNoteTypes builds the count summary, getTipTxt extracts the
 * tip lines, and setListItemView shows or hides the four tip views to match them.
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
import com.elnoren.reader.document.HighLightInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookNoteTxtAdapter extends  BaseAdapter {
	private Context m_context;
	private List<Map<String, Object>> m_listItems;
	/**
	 * Loaded once from the page_type resource. A page type is used directly as an index, so it
	 * must lie within the array.
	 */
	String[] mPageTypeArray ;
	private LayoutInflater m_listContainer;
	/**
	 * 1 selects night colors; other values use day colors.
	 */
	private int mReadMode = 0;

	public BookNoteTxtAdapter(Context context, List<Map<String, Object>> noteList) {
		m_context = context;
		m_listItems = noteList;
		m_listContainer = LayoutInflater.from(context);
		mPageTypeArray = m_context.getResources().getStringArray(
				Res.getResourceId(m_context, "array", "page_type"));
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
		final ListItemView listItemView;
		// First inflation looks up all seven child views and caches them in the tag; later binds
		// of a recycled row reuse that holder.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView =
					m_listContainer.inflate(Res.getResourceId(m_context, "layout", "book_note_list_item_txt"), null);

			listItemView.tvTipTxt =
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_tip_txt0"));
			listItemView.tvTipTxt1 =
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_tip_txt1"));
			listItemView.tvTipTxt2 =
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_tip_txt2"));
			listItemView.tvTipTxt3 =
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_tip_txt3"));

			listItemView.tvPageInfo =
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_pageinfo"));
			listItemView.noteTypes =
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_noteTypes"));

			listItemView.tv_thumbnail =
					(ImageView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_tv_thumbnail"));
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		boolean hastnote = false;
		// Both values go through toString and parseInt, so either an Integer or a numeric String
		// works; a missing key or non-numeric text throws. For example, pageType 2 and pageNum 15
		// give the page_type entry at index 2 followed by "第15页".
		int pageType = Integer.parseInt(m_listItems.get(selectedId).get("pageType").toString());// 页码类型
		int pageNo = Integer.parseInt(m_listItems.get(selectedId).get("pageNum").toString());// 页码
		String strPageType = mPageTypeArray[pageType];
		listItemView.tvPageInfo.setText(strPageType + "第" + pageNo + "页");

		Map<String, Object> pageNote = m_listItems.get(selectedId);
		// 缩略图
		Bitmap bmp = (Bitmap) pageNote.get("bitmap");
		// Without a bitmap the thumbnail is set to GONE, so it takes no space in the row.
		if (bmp != null) {
			listItemView.tv_thumbnail.setVisibility(View.VISIBLE);
			listItemView.tv_thumbnail.setImageBitmap(bmp);
		} else {
			listItemView.tv_thumbnail.setVisibility(View.GONE);
		}

		// Requires a Boolean under haszoomimg. When it is true, the summary is shown, and tips
		// appear only if txtNote is also true, capped at three lines. When it is false, the
		// summary is hidden and up to four tips are shown.
		boolean haszoomimg = (Boolean) m_listItems.get(selectedId).get("haszoomimg");
		if (haszoomimg) {
			// 有批注标签
			listItemView.noteTypes.setVisibility(View.VISIBLE);
			String strNoteTypes = gettNoteTypes(pageNote);
			listItemView.noteTypes.setText(strNoteTypes);

			// 有摘录批注
			hastnote = (Boolean) m_listItems.get(selectedId).get("txtNote");
			// Requires a Boolean under txtNote and, when it is true, a non-null t_HIGH list.
			if (hastnote) {
				List<HighLightInfo> hlist = (List<HighLightInfo>) m_listItems.get(selectedId).get("t_HIGH");
				List<String> tipTexts = new ArrayList<String>();
				tipTexts.clear();
				tipTexts = getTipTxt(hlist);
				setListItemView(listItemView, tipTexts, true);

			} else {
				// All four tip views are hidden, so a recycled row shows none of its previous
				// tips.
				listItemView.tvTipTxt.setVisibility(View.GONE);
				listItemView.tvTipTxt1.setVisibility(View.GONE);
				listItemView.tvTipTxt2.setVisibility(View.GONE);
				listItemView.tvTipTxt3.setVisibility(View.GONE);
			}
		} else {
			listItemView.noteTypes.setVisibility(View.GONE);
			// This branch reads t_HIGH without checking txtNote, so the list must be present for
			// every item whose haszoomimg is false.
			List<HighLightInfo> hlist = (List<HighLightInfo>) m_listItems.get(selectedId).get("t_HIGH");
			List<String> tipTexts = new ArrayList<String>();
			tipTexts = getTipTxt(hlist);
			setListItemView(listItemView, tipTexts, false);
		}

		// 日夜间模式（1 为夜间）
		if (mReadMode == 1) {
			// Colors are reapplied on every bind so recycled rows follow the current mode. The
			// same color goes to all six text views.
			int txtColor =
					m_context.getResources().getColor(
							Res.getResourceId(m_context, "color", "night_mode_text_color"));
			listItemView.tvTipTxt.setTextColor(txtColor);
			listItemView.tvPageInfo.setTextColor(txtColor);
			listItemView.noteTypes.setTextColor(txtColor);
			listItemView.tvTipTxt1.setTextColor(txtColor);
			listItemView.tvTipTxt2.setTextColor(txtColor);
			listItemView.tvTipTxt3.setTextColor(txtColor);
			listItemView.tv_thumbnail.setBackgroundResource(Res.getResourceId(m_context, "drawable",
					"book_widget_cover_bg_night"));
		} else {
			int txtColor =
					m_context.getResources().getColor(
							Res.getResourceId(m_context, "color", "read_set_text_color"));
			listItemView.tvTipTxt.setTextColor(txtColor);
			listItemView.tvPageInfo.setTextColor(txtColor);
			listItemView.noteTypes.setTextColor(txtColor);
			listItemView.tvTipTxt1.setTextColor(txtColor);
			listItemView.tvTipTxt2.setTextColor(txtColor);
			listItemView.tvTipTxt3.setTextColor(txtColor);
			listItemView.tv_thumbnail.setBackgroundResource(Res.getResourceId(m_context, "drawable",
					"book_widget_cover_bg"));
		}

		return convertView;
	}

	/**
	 * Affects only rows bound after the call; visible rows change once getView runs for them
	 * again.
	 */
	public void setReadMode(int readMode) {
		mReadMode = readMode;
	}

	@SuppressWarnings("unchecked")
	private String gettNoteTypes(Map<String, Object> pageNote) {
		List<Map<String, Object>> m_listLines = (List<Map<String, Object>>) pageNote.get("lines");
		List<Map<String, Object>> m_listLiberalLs = (List<Map<String, Object>>) pageNote.get("liberalLs");
		List<Map<String, Object>> m_listHighLts = (List<Map<String, Object>>) pageNote.get("highLts");
		List<Map<String, Object>> m_listNotes = (List<Map<String, Object>>) pageNote.get("notes");
		List<Map<String, Object>> m_listLinks = (List<Map<String, Object>>) pageNote.get("links");
		String strNoteTypes = "";
		String strLines;
		String strLiberalLs;
		String strHighLts;
		String strNotes;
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
		return strNoteTypes;
	}

	/**
	 * Each branch sets the visibility of all four tip views, so no tip from a recycled row
	 * survives. With haspnote true at most three tips show and any further ones are dropped; with
	 * it false, up to four show. For example, five tips show the first four when haspnote is false
	 * and the first three when it is true.
	 */
	private void setListItemView(ListItemView listItemView, List<String> tipTexts, boolean haspnote) {
		int size = tipTexts.size();
		if (size >= 0) {
			if (haspnote) {
				switch (size) {
				case 0:
					listItemView.tvTipTxt.setVisibility(View.GONE);
					listItemView.tvTipTxt1.setVisibility(View.GONE);
					listItemView.tvTipTxt2.setVisibility(View.GONE);
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				case 1:
					listItemView.tvTipTxt.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt.setText(tipTexts.get(0));
					listItemView.tvTipTxt1.setVisibility(View.GONE);
					listItemView.tvTipTxt2.setVisibility(View.GONE);
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				case 2:
					listItemView.tvTipTxt.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt.setText(tipTexts.get(0));
					listItemView.tvTipTxt1.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt1.setText(tipTexts.get(1));
					listItemView.tvTipTxt2.setVisibility(View.GONE);
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				default:
					listItemView.tvTipTxt.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt.setText(tipTexts.get(0));
					listItemView.tvTipTxt1.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt1.setText(tipTexts.get(1));
					listItemView.tvTipTxt2.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt2.setText(tipTexts.get(2));
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				}

			} else {
				switch (size) {
				case 0:
					listItemView.tvTipTxt.setVisibility(View.GONE);
					listItemView.tvTipTxt1.setVisibility(View.GONE);
					listItemView.tvTipTxt2.setVisibility(View.GONE);
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				case 1:
					listItemView.tvTipTxt.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt.setText(tipTexts.get(0));
					listItemView.tvTipTxt1.setVisibility(View.GONE);
					listItemView.tvTipTxt2.setVisibility(View.GONE);
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				case 2:
					listItemView.tvTipTxt.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt.setText(tipTexts.get(0));
					listItemView.tvTipTxt1.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt1.setText(tipTexts.get(1));
					listItemView.tvTipTxt2.setVisibility(View.GONE);
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				case 3:
					listItemView.tvTipTxt.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt.setText(tipTexts.get(0));
					listItemView.tvTipTxt1.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt1.setText(tipTexts.get(1));
					listItemView.tvTipTxt2.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt2.setText(tipTexts.get(2));
					listItemView.tvTipTxt3.setVisibility(View.GONE);
					break;
				default:
					listItemView.tvTipTxt.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt.setText(tipTexts.get(0));
					listItemView.tvTipTxt1.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt1.setText(tipTexts.get(1));
					listItemView.tvTipTxt2.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt2.setText(tipTexts.get(2));
					listItemView.tvTipTxt3.setVisibility(View.VISIBLE);
					listItemView.tvTipTxt3.setText(tipTexts.get(3));
					break;
				}
			}
		}
	}

	/**
	 * Keeps only highlights whose noteType is 1 or 2, numbering each by its position in the full
	 * list, so numbers can skip. For example, types 1, 0, 2 with tips a, b, c give "1.a" and
	 * "3.c". An empty list gives an empty result, and the list must not be null.
	 */
	private List<String> getTipTxt(List<HighLightInfo> hlist) {
		List<String> tipTexts = new ArrayList<String>();
		tipTexts.clear();
		for (int i = 0; i < hlist.size(); i++) {
			HighLightInfo hl = hlist.get(i);
			if (hl.noteType == 1 || hl.noteType == 2) {
				tipTexts.add((i + 1) + "." + hl.tipText);
			}
		}
		return tipTexts;
	}


	/**
	 * View holder kept in each row's tag; setListItemView fills the four tip views in index order.
	 */
	public final class ListItemView {
		public TextView tvTipTxt, tvTipTxt1, tvTipTxt2, tvTipTxt3;
		public ImageView tv_thumbnail;
		public TextView tvPageInfo;
		public TextView noteTypes;
	}
}
