package com.dravilix.aads;

import strings.StringPool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class StoreOpenHelper extends SQLiteOpenHelper {

	StoreOpenHelper(KeyValueStore keyValueStore, Context context,
			String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		// The version is always 1, so the passed version and factory are ignored and onUpgrade
		// never fires.
		super(context, databaseName, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database.execSQL(StringPool.get(1173));
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Upgrading drops the stored data and recreates the table.
		database.execSQL(StringPool.get(1055));
		this.onCreate(database);
	}
}
