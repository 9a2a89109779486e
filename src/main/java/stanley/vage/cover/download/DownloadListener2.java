package stanley.vage.cover.download;

/**
 * Callbacks from a DownloadTask. onProgress receives the bytes of the latest chunk, not a running
 * total.
 */
public interface DownloadListener2 {

	public void onStateChanged(DownloadTask task, int newState);

	public void onProgress(DownloadTask task, long progress);

}
