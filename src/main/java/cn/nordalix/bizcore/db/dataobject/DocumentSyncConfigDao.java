/*
 * Maps DocumentSyncConfig entities to the two-column DOCUMENT_SYNC_CONFIG table through greenDAO's
 * AbstractDao, storing a nullable integer sync_setting under a file_uuid string key. The base DAO
 * binds entities with bindValues for writes and rebuilds them with readKey and readEntity for
 * reads. Because the key comes from the entity, an insert never changes it. Column order in the
 * CREATE TABLE text, the Properties ordinals, the bind indices and the cursor offsets must match.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.document.DocumentSyncConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DOCUMENT_SYNC_CONFIG".
 */
public class DocumentSyncConfigDao extends AbstractDao<DocumentSyncConfig, String> {

    public static final String TABLENAME = "DOCUMENT_SYNC_CONFIG";

    /**
     * Properties of entity DocumentSyncConfig.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property File_uuid = new Property(0, String.class, "file_uuid", true, "FILE_UUID");
        /**
         * A boxed Integer, so the column may hold NULL as well as a value.
         */
        public final static Property Sync_setting = new Property(1, Integer.class, "sync_setting", false, "SYNC_SETTING");
    }


    public DocumentSyncConfigDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DocumentSyncConfigDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_SYNC_CONFIG\" (" +
                "\"FILE_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: file_uuid
                "\"SYNC_SETTING\" INTEGER);"); // 1: sync_setting
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_SYNC_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentSyncConfig entity) {
        // Clearing first leaves skipped parameters NULL. A null file_uuid then fails the NOT NULL
        // primary key on insert.
        stmt.clearBindings();

        String file_uuid = entity.getFile_uuid();
        if (file_uuid != null) {
            stmt.bindString(1, file_uuid);
        }

        // A null setting stays NULL in the row; any value is widened to long for binding.
        Integer sync_setting = entity.getSync_setting();
        if (sync_setting != null) {
            stmt.bindLong(2, sync_setting);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentSyncConfig entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper, so the
        // two must change together.
        stmt.clearBindings();

        String file_uuid = entity.getFile_uuid();
        if (file_uuid != null) {
            stmt.bindString(1, file_uuid);
        }

        Integer sync_setting = entity.getSync_setting();
        if (sync_setting != null) {
            stmt.bindLong(2, sync_setting);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DocumentSyncConfig readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset. The isNull check keeps a NULL sync_setting as
        // null instead of reading it as a number.
        DocumentSyncConfig entity = new DocumentSyncConfig( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // file_uuid
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // sync_setting
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DocumentSyncConfig entity, int offset) {
        entity.setFile_uuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refills an existing instance from the same two columns the constructor path reads.
        entity.setSync_setting(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(DocumentSyncConfig entity, long rowId) {
        // The string key is supplied by the entity, so the rowid from the insert is not used.
        return entity.getFile_uuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DocumentSyncConfig entity) {
        // A null entity gives a null key instead of throwing.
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
    public boolean hasKey(DocumentSyncConfig entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getFile_uuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
