/*
 * Keeps the single in-memory list of download tasks, mirrors it into the database through
 * DownloadDao, and hands each task's network connection to a TaskPool to run. On creation it
 * rebuilds the list from stored records, deleting old or finished ones and marking interrupted
 * ones as failed. Tasks call back into the manager as their state moves: addTask on start,
 * updateTask on each state change, resumeTask on reconnect, deleteTask on cancel. Every change to
 * the list is made while holding the list's lock, while isQueued and getTasks read it without that
 * lock.
 */
package stanley.bx.screen.download;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import stanley.bx.screen.net.TaskPool;

public class DownloadManager {
    private static DownloadManager instance;
    Context context;
    private TaskPool pool;
    private LinkedList tasks;
    private boolean paused;
    private boolean running;
    private DownloadDao db;

    private DownloadManager(Context c) {
        // Assigned before the records are loaded, because DownloadTask's record constructor
        // fetches the manager through getInstance() and would otherwise get null.
        instance = this;
        this.context = c;
        this.pool = new TaskPool();
        this.tasks = new LinkedList();

        this.db = new DownloadDao(c);
        for (DownloadRecord r : (List<DownloadRecord>) db.loadAll()) {
            DownloadTask t = new DownloadTask(c, r);
            int state = t.getState();
            // A record is kept only when it is not in state 4 and its url is null or not blank;
            // every other record is removed from the table.
            if (state != 4 && (t.getUrl() == null || !"".equals(t.getUrl().trim()))) {
                // drop records older than 30 days
                if (System.currentTimeMillis() - t.getTimestamp() > 2592000000L) {
                    this.removeTask(t);
                } else {
                    // States 1, 2 and 3 belonged to a download that is no longer running, so they
                    // become 5, which retry accepts. The task is not in the list yet, so
                    // updateTask skips it and the change stays in memory.
                    switch (state) {
                        case 1:
                        case 2:
                        case 3:
                            t.setState(5);
                            break;
                    }

                    // Tasks compare equal by url and file, so a second record for the same pair is
                    // dropped. removeTask matches the same way, so it also takes the earlier equal
                    // task out of the list and deletes every row for that pair.
                    if (!isQueued(t)) {
                        this.tasks.add(t);
                    } else {
                        removeTask(t);
                    }
                }
            } else {
                removeTask(t);
            }
        }
    }

    /**
     * Returns null until getInstance(Context) has run once; DownloadTask's constructors call this
     * and depend on that order.
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton does not hold on to an activity.
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadRecord toRecord(DownloadTask t) {
        DownloadRecord r = new DownloadRecord();
        r.url = t.getUrl();
        // path falls back to an empty string when the task has no file, so the record never
        // carries a null path into the database queries.
        r.path = t.getFile() == null ? "" : t.getFile().toString();
        r.state = t.getState();
        r.totalSize = t.getTotalLength();
        r.downloaded = t.getDownloaded();
        r.fileName = t.getFilename();
        r.title = t.getTitle();
        r.kind = t.getKind();
        r.etag = t.getEtag();
        r.timestamp = t.getTimestamp();
        return r;
    }

    public boolean isQueued(DownloadTask t) {
        return this.tasks.contains(t);
    }

    /**
     * Returns the listed task equal to t (same url and file), which may be a different object from
     * t, or null when there is none.
     */
    public DownloadTask findTask(DownloadTask t) {
        DownloadTask task = null;

        synchronized (this.tasks) {
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTask candidate = (DownloadTask) this.tasks.get(i);
                if (candidate.equals(t)) {
                    task = candidate;
                    break;
                }
            }
        }

        return task;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Called from DownloadTask.start: the task joins the list, gets a row and has its connection
     * submitted, all under the list lock, so no other locked operation sees it half-added.
     */
    void addTask(DownloadTask t) {
        synchronized (tasks) {
            this.tasks.add(t);
            db.insert(toRecord(t));
            pool.submit(t.getConnection());
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public List getTasks() {
        return this.tasks;
    }

    /**
     * Does nothing when t is not in the list, so a second cancel deletes no rows and cancels
     * nothing; removeTask below acts unconditionally.
     */
    public void deleteTask(DownloadTask t) {
        synchronized (tasks) {
            if (tasks.remove(t)) {
                db.delete(toRecord(t));
                t.getConnection().cancel();
            }
        }
    }

    public void removeTask(DownloadTask t) {
        synchronized (tasks) {
            tasks.remove(t);
            db.delete(toRecord(t));
            t.getConnection().cancel();
        }
    }

    /**
     * Only a task still in the list is resubmitted, and reset readies its connection before it
     * runs again. A task deleted in the meantime is left idle.
     */
    void resumeTask(DownloadTask t) {
        synchronized (tasks) {
            if (tasks.contains(t)) {
                t.getConnection().reset();
                pool.submit(t.getConnection());
            }
        }
    }

    /**
     * Writes the task's current fields to its row only while the task is listed; an unlisted task
     * has no row to keep in step.
     */
    public void updateTask(DownloadTask t) {
        synchronized (tasks) {
            if (tasks.contains(t)) {
                db.update(toRecord(t));
            }
        }
    }
}
