package stanley.vage.cover.download;

/**
 * One row of the downloads table. The url and filePath pair identifies the row.
 */
class DownloadRecord {
	public String url;

	public String filePath;

	/**
	 * A value of -1 means the total size is unknown.
	 */
	public int totalLength = -1;

	public int position;

	public int state;

	public String fileName;

	public String referer;

	public int type;

	public String etag;

	public long createdTime;

	public DownloadRecord() {
	}

	@Override
	public String toString() {
		return "[" + url + " " + filePath + " " + state
				+ " " + position + " " + totalLength + "  " + fileName
				+ "  " + referer + " " + etag + " " + createdTime + "]";
	}
}
