/*
 * Posted once the image is saved, it calls the page's adwoSaveToAlbumComplete function through the
 * owner's webView.
 */
package com.rentetix.adsdk;

final class SaveImageCompleteTask implements Runnable {
	private FullScreenSaveImageTask task;
	
	SaveImageCompleteTask(FullScreenSaveImageTask t) {
		task = t;
	}
	@Override
	public final void run() {
		task.owner.displayer.webView.loadUrl("javascript:adwoSaveToAlbumComplete();");
	}
}
