/*
 * Opens the SearchHistory database at version 2 and builds its single table through one routine
 * shared by creation and upgrade.
 */
package weltator.everything;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        super(context, "SearchHistory.db", null, 2);
    }

    private void createSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate passes 0, so new databases and any below version 2 both drop the old table,
        // losing its rows, before creating it.
        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS SearchHistory");
        }

        db.execSQL("CREATE TABLE IF NOT EXISTS SearchHistory ( _ID INTEGER PRIMARY KEY AUTOINCREMENT, LauncherID INTEGER, LaunchableID INTEGER )");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createSchema(db, 0, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createSchema(db, oldVersion, newVersion);
    }
}
