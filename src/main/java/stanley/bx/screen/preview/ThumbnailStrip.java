/*
 * Shows a horizontal row of image buttons, one per bitmap passed to setThumbnails, and weights
 * them equally so they share the width. Each button carries its index as its tag. When tapped, it
 * reports that index to the PageSelectListener set through setStripListener. setThumbnailAt later
 * swaps the image of an existing button by index.
 */
package stanley.bx.screen.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

import stanley.bx.screen.util.AppHelper;
import stanley.bx.screen.util.BitmapLoader;

/**
 * 横向显示预览缩略图。
 */
public class ThumbnailStrip extends LinearLayout {

	private Context context;
	
	ImageButton thumbnailButton;
	public ThumbnailStrip(Context context) {
		super(context);
		this.context = context;
		this.setBackgroundColor(0xFFECECEC);
		// PreviewPanel adds this strip with its own params, which take the place of these.
		this.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * The child at index i must already exist as an ImageButton created by setThumbnails;
	 * otherwise the call fails.
	 */
	public void setThumbnailAt(Bitmap mThumbnail, int i) {
		((ImageButton)this.getChildAt(i)).setBackgroundDrawable(BitmapLoader.createDrawable(context, mThumbnail));
	}
	
	public static int counter = 0;
	PageSelectListener listener = null;
	public void setThumbnails(List result) {
		for (int i = 0; i < result.size(); i++) {
			thumbnailButton = new ImageButton(this.context);
			thumbnailButton.setBackgroundDrawable(
					BitmapLoader.createDrawable(context, (Bitmap) result.get(i)));
			// StripButtonClickListener reads this tag back as the page index.
			thumbnailButton.setTag(i);
			LinearLayout.LayoutParams thumbnailLayoutParams = 
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					((Bitmap)result.get(i)).getHeight());
			thumbnailLayoutParams.weight = 1;
			
			int m = AppHelper.dipToPx(context, 3);
			thumbnailLayoutParams.leftMargin =
			thumbnailLayoutParams.topMargin =
			thumbnailLayoutParams.rightMargin =
			thumbnailLayoutParams.bottomMargin = m;
			addView(thumbnailButton, thumbnailLayoutParams);
			
			thumbnailButton.setOnClickListener(new StripButtonClickListener(this));
			
			if(result.size() > 0){
				// Posted to run later on the UI thread with the whole list and this button's
				// params.
				thumbnailButton.post(new ThumbnailHeightUpdater(this, result, thumbnailLayoutParams));
			}
		}
	}

	public void setStripListener(PageSelectListener stripListener) {
		listener = stripListener;
	}
}
