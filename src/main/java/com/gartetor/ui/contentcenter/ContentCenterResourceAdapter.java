package com.gartetor.ui.contentcenter;

import java.io.File;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.IResourceInfo;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.superlibhubei.R;

/**
 * Rows of the content-center and newspaper lists: icon (read from the file that the list saved), name
 * and a subscribe button.
 */
public abstract class ContentCenterResourceAdapter extends BaseAdapter {
	public interface SubscriptionListener {
		void onAddSubscription(String cataId, IResourceInfo resource);

		void onDelSubscription(String cataId, IResourceInfo resource);
	}

	protected final Context context;
	private SqliteCollectionsDao collectionsDao;
	protected int bitmapScaled = 1;

	protected ContentCenterResourceAdapter(Context context) {
		this.context = context;
	}

	public void setCollectionsDao(SqliteCollectionsDao collectionsDao) {
		this.collectionsDao = collectionsDao;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A row; without onToggle it has no subscribe button, without iconPath no icon. */
	protected View getRow(View convertView, ViewGroup parent, String iconPath, String name, int addState,
			View.OnClickListener onToggle) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.rss_channel_item, parent, false);
		ImageView ivIcon = (ImageView) row.findViewById(R.id.ivIcon);
		ivIcon.setVisibility(iconPath == null ? View.GONE : View.VISIBLE);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = bitmapScaled;
		ivIcon.setImageBitmap(iconPath != null && new File(iconPath).exists() ? BitmapFactory.decodeFile(iconPath, options) : null);
		((TextView) row.findViewById(R.id.tvName)).setText(name);
		TextView btnAdd = (TextView) row.findViewById(R.id.btnAdd);
		btnAdd.setVisibility(onToggle == null ? View.GONE : View.VISIBLE);
		btnAdd.setSelected(addState == 2);
		btnAdd.setText(addState == 2 ? R.string.subscribed : R.string.subscribe);
		btnAdd.setOnClickListener(onToggle);
		return row;
	}

	/** After a toggle the listener was told of: 2 if the site is now subscribed (as stored, where a DAO is set), else 0. */
	protected int stateAfter(String siteId, boolean add) {
		if (collectionsDao == null) {
			return add ? 2 : 0;
		}
		return collectionsDao.exist(SaveLoginInfo.getSchoolId(context), SaveLoginInfo.getUsername(context), siteId) ? 2 : 0;
	}
}
