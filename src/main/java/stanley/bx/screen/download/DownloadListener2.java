/*
 * Callback pair a DownloadTask reports to: each state change with the new state, and each written
 * chunk with its byte count.
 */
package stanley.bx.screen.download;

public interface DownloadListener2 {
    void onStatusChanged(DownloadTask task, int state);

    void onProgress(DownloadTask task, long increment);
}
