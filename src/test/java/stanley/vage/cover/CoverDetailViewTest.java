package stanley.vage.cover;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stanley.vage.cover.ads.AdBody2;
import stanley.vage.cover.ui.CoverDetailView;
import stanley.vage.cover.ui.ImageGallery;
import stanley.vage.cover.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class CoverDetailViewTest {

	private static TextView text(View root, String value) {
		for (TextView t : OverlayAdTest.find(root, TextView.class, new ArrayList<>()))
			if (value.equals(t.getText().toString()))
				return t;
		return null;
	}

	@Test
	public void detailViewShowsTheAdItsScreenshotsAndRelatedAds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CoverDetailView view = new CoverDetailView(activity);
		activity.setContentView(view);
		view.setName("Game");
		view.setSize(1536);
		view.setDescription("About the game");
		assertNotNull(text(view, AppConstants.NAME_LABEL + "Game"));
		assertNotNull(text(view, AppConstants.SIZE_LABEL + "1.5M"));

		// screenshots: placeholders first, then a shot; a tap opens the full-screen gallery there
		view.showPlaceholders(2);
		view.setThumbnail(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), 1);
		List<ImageButton> thumbs = OverlayAdTest.find(view, ImageButton.class, new ArrayList<>());
		assertEquals(2, thumbs.size());
		thumbs.get(1).performClick();
		ImageGallery gallery = OverlayAdTest.find(view, ImageGallery.class, new ArrayList<>()).get(0);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(2, gallery.getAdapter().getCount());
		assertTrue(view.hideFullGallery());
		assertFalse(view.hideFullGallery());

		// the description unfolds and folds again
		TextView description = text(view, "About the game");
		assertEquals(5, description.getMaxLines());
		description.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
		description.performClick();
		assertEquals(5, description.getMaxLines());

		// related ads fill the grid; tagged controls go to the host's listener
		AdBody2 related = new AdBody2();
		related.title = "Other game";
		view.showLoading();
		view.setGridItems(Arrays.asList(related));
		GridView grid = OverlayAdTest.find(view, GridView.class, new ArrayList<>()).get(0);
		assertEquals(View.VISIBLE, grid.getVisibility());
		ShadowLooper.idleMainLooper();
		assertEquals(1, grid.getAdapter().getCount());
		assertNotNull(text(grid.getAdapter().getView(0, null, grid), "Other game"));
		final List<Object> tags = new ArrayList<>();
		view.setExternalClickListener(v -> tags.add(v.getTag()));
		view.findViewWithTag(2).performClick();
		assertEquals(Arrays.asList((Object) 2), tags);
	}
}
