package stanley.vage.cover.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import stanley.vage.cover.util.AppConstants;

/**
 * Schema version 5. Any upgrade drops the table, so all saved downloads are lost.
 */
class DownloadDbHelper extends SQLiteOpenHelper {

	DownloadDbHelper(Context context) {
		super(context, AppConstants.DB_NAME, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The default created time is fixed when the table is built, not set per row.
		long createDate = System.currentTimeMillis();
		String sql = "CREATE TABLE " + AppConstants.TABLE_NAME + " (" + AppConstants.COLUMN_ID
				+ " INTEGER PRIMARY KEY," + AppConstants.COLUMN_URL + " TEXT," + AppConstants.COLUMN_FILE + " TEXT," + AppConstants.COLUMN_POSITION
				+ " INTEGER," + AppConstants.COLUMN_TOTAL_LENGTH + " INTEGER," + AppConstants.COLUMN_STATE + " INTEGER,"
				+ AppConstants.COLUMN_FILE_NAME + " TEXT," + AppConstants.COLUMN_REFERER + " TEXT," + AppConstants.COLUMN_TYPE
				+ " INTEGER, " + AppConstants.COLUMN_ETAG + " TEXT, " + AppConstants.COLUMN_CREATED_TIME + " LONG DEFAULT "
				+ createDate + ");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and then recreating the table wipes existing rows on every version change.
		db.execSQL("DROP TABLE IF EXISTS " + AppConstants.TABLE_NAME);
		onCreate(db);
	}
}
