/*
 * Maps HouseReportMeterRecord objects to rows of the HOUSE_REPORT_METER_RECORD SQLite table for
 * greenDAO, keyed by a text uuid. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's twelve fields into a statement, and readKey and both readEntity
 * methods read them back from a cursor row. All of these share one column order, fixed by the
 * ordinals in Properties: ordinal n is bind index n+1 and cursor column offset+n. A column that is
 * added or moved therefore has to be changed in every method together.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_REPORT_METER_RECORD".
 */
public class HouseReportMeterRecordDao extends AbstractDao<HouseReportMeterRecord, String> {

    /**
     * Table name for the generated SQL; createTable and dropTable spell the name out literally, so
     * renaming it means changing those strings as well.
     */
    public static final String TABLENAME = "HOUSE_REPORT_METER_RECORD";

    /**
     * Properties of entity HouseReportMeterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and its String type matches the
         * key type argument of AbstractDao, so rows are keyed by this uuid rather than by a SQLite
         * row id.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Task_id = new Property(1, long.class, "task_id", false, "TASK_ID");
        public final static Property Area_id = new Property(2, long.class, "area_id", false, "AREA_ID");
        public final static Property Repossession_id = new Property(3, long.class, "repossession_id", false, "REPOSSESSION_ID");
        public final static Property Item_id = new Property(4, int.class, "item_id", false, "ITEM_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Drawing_md5_list = new Property(6, String.class, "drawing_md5_list", false, "DRAWING_MD5_LIST");
        /**
         * Client_write_at, Updated and Deleted use the Long wrapper, so they can be null and are
         * stored as NULL, while the primitive long and int properties map to NOT NULL columns.
         */
        public final static Property Client_write_at = new Property(7, Long.class, "client_write_at", false, "CLIENT_WRITE_AT");
        public final static Property Updated = new Property(8, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(9, Long.class, "deleted", false, "DELETED");
        public final static Property Upload_flag = new Property(10, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Sync_flag is a nullable Boolean kept in an INTEGER column as 1 or 0, or as NULL when it
         * is unset.
         */
        public final static Property Sync_flag = new Property(11, Boolean.class, "sync_flag", false, "SYNC_FLAG");
    }


    public HouseReportMeterRecordDao(DaoConfig config) {
        super(config);
    }

    public HouseReportMeterRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and its index, so with ifNotExists true a
        // repeated call leaves an existing schema alone. With false, a second call fails with an
        // SQL error because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_REPORT_METER_RECORD\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"TASK_ID\" INTEGER NOT NULL ," + // 1: task_id
                "\"AREA_ID\" INTEGER NOT NULL ," + // 2: area_id
                "\"REPOSSESSION_ID\" INTEGER NOT NULL ," + // 3: repossession_id
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 4: item_id
                "\"CONTENT\" TEXT," + // 5: content
                "\"DRAWING_MD5_LIST\" TEXT," + // 6: drawing_md5_list
                "\"CLIENT_WRITE_AT\" INTEGER," + // 7: client_write_at
                "\"UPDATED\" INTEGER," + // 8: updated
                "\"DELETED\" INTEGER," + // 9: deleted
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 10: upload_flag
                "\"SYNC_FLAG\" INTEGER);"); // 11: sync_flag
        // Ascending index on REPOSSESSION_ID so that queries filtering on that column can use the
        // index; it is built in the same call as the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HOUSE_REPORT_METER_RECORD_REPOSSESSION_ID" +
                " ON \"HOUSE_REPORT_METER_RECORD\"" +
                " (\"REPOSSESSION_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named here, because SQLite drops the REPOSSESSION_ID index together
        // with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_REPORT_METER_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseReportMeterRecord entity) {
        // Clearing first matters because null fields are skipped below. A skipped slot must read
        // as NULL rather than keep the value bound for the previous entity when the statement is
        // reused.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        // A null uuid leaves slot 1 unbound, which puts NULL into a NOT NULL primary key, so
        // SQLite rejects the row; the uuid has to be set before saving.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // Primitive fields are bound without a null check, matching their NOT NULL columns;
        // item_id and upload_flag are ints widened to long for bindLong.
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getArea_id());
        stmt.bindLong(4, entity.getRepossession_id());
        stmt.bindLong(5, entity.getItem_id());
 
        // Nullable fields bind only when set. For example, a null content leaves index 6 NULL, and
        // readEntity turns that back into null.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String drawing_md5_list = entity.getDrawing_md5_list();
        if (drawing_md5_list != null) {
            stmt.bindString(7, drawing_md5_list);
        }
 
        Long client_write_at = entity.getClient_write_at();
        if (client_write_at != null) {
            stmt.bindLong(8, client_write_at);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }
 
        Long deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(10, deleted);
        }
        stmt.bindLong(11, entity.getUpload_flag());
 
        // True is stored as 1L and false as 0L; readEntity maps any nonzero value back to true.
        Boolean sync_flag = entity.getSync_flag();
        if (sync_flag != null) {
            stmt.bindLong(12, sync_flag ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * must stay in step, or rows would be written differently depending on which statement type is
     * in use.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseReportMeterRecord entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getArea_id());
        stmt.bindLong(4, entity.getRepossession_id());
        stmt.bindLong(5, entity.getItem_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String drawing_md5_list = entity.getDrawing_md5_list();
        if (drawing_md5_list != null) {
            stmt.bindString(7, drawing_md5_list);
        }
 
        Long client_write_at = entity.getClient_write_at();
        if (client_write_at != null) {
            stmt.bindLong(8, client_write_at);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }
 
        Long deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(10, deleted);
        }
        stmt.bindLong(11, entity.getUpload_flag());
 
        Boolean sync_flag = entity.getSync_flag();
        if (sync_flag != null) {
            stmt.bindLong(12, sync_flag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the uuid at cursor column offset+0; a NULL column yields null instead of a
        // string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HouseReportMeterRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinal order, each read at offset plus its ordinal, for
        // example content at offset+5. Here offset is where this entity's first column sits within
        // the row.
        HouseReportMeterRecord entity = new HouseReportMeterRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getLong(offset + 1), // task_id
            cursor.getLong(offset + 2), // area_id
            cursor.getLong(offset + 3), // repossession_id
            cursor.getInt(offset + 4), // item_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // drawing_md5_list
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // client_write_at
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updated
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // deleted
            cursor.getInt(offset + 10), // upload_flag
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // sync_flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HouseReportMeterRecord entity, int offset) {
        // Fills an existing object instead of allocating a new one, reading the same columns with
        // the same null handling as the constructor form.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTask_id(cursor.getLong(offset + 1));
        entity.setArea_id(cursor.getLong(offset + 2));
        entity.setRepossession_id(cursor.getLong(offset + 3));
        entity.setItem_id(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDrawing_md5_list(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClient_write_at(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdated(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDeleted(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpload_flag(cursor.getInt(offset + 10));
        // The value is read with getShort, so 1 gives true, 0 gives false and NULL gives null.
        entity.setSync_flag(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(HouseReportMeterRecord entity, long rowId) {
        // The database does not assign the uuid key, so rowId is ignored and the entity is left
        // unchanged; the uuid already set on it is returned as the key.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(HouseReportMeterRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HouseReportMeterRecord entity) {
        // True once a uuid is set; unlike getKey, this reads from the entity directly, so the
        // argument must not be null.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true for this entity; the three-argument readEntity above writes into an existing
        // object through its setters.
        return true;
    }
    
}
