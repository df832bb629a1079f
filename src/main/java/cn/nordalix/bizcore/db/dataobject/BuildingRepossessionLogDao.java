/*
 * Stores BuildingRepossessionLog objects as rows of one SQLite table through greenDAO's
 * AbstractDao, with a text UUID as the primary key. The ordinals in Properties fix the column
 * order, and the table DDL, both bindValues overloads and both readEntity methods depend on that
 * order. On a write, each getter's value goes into statement slot ordinal + 1. On a read, each
 * cursor column at offset + ordinal goes into the constructor or a setter. The key always comes
 * from the entity's own UUID and never from the SQLite row id, so callers must set it before
 * inserting.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.building.BuildingRepossessionLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO for BuildingRepossessionLog, keyed by String. The UUID column is declared PRIMARY KEY
 * NOT NULL, so an entity inserted with a null UUID leaves slot 1 unbound, which means NULL, and
 * SQLite rejects the row.
 */
public class BuildingRepossessionLogDao extends AbstractDao<BuildingRepossessionLog, String> {

    /**
     * The same name appears as a quoted literal in createTable, dropTable and the index DDL, so a
     * rename has to touch all of them.
     */
    public static final String TABLENAME = "BUILDING_REPOSSESSION_LOG";

    /**
     * Properties of entity BuildingRepossessionLog.<br/>
     * Used for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only this property passes true, and its ordinal 0 is the cursor column read by readKey.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Repossession_id = new Property(1, Long.class, "repossession_id", false, "REPOSSESSION_ID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Area_id = new Property(4, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(5, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Report_type = new Property(6, Integer.class, "report_type", false, "REPORT_TYPE");
        /**
         * Declared as Boolean but stored in an INTEGER column as 1 or 0. Any non-zero value reads
         * back as true.
         */
        public final static Property Has_take_key = new Property(7, Boolean.class, "has_take_key", false, "HAS_TAKE_KEY");
        public final static Property Trust_key_count = new Property(8, Integer.class, "trust_key_count", false, "TRUST_KEY_COUNT");
        public final static Property Key_client_update_at = new Property(9, Long.class, "key_client_update_at", false, "KEY_CLIENT_UPDATE_AT");
        public final static Property Accompany_sign_md5_list = new Property(10, String.class, "accompany_sign_md5_list", false, "ACCOMPANY_SIGN_MD5_LIST");
        public final static Property Accompany_sign_client_update_at = new Property(11, Long.class, "accompany_sign_client_update_at", false, "ACCOMPANY_SIGN_CLIENT_UPDATE_AT");
        public final static Property Sign_status = new Property(12, Integer.class, "sign_status", false, "SIGN_STATUS");
        public final static Property Sign_comment = new Property(13, String.class, "sign_comment", false, "SIGN_COMMENT");
        public final static Property Sign_md5_list = new Property(14, String.class, "sign_md5_list", false, "SIGN_MD5_LIST");
        public final static Property Sign_client_update_at = new Property(15, Long.class, "sign_client_update_at", false, "SIGN_CLIENT_UPDATE_AT");
        public final static Property Repair_status = new Property(16, Integer.class, "repair_status", false, "REPAIR_STATUS");
        public final static Property Repair_sign_md5_list = new Property(17, String.class, "repair_sign_md5_list", false, "REPAIR_SIGN_MD5_LIST");
        public final static Property Repair_client_update_at = new Property(18, Long.class, "repair_client_update_at", false, "REPAIR_CLIENT_UPDATE_AT");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property Expect_date = new Property(20, Long.class, "expect_date", false, "EXPECT_DATE");
        public final static Property Repossession_status = new Property(21, Integer.class, "repossession_status", false, "REPOSSESSION_STATUS");
        public final static Property Status_client_update_at = new Property(22, Long.class, "status_client_update_at", false, "STATUS_CLIENT_UPDATE_AT");
        /**
         * This is the only property with a primitive type, matching the only non-key NOT NULL
         * column. It is therefore always bound and always read, with no null branch.
         */
        public final static Property Upload_flag = new Property(23, int.class, "upload_flag", false, "UPLOAD_FLAG");
    }

    public BuildingRepossessionLogDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session through to the base class, for DAOs created inside a DaoSession rather
     * than stand-alone.
     */
    public BuildingRepossessionLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Both the CREATE TABLE and the CREATE INDEX below use this prefix. With ifNotExists true,
        // running createTable on an existing schema does nothing instead of failing partway after
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, because reads use positional
        // offsets. For example, REMARK is column 19 and is read at offset + 19.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_REPOSSESSION_LOG\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"REPOSSESSION_ID\" INTEGER," + // 1: repossession_id
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"TASK_ID\" INTEGER," + // 3: task_id
                "\"AREA_ID\" INTEGER," + // 4: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 5: area_path_and_id
                "\"REPORT_TYPE\" INTEGER," + // 6: report_type
                "\"HAS_TAKE_KEY\" INTEGER," + // 7: has_take_key
                "\"TRUST_KEY_COUNT\" INTEGER," + // 8: trust_key_count
                "\"KEY_CLIENT_UPDATE_AT\" INTEGER," + // 9: key_client_update_at
                "\"ACCOMPANY_SIGN_MD5_LIST\" TEXT," + // 10: accompany_sign_md5_list
                "\"ACCOMPANY_SIGN_CLIENT_UPDATE_AT\" INTEGER," + // 11: accompany_sign_client_update_at
                "\"SIGN_STATUS\" INTEGER," + // 12: sign_status
                "\"SIGN_COMMENT\" TEXT," + // 13: sign_comment
                "\"SIGN_MD5_LIST\" TEXT," + // 14: sign_md5_list
                "\"SIGN_CLIENT_UPDATE_AT\" INTEGER," + // 15: sign_client_update_at
                "\"REPAIR_STATUS\" INTEGER," + // 16: repair_status
                "\"REPAIR_SIGN_MD5_LIST\" TEXT," + // 17: repair_sign_md5_list
                "\"REPAIR_CLIENT_UPDATE_AT\" INTEGER," + // 18: repair_client_update_at
                "\"REMARK\" TEXT," + // 19: remark
                "\"EXPECT_DATE\" INTEGER," + // 20: expect_date
                "\"REPOSSESSION_STATUS\" INTEGER," + // 21: repossession_status
                "\"STATUS_CLIENT_UPDATE_AT\" INTEGER," + // 22: status_client_update_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 23: upload_flag
        // Indexes REPOSSESSION_ID so queries that filter or sort on that column avoid a full table
        // scan. No other column is indexed apart from the primary key.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUILDING_REPOSSESSION_LOG_REPOSSESSION_ID ON \"BUILDING_REPOSSESSION_LOG\"" +
                " (\"REPOSSESSION_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes the REPOSSESSION_ID index, so no separate
        // DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_REPOSSESSION_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingRepossessionLog entity) {
        // Resets every parameter to NULL first. Because a prepared statement can be reused across
        // entities, a field skipped below as null would otherwise keep the previous entity's
        // value.
        stmt.clearBindings();

        // Slots are one-based, so each field's slot is its ordinal plus one. uuid, ordinal 0, goes
        // to slot 1, and remark, ordinal 19, goes to slot 20.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long repossession_id = entity.getRepossession_id();
        if (repossession_id != null) {
            stmt.bindLong(2, repossession_id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }

        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(6, area_path_and_id);
        }

        Integer report_type = entity.getReport_type();
        if (report_type != null) {
            // An Integer field is widened to long for bindLong and stored as a plain INTEGER.
            // readEntity narrows it back with getInt.
            stmt.bindLong(7, report_type);
        }

        Boolean has_take_key = entity.getHas_take_key();
        if (has_take_key != null) {
            // Booleans have no SQLite type. true becomes 1L and false becomes 0L, and a null
            // Boolean stays NULL thanks to clearBindings.
            stmt.bindLong(8, has_take_key ? 1L : 0L);
        }

        Integer trust_key_count = entity.getTrust_key_count();
        if (trust_key_count != null) {
            stmt.bindLong(9, trust_key_count);
        }

        Long key_client_update_at = entity.getKey_client_update_at();
        if (key_client_update_at != null) {
            stmt.bindLong(10, key_client_update_at);
        }

        String accompany_sign_md5_list = entity.getAccompany_sign_md5_list();
        if (accompany_sign_md5_list != null) {
            stmt.bindString(11, accompany_sign_md5_list);
        }

        Long accompany_sign_client_update_at = entity.getAccompany_sign_client_update_at();
        if (accompany_sign_client_update_at != null) {
            stmt.bindLong(12, accompany_sign_client_update_at);
        }

        Integer sign_status = entity.getSign_status();
        if (sign_status != null) {
            stmt.bindLong(13, sign_status);
        }

        String sign_comment = entity.getSign_comment();
        if (sign_comment != null) {
            stmt.bindString(14, sign_comment);
        }

        String sign_md5_list = entity.getSign_md5_list();
        if (sign_md5_list != null) {
            stmt.bindString(15, sign_md5_list);
        }

        Long sign_client_update_at = entity.getSign_client_update_at();
        if (sign_client_update_at != null) {
            stmt.bindLong(16, sign_client_update_at);
        }

        Integer repair_status = entity.getRepair_status();
        if (repair_status != null) {
            stmt.bindLong(17, repair_status);
        }

        String repair_sign_md5_list = entity.getRepair_sign_md5_list();
        if (repair_sign_md5_list != null) {
            stmt.bindString(18, repair_sign_md5_list);
        }

        Long repair_client_update_at = entity.getRepair_client_update_at();
        if (repair_client_update_at != null) {
            stmt.bindLong(19, repair_client_update_at);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }

        Long expect_date = entity.getExpect_date();
        if (expect_date != null) {
            stmt.bindLong(21, expect_date);
        }

        Integer repossession_status = entity.getRepossession_status();
        if (repossession_status != null) {
            stmt.bindLong(22, repossession_status);
        }

        Long status_client_update_at = entity.getStatus_client_update_at();
        if (status_client_update_at != null) {
            stmt.bindLong(23, status_client_update_at);
        }
        // upload_flag is bound without a null check because its getter returns a primitive int.
        // Slot 24 is the last of the 24 columns.
        stmt.bindLong(24, entity.getUpload_flag());
    }

    /**
     * This is the same mapping as the DatabaseStatement overload above, for the Android
     * SQLiteStatement type. Any column added or reordered must be changed identically in both, or
     * the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingRepossessionLog entity) {
        // NULL is the default for any field skipped below, as in the other overload.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long repossession_id = entity.getRepossession_id();
        if (repossession_id != null) {
            stmt.bindLong(2, repossession_id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }

        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(6, area_path_and_id);
        }

        Integer report_type = entity.getReport_type();
        if (report_type != null) {
            stmt.bindLong(7, report_type);
        }

        Boolean has_take_key = entity.getHas_take_key();
        if (has_take_key != null) {
            stmt.bindLong(8, has_take_key ? 1L : 0L);
        }

        Integer trust_key_count = entity.getTrust_key_count();
        if (trust_key_count != null) {
            stmt.bindLong(9, trust_key_count);
        }

        Long key_client_update_at = entity.getKey_client_update_at();
        if (key_client_update_at != null) {
            stmt.bindLong(10, key_client_update_at);
        }

        String accompany_sign_md5_list = entity.getAccompany_sign_md5_list();
        if (accompany_sign_md5_list != null) {
            stmt.bindString(11, accompany_sign_md5_list);
        }

        Long accompany_sign_client_update_at = entity.getAccompany_sign_client_update_at();
        if (accompany_sign_client_update_at != null) {
            stmt.bindLong(12, accompany_sign_client_update_at);
        }

        Integer sign_status = entity.getSign_status();
        if (sign_status != null) {
            stmt.bindLong(13, sign_status);
        }

        String sign_comment = entity.getSign_comment();
        if (sign_comment != null) {
            stmt.bindString(14, sign_comment);
        }

        String sign_md5_list = entity.getSign_md5_list();
        if (sign_md5_list != null) {
            stmt.bindString(15, sign_md5_list);
        }

        Long sign_client_update_at = entity.getSign_client_update_at();
        if (sign_client_update_at != null) {
            stmt.bindLong(16, sign_client_update_at);
        }

        Integer repair_status = entity.getRepair_status();
        if (repair_status != null) {
            stmt.bindLong(17, repair_status);
        }

        String repair_sign_md5_list = entity.getRepair_sign_md5_list();
        if (repair_sign_md5_list != null) {
            stmt.bindString(18, repair_sign_md5_list);
        }

        Long repair_client_update_at = entity.getRepair_client_update_at();
        if (repair_client_update_at != null) {
            stmt.bindLong(19, repair_client_update_at);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }

        Long expect_date = entity.getExpect_date();
        if (expect_date != null) {
            stmt.bindLong(21, expect_date);
        }

        Integer repossession_status = entity.getRepossession_status();
        if (repossession_status != null) {
            stmt.bindLong(22, repossession_status);
        }

        Long status_client_update_at = entity.getStatus_client_update_at();
        if (status_client_update_at != null) {
            stmt.bindLong(23, status_client_update_at);
        }
        // upload_flag is always written here, so the NOT NULL constraint on UPLOAD_FLAG is met for
        // every row.
        stmt.bindLong(24, entity.getUpload_flag());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the UUID sits at
        // offset + 0. For a row whose entity columns begin at 5, the key comes from column 5. A
        // NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BuildingRepossessionLog readEntity(Cursor cursor, int offset) {
        // Builds a new instance positionally, with arguments in ordinal order. Each nullable
        // column is tested with isNull first, because Android leaves the result of getLong, getInt
        // or getString on a NULL value implementation-defined. The test keeps SQL NULL as Java
        // null.
        BuildingRepossessionLog entity = new BuildingRepossessionLog( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // repossession_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // task_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // area_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // area_path_and_id
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // report_type
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // has_take_key
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // trust_key_count
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // key_client_update_at
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // accompany_sign_md5_list
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // accompany_sign_client_update_at
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sign_status
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sign_comment
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sign_md5_list
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // sign_client_update_at
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // repair_status
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // repair_sign_md5_list
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // repair_client_update_at
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
                cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // expect_date
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // repossession_status
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // status_client_update_at
                cursor.getInt(offset + 23) // upload_flag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BuildingRepossessionLog entity, int offset) {
        // Overwrites all 24 fields of an existing instance from the cursor, using the same offset
        // rules as the constructor path. A NULL column sets the field to null rather than leaving
        // its old value.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRepossession_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTask_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setArea_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setArea_path_and_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReport_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Same 0/1-to-Boolean rule as in the constructor-based read.
        entity.setHas_take_key(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTrust_key_count(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setKey_client_update_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAccompany_sign_md5_list(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAccompany_sign_client_update_at(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setSign_status(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSign_comment(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSign_md5_list(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSign_client_update_at(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRepair_status(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRepair_sign_md5_list(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRepair_client_update_at(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExpect_date(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setRepossession_status(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setStatus_client_update_at(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        // As in the other read, upload_flag is taken directly because the column cannot be NULL.
        entity.setUpload_flag(cursor.getInt(offset + 23));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BuildingRepossessionLog entity, long rowId) {
        // rowId is ignored, because the key is the text UUID the caller already set rather than
        // the SQLite rowid. The returned value is whatever the entity holds, possibly null.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BuildingRepossessionLog entity) {
        // Accepts a null entity and returns null instead of throwing.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BuildingRepossessionLog entity) {
        // Reports true only when a UUID is set. Unlike getKey, it dereferences the entity
        // directly, so callers must pass a non-null one.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type are mutable. That matches
        // the setter-based readEntity overload, which refills an existing instance in place.
        return true;
    }

}
