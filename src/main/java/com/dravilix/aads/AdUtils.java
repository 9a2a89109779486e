package com.dravilix.aads;

import decoder.StringDecoder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Internal utility methods.
 */

final class AdUtils {
	/**
	 * To prevent instance initialization.
	 */
	private AdUtils() {
		// Intentionally left blank
	}

	/**
	 * Loads a bitmap from the given resource id and returns a new white colored
	 * image in form of a {@link Bitmap} object.
	 * 
	 * @param context
	 *            the context of the application.
	 * @param resourceId
	 *            the id of the source image.
	 * @param rotation
	 *            the rotation in degrees to be applied on the image.
	 * @param scale
	 *            the scale factor to be applied on the image.
	 * @return the white colored image, or <code>null</code> if the resource
	 *         could not be decoded.
	 */
	protected static final Bitmap loadWhiteBitmap(Context context,
			int resourceId, int rotation, float scale) {

		// Each pixel keeps its own alpha but takes white's RGB, so the shape stays and only the
		// colour changes.
		int width, height, pixels[], a, px, index, r, g, b;
		Bitmap src, dest;
		Matrix matrix;
		boolean filter = true;

		// The decode result is null when the resource cannot be decoded, and then null is returned
		// without any further work.
		dest = BitmapFactory.decodeResource(context.getResources(), resourceId);

		if (dest != null) {
			src = dest;
			width = src.getWidth();
			height = src.getHeight();
			// width * height ints hold the whole image, for example 48 x 48 gives 2304 entries.
			pixels = new int[width * height];

			r = Color.red(Color.WHITE);
			g = Color.green(Color.WHITE);
			b = Color.blue(Color.WHITE);

			src.getPixels(pixels, 0, width, 0, 0, width, height);

			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					index = i * width + j;
					px = pixels[index];
					a = Color.alpha(px);

					// Fully transparent pixels are left as they are, so the transparent background
					// stays transparent.
					if (a > 0) {
						pixels[index] = Color.argb(a, r, g, b);
					}
				}
			}

			dest = Bitmap.createBitmap(pixels, width, height,
					Bitmap.Config.ARGB_8888);

			// Each intermediate bitmap is recycled once it has been replaced, and the identity
			// check keeps the returned bitmap from being recycled.
			if (src != dest) {
				src.recycle();
			}

			// The rotation is applied before the scale because postScale is added after
			// postRotate. With scale 1 and rotation 0, createBitmap may return the source bitmap
			// itself.
			matrix = new Matrix();
			matrix.postRotate(rotation);
			matrix.postScale(scale, scale);
			src = dest;
			dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
					src.getHeight(), matrix, filter);

			if (src != dest) {
				src.recycle();
			}
		}

		return dest;
	}

	/**
	 * Returns a two letters language string as defined in ISO639-1 for this
	 * locale's language. Example: <code>"en"</code> for English.
	 * 
	 * @return the two letters string representing the language, or empty
	 *         {@link String} ("") if no such information is available.
	 */
	protected static final String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Returns a two letters country code as defined in ISO3166-1 for this
	 * locale's country. Example: <code>"US"</code> for the United States.
	 * 
	 * @return the two letters string representing the country, or empty
	 *         String("") if no such information is available.
	 */
	protected static final String getCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * Retrieves the {@link String} for the specified key from the SDK's
	 * resource bundle.
	 * <p>
	 * The simplified Chinese, traditional Chinese or US bundle is picked
	 * depending on the language and country of the default locale.
	 * 
	 * @param resourceRef
	 *            the resource key.
	 * @return the {@link String} retrieved from the resource bundle, or
	 *         <code>null</code> if it is missing.
	 */
	protected static final String getLocalizedString(String resourceRef) {
		String strReturn = null;

		try {
			// The Chinese branch uses the country to choose simplified or traditional. Every other
			// language falls back to the US bundle.
			if (StringDecoder.decode(223).equals(Locale.getDefault().getLanguage())) {
				if (StringDecoder.decode(226).equals(Locale.getDefault().getCountry())) {
					strReturn = ResourceBundle.getBundle(StringDecoder.decode(229),
							Locale.SIMPLIFIED_CHINESE).getString(resourceRef);
				} else {
					strReturn = ResourceBundle.getBundle(StringDecoder.decode(229),
							Locale.TRADITIONAL_CHINESE).getString(resourceRef);
				}
			} else {
				strReturn = ResourceBundle.getBundle(StringDecoder.decode(229), Locale.US)
						.getString(resourceRef);
			}
		} catch (MissingResourceException e) {
		}

		return strReturn;
	}

	/**
	 * Starts an activity for a URL in a new task.
	 * 
	 * @param context
	 *            the context of the application.
	 * @param url
	 *            the URL string.
	 */
	protected static final void openBrowser(Context context, String url) {
		Intent view;
		Uri uri;

		// Null or malformed URLs are ignored without any notice, so nothing is started.
		if (url != null && URLUtil.isValidUrl(url)) {
			uri = Uri.parse(url);
			view = new Intent(StringDecoder.decode(263), uri);

			// NEW_TASK is needed when the context is not an Activity, such as an application
			// context.
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(view);
		}
	}

	/**
	 * Returns the value of the metadata.
	 * 
	 * @param context
	 *            the context of the application.
	 * @param key
	 *            the key of the metadata.
	 * @return the trimmed value of the metadata, or <code>null</code> if it
	 *         cannot be read.
	 */
	protected static final String getMetaDataString(Context context, String key) {
		ApplicationInfo appInfo;
		String strReturn = null;

		// The broad catch also covers absent metaData or an absent key, which would otherwise
		// throw on trim(). Those cases return null.
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			if (appInfo != null) {
				strReturn = appInfo.metaData.getString(key).trim();
			}
		} catch (Exception e) {
		}

		return strReturn;
	}

	/**
	 * Calculates the hash value of the specified message.
	 * 
	 * @param message
	 *            the message to be calculated.
	 * @return the hash value of the message as a hex string padded to 32
	 *         characters, or <code>null</code> if the algorithm is missing.
	 */
	protected static final String hashHex(String message) {
		MessageDigest mDigest;
		BigInteger bInt;
		String strReturn = null;

		try {
			mDigest = MessageDigest.getInstance(StringDecoder.decode(719));
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently across devices. A null message throws, because only
			// NoSuchAlgorithmException is caught.
			mDigest.update(message.getBytes());

			// Signum 1 makes the digest an unsigned number, so the hex form never has a minus
			// sign.
			bInt = new BigInteger(1, mDigest.digest());
			strReturn = bInt.toString(16);

			// Leading zero digits are lost in toString(16), so the string is padded back up to 32
			// characters.
			while (strReturn.length() < 32) {
				strReturn = StringDecoder.decode(723) + strReturn;
			}
		} catch (NoSuchAlgorithmException e) {
		}

		return strReturn;
	}

	/**
	 * Opens a URL, either through the shared in-app instance or by starting
	 * an activity in a new task.
	 * @param context
	 *            the context of the application.
	 * @param url
	 *            the URL.
	 * @param listener
	 *            the listener listen to the opened ad web page.
	 */
	protected static final void openUrl(Context context, String url, AdCloseListener listener) {
		Intent intent;
		Uri uri;

		if (url != null && URLUtil.isValidUrl(url)) {
			// With the in-app path, the listener is stored in the static CallbackHolder slot and
			// replaces any previous one.
			if (AdManager.useInAppBrowser()) {
				SharedInstanceHolder.getInstance().open(context, url);
				CallbackHolder.closeListener = listener;
			} else {
				uri = Uri.parse(url);
				intent = new Intent(StringDecoder.decode(263), uri);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Looks up a method of {@link View} by name via Java reflection and
	 * invokes it with the given int and a <code>null</code> second argument.
	 * 
	 * @param view
	 *            the {@link View} referred to.
	 * @param value
	 *            the int argument passed to the method.
	 * @param paint
	 *            not used.
	 */
	protected static final void callViewMethod(View view, int value, Paint paint) {
		Method[] methods;

		try {
			methods = View.class.getMethods();

			for (int i = 0; i < methods.length; i++) {
				if (StringDecoder.decode(188).equals(methods[i].getName())) {
					// The invocation passes the value and a null second argument, and the paint
					// parameter is never used. All failures are swallowed, including a missing
					// method.
					methods[i].invoke(view, value, null);

					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Invokes a method on the instance of the specified {@link View} via Java
	 * reflection, and returns its boolean result.
	 * 
	 * @param view
	 *            the {@link View} referred to.
	 * @return the {@link Boolean} returned from the Java reflection, or
	 *         <code>false</code> if the method is not found or fails.
	 */
	protected static final boolean checkViewFlag(View view) {
		boolean bReturn = false;
		Method[] methods;

		try {
			methods = View.class.getMethods();

			for (int i = 0; i < methods.length; i++) {
				if (StringDecoder.decode(201).equals(methods[i].getName())) {
					// A null result from the invoked method would throw on unboxing, and the catch
					// then leaves the result false.
					bReturn = (Boolean) methods[i].invoke(view);

					break;
				}
			}
		} catch (Exception e) {
		}

		return bReturn;
	}

	/**
	 * Schedules a {@link VisibilityChecker} for the {@link View}.
	 * 
	 * @param view
	 *            the {@link View} referred to.
	 * @param priorVisible
	 *            not used; the check always expects <code>false</code>.
	 */
	protected static final void scheduleVisibilityCheck(View view,
			boolean priorVisible) {

		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The expected state is always false.
		new Handler().post(new VisibilityChecker(view, false));
	}

	/**
	 * Sets the hardware acceleration window flag on API level 12 and above.
	 */
	protected static final void enableHardwareAcceleration(Window window) {
		// Build.VERSION.SDK is a string field and is parsed here. The flag is used both as the
		// value and as the mask, so only that bit changes.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	/**
	 * Opens the url with its scheme prefix replaced, and falls back to
	 * {@link #openUrl(Context, String, AdCloseListener)} with the original url
	 * if no activity handles it.
	 * @param context The context of the caller.
	 * @param url The url to be loaded.
	 * @param listener the listener of the ad activity.
	 */
	protected static final void openUrlWithFallback(Context context, String url, AdCloseListener listener) {
		Intent intent;
		Uri uri;

		if (url != null) {
			String rewritten = url;
			// This check repeats the outer null test, so it is always true here.
			if (url != null) {
				if (url.indexOf(StringDecoder.decode(617)) != -1) {
					rewritten = url.replaceFirst(StringDecoder.decode(617), StringDecoder.decode(317));
				} else if (url.indexOf(StringDecoder.decode(640)) != -1) {
					rewritten = url.replaceFirst(StringDecoder.decode(640), StringDecoder.decode(317));
				} else if (url.indexOf(StringDecoder.decode(664)) != -1) {
					rewritten = url.replaceFirst(StringDecoder.decode(664), StringDecoder.decode(317));
				} else if (url.indexOf(StringDecoder.decode(691)) != -1) {
					rewritten = url.replaceFirst(StringDecoder.decode(691), StringDecoder.decode(317));
				}
			}

			// When no prefix matches, the URL is passed on as it stands.
			uri = Uri.parse(rewritten);
			intent = new Intent(StringDecoder.decode(263), uri);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				openUrl(context, url, listener);
			}
		}
	}
}
