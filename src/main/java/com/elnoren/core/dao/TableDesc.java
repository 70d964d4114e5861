package com.elnoren.core.dao;

/** A table's name and its column definitions ("name TYPE"). */
public class TableDesc {
	public final String tableName;
	public final String[] columns;

	protected TableDesc(String tableName, String... columns) {
		this.tableName = tableName;
		this.columns = columns;
	}
}
