/*
 * Creates and versions the SQLite database that DownloadDao reads and writes, holding one table of
 * download records keyed by an integer primary key.
 */
package stanley.bx.screen.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import stanley.bx.screen.util.StringConstants;

class DownloadDbHelper extends SQLiteOpenHelper {
    DownloadDbHelper(Context context) {
        // Schema version 5; raising it makes existing databases run onUpgrade.
        super(context, StringConstants.encodedString15, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The default timestamp is fixed when the table is created, so a row inserted without a
        // timestamp gets the table's creation time, not its own insert time.
        long now = System.currentTimeMillis();
        db.execSQL("CREATE TABLE " + StringConstants.encodedString16 + " (" + StringConstants.encodedString17 +
                " INTEGER PRIMARY KEY," + StringConstants.encodedString18 + " TEXT," + StringConstants.encodedString19 +

                " TEXT," + StringConstants.encodedString20 + " INTEGER," + StringConstants.encodedString21 +
                " INTEGER," + StringConstants.encodedString22 + " INTEGER," + StringConstants.encodedString24 +
                " TEXT," + StringConstants.encodedString23 + " TEXT," + StringConstants.encodedString25 + " INTEGER, " +
                StringConstants.encodedString26 +

                " TEXT, " + StringConstants.encodedString27 + " LONG DEFAULT " + now + ");");
    }

    /**
     * Any version change drops the table and recreates it, discarding every stored download record
     * instead of migrating it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + StringConstants.encodedString16);
        onCreate(db);
    }
}
