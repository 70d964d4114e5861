package com.gartetor.util;

/** What the app tells the RSS server about itself. */
public class ProductConfig {
	public static final String productId = "superlibhubei";
	public static final String clientType = "android";
	public static final String version = "1.0";
}
