/*
 * Polls a VideoSurfaceView every 50 ms and pauses playback when the played percentage nears the
 * loaded progress, resuming once enough is loaded ahead. It returns once progress reaches 100,
 * restarting playback first if paused; it also stops when running is cleared.
 */
package com.dravilix.aads;

final class ProgressThread extends Thread {
	volatile boolean running = true;
	private VideoSurfaceView player;
	private boolean paused = false;
	private int margin = 10;

	ProgressThread(VideoSurfaceView playerInstance) {
		this.player = playerInstance;
	}

	@Override
	public final void run() {
		while (this.running) {
			try {
				sleep(50);
				// A negative progress means loading has not reported yet, so it keeps polling.
				if (this.player.progress < 0) {
					continue;
				} else if (this.player.progress < 100) {
					// pause when playback catches up with the loaded part, resume once enough is ahead again
					int playedPercent = (this.player.getCurrentPosition() * 100) / this.player.getDuration();
					// With margin 10 and progress 60, playback pauses once played passes 50. If
					// played then sits at 51, it resumes only after progress grows past 71.
					if (playedPercent > this.player.progress - this.margin && !this.paused) {
						this.player.pausePlayback();
						this.paused = true;
					} else if (playedPercent < this.player.progress - (this.margin << 1) && this.paused) {
						this.player.startPlayback();
						this.paused = false;
					}
					continue;
				} else if (this.paused) {
					this.player.startPlayback();
				}
				return;
			} catch (Throwable th) {
			}
		}
	}
}
