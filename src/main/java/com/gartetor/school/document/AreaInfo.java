package com.gartetor.school.document;

/** An area (region) of libraries and its servers. */
public class AreaInfo {
	public final int areaId;
	public final String logo;// a path on the portal
	public final String name;
	public final String[] domains;// domain, book, eng, jour, np, qw, wap

	public AreaInfo(int areaId, String logo, String name, String domain, String bookDomain, String engDomain,
			String jourDomain, String npDomain, String qwDomain, String wapDomain) {
		this.areaId = areaId;
		this.logo = logo;
		this.name = name;
		this.domains = new String[] { domain, bookDomain, engDomain, jourDomain, npDomain, qwDomain, wapDomain };
	}
}
