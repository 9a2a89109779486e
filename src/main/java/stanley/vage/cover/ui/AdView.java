package stanley.vage.cover.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import stanley.vage.cover.ads.AdBody;
import stanley.vage.cover.util.DeviceUtils;

/**
 * The ad inside the cover overlay: its title above its text.
 */
class AdView extends LinearLayout {

	AdView(Context context, AdBody ad) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		int padding = DeviceUtils.dpToPx(context, 10);
		setPadding(padding, padding, padding, padding);

		TextView title = new TextView(context);
		title.setText(ad.title);
		title.setTextSize(18f);
		title.setTextColor(0xFF000000);
		addView(title);

		TextView body = new TextView(context);
		body.setText(ad.body);
		body.setTextSize(15f);
		body.setTextColor(0xFF747778);
		addView(body);
	}
}
