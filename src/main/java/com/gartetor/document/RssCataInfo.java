package com.gartetor.document;

/** A catalog of the content center or the bookstore. */
public class RssCataInfo implements IResourceInfo {
	private String cataId;
	private String cataName;
	private String childUrl;// 下级列表地址, 含 p_a_g_e
	private int resourceType;// 17: 添加RSS

	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public String getCataName() {
		return cataName;
	}

	public void setCataName(String cataName) {
		this.cataName = cataName;
	}

	public String getChildUrl() {
		return childUrl;
	}

	public int getResourceType() {
		return resourceType;
	}
}
