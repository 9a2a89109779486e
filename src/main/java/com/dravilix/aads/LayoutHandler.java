/*
 * Copies the container's width and height fields into its layout params on any message. The
 * message content is ignored, so any thread can post to trigger a resize on this handler's thread.
 */
package com.dravilix.aads;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class LayoutHandler extends Handler {
	private AdContainer container;

	LayoutHandler(AdContainer adContainer) {
		this.container = adContainer;
	}

	@Override
	public final void handleMessage(Message msg) {
		ViewGroup.LayoutParams params = this.container.getLayoutParams();
		params.width = this.container.width;
		params.height = this.container.height;
		this.container.setLayoutParams(params);
	}
}
