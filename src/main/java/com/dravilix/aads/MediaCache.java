package com.dravilix.aads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads media into the cache directory in the background, so playback can start from the part
 * that is there. Progress (0..100) is kept under both the URL and the cache file's path.
 */
final class MediaCache {

	private static final Map<String, Integer> progress = new ConcurrentHashMap<String, Integer>();
	private static final Map<String, CacheCallback> watchers = new ConcurrentHashMap<String, CacheCallback>();

	private MediaCache() {
	}

	private static File cacheFile(Context context, String url) {
		return new File(context.getCacheDir(), "media" + Integer.toHexString(url.hashCode()));
	}

	/**
	 * Starts the download; the callback hears once bufferPercent of it is on disk (or at the end
	 * when the length is unknown).
	 */
	static void download(Context context, final String url, final int bufferPercent,
			final BufferCallback callback) {
		final File file = cacheFile(context, url);
		new Thread() {
			@Override
			public void run() {
				fetch(url, file, bufferPercent, callback);
			}
		}.start();
	}

	private static void fetch(String url, File file, int bufferPercent, BufferCallback callback) {
		boolean reached = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
					out.flush();
					done += count;
					if (length > 0) {
						int percent = (int) (done * 100 / length);
						report(url, file, percent);
						if (!reached && percent >= bufferPercent) {
							reached = true;
							callback.onDownloadReachBuffer(url);
						}
					}
				}
			} finally {
				in.close();
				out.close();
			}
			report(url, file, 100);
			if (!reached) {
				callback.onDownloadReachBuffer(url);
			}
		} catch (Exception e) {
			Logger.warn(e.toString());
			file.delete();
		}
	}

	private static void report(String url, File file, int percent) {
		String[] keys = { url, file.getPath() };
		for (String key : keys) {
			progress.put(key, percent);
			CacheCallback watcher = watchers.get(key);
			if (watcher != null) {
				watcher.onProgress(percent);
			}
		}
	}

	/**
	 * The cache file's path once the download has begun, else the URL itself.
	 */
	static String resolve(Context context, String url) {
		File file = cacheFile(context, url);
		return file.exists() ? file.getPath() : url;
	}

	/**
	 * Registers the callback for the progress of a source that resolve returned.
	 */
	static void load(String source, CacheCallback callback) {
		watchers.put(source, callback);
		Integer percent = progress.get(source);
		if (percent != null) {
			callback.onProgress(percent);
		}
	}
}
