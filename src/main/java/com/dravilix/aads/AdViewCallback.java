/*
 * Fetches an ad response over HTTP and turns WebView page errors into an error state on one
 * AdView. fetchAd first checks a status kept through AdStorage. If it matches the status from
 * I_2.I(2771), no request is made. Otherwise it reads the AdListener config and, when proxyMode is
 * nonzero, calls requestUrl. requestUrl opens the connection, checks the response code and content
 * type, and hands the body to readStream. Two response statuses are written back through
 * saveAdCache, so later fetchAd calls can see them.
 */
package com.dravilix.aads;

import I.I_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Properties;
import java.util.Timer;

class AdViewCallback implements WebViewCallback {
	/**
	 * The ad view that onReceivedError updates; only the one-argument constructor sets it.
	 */
	AdView adView;

	private AdViewCallback() {
	}

	AdViewCallback(AdView ad) {
		this.adView = ad;
	}

	protected static final AdResponse fetchAd(Context context, String serverUrl) {
		AdResponse response = null;
		// Reads the status saved under the key from I_2.I(4105), which is the same key saveAdCache
		// writes; it is null when nothing has been stored.
		byte[] stored = AdStorage.load(context, I_2.I(4105));
		String status = stored != null ? new String(stored) : null;
		// Once the status from I_2.I(2771) has been saved, every later call returns it right away
		// and never touches the network.
		if (I_2.I(2771).equals(status)) {
			Logger.error(I_2.I(3993));
			response = new AdResponse(I_2.I(2771));
		} else {
			AdConfig config = AdListener.loadConfig(context);
			// A proxyMode of 0 skips the request and returns a response with the status from
			// I_2.I(2779).
			if (config.proxyMode != 0) {
				response = requestUrl(serverUrl, config.proxyHost, config.proxyPort);
				String responseStatus = response.status;
				// Only the statuses from I_2.I(2771) and I_2.I(2775) are saved; a status with the
				// I_2.I(4087) prefix is only logged.
				if (responseStatus.equals(I_2.I(2771))) {
					Logger.warn(I_2.I(4025));
					saveAdCache(context, I_2.I(2771));
				} else if (responseStatus.equals(I_2.I(2775))) {
					Logger.warn(I_2.I(4056));
					saveAdCache(context, I_2.I(2775));
				} else if (responseStatus.startsWith(I_2.I(4087))) {
					Logger.error(I_2.I(4093) + responseStatus);
				}
			} else {
				Logger.warn(I_2.I(3618));
				response = new AdResponse(I_2.I(2779));
			}
		}
		return response;
	}

	/**
	 * Reads the body in 1 KB chunks until end of stream. When maxLen and readTimeout are both
	 * positive, a Timer sets flag.enabled after readTimeout ms, and the loop may then stop early.
	 * Example: with maxLen 2000 and readTimeout 500, reaching 2048 bytes before 500 ms keeps the
	 * loop going; after 500 ms, the next chunk that leaves count above 2000 ends it. A read
	 * exception also ends the loop quietly, so whatever was read so far is returned.
	 */
	private static AdResponse readStream(InputStream body, int maxLen, int readTimeout) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
		byte[] bytes = new byte[1024];
		int count = 0;
		FlagHolder flag = new FlagHolder();
		Timer timer = null;
		if (maxLen > 0 && readTimeout > 0) {
			timer = new Timer();
			timer.schedule(new TimeoutTask(flag), readTimeout);
		}
		// The start time is taken after the timer is scheduled, so started and completed time only
		// the read loop.
		long started = System.currentTimeMillis();
		try {
			while (true) {
				int len = body.read(bytes);
				if (len < 0) {
					break;
				}
				buf.write(bytes, 0, len);
				count += len;
				// stop early only once past the expected length and after the timeout has fired
				if (maxLen > 0 && count > maxLen && flag.enabled) {
					break;
				}
			}
		} catch (Exception e) {
		}
		long completed = System.currentTimeMillis();
		// Cancelling the timer ends its thread, whether or not the task has already run.
		if (timer != null) {
			timer.cancel();
		}
		return new AdResponse(new String(buf.toByteArray()), started, completed);
	}

	/**
	 * Maps each failure step (bad URL, open, method, connect, non-200 code, rejected content type,
	 * read) to its own status response instead of throwing.
	 */
	private static AdResponse requestUrl(String address, String proxyHost, String proxyPort) {
		HttpURLConnection connection = null;
		URL url;
		if (address != null) {
			try {
				url = new URL(address);
			} catch (MalformedURLException e) {
				return new AdResponse(I_2.I(3644));
			}
		} else {
			url = null;
		}
		// The proxy branch needs a proxyHost of at least 7 characters and a non-null port. It
		// writes three process-wide system properties, the last two holding proxyHost and
		// proxyPort, and they stay set after this method returns.
		if (proxyHost != null && proxyHost.length() >= 7 && proxyPort != null) {
			Properties prop = System.getProperties();
			System.getProperties().put(I_2.I(3654), I_2.I(3663));
			prop.setProperty(I_2.I(3668), proxyHost);
			prop.setProperty(I_2.I(3683), proxyPort);
			try {
				connection = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				return new AdResponse(I_2.I(3698));
			}
		} else {
			try {
				connection = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				return new AdResponse(I_2.I(3698));
			}
			// Without a proxy, the request header named by I_2.I(3711) is set to the URL's host.
			connection.setRequestProperty(I_2.I(3711), url.getHost());
		}
		try {
			connection.setRequestMethod(I_2.I(3716));
		} catch (ProtocolException e) {
			return new AdResponse(I_2.I(3720));
		}
		// Connect and read each give up after 10 seconds.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setInstanceFollowRedirects(true);
		try {
			connection.connect();
		} catch (IOException e) {
			return new AdResponse(I_2.I(3733));
		}
		int readTimeout = -1;
		int maxLen;
		InputStream body = null;
		try {
			// Only code 200 leads to reading the body; any other code gives the status from
			// I_2.I(3866).
			if (connection.getResponseCode() == 200) {
				// A content type starting with either of two prefixes is rejected before any body
				// is read.
				if (connection.getContentType() != null && (connection.getContentType().startsWith(I_2.I(3747)) || connection.getContentType().startsWith(I_2.I(3772)))) {
					return new AdResponse(I_2.I(3789));
				}

				try {
					// maxLen is -1 when this header is missing or not an integer, which turns off
					// early stopping in readStream.
					String lengthHeader = connection.getHeaderField(I_2.I(3812));
					if (lengthHeader != null) {
						maxLen = Integer.parseInt(lengthHeader);
					} else {
						maxLen = -1;
					}
				} catch (Exception e) {
					maxLen = -1;
				}
				try {
					String timeoutHeader = connection.getHeaderField(I_2.I(3824));
					if (timeoutHeader != null) {
						readTimeout = Integer.parseInt(timeoutHeader);
					}
				} catch (Exception e) {
				}
				// readTimeout falls back to 500 ms when its header is missing, unparsable, zero or
				// negative.
				if (readTimeout <= 0) {
					readTimeout = 500;
				}
				connection.getURL();
				body = connection.getInputStream();
				AdView.log(I_2.I(3838) + readTimeout);
				AdView.log(I_2.I(3853) + maxLen);

				return readStream(body, maxLen, readTimeout);

			}
			return new AdResponse(I_2.I(3866));
		} catch (IOException e) {
			return new AdResponse(I_2.I(3877));
		} finally {
			// Runs on every return path, including after readStream. If close fails, the return
			// here replaces whatever result was already chosen.
			if (body != null) {
				try {
					body.close();
				} catch (IOException e) {
					return new AdResponse(I_2.I(3800));
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Saves the status as bytes under the same key that fetchAd reads back.
	 */
	private static void saveAdCache(Context context, String value) {
		AdStorage.save(context, I_2.I(4105), value.getBytes());
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		AdView.log(I_2.I(4711));
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
		// Only errors that arrive before the ad has loaded count. They set state 2, clear the
		// loading flag and show the error view; later errors are ignored.
		if (!AdView.isLoaded(this.adView)) {
			Logger.error(I_2.I(4698) + errorCode);
			AdView.setState(this.adView, 2);
			AdView.setLoading(this.adView, false);
			this.adView.showError(true);
		}
	}

	@Override
	public void onReceivedIcon(WebView webview, Bitmap icon) {
	}

	@Override
	public void onReceivedTitle(WebView webview, String title) {
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
	}

	@Override
	public void shouldOverrideMarketUrlLoading(WebView webview, String url) {
	}
}
