/*
 * Maps HouseReportLog objects to rows of the SQLite table HOUSE_REPORT_LOG through greenDAO's
 * AbstractDao, using a caller-supplied text UUID as the primary key. createTable and dropTable
 * manage the schema. The two readEntity methods turn a cursor row into an entity, reading 24
 * columns by position from a starting offset, and the two bindValues methods write the same 24
 * fields into statement slots 1 to 24. Properties describes each column by ordinal, Java type and
 * column name for building queries. The column order in the CREATE statement, the cursor offsets,
 * the bind slots and the Property ordinals must all stay aligned; a change to one needs the same
 * change to the others.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseReportLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String because rows are identified by the UUID column, not by SQLite's integer
 * rowid; AbstractDao calls the overridden hooks below to read, bind and key entities.
 */
public class HouseReportLogDao extends AbstractDao<HouseReportLog, String> {

    /**
     * The SQL strings in createTable and dropTable spell out the table name themselves rather than
     * using this constant, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "HOUSE_REPORT_LOG";

    /**
     * Creates the table and a secondary index on REPOSSESSION_ID, which speeds queries that filter
     * or join on that column. Of the columns, only UUID and UPLOAD_FLAG are declared NOT NULL;
     * every other column accepts NULL, and the readers and binders below treat NULL as Java null.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both CREATE statements, so with ifNotExists true a repeated
        // call leaves an existing table and index untouched. With false, SQLite raises an error if
        // either already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_REPORT_LOG\" (" + //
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
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_HOUSE_REPORT_LOG_REPOSSESSION_ID" +
                " ON \"HOUSE_REPORT_LOG\"" +
                " (\"REPOSSESSION_ID\" ASC);");
    }

    /**
     * With ifExists false, SQLite raises an error when the table is absent. Dropping a table in
     * SQLite also removes its indexes, so the REPOSSESSION_ID index needs no separate drop.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_REPORT_LOG\"";
        db.execSQL(sql);
    }

    public HouseReportLogDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session through to AbstractDao in addition to the config.
     */
    public HouseReportLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns null for a null entity instead of throwing, and it also returns null when the entity
     * has no UUID set yet.
     */
    @Override
    public String getKey(HouseReportLog entity) {
        if (entity != null) {
            return entity.getUuid();
        }
        return null;
    }

    /**
     * The key is the first column of the entity's block, so it is read at offset + 0. A SQL NULL
     * gives null rather than an empty string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The entity must be non-null here, unlike in getKey. An entity counts as keyed exactly when
     * its uuid is non-null.
     */
    @Override
    public boolean hasKey(HouseReportLog entity) {
        return entity.getUuid() != null;
    }

    /**
     * The rowId SQLite assigns is ignored because the primary key is the TEXT UUID column. The key
     * after insert is whatever uuid the caller set beforehand: inserting an entity with uuid "a"
     * yields key "a" whatever rowId comes back.
     */
    @Override
    protected final String updateKeyAfterInsert(HouseReportLog entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * Builds a new entity through its all-fields constructor, in column order. The offset lets the
     * entity's columns start later in a wider cursor: with offset 3, uuid is read from cursor
     * column 3 and upload_flag from column 26.
     */
    @Override
    public HouseReportLog readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a SQL NULL becomes Java null
        // instead of the 0 or false a plain getLong or getInt would return. has_take_key is stored
        // as an integer, and any non-zero value reads as true. upload_flag is read without a null
        // check because its column is NOT NULL and the constructor takes a primitive int.
        HouseReportLog entity = new HouseReportLog( //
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

    /**
     * Refills an existing entity from the row, using the same offsets and conversions as the
     * constructing variant. Every field is overwritten, including uuid, so a NULL column clears
     * the matching field to null.
     */
    @Override
    public void readEntity(Cursor cursor, HouseReportLog entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRepossession_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTask_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setArea_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setArea_path_and_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReport_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Mirrors the binders, which store true as 1 and false as 0. Any non-zero stored value,
        // for example 2, reads back as true.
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
        // No isNull test here; the column's NOT NULL constraint is what keeps this primitive read
        // meaningful.
        entity.setUpload_flag(cursor.getInt(offset + 23));
    }

    /**
     * Writes the entity's fields into a prepared statement whose placeholders follow the table's
     * column order. Slots are 1-based, so slot n holds the column with ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseReportLog entity) {
        // Clearing first matters because statements are reused. A slot skipped for a null field
        // must bind NULL, not the value left over from the previous entity.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        // A null uuid leaves slot 1 as NULL, which the NOT NULL primary key column rejects on
        // insert.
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

        // Integer fields are widened to long for bindLong; SQLite stores them all as INTEGER.
        Integer report_type = entity.getReport_type();
        if (report_type != null) {
            stmt.bindLong(7, report_type);
        }

        Boolean has_take_key = entity.getHas_take_key();
        if (has_take_key != null) {
            // Booleans are stored as 1 or 0, matching the != 0 test in readEntity.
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
        // upload_flag is a primitive int, so it is always bound and never null, which satisfies
        // the column's NOT NULL constraint.
        stmt.bindLong(24, entity.getUpload_flag());
    }

    /**
     * Same slot layout and null handling as the DatabaseStatement variant, written against
     * Android's SQLiteStatement. Both methods must be changed together or the two write paths will
     * store different data.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseReportLog entity) {
        // Same reason as in the other variant: a reused statement must not keep the previous
        // entity's values in slots skipped for null fields.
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
            // Stores true as 1 and false as 0, the encoding readEntity decodes with != 0.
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
        // Always bound, since upload_flag is a primitive and its column is NOT NULL.
        stmt.bindLong(24, entity.getUpload_flag());
    }

    /**
     * Always true, so AbstractDao treats HouseReportLog rows as updatable in place rather than
     * insert-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Query metadata for each column. The first constructor argument is the ordinal, which equals
     * the cursor offset used in readEntity and equals the bind slot minus one. The boolean marks
     * the primary key, and the last argument is the column name used in generated SQL.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set, matching UUID TEXT PRIMARY KEY in
         * createTable.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Repossession_id = new Property(1, Long.class, "repossession_id", false, "REPOSSESSION_ID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Area_id = new Property(4, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(5, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Report_type = new Property(6, Integer.class, "report_type", false, "REPORT_TYPE");
        /**
         * Declared as Boolean although the column is INTEGER. The DAO converts between the two
         * forms as 1/0 when binding and != 0 when reading.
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
         * Integer.TYPE, the primitive int class, rather than Integer.class, because this is the
         * one non-key field the entity holds as a primitive and the column is NOT NULL.
         */
        public final static Property Upload_flag = new Property(23, Integer.TYPE, "upload_flag", false, "UPLOAD_FLAG");
    }
}
