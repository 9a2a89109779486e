package stanley.bx.screen.net;

/**
 * Drains its queue from the head, retrying a task that fails before removing it.
 */
class QueueWorker extends Thread {
	final TaskQueue queue;

	QueueWorker(TaskQueue queue) {
		super();
		this.queue = queue;
	}

	@Override
	public void run() {
		int attempts = 0;
		while (true) {
			boolean retry = false;
			NetworkTask task;
			// Peek rather than poll keeps the task queued while it runs, so size counts it. The
			// queue's lock keeps enqueue from seeing this worker after it found the queue empty.
			synchronized (queue) {
				task = (NetworkTask) queue.peek();
				if (task == null) {
					queue.worker = null;
					return;
				}
			}
			if (task.getStatus() == HttpRequest.TASK_BEGIN) {
				retry = !queue.pool.executeTask(task);
			} else
				retry = true;

			// keep the head task for a few more rounds before dropping it
			if (retry && attempts <= HttpRequest.WORKER_RETRY_TIMES) {
				attempts++;
			} else {
				// the task that ran, not the head: a failed task may already have been purged
				queue.remove(task);
				attempts = 0;
			}
		}
	}
}
