package com.elnoren.core.util;

/** A background job with the thread priority and daemon flag it wants. */
public interface HBRunnable extends Runnable {
	int getPriority();

	boolean isDaemon();
}
