package com.gartetor.document;

/** One subscription of a user (owner) of a school: a site (channel or web app) in a catalog. */
public class RssCollectionsInfo {
	private String owner;
	private int schoolId;
	private String siteId;
	private String name;
	private String cataId;
	private int resourceType;

	public RssCollectionsInfo(String owner, int schoolId, String siteId, String name, String cataId, int resourceType) {
		this.owner = owner;
		this.schoolId = schoolId;
		this.siteId = siteId;
		this.name = name;
		this.cataId = cataId;
		this.resourceType = resourceType;
	}

	public String getOwner() {
		return owner;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getName() {
		return name;
	}

	public String getCataId() {
		return cataId;
	}

	public int getResourceType() {
		return resourceType;
	}
}
