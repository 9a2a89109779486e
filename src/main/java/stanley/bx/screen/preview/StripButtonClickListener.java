/*
 * Forwards a tap on a thumbnail button to the strip's page listener, passing the index stored in
 * the button's tag.
 */
package stanley.bx.screen.preview;

import android.view.View;

/**
 * 标签钮的侦听者。
 */
class StripButtonClickListener 
	implements View.OnClickListener{
	final ThumbnailStrip strip;

	StripButtonClickListener(ThumbnailStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onClick(View v) {
		strip.listener.onPageSelected((Integer) v.getTag());
	}
}
