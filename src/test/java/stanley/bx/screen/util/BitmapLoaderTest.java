package stanley.bx.screen.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// native graphics: only the real decoder reads the nine-patch chunk
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void cutsEachImageFromThePackedAsset() {
		for (int id = 1; id <= 16; id++) {
			assertNotNull("image " + id, BitmapLoader.loadBitmap(ctx, id));
		}
		// the thumbnail placeholder and the selected indicator, told apart by size and colour
		Bitmap thumb = BitmapLoader.loadBitmap(ctx, 10);
		assertEquals(120, thumb.getWidth());
		assertEquals(200, thumb.getHeight());
		assertEquals(0xFFE0E0E0, thumb.getPixel(60, 100));
		Bitmap dot = BitmapLoader.loadBitmap(ctx, 12);
		assertEquals(12, dot.getWidth());
		assertEquals(0xFF2196F3, dot.getPixel(6, 6));

		// drawables are scaled to density * density / 240 (160 dpi here: a 48 px image shows 32 px)
		Drawable more = BitmapLoader.getDrawable(ctx, 6);
		assertEquals(32, more.getIntrinsicWidth());
		assertEquals(32, BitmapLoader.createDrawable(ctx, BitmapLoader.loadBitmap(ctx, 8)).getIntrinsicWidth());
	}

	@Test
	public void ninePatchOnlyForImagesThatCarryAChunk() {
		NinePatchDrawable button = BitmapLoader.getNinePatchDrawable(ctx, 2);
		assertNotNull(button);
		Rect padding = new Rect();
		assertTrue(button.getPadding(padding));
		// the chunk's 8 px padding, scaled like the drawable
		assertEquals(new Rect(5, 5, 5, 5), padding);
		assertNull(BitmapLoader.getNinePatchDrawable(ctx, 5));
	}
}
