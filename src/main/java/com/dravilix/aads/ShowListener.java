package com.dravilix.aads;

/**
 * Display modes passed to onShow.
 */
interface ShowListener {

	static final int SHOW_TYPE_NORMAL = 0;
	static final int SHOW_TYPE_FULLSCREEN = 1;
	static final int SHOW_TYPE_CANCELFULLSCREEN = 2;

	public void onShow(int showType);
}
