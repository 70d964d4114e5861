package com.gartetor.school.document;

/** A library (school) of the app. */
public class SchoolInfo {
	public final int id;
	public final String name;
	public final String logoUrl;
	public final String opacUrl;
	public final String domain;// URL-encoded host:port
	public final int areaId;

	/** The last six values (the splash gives 0, "", "", "", "", 0) are not kept: nothing reads them. */
	public SchoolInfo(int id, String name, String logoUrl, String opacUrl, String domain, int areaId, int i1, String s1,
			String s2, String s3, String s4, int i2) {
		this.id = id;
		this.name = name;
		this.logoUrl = logoUrl;
		this.opacUrl = opacUrl;
		this.domain = domain;
		this.areaId = areaId;
	}
}
