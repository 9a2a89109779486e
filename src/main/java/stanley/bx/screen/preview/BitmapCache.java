package stanley.bx.screen.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import stanley.bx.screen.util.BitmapLoader;

/**
 * Drawables of image files, decoded once per path and kept while memory allows.
 */
public class BitmapCache {
	private static Map drawableCache = new HashMap();

	public static Drawable getCachedDrawable(Context context, String path) {
		SoftReference ref = (SoftReference) drawableCache.get(path);
		Drawable drawable = ref == null ? null : (Drawable) ref.get();
		if (drawable == null) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null)
				return null;
			drawable = BitmapLoader.createDrawable(context, bitmap);
			drawableCache.put(path, new SoftReference(drawable));
		}
		return drawable;
	}
}
