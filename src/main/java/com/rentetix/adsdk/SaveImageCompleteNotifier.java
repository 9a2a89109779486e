/*
 * SaveImageTask posts this to the web view so it can tell the page that the album save has
 * finished.
 */
package com.rentetix.adsdk;

final class SaveImageCompleteNotifier implements Runnable{

	private SaveImageTask task;
	SaveImageCompleteNotifier(SaveImageTask task){
		this.task = task;
	}
	@Override
	public final void run() {
		task.holder.webView.loadUrl("javascript:adwoSaveToAlbumComplete();");
	}

}
