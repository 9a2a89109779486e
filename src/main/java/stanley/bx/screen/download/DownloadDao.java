/*
 * Persists download records in one SQLite table through DownloadDbHelper: loadAll maps every row
 * to a DownloadRecord, insert adds one row, and update and delete find rows whose url and file
 * columns match a record's url and path. Each method opens its own database handle and closes it
 * before returning, so no connection is held between calls. insert, update and loadAll handle the
 * same ten columns, so a column added to one must be added to the others and to the table
 * definition.
 */
package stanley.bx.screen.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import stanley.bx.screen.util.StringConstants;

class DownloadDao {
    private DownloadDbHelper dbHelper;

    public DownloadDao(Context context) {
        this.dbHelper = new DownloadDbHelper(context);
    }

    /**
     * Returns an empty list when the table has no rows. The list is raw-typed but holds only
     * DownloadRecord objects, which DownloadManager casts back. Columns are looked up by name, so
     * their order in the table does not matter.
     */
    public List loadAll() {
        List list = new ArrayList();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // No selection, grouping or ordering is given, so every row is read, in whatever order
        // SQLite returns them.
        Cursor cursor = db.query(StringConstants.encodedString16, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DownloadRecord record = new DownloadRecord();
            record.url = cursor.getString(cursor.getColumnIndex(StringConstants.encodedString18));
            record.path = cursor.getString(cursor.getColumnIndex(StringConstants.encodedString19));

            record.downloaded = cursor.getInt(cursor.getColumnIndex(StringConstants.encodedString20));
            record.totalSize = cursor.getInt(cursor.getColumnIndex(StringConstants.encodedString21));
            record.state = cursor.getInt(cursor.getColumnIndex(StringConstants.encodedString22));

            record.fileName = cursor.getString(cursor.getColumnIndex(StringConstants.encodedString24));
            record.title = cursor.getString(cursor.getColumnIndex(StringConstants.encodedString23));
            record.kind = cursor.getInt(cursor.getColumnIndex(StringConstants.encodedString25));
            record.etag = cursor.getString(cursor.getColumnIndex(StringConstants.encodedString26));
            record.timestamp = cursor.getLong(cursor.getColumnIndex(StringConstants.encodedString27));

            list.add(record);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Adds a new row even when one with the same url and path already exists; duplicates are kept
     * out only by what the caller checks. Synchronized with update so the two do not interleave on
     * the same helper.
     */
    public synchronized void insert(DownloadRecord record) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(StringConstants.encodedString18, record.url);
        values.put(StringConstants.encodedString19, record.path);

        values.put(StringConstants.encodedString20, record.downloaded);
        values.put(StringConstants.encodedString21, record.totalSize);
        values.put(StringConstants.encodedString22, record.state);

        values.put(StringConstants.encodedString24, record.fileName);
        values.put(StringConstants.encodedString23, record.title);
        values.put(StringConstants.encodedString25, record.kind);
        values.put(StringConstants.encodedString26, record.etag);
        values.put(StringConstants.encodedString27, record.timestamp);

        db.insert(StringConstants.encodedString16, null, values);
        db.close();
    }

    public void delete(DownloadRecord record) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Removes every row that matches both url and path, so duplicate rows for one download are
        // deleted together.
        db.delete(StringConstants.encodedString16, "url = ? and file = ?", new String[]{record.url, record.path});
        db.close();
    }

    /**
     * Rewrites every column of each row whose url and file match the record, url and path
     * included; when none match, nothing is written and no row is added.
     */
    public synchronized void update(DownloadRecord record) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(StringConstants.encodedString18, record.url);
        values.put(StringConstants.encodedString19, record.path);

        values.put(StringConstants.encodedString20, record.downloaded);
        values.put(StringConstants.encodedString21, record.totalSize);
        values.put(StringConstants.encodedString22, record.state);

        values.put(StringConstants.encodedString24, record.fileName);
        values.put(StringConstants.encodedString23, record.title);
        values.put(StringConstants.encodedString25, record.kind);
        values.put(StringConstants.encodedString26, record.etag);
        values.put(StringConstants.encodedString27, record.timestamp);

        db.update(StringConstants.encodedString16, values, "url = ? and file = ?",
                new String[]{record.url, record.path});
        db.close();
    }
}
