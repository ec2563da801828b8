package com.zalronex.roc;

public final class BuildConfig {
	/** Whether the project is in debug mode. */
	public static final boolean DEBUG = false;
}
