package com.rentetix.adsdk;

import android.media.MediaRecorder;

/** Records from the microphone (to nowhere) to read its peak level. */
final class AudioSampler {
	private final MediaRecorder recorder = new MediaRecorder();

	AudioSampler() throws Exception {
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile("/dev/null");
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			throw e;
		}
	}

	/** Peak amplitude (0..32767) since the last call. */
	int getAmplitude() {
		return recorder.getMaxAmplitude();
	}

	void stop() {
		try {
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		recorder.release();
	}
}
