/*
 * A list adapter shows each offline download's site name and a status icon, plus an optional
 * label, all driven by the item's percent value. Row views are inflated once and reused through a
 * ViewHolder stored in the view's tag.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.RssDownloadCollectionsInfo;
import com.superlib.R;

import java.util.List;

public class DownLoadAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	List<RssDownloadCollectionsInfo> downCollectionsList;
	
	public DownLoadAdapter(Context pContext, List<RssDownloadCollectionsInfo> pCollectionsList){
		inflater = LayoutInflater.from(pContext);
		downCollectionsList = pCollectionsList;
	}
	
	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still index the list directly.
		return downCollectionsList == null ? 0 : downCollectionsList.size();
	}

	@Override
	public Object getItem(int pPosition) {
		return downCollectionsList.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder vh;
		RssDownloadCollectionsInfo rci = downCollectionsList.get(pPosition);
		
		// A new row is inflated without a parent, and its child views are looked up once and
		// cached in the tag for later reuse.
		if (pConvertView == null) {
			vh = new ViewHolder();
			pConvertView = inflater.inflate(R.layout.download_list_item, null);
			
			vh.tvName = (TextView) pConvertView.findViewById(R.id.tv_downloadName);
			vh.tvLable = (TextView) pConvertView.findViewById(R.id.tv_downloadLable);
			vh.ivState = (ImageView) pConvertView.findViewById(R.id.iv_downloadState);
			
			pConvertView.setTag(vh);
		} 
		else {
				vh = (ViewHolder) pConvertView.getTag();
		}
		
		vh.tvName.setText(rci.getSiteName());
		
		// Negative percents are status codes: -1 means waiting, -2 failed, and -3 cancelled with a
		// visible label. Values 0 to 99 show progress text, and 100 shows done. Any other value
		// leaves the recycled row's previous icon and label as they were.
		if (rci.getPercent() == -1) {
			vh.ivState.setBackgroundResource(R.drawable.rss_offline_downloading_waiting);
			vh.tvLable.setVisibility(View.GONE);
		}
		else if(rci.getPercent() == -2) {
			vh.ivState.setBackgroundResource(R.drawable.rss_offline_downloading_error);
			vh.tvLable.setVisibility(View.GONE);
			vh.tvLable.setText("下载失败");
		}
		
		else if(rci.getPercent() == -3){
		   // Resource id 0 removes the icon background.
		   vh.ivState.setBackgroundResource(0);
		   vh.tvLable.setText("取消下载");
		   vh.tvLable.setVisibility(View.VISIBLE);
		}
		
		else if (rci.getPercent() >= 0 && rci.getPercent() < 100) {
			vh.ivState.setBackgroundResource(R.drawable.rss_offline_downloading);
			vh.tvLable.setText(rci.getPercent() + "%");
			vh.tvLable.setVisibility(View.VISIBLE);
		} 
		else if(rci.getPercent() == 100){
			vh.tvLable.setVisibility(View.GONE);
			vh.ivState.setBackgroundResource(R.drawable.rss_offline_downloading_done);
		}
		
		return pConvertView;
	}

	/**
	 * This holds the looked-up child views so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvLable;
		ImageView ivState;
	}
}
