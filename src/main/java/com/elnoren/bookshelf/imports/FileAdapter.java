/*
 * Adapts a list of ImportFileInfo entries to rows for choosing files to import. getView reuses row
 * views through a ListItemView holder kept in each view's tag. Directories show a folder icon and
 * an arrow; files show a file icon and either a checkbox showing their selection or, once
 * imported, a state label. The selection lives in a HashSet that setSelect toggles and redraws,
 * which callers read through getSeletcedFiles and getSelectedCount and reset with
 * clearSelectedFiles.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.Res;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileAdapter extends BaseAdapter {
	private static final String TAG = "System.out";
	/**
	 * Two decimals with thousands grouping, used by bytesString.
	 */
	private final static DecimalFormat df = new DecimalFormat("#,##0.00");
	/**
	 * Membership follows ImportFileInfo's equals and hashCode, as HashSet does.
	 */
	private Set<ImportFileInfo> selectedFiles;
	/**
	 * Held by reference; changes to the list show only after notifyDataSetChanged.
	 */
	private List<ImportFileInfo> files;
	private Context context;
	private LayoutInflater infalter;

	public FileAdapter(Context context, List<ImportFileInfo> files) {
		this.context = context;
		this.files = files;

		infalter = LayoutInflater.from(context);

		// 初始化已选中的list
		selectedFiles = new HashSet<ImportFileInfo>();
	}

	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// Inflates only when no recycled view is offered; the holder caches the five child views
		// so names are looked up once per row view.
		if (convertView == null) {
			listItemView = new ListItemView();

			convertView = infalter.inflate(Res.getResourceId(context, "layout",
					"add_book_local_item"), null);
			listItemView.cbSelector = (CheckBox) convertView
					.findViewById(Res.getResourceId(context, "id", "cbSelector"));
			listItemView.ivFileIcon = (ImageView) convertView
					.findViewById(Res.getResourceId(context, "id", "ivIcon"));
			listItemView.tvFileName = (TextView) convertView
					.findViewById(Res.getResourceId(context, "id", "tvFileName"));
			listItemView.ivRightArrow = (ImageView) convertView
					.findViewById(Res.getResourceId(context, "id", "ivRightArrow"));
			listItemView.tvState = (TextView) convertView
					.findViewById(Res.getResourceId(context, "id", "tvState"));
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		if (files != null && files.get(position) != null) {
			ImportFileInfo file = files.get(position);

			listItemView.tvFileName.setText(file.getName());

			if (file.isDirectory()) {
				// Directories cannot be selected; INVISIBLE keeps the checkbox's space in the row.
				listItemView.cbSelector.setVisibility(View.INVISIBLE);
				listItemView.ivRightArrow.setVisibility(View.VISIBLE);
				listItemView.ivFileIcon.setImageResource(Res.getResourceId(
						context, "drawable", "folder_icon"));
				listItemView.tvState.setVisibility(View.INVISIBLE);
			} else {

				listItemView.ivRightArrow.setVisibility(View.INVISIBLE);
				listItemView.ivFileIcon.setImageResource(Res.getResourceId(
						context, "drawable", "file_icon"));

				boolean isSeleted = false;
				if (selectedFiles.contains(file)) {
					isSeleted = true;
				}

				// The checked state is set both ways because a recycled row keeps the previous
				// item's state.
				if (isSeleted) {
					listItemView.cbSelector.setChecked(true);
				} else {
					listItemView.cbSelector.setChecked(false);
				}

				// An imported file shows tvState in place of its checkbox, so it cannot be picked
				// again.
				if (file.isImported()) {
					listItemView.tvState.setVisibility(View.VISIBLE);
					listItemView.cbSelector.setVisibility(View.INVISIBLE);
				} else {
					listItemView.tvState.setVisibility(View.INVISIBLE);
					listItemView.cbSelector.setVisibility(View.VISIBLE);
				}
			}

		}

		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public CheckBox cbSelector;
		public ImageView ivFileIcon;
		public TextView tvFileName;
		public ImageView ivRightArrow;
		public TextView tvState;
	}

	// 格式化字节
	private String bytesString(long btyes) {
		String[] st = { "B", "K", "M", "G", "T" };
		float size = btyes;
		int counter = 0;
		while (counter < st.length - 1 && size >= 1024) {
			size /= 1024;
			counter++;
		}
		return df.format(size) + st[counter];
	}

	// 点击选中或取消选中
	public void setSelect(ImportFileInfo book) {
		// Toggles: a second call with an equal entry removes it.
		if (selectedFiles.contains(book)) {
			selectedFiles.remove(book);
		} else {
			selectedFiles.add(book);
		}

		notifyDataSetChanged();
	}

	public Set<ImportFileInfo> getSeletcedFiles() {
		// Returns the live set, so changes made through it affect what getView shows.
		return selectedFiles;
	}

	public int getSelectedCount() {
		return selectedFiles.size();
	}
	
	/**
	 * 删除已选中的元素
	 */
	public void clearSelectedFiles() {
		// No redraw is requested; checkboxes update when the list next draws.
		selectedFiles.clear();
	}
	
}
