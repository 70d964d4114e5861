/*
 * Shows a list of RelativeVideo items in a ListView, numbering the rows when hasIndex is set. The
 * list and the flag arrive through the fragment arguments and are read in afterView, which sets up
 * the adapter. Tapping a row opens VideoDetailActivity for that item. The activity is started
 * through the parent fragment with request code 111, so the parent receives the result.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.base.YangtzeFragment;
import com.gartetor.superlibhubei.changjiang.bean.RelativeVideo;
import com.gartetor.superlibhubei.changjiang.main.VideoDetailActivity;
import com.gartetor.superlibhubei.changjiang.view.RelativeVideoItemView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.frg_test_main)
public class RelativeVideoFrgment extends YangtzeFragment {
	@ViewById
	ListView listView;
	protected List<RelativeVideo> list;
	private boolean hasIndex;

	/**
	 * position is not stored and no list is put in the arguments, so afterView finds no list and
	 * sets no adapter.
	 */
	public static RelativeVideoFrgment newInstance(int position) {
		RelativeVideoFrgment f = new RelativeVideoFrgment_();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	public static RelativeVideoFrgment newInstance(ArrayList<RelativeVideo> list, boolean hasIndex) {
		RelativeVideoFrgment f = new RelativeVideoFrgment_();
		Bundle b = new Bundle();
		b.putParcelableArrayList("list", list);
		b.putBoolean("hasIndex", hasIndex);
		f.setArguments(b);
		return f;
	}
	/**
	 * No hasIndex entry is stored, so afterView reads the default false and the rows are not
	 * numbered.
	 */
	public static RelativeVideoFrgment newInstance(ArrayList<RelativeVideo> list) {
		System.out.println("BBBBB XXXXXX  OOOO1");
		RelativeVideoFrgment f = new RelativeVideoFrgment_();
		System.out.println("BBBBB XXXXXX  OOOO2");
		Bundle b = new Bundle();
		System.out.println("BBBBB XXXXXX  OOOO3");
		b.putParcelableArrayList("list", list);
		System.out.println("BBBBB XXXXXX  OOOO4");
		f.setArguments(b);
		System.out.println("BBBBB XXXXXX  OOOO5");
		return f;
	}

	@AfterViews
	void afterView() {
		System.out.println("BBBBB XXXXXX");
		list = getArguments().getParcelableArrayList("list");
		// getBoolean returns false when the key is absent.
		hasIndex = getArguments().getBoolean("hasIndex");
		if (listView != null) {
			if (list != null) {
				// Without a list, the ListView stays empty because no adapter is set.
				listView.setAdapter(new MyListAdpater());
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = VideoDetailActivity.IntentBuilder(getActivity());
					intent.putExtra("video", list.get(position));
					// The result goes to the parent fragment's onActivityResult. This fragment
					// must therefore be hosted as a child fragment.
					getParentFragment().startActivityForResult(intent, 111);
				}
			});
		}
	}

	/**
	 * Reads the outer list and hasIndex directly, so it shows whatever those fields hold when the
	 * rows are drawn.
	 */
	public class MyListAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler and getView index into list themselves, so getItem and getItemId
			// are not relied on here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeVideo rvideo = list.get(position);
			RelativeVideoItemView itemView;
			// A recycled convertView is reused and refilled. The cast assumes that this list only
			// ever contains RelativeVideoItemView rows.
			if (convertView == null) {
				itemView = RelativeVideoItemView.build(getActivity());
			} else {
				itemView = (RelativeVideoItemView) convertView;
			}
			if (hasIndex) {
				// Numbers start at 1, so the row at position 0 is shown as 1.
				itemView.update(rvideo,position+1);
			} else {
				itemView.update(rvideo);
			}
			return itemView;
		}
	}
}
