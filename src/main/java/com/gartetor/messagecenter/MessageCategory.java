/*
 * Plain bean for one message category, mirroring the category table's four data columns besides
 * _id. needLogin is kept as an int rather than a boolean, and every value is stored as given.
 */
package com.gartetor.messagecenter;

/** A message center category of one unit. */
public class MessageCategory {
	private int id;
	private String name;
	private int needLogin;
	private int unitId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
}
