package stanley.vage.cover.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import stanley.bx.screen.util.BitmapLoader;

/**
 * Images of the cover SDK by id, each one file "<id>.png" in the asset folder ASSET_DIR.
 */
public class BitmapUtil {

	/**
	 * Returns null only for an id without an image file.
	 */
	public static Bitmap loadBitmap(Context context, int id) {
		InputStream in = null;
		try {
			in = context.getAssets().open(AppConstants.ASSET_DIR + "/" + id + ".png");
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Scaled for the screen the same way as the packed images of the bx screens.
	 */
	public static Drawable createDrawable(Context context, Bitmap bitmap) {
		return BitmapLoader.createDrawable(context, bitmap);
	}

	public static Drawable getDrawable(Context context, int id) {
		Bitmap bitmap = loadBitmap(context, id);
		return bitmap == null ? null : createDrawable(context, bitmap);
	}

	public static Drawable loadDrawable(Context context, int id) {
		return getDrawable(context, id);
	}

	/**
	 * The images are plain bitmaps, which stretch to fill a view's background by themselves.
	 */
	public static Drawable getBackgroundDrawable(Context context, int id) {
		return getDrawable(context, id);
	}

	public static Drawable loadBackgroundDrawable(Context context, int id) {
		return getDrawable(context, id);
	}
}
