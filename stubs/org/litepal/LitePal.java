/*
 * Stand-in for LitePal (org.litepal), which no registry serves: the members this app calls, over
 * Android's own SQLite. One database file per application; each model class gets its table when it
 * is first used.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public class LitePal {

    /**
     * The name is fixed here; the real LitePal takes the database name from assets/litepal.xml.
     */
    private static final String DATABASE_NAME = "litepal.db";
    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDatabase = null;
        sTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }

    /** Runs the create statement once per table and database. */
    public static synchronized void ensureTable(String table, String createSql) {
        SQLiteDatabase db = getDatabase();
        if (sTables.add(table)) {
            db.execSQL(createSql);
        }
    }
}
