/*
 * Stores test data in one SQLite database that lives only in memory. Tests create tables with
 * table() and fill rows with add() directly, while the ContentResolver methods go through the
 * private helpers that turn a uri into a table name and an id selection. query keeps its cursor in
 * last, and any query error, such as a missing table, is returned as null.
 */
package weltator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Test content provider over one in-memory SQLite database: a uri's path segments, without a
 * trailing numeric id, name the table ("contacts", "data_phones", "external_audio_media"); a
 * trailing id adds "_id = id" to the selection.
 */
public class TableProvider extends ContentProvider {
    public SQLiteDatabase db;
    /** The cursor that query handed out last. */
    public Cursor last;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is lost with the provider.
        db = SQLiteDatabase.create(null);
        return true;
    }

    public void table(String name, String columns) {
        // IF NOT EXISTS makes repeated setup harmless. The column list is pasted in verbatim.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
    }

    /**
     * Takes name/value pairs in turn, for example ("_id", 3, "number", "x"). Integers are stored
     * as integers, null as null and other values as text, and an odd count throws. Returns the row
     * id, or -1 if the insert fails.
     */
    public long add(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Integer) values.put((String) pairs[i], (Integer) v);
            else values.put((String) pairs[i], v == null ? null : v.toString());
        }
        return db.insert(table, null, values);
    }

    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int n = segments.size();
        // For example, .../data/phones/7 gives segments [data, phones, 7], and dropping the
        // trailing id leaves "data_phones".
        if (n > 0 && segments.get(n - 1).matches("\\d+")) n--;
        return String.join("_", segments.subList(0, n));
    }

    private String selection(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) return selection;
        String byId = "_id = " + Long.parseLong(last);
        // The caller's selection is wrapped in parentheses so that an OR inside it cannot escape
        // the id filter.
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        try {
            return last = db.query(table(uri), projection, selection(uri, selection), args, null, null, sortOrder);
        } catch (RuntimeException noSuchTable) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id, which is -1 when the insert fails.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection(uri, selection), args);
    }
}
