/*
 * Timer task that sets the shared FlagHolder's enabled flag when it fires; readStream checks that
 * flag before stopping a read early.
 */
package com.dravilix.aads;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	private FlagHolder target;

	TimeoutTask(FlagHolder flagHolder) {
		this.target = flagHolder;
	}

	@Override
	public final void run() {
		target.enabled = true;
	}
}
