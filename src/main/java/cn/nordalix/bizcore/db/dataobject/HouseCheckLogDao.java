/*
 * Maps HouseCheckLog objects to rows of the HOUSE_CHECK_LOG SQLite table through greenDAO's
 * AbstractDao, which calls the overridden hooks below to write and read rows. Writing goes through
 * bindValues, which puts each field on a numbered statement parameter; reading goes through
 * readKey and the two readEntity methods, which pull the same fields back from a cursor by column
 * position. Column position is the shared contract: the CREATE TABLE order, the bind indexes
 * (position plus one), the cursor indexes (offset plus position) and the Properties ordinals must
 * all line up. The row id SQLite assigns on insert is written back into the entity's uuid.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the key type, the uuid field stored in the "_id" column.
 */
public class HouseCheckLogDao extends AbstractDao<HouseCheckLog, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "HOUSE_CHECK_LOG";

    public HouseCheckLogDao(DaoConfig config) {
        super(config);
    }

    public HouseCheckLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op when the table is already there; with
        // false, creating an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions used everywhere else, so a new column goes at the
        // end and needs matching changes in both bindValues methods, both readEntity methods and
        // Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_CHECK_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: uuid
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"CATEGORY_CLS\" INTEGER NOT NULL ," + // 3: category_cls
                "\"AREA_ID\" INTEGER," + // 4: area_id
                "\"AREA_PATH\" TEXT," + // 5: area_path
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"DESC\" TEXT," + // 7: desc
                "\"SIGN_MD5\" TEXT," + // 8: sign_md5
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 9: sender_id
                "\"SENDER_NAME\" TEXT," + // 10: sender_name
                "\"CLIENT_CREATE_AT\" INTEGER NOT NULL ," + // 11: client_create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 12: update_at
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 13: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 14: upload_flag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_CHECK_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseCheckLog entity) {
        // Statements are reused between rows, so old values are cleared first; a nullable field
        // that is skipped below is then left as SQL NULL instead of the previous row's value.
        stmt.clearBindings();

        // A null uuid leaves parameter 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // gets a new id from SQLite.
        Long uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindLong(1, uuid);
        }
        // Primitive fields cannot be null and are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getProject_id());

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
        stmt.bindLong(4, entity.getCategory_cls());

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }

        // String columns follow the same null rule: bound with bindString only when present, else
        // left NULL.
        String area_path = entity.getArea_path();
        if (area_path != null) {
            stmt.bindString(6, area_path);
        }
        stmt.bindLong(7, entity.getStatus());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }

        String sign_md5 = entity.getSign_md5();
        if (sign_md5 != null) {
            stmt.bindString(9, sign_md5);
        }
        stmt.bindLong(10, entity.getSender_id());

        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(11, sender_name);
        }
        stmt.bindLong(12, entity.getClient_create_at());
        stmt.bindLong(13, entity.getUpdate_at());
        stmt.bindLong(14, entity.getDelete_at());
        // Index 15 is the last parameter, one more than upload_flag's column position of 14.
        stmt.bindLong(15, entity.getUpload_flag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseCheckLog entity) {
        // Same bindings as the DatabaseStatement overload, for Android's own SQLiteStatement; the
        // two must be kept identical.
        stmt.clearBindings();

        Long uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindLong(1, uuid);
        }
        stmt.bindLong(2, entity.getProject_id());

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
        stmt.bindLong(4, entity.getCategory_cls());

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }

        String area_path = entity.getArea_path();
        if (area_path != null) {
            stmt.bindString(6, area_path);
        }
        stmt.bindLong(7, entity.getStatus());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }

        String sign_md5 = entity.getSign_md5();
        if (sign_md5 != null) {
            stmt.bindString(9, sign_md5);
        }
        stmt.bindLong(10, entity.getSender_id());

        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(11, sender_name);
        }
        stmt.bindLong(12, entity.getClient_create_at());
        stmt.bindLong(13, entity.getUpdate_at());
        stmt.bindLong(14, entity.getDelete_at());
        stmt.bindLong(15, entity.getUpload_flag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block; a NULL _id comes back as null, not as 0 from
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HouseCheckLog readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus position, so one cursor row can hold several entities;
        // with offset 10, status is read from column 16. Nullable columns are checked with isNull
        // first, since getLong on NULL would give 0.
        HouseCheckLog entity = new HouseCheckLog(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uuid
                cursor.getLong(offset + 1), // project_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
                cursor.getInt(offset + 3), // category_cls
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // area_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // area_path
                cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sign_md5
                cursor.getLong(offset + 9), // sender_id
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sender_name
                cursor.getLong(offset + 11), // client_create_at
                cursor.getLong(offset + 12), // update_at
                cursor.getLong(offset + 13), // delete_at
                cursor.getInt(offset + 14) // upload_flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HouseCheckLog entity, int offset) {
        // Overwrites every field of an existing entity instead of building a new one, using the
        // same positions and null handling as the constructor call above.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCategory_cls(cursor.getInt(offset + 3));
        entity.setArea_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setArea_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign_md5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSender_id(cursor.getLong(offset + 9));
        entity.setSender_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClient_create_at(cursor.getLong(offset + 11));
        entity.setUpdate_at(cursor.getLong(offset + 12));
        entity.setDelete_at(cursor.getLong(offset + 13));
        entity.setUpload_flag(cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(HouseCheckLog entity, long rowId) {
        // Called after an insert so the entity carries the row id SQLite assigned, which is also
        // returned as the key.
        entity.setUuid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HouseCheckLog entity) {
        // A null entity gives a null key; an entity not yet inserted also gives null, as its uuid
        // is still null.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HouseCheckLog entity) {
        // Unlike getKey, this reads the entity without a null check, so it expects a non-null
        // entity; it is true once uuid has been set by an insert or a load.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table.
        return true;
    }

    /**
     * Properties of entity HouseCheckLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Each ordinal equals its column position; Uuid is the only one flagged as primary key,
         * and its column is "_id", not "UUID".
         */
        public final static Property Uuid = new Property(0, Long.class, "uuid", true, "_id");
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Category_cls = new Property(3, int.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property Area_id = new Property(4, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path = new Property(5, String.class, "area_path", false, "AREA_PATH");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Sign_md5 = new Property(8, String.class, "sign_md5", false, "SIGN_MD5");
        public final static Property Sender_id = new Property(9, long.class, "sender_id", false, "SENDER_ID");
        public final static Property Sender_name = new Property(10, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Client_create_at = new Property(11, long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Update_at = new Property(12, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(13, long.class, "delete_at", false, "DELETE_AT");
        public final static Property Upload_flag = new Property(14, int.class, "upload_flag", false, "UPLOAD_FLAG");
    }

}
