package stanley.vage.cover.download;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import stanley.bx.screen.net.TaskPool;

/**
 * Process-wide registry of tasks, kept in memory in the list and persisted through DownloadDao.
 */
public class DownloadManager {

	private static DownloadManager instance = null;
	private LinkedList tasks;

	private boolean stopped;
	private boolean paused;
	Context context;
	private TaskPool pool;
	private DownloadDao db;

	private DownloadManager(Context context) {
		// The instance is published before loading finishes. Tasks built below call getInstance()
		// and need it to be non-null.
		instance = this;
		this.context = context;
		pool = new TaskPool();

		tasks = new LinkedList();
		db = new DownloadDao(context);
		List records = db.loadAll();

		// drop finished, url-less or expired records; interrupted ones are marked as failed
		Iterator iterator = records.iterator();
		while (iterator.hasNext()) {
			DownloadRecord record = (DownloadRecord) iterator.next();
			DownloadTask task = new DownloadTask(context, record);
			int state = task.getState();

			// State 4 is deleted. So is a URL that is blank after trimming; a null URL is not
			// matched here.
			if (state == 4
					|| (task.getUrl() != null && "".equals(task.getUrl().trim()))) {
				deleteTask(task);
			} else {
				// 30 days = 1000 * 60 * 60 * 24 * 30 = 2 592 000 000 ms after creation.
				if (System.currentTimeMillis() - task.getCreatedTime() > 1000L * 60 * 60 * 24 * 30) {
					deleteTask(task);
				} else {
					switch (state) {
					case 1:
					case 2:
					case 3:
						// Records left in state 1, 2 or 3 are set to 5 on load.
						task.setState(5);
						break;
					}

					// Duplicates by url and file keep the first record; later copies are deleted
					// from the database.
					if (!isTracked(task)) {
						this.tasks.add(task);
					} else {
						deleteTask(task);
					}
				}
			}
		}
	}

	public static DownloadManager getInstance() {
		return instance;
	}

	/**
	 * The application context is stored, so the singleton never holds an Activity.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null)
			instance = new DownloadManager(context.getApplicationContext());
		return instance;
	}

	private DownloadRecord toRecord(DownloadTask task) {
		DownloadRecord record = new DownloadRecord();
		record.url = task.getUrl();
		record.filePath = task.getFile() == null ? "" : task.getFile().toString();
		record.state = task.getState();
		record.totalLength = task.getTotalBytes();
		record.position = task.getDownloadedBytes();
		record.fileName = task.getFileName();
		record.referer = task.getReferer();
		record.type = task.getType();
		record.etag = task.getEtag();
		record.createdTime = task.getCreatedTime();

		return record;
	}

	public boolean isTracked(DownloadTask task) {
		return this.tasks.contains(task);
	}

	public boolean isPaused() {
		return paused;
	}

	public DownloadTask findTask(DownloadTask param) {
		DownloadTask found = null;

		// The lookup uses DownloadTask.equals, which compares url and file, not identity.
		synchronized (tasks) {
			for (int i = 0; i < tasks.size(); i++) {
				DownloadTask task = (DownloadTask) this.tasks.get(i);

				if (task.equals(param)) {
					found = task;
					break;
				}
			}
		}

		return found;
	}

	public boolean isStopped() {
		return stopped;
	}

	void addTask(DownloadTask task) {
		synchronized (this.tasks) {
			this.tasks.add(task);
			// The record is written before the connection is queued, so state saves from callbacks
			// find the row.
			db.insert(toRecord(task));
			pool.submit(task.getConnection());

		}
	}

	/**
	 * This returns the live list without a copy; callers iterating it must lock on it.
	 */
	public List getTasks() {
		return tasks;
	}

	public void removeTask(DownloadTask task) {
		synchronized (this.tasks) {
			// Database and connection cleanup happen only if the task was in the list.
			if (this.tasks.remove(task)) {
				db.delete(toRecord(task));
				task.getConnection().cancel();
			}
		}
	}

	/**
	 * Unlike removeTask, this always deletes the row and closes the connection, tracked or not.
	 */
	public void deleteTask(DownloadTask task) {
		synchronized (this.tasks) {
			this.tasks.remove(task);
			db.delete(toRecord(task));
			task.getConnection().cancel();
		}
	}

	void resumeTask(DownloadTask task) {
		synchronized (this.tasks) {
			// Untracked tasks are not requeued.
			if (this.tasks.contains(task)) {
				task.getConnection().reset();
				pool.submit(task.getConnection());
			}
		}
	}

	public void saveTask(DownloadTask task) {
		synchronized (this.tasks) {
			if (this.tasks.contains(task)) {
				db.update(toRecord(task));
			}
		}
	}

}
