package com.elnoren.core.util;

/** Base of the app's static utility classes. */
public class Util {
}
