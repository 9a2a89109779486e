/*
 * Callback that setStatus invokes on the calling thread whenever a task's status changes.
 */
package stanley.bx.screen.net;

public interface StatusListener {
	void onStatusChanged(NetworkTask task, int newStatus);
}
