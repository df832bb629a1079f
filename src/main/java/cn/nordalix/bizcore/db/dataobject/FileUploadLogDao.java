/*
 * Maps FileUploadLog entities to rows of the FILE_UPLOAD_LOG SQLite table through greenDAO's
 * AbstractDao, using the md5 string as the primary key. All seven properties are strings stored as
 * TEXT, so each one is written and read with the same null-check pattern, and only MD5 is declared
 * NOT NULL. The Properties ordinals fix the column order in createTable, the bind slot (ordinal
 * plus one) in both bindValues overloads, and the cursor position in readKey and both readEntity
 * methods.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_UPLOAD_LOG".
*/
public class FileUploadLogDao extends AbstractDao<FileUploadLog, String> {

    /**
     * Matches the quoted table name written literally in createTable and dropTable, which do not
     * read this constant.
     */
    public static final String TABLENAME = "FILE_UPLOAD_LOG";

    /**
     * Properties of entity FileUploadLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Md5 is the only property flagged as primary key; the remaining six are optional text.
         */
        public final static Property Md5 = new Property(0, String.class, "md5", true, "MD5");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Target1 = new Property(3, String.class, "target1", false, "TARGET1");
        public final static Property Target2 = new Property(4, String.class, "target2", false, "TARGET2");
        public final static Property Module_name = new Property(5, String.class, "module_name", false, "MODULE_NAME");
        public final static Property Msg = new Property(6, String.class, "msg", false, "MSG");
    }


    public FileUploadLogDao(DaoConfig config) {
        super(config);
    }
    
    public FileUploadLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; with false, creating it a
        // second time makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MD5 is the only NOT NULL column, so a row may hold NULL in any of the other six.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_UPLOAD_LOG\" (" + //
                "\"MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: md5
                "\"URL\" TEXT," + // 1: url
                "\"PATH\" TEXT," + // 2: path
                "\"TARGET1\" TEXT," + // 3: target1
                "\"TARGET2\" TEXT," + // 4: target2
                "\"MODULE_NAME\" TEXT," + // 5: module_name
                "\"MSG\" TEXT);"); // 6: msg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_UPLOAD_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Binds the seven strings to slots 1 through 7 in ordinal order, for example module_name
     * (ordinal 5) to slot 6; the SQLiteStatement overload below must keep the same slots.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileUploadLog entity) {
        // Clearing first makes every null field skipped below bind as NULL, rather than keep a
        // value from an earlier use of the same statement.
        stmt.clearBindings();
 
        String md5 = entity.getMd5();
        // A null md5 leaves slot 1 as NULL, which the NOT NULL primary key column rejects on
        // insert.
        if (md5 != null) {
            stmt.bindString(1, md5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String target1 = entity.getTarget1();
        if (target1 != null) {
            stmt.bindString(4, target1);
        }
 
        String target2 = entity.getTarget2();
        if (target2 != null) {
            stmt.bindString(5, target2);
        }
 
        String module_name = entity.getModule_name();
        if (module_name != null) {
            stmt.bindString(6, module_name);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(7, msg);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileUploadLog entity) {
        stmt.clearBindings();
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String target1 = entity.getTarget1();
        if (target1 != null) {
            stmt.bindString(4, target1);
        }
 
        String target2 = entity.getTarget2();
        if (target2 != null) {
            stmt.bindString(5, target2);
        }
 
        String module_name = entity.getModule_name();
        if (module_name != null) {
            stmt.bindString(6, module_name);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(7, msg);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new FileUploadLog from seven consecutive columns starting at offset, turning NULL
     * into null; the arguments follow Properties order, which must match the constructor's
     * parameter order.
     */
    @Override
    public FileUploadLog readEntity(Cursor cursor, int offset) {
        FileUploadLog entity = new FileUploadLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // md5
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // target1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // target2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // module_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // msg
        );
        return entity;
    }
     
    /**
     * Refills an existing entity with the same offsets as the constructing readEntity, so the two
     * must change together.
     */
    @Override
    public void readEntity(Cursor cursor, FileUploadLog entity, int offset) {
        entity.setMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTarget1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTarget2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModule_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * The md5 key is supplied by the caller, so the SQLite rowId from the insert is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(FileUploadLog entity, long rowId) {
        return entity.getMd5();
    }
    
    /**
     * Returns null for a null entity instead of dereferencing it.
     */
    @Override
    public String getKey(FileUploadLog entity) {
        if(entity != null) {
            return entity.getMd5();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null here; a null md5 means the entity has no key.
     */
    @Override
    public boolean hasKey(FileUploadLog entity) {
        return entity.getMd5() != null;
    }

    /**
     * Returning true marks FileUploadLog as updatable, so the base class may update and refresh
     * these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
