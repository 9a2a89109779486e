package com.dravilix.aads;

import strings.StringPool;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView around one reusable MediaPlayer. State values: -1 error, 0 idle, 1 preparing, 3
 * playing, 4 paused. Playback calls need states other than -1, 0, 1 and 5.
 */
final class VideoSurfaceView extends SurfaceView {

	int videoWidth;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	int state = 0;
	MediaPlayer mediaPlayer = null;
	int frameWidth;
	int frameHeight;
	int position = -1;
	/**
	 * Download percent of the current remote source; -1 until known.
	 */
	int progress = -1;
	private Context context;
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
	private MediaPlayer.OnPreparedListener videoPreparedListener = new VideoPreparedListener(this);
	private MediaPlayer.OnCompletionListener videoCompletionListener = new VideoCompletionListener(
			this);
	private MediaPlayer.OnErrorListener videoErrorListener = new VideoErrorListener(this);
	private CacheCallback cacheCallback = new CacheCallback(this);
	private String sourcePath;
	private boolean sourceIsLocal;
	private int fixedWidth = -1;
	private int fixedHeight = -1;
	private ProgressThread progressThread = null;

	VideoSurfaceView(Context context) {
		super(context);
		this.context = context;
		frameWidth = 0;
		frameHeight = 0;
		getHolder().addCallback(this.surfaceCallback);
		// Older platforms need push buffers for video output.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		state = 0;
	}

	final void releasePlayer() {
		if (mediaPlayer != null) {
			// stop throws after an error or before preparation finished; release still follows.
			try {
				mediaPlayer.stop();
			} catch (RuntimeException e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
			state = 0;
		}
		cancelProgressTimer();
	}

	final void setVideoSize(int width, int height) {
		fixedWidth = width;
		fixedHeight = height;
		// A non-positive width or height leaves the surface size free.
		if (fixedWidth > 0 && fixedHeight > 0) {
			getHolder().setFixedSize(fixedWidth, fixedHeight);
		}
	}

	final void setDataSource(String source, boolean isLocal) {
		if (source == null) {
			return;
		}
		sourcePath = source;
		sourceIsLocal = isLocal;
		if (!sourceIsLocal) {
			// Remote sources are also registered with the cache so progress can be followed.
			MediaCache.load(source, cacheCallback);
		}
		if (sourcePath != null) {
			Intent intent = new Intent(StringPool.get(725));
			intent.putExtra(StringPool.get(763), StringPool.get(771));
			context.sendBroadcast(intent);
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnPreparedListener(videoPreparedListener);
					mediaPlayer.setOnCompletionListener(videoCompletionListener);
					mediaPlayer.setOnErrorListener(videoErrorListener);
					mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
					mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setScreenOnWhilePlaying(true);
					mediaPlayer.setDisplay(getHolder());
				}
				// reset lets a single player be reused for each new source.
				mediaPlayer.reset();
				videoWidth = -1;
				mediaPlayer.setDataSource(sourcePath);
				mediaPlayer.prepareAsync();
				state = 1;
			} catch (Throwable e) {
				Log.w(StringPool.get(7), StringPool.get(777) + sourcePath, e);
				state = -1;
				// A failed setup goes through the same error path as a player error, so listeners
				// see state 4.
				videoErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	final void startPlayback() {
		if (this.isPlaybackReady()) {
			mediaPlayer.start();
			state = 3;
			if (!sourceIsLocal) {
				cancelProgressTimer();
				// Only remote sources get a progress thread, and any earlier one is stopped first
				// so only one runs.
				progressThread = new ProgressThread(this);
				progressThread.start();
			}
		}
	}

	final void pausePlayback() {
		if (isPlaybackReady() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			state = 4;
		}
	}

	final int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	final int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	final boolean isPlaybackReady() {
		return mediaPlayer != null && state != -1 && state != 0 && state != 1
				&& state != 5;
	}

	final void cancelProgressTimer() {
		if (progressThread != null) {
			progressThread.running = false;
			progressThread = null;
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width, height;

		if (fixedWidth > 0 && fixedHeight > 0) {
			width = fixedWidth;
			height = fixedHeight;
		} else {
			width = getDefaultSize(frameWidth, widthMeasureSpec);
			height = getDefaultSize(frameHeight, heightMeasureSpec);
		}

		// Fits the frame aspect ratio inside the box. For example, a 200x100 frame in a 300x300
		// box gives height 100*300/200 = 150, so the result is 300x150.
		if (frameWidth > 1 && frameHeight > 1 && width > 1 && height > 1) {

			if (frameWidth * height > frameHeight * width) {
				height = frameHeight * width / frameWidth;
			}

			if (frameWidth * height < frameHeight * width) {
				width = frameWidth * height / frameHeight;
			}
		}
		setMeasuredDimension(width, height);
	}
}
