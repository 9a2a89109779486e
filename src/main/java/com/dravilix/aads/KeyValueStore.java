package com.dravilix.aads;

import strings.StringPool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * String key/value store kept in a SQLite table. Each operation opens the database and closes it
 * again afterwards.
 */
final class KeyValueStore {

	SQLiteDatabase database;
	/**
	 * The size cap is 1 MiB, counting the database file plus the new key and value lengths.
	 */
	long maxSize = 0x100000L;
	private Context context;
	private Cursor cursor;
	private String databaseName;

	KeyValueStore(Context context, String databaseName) {
		this.context = context;
		this.databaseName = databaseName;
	}

	/**
	 * Returns 1 on success and 0 on failure, and any exception is ignored.
	 */
	private int insertRow(String key, String value) {
		try {
			open();
			ContentValues values = new ContentValues();
			values.put(StringPool.get(1368), key);
			values.put(StringPool.get(1362), value);
			if (database.insert(StringPool.get(1337), null, values) != -1L) {
				return 1;
			}
		} catch (Exception e) {
		} finally {
			close();
		}
		return 0;
	}

	/**
	 * Returns 1 only if at least one row changed.
	 */
	private int updateRow(String key, String value) {
		try {
			open();
			ContentValues values = new ContentValues();
			values.put(StringPool.get(1362), value);
			if (database.update(StringPool.get(1337), values, StringPool.get(1368) + "=?",
					new String[] { key }) > 0) {
				return 1;
			}
		} catch (Exception e) {
		} finally {
			close();
		}
		return 0;
	}

	final synchronized int put(String key, String value) {
		// Empty or null keys and values are refused with 0.
		if (key == null || key.length() == 0 || value == null
				|| value.length() == 0) {
			return 0;
		}
		// get() closes the database before insertRow reopens it. The size check applies only to
		// new keys, so updates are never limited.
		if (this.get(key) == null) {
			if (this.context.getDatabasePath(this.databaseName).length() + key.length() + value.length() <= this.maxSize) {
				return this.insertRow(key, value);
			}
			return 0;
		}
		return this.updateRow(key, value);
	}

	final synchronized String get(String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		try {
			this.open();
			this.cursor = this.database.query(StringPool.get(1337), null, StringPool.get(1368) + "=?",
					new String[] { key }, null, null, null);
			this.cursor.moveToFirst();
			if (this.cursor.getCount() != 0) {
				// Column 1 is read as the key and column 2 as the value. This relies on the
				// table's column order.
				return !this.cursor.isAfterLast()
						&& this.cursor.getString(1) != null ? this.cursor
						.getString(2) : null;
			}
		} catch (Exception e) {
		} finally {
			this.close();
		}
		return null;
	}

	void open() {
		if (database == null) {
			database = new StoreOpenHelper(this, context, databaseName, null,
					1).getWritableDatabase();
		}
	}

	/**
	 * Returns the key names stored for the given keys, or all keys if none are passed. It returns
	 * null when nothing matches or on error.
	 */
	final synchronized String[] queryNames(String[] keys) {
		String condition = null;
		String[] args = null;
		if (keys != null && keys.length > 0) {
			StringBuffer selection = new StringBuffer(StringPool.get(1368)).append(" IN (?");
			args = new String[keys.length];
			args[0] = String.valueOf(keys[0]);
			// Adds one placeholder per key. For example, 3 keys give "IN (?,?,?)".
			for (int i = 1; i < keys.length; i++) {
				selection.append(",?");
				args[i] = String.valueOf(keys[i]);
			}
			condition = selection.append(')').toString();
		}
		try {
			this.open();
			this.cursor = this.database.query(StringPool.get(1337), null, condition, args,
					null, null, null);
			this.cursor.moveToFirst();
			int count = this.cursor.getCount();
			if (count == 0) {
				return null;
			}
			String[] names = new String[count];
			int index = 0;
			// A null key stops the loop early and leaves the remaining slots null.
			while (!this.cursor.isAfterLast()
					&& this.cursor.getString(1) != null) {
				names[index] = this.cursor.getString(1);
				this.cursor.moveToNext();
				index++;
			}
			return names;
		} catch (Exception e) {
		} finally {
			this.close();
		}
		return null;
	}

	/**
	 * This must run after every open, since the fields are shared across calls and reset to null
	 * here.
	 */
	void close() {
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
		if (this.database != null) {
			this.database.close();
			this.database = null;
		}
	}
}
