package com.dravilix.aads;

/**
 * Repeat step: it reposts itself every zoomSpeed ms until the press ends or the button is
 * disabled.
 */
final class RepeatRunnable implements Runnable {

	private RepeatingImageButton button;

	RepeatRunnable(RepeatingImageButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		if (button.clickListener != null && button.longPressed && button.isEnabled()) {
			button.performRepeatClick();
			button.handler.postDelayed(this, button.zoomSpeed);
		}
	}
}
