/*
 * Spreads NetworkTasks over TaskQueues, each served by its own worker thread. submit marks the
 * task TASK_BEGIN so that a worker will execute it, then places it on the queue with the fewest
 * tasks once failed ones have been pruned.
 */
package stanley.bx.screen.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskPool {
	private List workers;
	private boolean runDirect;

	public TaskPool() {
		runDirect = false;
		workers = new ArrayList();
		// Starts with one queue; ensureWorkers only grows the list and never removes queues.
		ensureWorkers(1);
	}

	public void ensureWorkers(int count) {
		if (workers.size() < count) {
			int deltaSize = count - workers.size();
			for (int i = 0; i < deltaSize; i++) {
				TaskQueue queue = new TaskQueue(this);
				workers.add(queue);
			}
		}
	}

	public void submit(NetworkTask task) {
		task.setStatus(HttpRequest.TASK_BEGIN);
		if (runDirect) {
			executeTask(task);
		} else {
			TaskQueue leastBusy = findLeastBusy();
			if (leastBusy != null) {
				leastBusy.enqueue(task);
			}
		}
	}

	final boolean executeTask(NetworkTask task) {
		return task.execute();
	}

	private TaskQueue findLeastBusy() {
		TaskQueue leastBusy = null;
		Iterator it = workers.iterator();
		while (it.hasNext()) {
			TaskQueue queue = (TaskQueue) it.next();
			// Pruning happens before the size comparison, so failed tasks do not make a queue look
			// busy.
			queue.removeFailed();
			if (leastBusy == null || queue.size() < leastBusy.size())
				leastBusy = queue;
		}
		return leastBusy;
	}
}
