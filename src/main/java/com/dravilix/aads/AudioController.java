package com.dravilix.aads;

import strings.StringPool;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Records microphone audio and reports its amplitude. It also drives video playback of a list of
 * sources, posting state changes to the listeners as strings.
 */
final class AudioController {

	MediaRecorder recorder;
	ShowListener showListener;
	VideoSurfaceView videoView;
	int offsetX, offsetY, width, height;
	String[] names;
	/**
	 * -1 means no source is selected yet.
	 */
	int currentIndex = -1;
	boolean prepared = false;
	boolean sourceIsLocal = true;
	BufferCallback bufferCallback = new BufferCallback(this);
	StateNotifier stateNotifier = null;
	String message;
	int showType = ShowListener.SHOW_TYPE_NORMAL;
	MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	Context context;
	Handler handler;
	List listeners = new LinkedList();
	private AmplitudeMonitor amplitudeMonitor;
	private String outputPath;

	AudioController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		outputPath = context.getFilesDir() + StringPool.get(4656);
	}

	/**
	 * Listeners are called on the thread that calls this method, which includes the
	 * AmplitudeMonitor thread.
	 */
	static final void notifyListeners(AudioController controller, String message) {
		for (Iterator it = controller.listeners.iterator(); it.hasNext();) {
			((CallbackListener) it.next()).onCallback(message);
		}
	}

	private void deleteOutputFile() {
		File file = new File(outputPath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Starts recording only when permission is granted. Any recording already running is stopped
	 * first.
	 */
	@JavascriptInterface
	public final void _a(String message) {
		if (checkPermission() != 0) {
			_b();
			try {
				deleteOutputFile();
				recorder = new MediaRecorder();
				recorder.reset();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				recorder.setOutputFile(outputPath);
				recorder.prepare();
				recorder.start();
				amplitudeMonitor = new AmplitudeMonitor(this, message);
				amplitudeMonitor.start();
			} catch (Throwable e) {
				// On any failure, recording is torn down and the output file is removed.
				_b();
			}
		}
	}

	/**
	 * Stops the monitor thread, releases the recorder and deletes its file. It is safe to call
	 * when nothing is running.
	 */
	@JavascriptInterface
	public final void _b() {
		if (amplitudeMonitor != null) {
			amplitudeMonitor.running = false;
			amplitudeMonitor = null;
		}
		if (recorder != null) {
			// stop throws when recording never started, as after a failed prepare.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;
		}
		deleteOutputFile();
	}

	@JavascriptInterface
	public final void _p(int offsetX, int offsetY, int width,
			int height, String[] sources, int bufferPercent, String eventType) {
		// Empty source lists are ignored, and setup runs on the handler's thread.
		if (sources != null && sources.length != 0 && handler != null) {
			handler.post(new AudioSetupTask(this, offsetX, offsetY, width,
					height, sources, bufferPercent, eventType));
		}
	}

	@JavascriptInterface
	public final void _q(int index) {
		// Negative indexes are not guarded and would throw.
		if (names != null && index <= names.length - 1 && names[index] != null
				&& stateNotifier != null) {
			StateNotifier notifier = this.stateNotifier;
			if (notifier.controller.videoView != null && notifier.controller.handler != null) {
				notifier.controller.handler.post(new SourceSelectTask(notifier, index));
			}
		}
	}

	@JavascriptInterface
	public final void _r(int index) {
		if (names != null && index <= names.length - 1 && names[index] != null
				&& stateNotifier != null) {
			StateNotifier notifier = this.stateNotifier;
			// Pause is sent only to the current source and only once the player is prepared.
			if (notifier.controller.videoView != null && index == notifier.controller.currentIndex
					&& notifier.controller.videoView.isPlaybackReady()
					&& notifier.controller.handler != null) {
				notifier.controller.handler.post(new PauseTask(notifier));
			}
		}
	}

	@JavascriptInterface
	public final void _s(int index) {
		if (names != null && index <= names.length - 1 && names[index] != null
				&& stateNotifier != null) {
			StateNotifier notifier = this.stateNotifier;
			if (notifier.controller.videoView != null && index == notifier.controller.currentIndex
					&& notifier.controller.videoView.isPlaybackReady()
					&& notifier.controller.handler != null) {
				notifier.controller.handler.post(new PlayTask(notifier));
			}
		}
	}

	@JavascriptInterface
	public final void _t(int index) {
		if (names != null && index <= names.length - 1 && names[index] != null
				&& stateNotifier != null) {
			StateNotifier notifier = this.stateNotifier;
			// Stop needs no readiness check, since releasePlayer tolerates an absent player.
			if (notifier.controller.videoView != null && index == notifier.controller.currentIndex
					&& notifier.controller.handler != null) {
				notifier.controller.handler.post(new StopTask(notifier));
			}
		}
	}

	@JavascriptInterface
	public final void _u(int index, boolean fullscreen) {
		if (names != null && index <= names.length - 1 && names[index] != null
				&& stateNotifier != null) {
			StateNotifier notifier = this.stateNotifier;
			if (notifier.controller.videoView != null && notifier.controller.handler != null) {
				notifier.controller.handler.post(new ShowTypeTask(notifier, fullscreen));
			}
		}
	}

	/**
	 * Returns 1 if granted and 0 otherwise, so the refusal is logged instead of thrown.
	 */
	final int checkPermission() {
		try {
			context.enforceCallingOrSelfPermission(StringPool.get(931), StringPool.get(963));
			return 1;
		} catch (Throwable e) {
			Logger.warn(e.toString());
		}
		return 0;
	}

	final void addListener(CallbackListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
}
