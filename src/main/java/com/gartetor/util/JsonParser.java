package com.gartetor.util;

import java.util.List;

import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.document.WebAppInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Reads the RSS server's lists: {"result":1,"msg":{"list":[...],"pageCount":N,"pageSize":M,"page":p,"allCount":c}}.
 * Each method fills the list it is given and returns the page, or null when the request or the
 * answer fails.
 */
public class JsonParser {
	private static final Gson GSON = new Gson();

	private static class Answer {
		int result;
		Msg msg;
	}

	private static class Msg {
		List<JsonObject> list;
		int pageCount;
		int pageSize;
		int page;
		int allCount;
	}

	public static RssPageInfo getNPChannelItems(String url, List<RssChannelItemInfo> channelItems) {
		return getList(url, channelItems, RssChannelItemInfo.class);
	}

	/** Newspapers and other channels. */
	public static RssPageInfo getRecommentNp(String url, List<RssChannelInfo> channels) {
		return getList(url, channels, RssChannelInfo.class);
	}

	/** The content center's entries: catalogs (with cataId), web apps (with phoneIcon) and channels. */
	public static RssPageInfo getResources(String url, List<IResourceInfo> resources) {
		return getList(url, resources, null);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static RssPageInfo getList(String url, List list, Class<?> type) {
		String json = NetUtil.getString(url);
		if (json == null) {
			return null;
		}
		try {
			Answer answer = GSON.fromJson(json, Answer.class);
			if (answer == null || answer.result != 1 || answer.msg == null) {
				return null;
			}
			Msg msg = answer.msg;
			if (msg.list != null) {
				for (JsonObject item : msg.list) {
					Class<?> itemType = type != null ? type
							: item.has("cataId") ? RssCataInfo.class
							: item.has("phoneIcon") ? WebAppInfo.class : RssChannelInfo.class;
					list.add(GSON.fromJson(item, itemType));
				}
			}
			RssPageInfo pageInfo = new RssPageInfo();
			pageInfo.setTotalPage(msg.pageCount);
			pageInfo.setPageSize(msg.pageSize);
			pageInfo.setCurPage(msg.page);
			pageInfo.setCount(msg.allCount);
			return pageInfo;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
