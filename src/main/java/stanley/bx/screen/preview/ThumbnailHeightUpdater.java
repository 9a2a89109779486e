package stanley.bx.screen.preview;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Posted once the strip is laid out: gives a thumbnail button the height that keeps the
 * bitmap's aspect ratio at the width the button got.
 */
class ThumbnailHeightUpdater implements Runnable {
	private final ThumbnailStrip strip;
	private final List bitmaps;
	private final LinearLayout.LayoutParams params;

	ThumbnailHeightUpdater(ThumbnailStrip strip, List bitmaps, LinearLayout.LayoutParams params) {
		this.strip = strip;
		this.bitmaps = bitmaps;
		this.params = params;
	}

	@Override
	public void run() {
		Bitmap bitmap = (Bitmap) bitmaps.get(0);
		int width = strip.getWidth() / bitmaps.size() - params.leftMargin - params.rightMargin;
		if (width > 0 && bitmap.getWidth() > 0) {
			params.height = width * bitmap.getHeight() / bitmap.getWidth();
			strip.requestLayout();
		}
	}
}
