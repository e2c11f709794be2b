/*
 * Sets up the SQLite schema for the single VIDEO_PARSE table and creates sessions over it.
 * OpenHelper creates the table when the database is first created. DevOpenHelper drops and
 * recreates the table on upgrade. Both constructors end up with a wrapped database, which
 * newSession then hands to each DaoSession.
 */
package com.ixvirix.picture.viewer.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DaoMaster extends k.a.a.b {
    /**
     * Schema version passed both to the helper and to the base class. A DevOpenHelper upgrade
     * drops every table, so raising this value loses all stored rows on that helper.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(k.a.a.g.a db, boolean ifNotExists) {
        // VIDEO_PARSE is the only table, so creating all tables means creating it. With
        // ifNotExists false, a second call fails with an SQL error.
        VideoParseDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(k.a.a.g.a db, boolean ifExists) {
        VideoParseDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends k.a.a.g.b {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(k.a.a.g.a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void t(k.a.a.g.a db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreates the table through the creation hook after the drop. Passing true to
            // dropAllTables lets the upgrade run even if the table never existed.
            a(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in the form the other constructor takes.
        this(new k.a.a.g.d_2(db));
    }
    
    public DaoMaster(k.a.a.g.a db) {
        super(db, SCHEMA_VERSION);
        a(VideoParseDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(a_4, k.a.a.h.d_2.Session, b);
    }
    
}
