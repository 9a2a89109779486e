package stanley.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stanley.bx.screen.ads.ActionDispatcher;
import stanley.bx.screen.ads.ConfigItem;
import stanley.bx.screen.preview.PreviewPanel;
import stanley.bx.screen.util.AppHelper;
import stanley.bx.screen.util.StringConstants;
import stanley.vage.cover.download.DownloadManager;
import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertPresenterTest {
	private AdServer server;
	private Activity activity;
	private ConfigItem item;

	@Before
	public void setUp() throws Exception {
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // a new Application per test
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = AdServer.start(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		item = newItem("app", "Demo");
		item.iconUrl = "com.example.demo";
		item.subtitle = "sub";
		item.type = "game";
		item.size = 2560;
		item.description = "line\nline\nline\nline\nline\nline\nline";
		item.apkUrl = server.baseUrl() + "/screen/app.apk";
		item.related.add(newItem("rel", "Related"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ConfigItem newItem(String key, String name) {
		ConfigItem i = new ConfigItem();
		i.iconType = key;
		i.url = name;
		i.tag = server.baseUrl() + "/screen/icon.png";
		return i;
	}

	private PreviewPanel show(ConfigItem i) {
		PreviewPanel panel = new AdvertPresenter(activity, i).getView();
		activity.setContentView(panel);
		ShadowLooper.idleMainLooper();
		return panel;
	}

	@Test
	public void panelIsFilledFromTheItemWithDownloadedScreenshotsAndGrid() throws Exception {
		item.screenshots.add(server.baseUrl() + "/screen/shot.png");
		PreviewPanel panel = show(item);

		String texts = texts(panel);
		assertTrue(texts, texts.contains("|Demo|"));
		assertTrue(texts, texts.contains(StringConstants.typeLabel + "： game|"));
		assertTrue(texts, texts.contains(StringConstants.sizeLabel + "： 2.5M|"));
		ImageButton thumb = find(panel, ImageButton.class).get(0);
		await(() -> ((BitmapDrawable) thumb.getBackground()).getBitmap().getWidth() == 64);
		assertTrue(server.requests.contains("GET /screen/shot.png"));
		GridView grid = find(panel, GridView.class).get(0);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void thumbnailOpensFullGalleryAndTapOrBackClosesIt() {
		PreviewPanel panel = show(item);
		panel.loadPlaceholders(2);
		Gallery gallery = (Gallery) panel.getChildAt(panel.getChildCount() - 1);
		assertEquals(View.GONE, gallery.getVisibility());

		find(panel, ImageButton.class).get(1).performClick();
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.performItemClick(null, 1, 1);
		assertEquals(View.GONE, gallery.getVisibility());

		find(panel, ImageButton.class).get(0).performClick();
		assertTrue(panel.hideFullGallery());
		assertEquals(View.GONE, gallery.getVisibility());
		assertFalse(panel.hideFullGallery());
	}

	@Test
	public void descriptionUnfoldsAndFolds() {
		PreviewPanel panel = show(item);
		TextView description = null;
		for (TextView t : find(panel, TextView.class))
			if (t.getText().toString().equals(item.description))
				description = t;
		description.performClick();
		assertTrue(description.getMaxLines() > 7);
		description.performClick();
		assertEquals(5, description.getMaxLines());
	}

	@Test
	public void gridIconIsDownloadedAndShownOnTheNextDraw() throws Exception {
		GridView grid = find(new AdvertPresenter(activity, item).getView(), GridView.class).get(0);
		final int[] changes = {0};
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		grid.getAdapter().getView(0, null, grid);
		File icon = AppHelper.getTaskFile(activity, StringConstants.encodedStringE, "rel");
		await(() -> icon.isFile());
		// The handler's Bundle keys (encodedString73/74) are hidden text, both blank: the tag and the
		// path overwrite each other, so no redraw is sent and the icon shows on the next getView.
		assertEquals(0, changes[0]);
		assertTrue(server.requests.contains("GET /screen/icon.png"));

		ListItemView cell = (ListItemView) grid.getAdapter().getView(0, null, grid);
		assertEquals(24, ((BitmapDrawable) cell.iconView.getDrawable()).getBitmap().getWidth());
		assertEquals("Related", cell.titleView.getText().toString());
	}

	@Test
	public void mainActionDownloadsThenInstallsThenOpens() throws Exception {
		PreviewPanel panel = show(item);
		View action = panel.findViewWithTag(1);
		TextView label = panel.getActionLabel();

		action.performClick();
		assertEquals(StringConstants.encodedString39 + "...", label.getText().toString());
		Intent dispatched = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(ActionDispatcher.ACTION, dispatched.getAction());
		assertEquals("app", dispatched.getStringExtra(ActionDispatcher.EXTRA_KEY));
		await(() -> item.visible);
		assertTrue(server.requests.contains("GET /screen/app.apk"));

		action.performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertNotNull(activity.getContentResolver().openInputStream(install.getData()));

		ShadowLooper.idleMainLooper(AdvertPresenter.ENABLE_DELAY, TimeUnit.MILLISECONDS);
		assertTrue(item.enabled);
		assertEquals(StringConstants.encodedString37, label.getText().toString());

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.demo");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.demo";
		info.activityInfo.name = "Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, info);
		action.performClick();
		assertEquals("com.example.demo", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void saveShareAndMoreButtons() {
		PreviewPanel panel = show(item);

		panel.findViewWithTag(2).performClick();
		assertEquals(StringConstants.encodedString44 + "Demo" + StringConstants.encodedString45,
				ShadowToast.getTextOfLatestToast());

		panel.findViewWithTag(3).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(StringConstants.encodedString46 + "Demo" + StringConstants.encodedString47 + "sub",
				send.getStringExtra(Intent.EXTRA_TEXT));

		panel.findViewWithTag(4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("|Related|"));
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	private static String texts(View root) {
		StringBuilder all = new StringBuilder("|");
		for (TextView t : find(root, TextView.class))
			all.append(t.getText()).append('|');
		return all.toString();
	}

	private static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(find(((ViewGroup) v).getChildAt(i), type));
		return found;
	}
}
