/*
 * Opens the SQLite database SearchHistory.db at schema version 2 and sends both creation and
 * upgrades through one schema method.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SearchHistoryDbHelper extends SQLiteOpenHelper {
    public SearchHistoryDbHelper(Context context) {
        super(context, "SearchHistory.db", null, 2);
    }

    /**
     * Each row links a LauncherID to a LaunchableID. onCreate passes 0 and an upgrade from version
     * 1 passes 1, so both drop any old table and end with the same empty table. Once at version 2,
     * the CREATE IF NOT EXISTS keeps existing rows.
     */
    private void upgradeSchema(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            database.execSQL("DROP TABLE IF EXISTS SearchHistory");
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS SearchHistory ( _ID INTEGER PRIMARY KEY AUTOINCREMENT, LauncherID INTEGER, LaunchableID INTEGER )");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        upgradeSchema(database, 0, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        upgradeSchema(database, oldVersion, newVersion);
    }
}
