package com.galdetec.utls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galdetec.db.DBManager;
import com.galdetec.lbs.LBSApplication;

/**
 * One DBManager over lm.db for the whole process. The pool threads, the sync thread and the
 * services share the same SQLiteDatabase object, so closeSqliteDB leaves it open.
 */
public class DBUtil {

    private static DBManager dbManager = null;
    private static Context dbContext = null;

    private static synchronized DBManager getManager() {
        Context context = LBSApplication.getInstance();
        if (dbManager == null || dbContext != context) {
            dbManager = new DBManager(context);
            dbContext = context;
        }
        return dbManager;
    }

    public static SQLiteDatabase getSqliteDB(boolean writable) {
        return getManager().getDatabase(writable);
    }

    /**
     * Accepts null. The shared connection stays open for the other threads.
     */
    public static void closeSqliteDB(SQLiteDatabase db) {
    }
}
