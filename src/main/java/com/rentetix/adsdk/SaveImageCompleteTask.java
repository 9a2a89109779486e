package com.rentetix.adsdk;

final class SaveImageCompleteTask implements Runnable {
	private SaveImageTask2 task;
	
	SaveImageCompleteTask(SaveImageTask2 t) {
		task = t;
	}
	@Override
	public final void run() {
		task.owner.displayer.webView.loadUrl("javascript:adwoSaveToAlbumComplete();");
	}
}
