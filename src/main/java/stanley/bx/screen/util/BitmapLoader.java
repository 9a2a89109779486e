/*
 * Loads images stored back to back in one asset file by decoding only the byte range for an id,
 * and keeps results in static maps of soft references that the garbage collector may clear under
 * memory pressure. loadBitmap and getDrawable each check their own cache before falling back to
 * readBitmap, and getNinePatchDrawable builds on loadBitmap. The screen density is read from the
 * default display on first use and is then shared by both scaling methods.
 */
package stanley.bx.screen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {
   /**
    * Keyed by the boxed id. A cleared soft reference makes loadBitmap read and store the image
    * again.
    */
   private static Map bitmapCache = new HashMap();
   /**
    * Kept apart from bitmapCache, so a drawable and a bitmap for the same id are read and cached
    * independently.
    */
   private static Map drawableCache = new HashMap();
   // Start offsets of each image inside the packed asset file; image i spans offsets[i - 1] to offsets[i].
   private static final int[] offsets = new int[]{0, 2911, 3935, 4980, 5800, 6955, 12202, 17545, 21034, 28807, 41610, 42040, 45264, 48179, 54261, 60483, 61410};
   /**
    * Zero until it is first read from the display.
    */
   private static int density;

   /**
    * Returns null when the image cannot be read and then stores nothing, so the next call tries
    * again.
    */
   public static Bitmap loadBitmap(Context context, int id) {
      Bitmap bitmap = null;
      if(bitmapCache.containsKey(id)) {
         SoftReference bitmapRef = (SoftReference)bitmapCache.get(id);
         bitmap = (Bitmap)bitmapRef.get();
         if(bitmap != null) {
            return bitmap;
         }
      }

      bitmap = readBitmap(context, id);
      if(bitmap != null) {
         SoftReference bitmapRef = new SoftReference(bitmap);
         bitmapCache.put(id, bitmapRef);
      }

      return bitmap;
   }

   public static Drawable createDrawable(Context context, Bitmap bitmap) {
      if(density == 0) {
         DisplayMetrics metrics = new DisplayMetrics();
         WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         display.getMetrics(metrics);
         density = metrics.densityDpi;
      }

      BitmapDrawable drawable = new BitmapDrawable(bitmap);
      // The target density is density squared over DENSITY_HIGH (240). At 320 dpi the ratio is
      // about 1.333, and the target is (int) 426.67 = 426.
      float ratio = 1.0F * density / DisplayMetrics.DENSITY_HIGH;
      drawable.setTargetDensity((int)(density * ratio));
      return drawable;
   }

   /**
    * id must be 1 to 16 so that both offsets[id - 1] and offsets[id] exist. For id 2 the method
    * skips 2911 bytes and decodes the next 3935 - 2911 = 1024. Any read or decode failure gives
    * null.
    */
   public static Bitmap readBitmap(Context context, int id) {
      Bitmap bitmap = null;

      InputStream in = null;
      byte[] data;
      try {
         in = context.getAssets().open(StringConstants.assetPath);
         // skip and read may take fewer bytes than asked for
         long skipped = 0, n;
         // Stops early if skip makes no progress, for example at the end of the stream.
         while(skipped < offsets[id - 1] && (n = in.skip(offsets[id - 1] - skipped)) > 0) {
            skipped += n;
         }
         data = new byte[offsets[id] - offsets[id - 1]];
         (new DataInputStream(in)).readFully(data);
         bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      } catch (OutOfMemoryError e) {
            // Running out of memory while decoding returns null after asking for a collection.
            System.gc();
      } catch (IOException e) {
            ;
      } finally {
        try {
            if(in != null) {
            in.close();
            }
        } catch (IOException e) {
                ;
        }
     }
      return bitmap;
   }

   public static Drawable getDrawable(Context context, int id) {
      Drawable drawable = null;
      if(drawableCache.containsKey(id)) {
         SoftReference ref = (SoftReference)drawableCache.get(id);
         drawable = (Drawable)ref.get();
         if(drawable != null) {
            return drawable;
         }
      }

      // Reads straight from the asset and bypasses bitmapCache.
      Bitmap bitmap = readBitmap(context, id);
      if(bitmap == null) {
         return null;
      } else {
         drawable = createDrawable(context, bitmap);
         SoftReference ref = new SoftReference(drawable);
         drawableCache.put(id, ref);
         return drawable;
      }
   }

   /**
    * Returns null unless the bitmap carries a valid nine-patch chunk. Any exception is printed and
    * also gives null.
    */
   public static NinePatchDrawable getNinePatchDrawable(Context context, int id) {
      NinePatchDrawable drawable = null;

      try {
         Bitmap bitmap = loadBitmap(context, id);
         byte[] chunk = bitmap.getNinePatchChunk();
         if(NinePatch.isNinePatchChunk(chunk)) {
            Rect padding = new Rect();
            NinePatchChunk parsedChunk = NinePatchChunk.parse(chunk);
            drawable = new NinePatchDrawable(bitmap, chunk, parsedChunk.padding, null);
            drawable.getPadding(padding);
            if(density == 0) {
               DisplayMetrics metrics = new DisplayMetrics();
               WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
               Display display = wm.getDefaultDisplay();
               display.getMetrics(metrics);
               density = metrics.densityDpi;
            }

            float ratio = 1.0F * density / DisplayMetrics.DENSITY_HIGH;
            drawable.setTargetDensity((int)(density * ratio));
         }
      } catch (Exception e) {
         e.printStackTrace();
         drawable = null;
      }

      return drawable;
   }
}
