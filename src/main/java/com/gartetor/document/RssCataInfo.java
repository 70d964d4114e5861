package com.gartetor.document;

/** A catalog of the content center or the bookstore. */
public class RssCataInfo {
	private String cataId;
	private String cataName;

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
}
