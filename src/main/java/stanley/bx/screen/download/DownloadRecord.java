/*
 * Plain row holder passed between DownloadDao and DownloadManager, one field per table column.
 */
package stanley.bx.screen.download;

class DownloadRecord {
    public int downloaded;
    public String etag;
    public String path;
    public int state;
    public String url;
    /**
     * -1 marks a total size that is not yet known.
     */
    public int totalSize = -1;
    public String fileName;
    public String title;
    public int kind;
    public long timestamp;

    public DownloadRecord() {
    }

    public String toString() {
        return "[" + url + " " + path + " " + this.state + " " + this.downloaded + " " + this.totalSize + "  " +
                fileName + "  " + title + " " + etag + " " + timestamp + "]";
    }
}
