package stanley.vage.cover.util;

/**
 * Named constants of the cover SDK: log tag, asset folder, the download table and the detail
 * view's labels (each label is followed directly by its value).
 */
public class AppConstants {
	public static final String TAG = "cover";
	// asset folder that must hold at least one file before ads are requested
	public static final String ASSET_DIR = "cover";

	public static final String DB_NAME = "cover_download.db";
	public static final String TABLE_NAME = "download";
	public static final String COLUMN_ID = "_id";
	// DownloadDao's selections name these two columns literally
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_FILE = "file";
	public static final String COLUMN_POSITION = "position";
	public static final String COLUMN_TOTAL_LENGTH = "total_length";
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_FILE_NAME = "file_name";
	public static final String COLUMN_REFERER = "referer";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_ETAG = "etag";
	public static final String COLUMN_CREATED_TIME = "created_time";

	public static final String ERROR_RANGE_UNSUPPORTED = "server does not support ranges";
	public static final String ERROR_RANGE_MISMATCH = "range start does not match";

	// detail view labels: name, author, publisher, size, format, language
	public static final String NAME_LABEL = "名称：";
	public static final String AUTHOR_LABEL = "作者：";
	public static final String PUBLISHER_LABEL = "出版：";
	public static final String SIZE_LABEL = "大小：";
	public static final String FORMAT_LABEL = "格式：";
	public static final String LANGUAGE_LABEL = "语言：";
	// description heading, related-list heading, action button text
	public static final String DESCRIPTION_LABEL = "简介";
	public static final String RELATED_LABEL = "相关推荐";
	public static final String ACTION_TEXT = "下载";
}
