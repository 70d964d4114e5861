package com.elnoren.pathserver;

/** The path server's answer: where the book's file is, and its type. */
public class PathResponse {
	public String ssid;
	public String title;
	public int bookType;
	public String path;
}
