/*
 * Downloads one url into one file over an HTTP connection, resuming from a partial file when kind
 * is 1, and reports each state change to DownloadManager and to an optional listener. The
 * connection calls onStatusChanged; on success the task switches to running and writeStream copies
 * the body into a partial file beside the target, renaming it once the stream ends. Failures go
 * through onError, which reconnects with a fresh connection up to maxRetries times before settling
 * in the error state. States are 0 (new), 1 (queued), 2 (running), 3 (stopped), 4 (file complete)
 * and 5 (error).
 */
package stanley.bx.screen.download;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import stanley.bx.screen.net.HttpRequest;
import stanley.bx.screen.net.HttpRequestTask;
import stanley.bx.screen.net.NetworkTask;
import stanley.bx.screen.net.StatusListener;
import stanley.bx.screen.util.StringConstants;

public class DownloadTask implements StatusListener {

    private static final int STATE_QUEUED = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_ERROR = 5;

    private int state;
    private File file;
    private int kind;
    private long timestamp;

    private int downloaded;
    private int totalLength;
    private String url;

    private int retryCount;
    private int maxRetries = 3;
    private DownloadListener2 listener;
    private DownloadManager manager;

    private String serverFilename;
    private String title;
    private String etag;
    private BufferedInputStream input;

    private Object tag;
    private NetworkTask connection;

    /**
     * Rebuilds a task from a stored row during DownloadManager's startup load. It registers no
     * listener and sets no request headers on its connection; reconnect, reached through retry, is
     * what prepares one.
     */
    DownloadTask(Context context, DownloadRecord record) {
        HttpRequest request = new HttpRequest(record.url);
        connection = new HttpRequestTask(context, request);
        manager = DownloadManager.getInstance();

        this.url = record.url;
        this.file = new File(record.path);
        this.downloaded = record.downloaded;

        this.totalLength = record.totalSize;
        this.state = record.state;

        this.serverFilename = record.fileName;
        this.title = record.title;
        this.kind = record.kind;
        this.etag = record.etag;
        this.timestamp = record.timestamp;
    }

    /**
     * Requires DownloadManager.getInstance(Context) to have run, since the connection is built
     * from the manager's context. The task starts in state 0 with an unknown size.
     */
    public DownloadTask(String url, File file, int kind) {
        this.file = file;
        this.url = url;

        connection = new HttpRequestTask(DownloadManager.getInstance().context, new HttpRequest(url));

        this.totalLength = -1;
        this.state = 0;
        this.kind = kind;
        this.timestamp = System.currentTimeMillis();

        prepareRequest();
    }

    /**
     * Runs on the thread that calls onStatusChanged and blocks until the body ends, the state
     * leaves 2, or an error occurs.
     */
    private void writeStream(InputStream is) {
        RandomAccessFile output = null;
        try {
            File tmpFile = new File(file.getAbsolutePath() + StringConstants.encodedStringL);
            File dir = tmpFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            output = new RandomAccessFile(tmpFile, "rw");

            // Resuming needs the server to accept byte ranges. Otherwise kind falls back to 0 and
            // onError reconnects, and the new request asks for the whole file again from byte 0.
            if (kind == 1) {
                boolean ok = "bytes".equalsIgnoreCase((String)
                        connection.getHeaders().get(StringConstants.encodedString85));
                if (!ok) {
                    kind = 0;
                    onError(null);
                    throw new RuntimeException(StringConstants.encodedString50);
                } else {
                    String range = (String) connection.getHeaders().get(StringConstants.encodedString86);
                    if (range != null) {
                        // Drops the first six characters of the range header and takes the text
                        // before the separator as the start offset. It must equal the partial
                        // file's length, so a response that starts elsewhere fails instead of
                        // being appended; for a 5000-byte partial file the start must be 5000, and
                        // writing continues at offset 5000.
                        int start = Integer.valueOf(range.substring(6).split(StringConstants.encodedString87)[0]);

                        if (start != output.length()) {
                            throw new RuntimeException(StringConstants.encodedString49);
                        } else {
                            output.seek(output.length());
                        }
                    }
                }
            }

            byte[] data = new byte[4096];
            int n = 0;
            // The state is checked before every read, so cancel or any other state change stops
            // the copy after at most one more 4096-byte chunk.
            while (this.state == 2 && (n = is.read(data)) != -1) {
                output.write(data, 0, n);

                // downloaded counts bytes for the whole file, starting from the partial length set
                // during request setup, while the listener gets only this chunk's size.
                this.downloaded += n;
                if (this.listener != null) {
                    listener.onProgress(this, n);
                }
            }

            // at end of stream the partial file takes its final name; a cancel leaves it partial
            if (n == -1) {
                tmpFile.renameTo(file);
                setState(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // only a task still receiving reconnects: not one cancelled meanwhile, nor one that has
            // reconnected already
            if (this.state == 2) {
                onError(e);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Cancels the connection whether the copy finished, failed or was stopped.
            connection.cancel();
        }
    }

    /**
     * retryCount is compared before it is incremented: with maxRetries 3, the first three failures
     * reconnect (counts 0, 1, 2) and the fourth resets the count and sets state 5. A null
     * exception is accepted.
     */
    private void onError(Exception e) {
        if (retryCount++ < maxRetries) {
            reconnect();
        } else {
            retryCount = 0;
            setState(5);
        }
    }

    /**
     * For kind 1, downloaded starts at the partial file's length and the request asks for the
     * rest, so 5000 bytes on disk gives "bytes=5000-"; otherwise both start at zero. It also
     * registers this task as the connection's listener, which is how onStatusChanged is reached.
     */
    private void prepareRequest() {
        this.connection.setListener(this);
        if (kind == 1) {
            long fileLen = getFileLength();
            downloaded = (int) fileLen;
            String range = "bytes=" + fileLen + "-";
            connection.getRequest().putParam("Range", range);
        } else {
            downloaded = 0;
            connection.getRequest().putParam("Range", "bytes=0-");
        }
        this.manager = DownloadManager.getInstance();
    }

    /**
     * The used connection is replaced by a new one for the same url before the headers and range
     * are set again. State 1 is set before resumeTask, so onStatusChanged accepts the new
     * connection's success status.
     */
    private void reconnect() {
        this.connection = new HttpRequestTask(DownloadManager.getInstance().context, new HttpRequest(url));
        setRequestHeaders();
        prepareRequest();
        setState(1);
        this.manager.resumeTask(this);
    }

    /**
     * Adds fixed header pairs from StringConstants plus the range for the current kind,
     * recomputing downloaded the same way prepareRequest does.
     */
    private void setRequestHeaders() {
        if (this.connection != null) {
            this.connection.getRequest().putParam(StringConstants.encodedString88, StringConstants.encodedString89);

            this.connection.getRequest().putParam(StringConstants.encodedString90, StringConstants.encodedString91);

            this.connection.getRequest().putParam(StringConstants.encodedString92, StringConstants.encodedString93);

            if (kind == 1) {
                long fileLen = getFileLength();

                this.downloaded = (int) fileLen;
                String range = StringConstants.encodedString94 + fileLen + "-";
                this.connection.getRequest().putParam(StringConstants.encodedString95, range);
            } else {
                this.connection.getRequest().putParam(StringConstants.encodedString95, StringConstants.encodedString96);
                this.downloaded = 0;
            }

            this.connection.getRequest().putParam(StringConstants.encodedString97, StringConstants.encodedString98);

            this.connection.getRequest().putParam(StringConstants.encodedString99, StringConstants
                    .encodedString100);
        }
    }

    public String getEtag() {
        return this.etag;
    }

    /**
     * Does nothing when the state is unchanged, so each transition is reported once. A finished
     * task while the manager is paused, or a failed one while it runs, is cancelled and removed,
     * and the listener then hears 0 before the new state; any other change is saved to the task's
     * row.
     */
    void setState(int state) {
        if (state != this.state) {
            this.state = state;
            if ((state == 4 && manager.isPaused()) || (state == 5 && manager.isRunning())) {
                this.cancel();
            } else {
                manager.updateTask(this);
            }
            if (listener != null) {
                listener.onStatusChanged(this, state);
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(NetworkTask conn, int status) {
        // Status is ignored unless the task is queued or running, so a cancelled or failed task
        // does not start writing when a late success arrives.
        switch (this.state) {
            case STATE_RUNNING:
            case STATE_QUEUED: {
                switch (status) {
                    case HttpRequest.SUCCESS:
                        // State 2 must be set before writeStream, whose copy loop runs only while
                        // the state is 2.
                        setState(2);

                        InputStream is = conn.getContent2();
                        input = new BufferedInputStream(is, 4096);

                        // Clearing totalLength makes getTotalLength read the size from this
                        // response's headers instead of keeping a value from an earlier
                        // connection.
                        this.totalLength = -1;
                        this.totalLength = getTotalLength();
                        writeStream(input);
                        break;
                    case HttpRequest.NETWORK_NOT_AVAILABLE:
                    case HttpRequest.TASK_FAILED:
                        this.onError(conn.getError());
                        break;
                    case HttpRequest.TASK_RUNNING:
                        // ignore
                        break;
                    // Any other status abandons the connection without changing the task's state.
                    default:
                        conn.cancel();
                        break;
                }
                break;
            }
        }
    }

    public NetworkTask getConnection() {
        return this.connection;
    }

    public File getFile() {
        return file;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * A target file already on disk counts as done. Otherwise only a new task (state 0) starts: it
     * is queued when no equal task exists, or replaces an equal task that finished or failed; an
     * equal task still queued or running leaves this one in state 0.
     */
    public void start() {
        if (fileExists()) {
            setState(4);
        } else {
            switch (this.state) {
                case 0:
                    DownloadTask task = manager.findTask(this);
                    if (task == null) {
                        this.downloaded = 0;
                        this.setState(1);
                        manager.addTask(this);
                    } else if ((task.state == 4 || task.state == 5) && file != null) {
                        manager.deleteTask(task);
                        this.setState(1);
                        manager.addTask(this);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) obj;
            String thisUrl = this.getUrl();
            return thisUrl != null && this.file != null && thisUrl.equals(task.getUrl()) && this.file.equals(task
                    .getFile());
        }
        return false;
    }

    /**
     * Only a stopped or failed task reconnects; in any other state the call does nothing.
     */
    public void retry() {
        switch (this.state) {
            case STATE_STOPPED:
            case STATE_ERROR:
                this.reconnect();
                break;
        }
    }

    /**
     * Moves to state 0 first, which saves that state to the row, then takes the task out of the
     * manager's list, deletes its row and cancels its connection.
     */
    public void cancel() {
        setState(0);
        manager.deleteTask(this);
    }

    public int getState() {
        return this.state;
    }

    /**
     * Reads the total from the last part of Content-Range once the connection has succeeded, so
     * "bytes 100-999/1000" gives 1000. Until then it returns -1 or the stored value.
     */
    public int getTotalLength() {
        if (this.connection == null) {
            return this.totalLength;
        }
        if (this.totalLength == -1 && this.connection.getStatus() == HttpRequest.SUCCESS) {
            Map h = this.connection.getHeaders();
            if (h != null) {
                String range = (String) h.get("Content-Range");
                if (range != null) {
                    range = range.substring(range.lastIndexOf("/") + 1).trim();
                    this.totalLength = Integer.valueOf(range);
                }
            }
        }
        return this.totalLength;
    }

    public int getDownloaded() {
        return this.downloaded;
    }

    /**
     * Taken from a "filename" response header on the first call after success and kept from then
     * on; null before that.
     */
    public String getFilename() {
        if (this.serverFilename == null && this.connection.getStatus() == HttpRequest.SUCCESS) {
            Map h = this.connection.getHeaders();
            if (h != null) {
                this.serverFilename = (String) h.get("filename");
            }
        }
        return this.serverFilename;
    }

    public String getTitle() {
        return this.title;
    }

    public int getKind() {
        return this.kind;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return this.tag;
    }

    /**
     * Length of the partial file beside the target (same path plus a suffix constant), or 0 when
     * it is absent or not a regular file; resumed requests start from this offset.
     */
    public long getFileLength() {
        long size = 0;
        File tmpFile = new File(file.getAbsoluteFile() + StringConstants.encodedStringL);
        if (tmpFile.exists() && tmpFile.isFile()) {
            size = tmpFile.length();
        }
        return size;
    }

    public boolean fileExists() {
        return file != null ? file.exists() : false;
    }

    public String toString() {
        return "[" + this.getUrl() + " " + this.file + " " + this.state + " " + this.downloaded + " " +
                this.totalLength + "]";
    }
}
