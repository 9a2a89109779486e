/*
 * Runnable that tells the landing page's script an album save has finished, by running
 * adwoSaveToAlbumComplete in the page's web view.
 */
package com.rentetix.adsdk;

final class AlbumSaveNotifier implements Runnable
{
	private LandingPageSaveImageTask task;

	AlbumSaveNotifier(LandingPageSaveImageTask task)
	{
		this.task = task;
	}

	public final void run()
	{
		task.pageHolder.page.webView.loadUrl("javascript:adwoSaveToAlbumComplete();");
	}
}
