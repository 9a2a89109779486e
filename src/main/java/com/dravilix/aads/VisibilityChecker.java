package com.dravilix.aads;

import android.view.View;

/**
 * Queries a flag of the {@link View} and re-applies a view setting via
 * reflection when it differs from the expected state.
 */
final class VisibilityChecker implements Runnable {
	/**
	 * The {@link View} referred to.
	 */
	private View view;

	/**
	 * The expected state of the flag.
	 */
	private boolean visible;

	/**
	 * Creates and initializes an instance of the task.
	 * 
	 * @param view
	 *            the {@link View} referred to.
	 * @param priorVisible
	 *            the expected state to be evaluated against.
	 */
	VisibilityChecker(View view, boolean priorVisible) {
		this.view = view;
		this.visible = priorVisible;
	}

	@Override
	public void run() {
		// The view setting is changed only when the flag differs from the expected state. A value
		// of 1 is passed when the flag is unexpectedly set, and 2 when it is unexpectedly clear.
		if (AdUtils.checkViewFlag(this.view)) {
			if (!visible) {
				AdUtils.callViewMethod(this.view, 1, null);
			}
		} else if (visible) {
			AdUtils.callViewMethod(this.view, 2, null);
		}
	}
}
