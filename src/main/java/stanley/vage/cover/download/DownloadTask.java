package stanley.vage.cover.download;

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
import stanley.vage.cover.util.AppConstants;

/**
 * States used here: 0 new or cancelled, 1 connecting, 2 receiving, 3 paused, 4 done, 5 failed.
 * Type 1 resumes from the ".tmp" file; other types restart from byte 0.
 */
public class DownloadTask implements StatusListener {

	private int state;

	private int type;

	private File file;

	private DownloadManager manager;

	private NetworkTask connection;

	private String url;

	private String fileName;

	private String referer;

	private String etag;

	private long createdTime;

	private int totalBytes;

	private int downloadedBytes;

	private Object tag;

	private BufferedInputStream input;

	private DownloadListener2 listener;

	private int retryCount;

	private int maxRetries = 3;

	DownloadTask(Context context, DownloadRecord record) {
		HttpRequest request = new HttpRequest(record.url);
		connection = new HttpRequestTask(context, request);
		// When a task is built during manager construction, the instance is already set, so this
		// is not null.
		manager = DownloadManager.getInstance();
		this.url = record.url;
		this.file = new File(record.filePath);
		this.downloadedBytes = record.position;
		this.totalBytes = record.totalLength;
		this.state = record.state;
		this.fileName = record.fileName;
		this.referer = record.referer;
		this.type = record.type;
		this.etag = record.etag;
		this.createdTime = record.createdTime;
	}

	public DownloadTask(String url, File file, int type) {
		this.file = file;
		this.url = url;
		connection = new HttpRequestTask(DownloadManager.getInstance().context, new HttpRequest(url));
		this.totalBytes = -1;
		this.state = 0;
		this.type = type;
		createdTime = System.currentTimeMillis();
		prepareRequest();
	}

	private void writeStream(InputStream inputStream) {
		RandomAccessFile output = null;
		try {
			File tmpFile = new File(file.getAbsolutePath() + ".tmp");

			File parentFile = tmpFile.getParentFile();
			if (!parentFile.exists())
				parentFile.mkdirs();

			output = new RandomAccessFile(tmpFile, "rw");

			// type 1 resumes from the end of the partial file
			if (type == 1) {
				// A resumed download needs "Accept-Ranges: bytes". Without it the task falls back
				// to type 0 and retries from zero.
				String acceptRanges = (String) this.connection.getHeaders().get("Accept-Ranges");
				if (!"bytes".equalsIgnoreCase(acceptRanges)) {
					this.type = 0;
					onError(null);
					throw new RuntimeException(AppConstants.ERROR_RANGE_UNSUPPORTED);
				}
				String contentRange = (String) this.connection.getHeaders().get("Content-Range");
				if (contentRange != null) {
					// This skips "bytes " in a header such as "bytes 100-999/1000", so range[0] is
					// "100". The write continues only if that equals the partial file length.
					String start = contentRange.substring(6);
					String[] range = start.split("[-/]");
					int startIndex = Integer.valueOf(range[0]).intValue();
					if (startIndex == output.length()) {
						output.seek(output.length());
					} else {
						throw new RuntimeException(AppConstants.ERROR_RANGE_MISMATCH);
					}
				}
			}
			byte[] buffer = new byte[4 * 1024];
			int length = 0;
			// The loop stops once the state leaves 2, which ends the transfer early.
			while (state == 2) {
				length = inputStream.read(buffer);
				if (length != -1) {
					output.write(buffer, 0, length);
					downloadedBytes += length;
					if (listener != null)
						listener.onProgress(this, length);
				} else
					break;
			}
			// Only a clean end of stream gives the file its final name and marks the task done; a
			// stop caused by a state change does not.
			if (length == -1) {
				tmpFile.renameTo(file);
				setState(4);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only a task still receiving reconnects: not one cancelled meanwhile, nor one that
			// has reconnected already.
			if (state == 2)
				onError(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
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
			connection.cancel();
		}
	}

	private void onError(Exception e) {
		// With a limit of 3, up to three reconnects happen, then the task fails with state 5 and
		// the counter resets.
		if (retryCount++ < maxRetries) {
			reconnect();
		} else {
			retryCount = 0;
			setState(5);
		}
	}

	private void prepareRequest() {
		connection.setListener(this);
		if (type == 1) {
			long localLength = getLocalLength();
			this.downloadedBytes = (int) localLength;
			// For example, a 2048-byte partial file sends "bytes=2048-".
			String range = "bytes=" + localLength + "-";
			this.connection.getRequest().getHeaders().put("Range", range);
		} else {
			this.downloadedBytes = 0;
			this.connection.getRequest().getHeaders().put("Range", "bytes=0-");
		}
		this.manager = DownloadManager.getInstance();
	}

	private void reconnect() {
		// A fresh connection is used for every retry, and the manager requeues it.
		connection = new HttpRequestTask(DownloadManager.getInstance().context, new HttpRequest(url));
		setRequestHeaders();
		prepareRequest();
		setState(1);
		manager.resumeTask(this);
	}

	private void setRequestHeaders() {
		if (connection != null) {
			connection.getRequest().getHeaders().put("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg,"
							+ " application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap,"
							+ " application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			connection.getRequest().getHeaders().put("Accept-Language", "zh-CN");
			connection.getRequest().getHeaders().put("Charset", "UTF-8");

			if (type == 1) {
				long localLength = getLocalLength();
				this.downloadedBytes = (int) localLength;
				String range = "bytes=" + localLength + "-";
				this.connection.getRequest().getHeaders().put("Range", range);
			} else {
				this.connection.getRequest().getHeaders().put("Range", "bytes=0-");
				this.downloadedBytes = 0;
			}
			this.connection.getRequest().getHeaders().put("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0;"
							+ " .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30;"
							+ " .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			connection.getRequest().getHeaders().put("Connection", "Keep-Alive");
		}
	}

	public String getEtag() {
		return etag;
	}

	void setState(int state) {
		if (state != this.state) {
			this.state = state;
			// Reaching 4 while the manager is paused, or 5 while it is stopped, cancels the task
			// instead of saving it.
			if (state == 4 && manager.isPaused()
					|| state == 5 && manager.isStopped())
				cancel();
			else
				manager.saveTask(this);
			if (listener != null)
				listener.onStateChanged(this, state);
		}
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void onStatusChanged(NetworkTask http, int status) {
		switch (state) {
			case 1:
			case 2:
				switch (status) {
					case HttpRequest.SUCCESS:
						setState(2);
						InputStream openStream = http.getContent2();
						// The buffer is 8 * 512 = 4096 bytes, the same size as the write buffer.
						input = new BufferedInputStream(openStream, 8 * 512);
						this.totalBytes = -1;
						// The total is reset to -1 first so it is re-read from Content-Range on
						// every response.
						totalBytes = getTotalBytes();
						writeStream(input);
						break;
					// Status values -3 and -4 trigger a retry, and -2 is ignored. Any other
					// non-200 code closes the response without changing state.
					case HttpRequest.NETWORK_NOT_AVAILABLE:
					case HttpRequest.TASK_FAILED:
						onError(http.getError());
						break;
					case HttpRequest.TASK_RUNNING:
						break;
					default:
						http.cancel();
						break;
				}
				break;
			case 3:
				break;
		}
	}

	public NetworkTask getConnection() {
		return connection;
	}

	public File getFile() {
		return file;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void start() {
		// If the target file already exists, the task is marked done without any download.
		if (isFileExists()) {
			setState(4);
		} else {
			switch (state) {
				case 0:
					DownloadTask existing = manager.findTask(this);
					if (existing == null) {
						this.downloadedBytes = 0;
						setState(1);
						manager.addTask(this);
					} else if ((!manager.isTracked(this)
							|| existing.state == 4 || existing.state == 5)
							&& file != null) {
						// the finished or failed task gives way to this one
						manager.removeTask(existing);
						setState(1);
						manager.addTask(this);
					}
					break;
			}
		}
	}

	@Override
	public boolean equals(Object task) {
		boolean equal = false;
		if (task instanceof DownloadTask) {
			DownloadTask param = (DownloadTask) task;
			String url = this.getUrl();
			// A task with a null url or file never equals anything, not even itself.
			if (url != null && file != null) {
				if (url.equals(param.getUrl()) && file.equals(param.getFile())) {
					equal = true;
				}
			}
		}
		return equal;
	}

	public void resume() {
		switch (state) {
			case 3:
			case 5:
				reconnect();
				break;
		}
	}

	public void cancel() {
		setState(0);
		manager.removeTask(this);
	}

	public int getState() {
		return state;
	}

	public int getTotalBytes() {
		if (connection == null) {
			return this.totalBytes;
		}

		if (totalBytes == -1) {
			if (this.connection.getStatus() == HttpRequest.SUCCESS) {
				Map map = connection.getHeaders();
				if (map != null) {
					String str = (String) map.get("Content-Range");
					if (str != null)
						this.totalBytes = Integer.valueOf(
								str.substring(str.lastIndexOf("/") + 1).trim()).intValue();
				}
			}
		}
		return this.totalBytes;
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	public String getFileName() {
		if (fileName == null && connection.getStatus() == HttpRequest.SUCCESS) {
			Map map = connection.getHeaders();
			if (map != null) {
				// The value comes from a response header literally named "filename".
				fileName = (String) map.get("filename");
			}
		}
		return fileName;
	}

	public String getReferer() {
		return referer;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Object getTag() {
		return tag;
	}

	public long getLocalLength() {
		File tmpFile = new File(file.getAbsoluteFile() + ".tmp");

		if (tmpFile.exists() && tmpFile.isFile()) {
			return tmpFile.length();
		}
		return 0;
	}


	public boolean isFileExists() {
		return file != null ? file.exists() : false;
	}

	@Override
	public String toString() {
		return "[" + getUrl() + " " + file + " " + state + " " + downloadedBytes + " " + totalBytes
				+ "]";
	}

}
