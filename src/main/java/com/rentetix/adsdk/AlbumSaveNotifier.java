package com.rentetix.adsdk;

final class AlbumSaveNotifier implements Runnable
{
	private AdPageHolder holder;

	AlbumSaveNotifier(AdPageHolder adPageHolder)
	{
		holder = adPageHolder;
	}

	public final void run()
	{
		holder.pageHolder.page.webView.loadUrl("javascript:adwoSaveToAlbumComplete();");
	}
}
