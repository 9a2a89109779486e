package stanley.vage.cover.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import stanley.vage.cover.util.AppConstants;

/**
 * Every call opens and closes its own database handle.
 */
class DownloadDao {

	private DownloadDbHelper dbHelper;

	public DownloadDao(Context context) {
		dbHelper = new DownloadDbHelper(context);
	}

	/**
	 * Returns every row in table order, including finished or stale rows; the caller filters them.
	 */
	public List loadAll() {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(AppConstants.TABLE_NAME, null, null, null, null, null, null);
		// Columns are looked up by name, so their order in the table does not matter.
		while (cursor.moveToNext()) {
			DownloadRecord record = new DownloadRecord();
			record.url = cursor.getString(cursor.getColumnIndex(AppConstants.COLUMN_URL));
			record.filePath = cursor.getString(cursor.getColumnIndex(AppConstants.COLUMN_FILE));
			record.position = cursor.getInt(cursor.getColumnIndex(AppConstants.COLUMN_POSITION));
			record.totalLength = cursor.getInt(cursor.getColumnIndex(AppConstants.COLUMN_TOTAL_LENGTH));
			record.state = cursor.getInt(cursor.getColumnIndex(AppConstants.COLUMN_STATE));
			record.fileName = cursor.getString(cursor.getColumnIndex(AppConstants.COLUMN_FILE_NAME));
			record.referer = cursor.getString(cursor.getColumnIndex(AppConstants.COLUMN_REFERER));
			record.type = cursor.getInt(cursor.getColumnIndex(AppConstants.COLUMN_TYPE));
			record.etag = cursor.getString(cursor.getColumnIndex(AppConstants.COLUMN_ETAG));
			record.createdTime = cursor.getLong(cursor.getColumnIndex(AppConstants.COLUMN_CREATED_TIME));
			list.add(record);
		}
		cursor.close();
		// Closing here releases the handle shared with the helper. Later calls reopen it.
		db.close();
		return list;
	}

	/**
	 * insert and update are synchronized on this DAO, but delete and loadAll are not.
	 */
	public synchronized void insert(DownloadRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(AppConstants.COLUMN_URL, record.url);
		values.put(AppConstants.COLUMN_FILE, record.filePath);
		values.put(AppConstants.COLUMN_POSITION, record.position);
		values.put(AppConstants.COLUMN_TOTAL_LENGTH, record.totalLength);
		values.put(AppConstants.COLUMN_STATE, record.state);
		values.put(AppConstants.COLUMN_FILE_NAME, record.fileName);
		values.put(AppConstants.COLUMN_REFERER, record.referer);
		values.put(AppConstants.COLUMN_TYPE, record.type);
		values.put(AppConstants.COLUMN_ETAG, record.etag);
		values.put(AppConstants.COLUMN_CREATED_TIME, record.createdTime);
		// There is no uniqueness on url and file, so repeated inserts create duplicate rows.
		db.insert(AppConstants.TABLE_NAME, null, values);
		db.close();
	}

	public void delete(DownloadRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The row is matched on both url and file. A task whose file path differs leaves its row
		// in place.
		db.delete(AppConstants.TABLE_NAME, "url = ? and file = ?", new String[]{record.url, record.filePath});
		db.close();
	}

	public synchronized void update(DownloadRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(AppConstants.COLUMN_URL, record.url);
		values.put(AppConstants.COLUMN_FILE, record.filePath);
		values.put(AppConstants.COLUMN_POSITION, record.position);
		values.put(AppConstants.COLUMN_TOTAL_LENGTH, record.totalLength);
		values.put(AppConstants.COLUMN_STATE, record.state);
		values.put(AppConstants.COLUMN_FILE_NAME, record.fileName);
		values.put(AppConstants.COLUMN_REFERER, record.referer);
		values.put(AppConstants.COLUMN_TYPE, record.type);
		values.put(AppConstants.COLUMN_ETAG, record.etag);
		values.put(AppConstants.COLUMN_CREATED_TIME, record.createdTime);
		// Every column is overwritten, including url and file. No row is touched if no row matches
		// the key.
		db.update(AppConstants.TABLE_NAME, values, "url = ? and file = ?", new String[]{record.url, record.filePath});
		db.close();
	}

}
