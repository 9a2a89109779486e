package com.rentetix.adsdk;

/** The ad a web view shows: its id, its token and whether a restore is running. */
final class AdInfo {
	int id;
	String key;
	boolean restoring;
}
