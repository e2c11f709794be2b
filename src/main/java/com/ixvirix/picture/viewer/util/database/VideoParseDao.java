/*
 * Maps VideoParse objects to the VIDEO_PARSE table. Static methods create and drop the table. Two
 * binders write an entity's fields into an insert statement, one for each statement type. The
 * remaining methods read the key and store the row id assigned after an insert. The Properties
 * ordinals 0 to 4 follow the column order in createTable, and each binder uses ordinal plus one as
 * the parameter index.
 */
package com.ixvirix.picture.viewer.util.database;

import android.database.sqlite.SQLiteStatement;

import k.a.a.f_2;

/**
 * DAO for table "VIDEO_PARSE".
*/
public class VideoParseDao extends k.a.a.a<VideoParse, Long> {

    public static final String TABLENAME = "VIDEO_PARSE";

    /**
     * Properties of entity VideoParse.
*/
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, and it maps to the _id column; the other
         * properties map to upper-case column names.
         */
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 VideoName = new f_2(1, String.class, "videoName", false, "VIDEO_NAME");
        public final static f_2 VideoPath = new f_2(2, String.class, "videoPath", false, "VIDEO_PATH");
        public final static f_2 VideoCover = new f_2(3, String.class, "videoCover", false, "VIDEO_COVER");
        public final static f_2 VideoSource = new f_2(4, String.class, "videoSource", false, "VIDEO_SOURCE");
    }


    public VideoParseDao(k.a.a.i.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(k.a.a.g.a db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call is a no-op in SQLite instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.b("CREATE TABLE " + constraint + "\"VIDEO_PARSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_NAME\" TEXT," + // 1: videoName
                "\"VIDEO_PATH\" TEXT," + // 2: videoPath
                "\"VIDEO_COVER\" TEXT," + // 3: videoCover
                "\"VIDEO_SOURCE\" TEXT);"); // 4: videoSource
    }

    /** Drops the underlying database table. */
    public static void dropTable(k.a.a.g.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PARSE\"";
        db.b(sql);
    }

    @Override
    protected final void e(k.a.a.g.c stmt, VideoParse entity) {
        // The clear matters because a null field is skipped rather than bound. Without it, that
        // parameter would keep the previous entity's value instead of becoming NULL.
        stmt.c();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT assigns the key; a set id is
        // inserted as given.
        if (id != null) {
            stmt.b(1, id);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.a(2, videoName);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.a(3, videoPath);
        }
 
        String videoCover = entity.getVideoCover();
        if (videoCover != null) {
            stmt.a(4, videoCover);
        }
 
        String videoSource = entity.getVideoSource();
        if (videoSource != null) {
            stmt.a(5, videoSource);
        }
    }

    @Override
    protected final void d(SQLiteStatement stmt, VideoParse entity) {
        // Same binding as the method above, but on a platform SQLiteStatement. The two must stay
        // in step with each other and with the column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(2, videoName);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(3, videoPath);
        }
 
        String videoCover = entity.getVideoCover();
        if (videoCover != null) {
            stmt.bindString(4, videoCover);
        }
 
        String videoSource = entity.getVideoSource();
        if (videoSource != null) {
            stmt.bindString(5, videoSource);
        }
    }

    @Override
    public Long i(VideoParse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final Long n(VideoParse entity, long rowId) {
        // Stores the row id produced by the insert back on the entity. For example, an insert
        // returning 7 makes a later getId return 7.
        entity.setId(rowId);
        return rowId;
    }


}
