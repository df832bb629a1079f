/*
 * Maps DocumentResourceLog entities to rows of the DOCUMENT_RESOURCE_LOG SQLite table through
 * greenDAO's AbstractDao, keyed by the file_uuid string. createTable and dropTable manage the
 * schema. The base DAO calls bindValues to turn an entity into statement parameters for writes,
 * and readKey or readEntity to turn cursor rows back into entities. Column order is shared by the
 * CREATE TABLE text, the Properties ordinals, the bind indices and the cursor offsets, so all four
 * must change together.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.document.DocumentResourceLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DOCUMENT_RESOURCE_LOG".
 */
public class DocumentResourceLogDao extends AbstractDao<DocumentResourceLog, String> {

    public static final String TABLENAME = "DOCUMENT_RESOURCE_LOG";

    /**
     * Properties of entity DocumentResourceLog.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table, and the true flag marks the primary
         * key; FILE_UUID is the only key column.
         */
        public final static Property File_uuid = new Property(0, String.class, "file_uuid", true, "FILE_UUID");
        public final static Property Version_hash = new Property(1, String.class, "version_hash", false, "VERSION_HASH");
        public final static Property Local_path = new Property(2, String.class, "local_path", false, "LOCAL_PATH");
        /**
         * Stored as INTEGER NOT NULL holding 1 or 0, since SQLite has no boolean type.
         */
        public final static Property Is_need_update = new Property(3, boolean.class, "is_need_update", false, "IS_NEED_UPDATE");
    }


    public DocumentResourceLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DocumentResourceLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_RESOURCE_LOG\" (" +
                "\"FILE_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: file_uuid
                "\"VERSION_HASH\" TEXT," + // 1: version_hash
                "\"LOCAL_PATH\" TEXT," + // 2: local_path
                "\"IS_NEED_UPDATE\" INTEGER NOT NULL );"); // 3: is_need_update
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_RESOURCE_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentResourceLog entity) {
        // Clearing first means any parameter skipped below stays NULL rather than keeping the
        // previous entity's value on a reused statement.
        stmt.clearBindings();

        // Bind indices are 1-based, so column ordinal 0 is parameter 1. A null file_uuid is left
        // unbound, and the NOT NULL primary key then makes SQLite reject the insert.
        String file_uuid = entity.getFile_uuid();
        if (file_uuid != null) {
            stmt.bindString(1, file_uuid);
        }

        String version_hash = entity.getVersion_hash();
        if (version_hash != null) {
            stmt.bindString(2, version_hash);
        }

        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
        // Always bound because the column is NOT NULL: true becomes 1 and false becomes 0.
        stmt.bindLong(4, entity.getIs_need_update() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentResourceLog entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's DatabaseStatement
        // wrapper; the two must stay in step.
        stmt.clearBindings();

        String file_uuid = entity.getFile_uuid();
        if (file_uuid != null) {
            stmt.bindString(1, file_uuid);
        }

        String version_hash = entity.getVersion_hash();
        if (version_hash != null) {
            stmt.bindString(2, version_hash);
        }

        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
        stmt.bindLong(4, entity.getIs_need_update() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the row, 0 for a plain query; the key is
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DocumentResourceLog readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset, so with offset 2 file_uuid comes from column
        // 2 and is_need_update from column 5. is_need_update treats any non-zero stored value as
        // true, so 1 gives true and 0 gives false.
        DocumentResourceLog entity = new DocumentResourceLog( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // file_uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version_hash
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // local_path
                cursor.getShort(offset + 3) != 0 // is_need_update
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DocumentResourceLog entity, int offset) {
        // Refills an existing instance from the same columns as the constructor path, so the two
        // readers must agree on order.
        entity.setFile_uuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion_hash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocal_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_need_update(cursor.getShort(offset + 3) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(DocumentResourceLog entity, long rowId) {
        // The key is the caller-supplied file_uuid, so the SQLite rowid from the insert is ignored
        // and the entity is left unchanged.
        return entity.getFile_uuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DocumentResourceLog entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getFile_uuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DocumentResourceLog entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getFile_uuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
