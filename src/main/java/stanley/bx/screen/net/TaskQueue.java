package stanley.bx.screen.net;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import stanley.bx.screen.util.Strings;

/**
 * A concurrent queue of NetworkTasks served by one QueueWorker at a time. enqueue, which runs
 * synchronized on the queue, starts a worker when none is set, and the worker clears the field
 * under the same lock once the queue is empty. add routes through enqueue, so tasks added either
 * way get served.
 */
class TaskQueue extends ConcurrentLinkedQueue {
	final TaskPool pool;
	Thread worker;
	private int salt;

	public TaskQueue(TaskPool pool) {
		super();
		// A random number used only as the suffix in toString.
		salt = (new Random()).nextInt();
		this.pool = pool;
	}

	@Override
	public boolean add(Object object) {
		NetworkTask task = (NetworkTask) object;
		return enqueue(task);
	}
  
	public void removeFailed() {
		NetworkTask task;
		for (Iterator it = iterator(); it.hasNext();) {
			task = (NetworkTask) it.next();
			// Removal goes through the iterator, so tasks enqueued at the same time stay in the
			// queue.
			if (task.getStatus() == HttpRequest.TASK_FAILED) it.remove();
		}
	}

	// starts a worker thread when none is running
	public synchronized boolean enqueue(NetworkTask task) {
		boolean result = super.add(task);
		if (result && worker == null) {
			worker = new QueueWorker(this);
			worker.start();
		}
		return result;
	}

	@Override
	public String toString() {
		return Strings.QUEUE_NAME_PREFIX + salt;
	}
}
