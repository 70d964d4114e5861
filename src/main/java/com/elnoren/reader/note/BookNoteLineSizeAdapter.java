/*
 * Shows a list of line-thickness choices. Each row draws a colored bar whose minimum height is the
 * item's "lineSize" value, next to a label such as "3 px". Rows reuse a cached ListItemView holder
 * from the view tag, and the layout, ids and color are obtained from Res.getResourceId by type and
 * name.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.Res;

import java.util.List;
import java.util.Map;

public class BookNoteLineSizeAdapter extends BaseAdapter{
	private Context m_context;
	private List<Map<String, Object>> m_listItems;
	private LayoutInflater m_listContainer;
	
	public BookNoteLineSizeAdapter(Context context, List<Map<String, Object>> noteList){
		m_context = context;
		m_listItems = noteList;
		m_listContainer = LayoutInflater.from(context);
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
		// All rows share id 0.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int selectedId = position;
		final ListItemView  listItemView;
		// Child lookups happen only when a row is first inflated; recycled rows read the holder
		// back from the tag.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = m_listContainer.inflate(
					Res.getResourceId(m_context, "layout", "book_note_line_size_list_item"), null);
			listItemView.ivLine =
					(ImageView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_iv_line_size"));
			listItemView.tvSize = 
					(TextView) convertView.findViewById(Res.getResourceId(m_context, "id", "note_tv_line_size"));
	
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		// Requires an Integer under lineSize. A value of 4 gives a bar at least 4 pixels tall and
		// the text "4 px".
		int lineHeight = (Integer)(m_listItems.get(selectedId).get("lineSize"));
		listItemView.ivLine.setBackgroundColor(
				m_context.getResources().getColor(Res.getResourceId(m_context, "color", "saddle_brown")));
		listItemView.ivLine.setMinimumHeight(lineHeight);
		listItemView.tvSize.setText(lineHeight + " px");
		
		return convertView;
	}

	public final class ListItemView{
		public ImageView ivLine;
		public TextView tvSize;
	}

}
