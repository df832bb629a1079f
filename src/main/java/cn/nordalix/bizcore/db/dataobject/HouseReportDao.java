/*
 * Maps HouseReport objects to rows of the HOUSE_REPORT SQLite table through greenDAO's
 * AbstractDao, which calls into this class for each conversion between objects and rows.
 * Properties fixes each field's ordinal, Java type and column name. createTable lays out the
 * columns in that same order. The two bindValues overloads write an entity into statement
 * parameters at ordinal plus one, and readKey and the readEntity overloads read a cursor row back
 * at a caller-given offset plus the ordinal. These four orderings must stay in step, so adding,
 * removing or reordering a column means changing all of them together.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseReport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "HOUSE_REPORT".
*/
public class HouseReportDao extends AbstractDao<HouseReport, Long> {

    /**
     * Unquoted table name; the SQL built below writes it quoted as "HOUSE_REPORT".
     */
    public static final String TABLENAME = "HOUSE_REPORT";

    /**
     * Properties of entity HouseReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to the column _id, which the DDL
         * declares INTEGER PRIMARY KEY, making it the SQLite row id itself. The boxed Long type
         * lets an entity that has no key yet carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Project, task and area ids use primitive long, so they cannot be null; createTable
         * declares these three columns NOT NULL, and the binding and reading code handles them
         * without null checks.
         */
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(2, long.class, "task_id", false, "TASK_ID");
        public final static Property Area_id = new Property(3, long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(4, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property House_owner_name = new Property(5, String.class, "house_owner_name", false, "HOUSE_OWNER_NAME");
        public final static Property House_owner_phone = new Property(6, String.class, "house_owner_phone", false, "HOUSE_OWNER_PHONE");
        /**
         * SQLite has no boolean column type, so this flag is stored in an INTEGER column as 1 or
         * 0, or as NULL when unset.
         */
        public final static Property Has_take_key = new Property(7, Boolean.class, "has_take_key", false, "HAS_TAKE_KEY");
        public final static Property Trust_key_count = new Property(8, Integer.class, "trust_key_count", false, "TRUST_KEY_COUNT");
        public final static Property Key_client_update_at = new Property(9, Long.class, "key_client_update_at", false, "KEY_CLIENT_UPDATE_AT");
        public final static Property Sign_status = new Property(10, Integer.class, "sign_status", false, "SIGN_STATUS");
        public final static Property Sign_comment = new Property(11, String.class, "sign_comment", false, "SIGN_COMMENT");
        public final static Property Sign_md5_list = new Property(12, String.class, "sign_md5_list", false, "SIGN_MD5_LIST");
        public final static Property Sign_client_update_at = new Property(13, Long.class, "sign_client_update_at", false, "SIGN_CLIENT_UPDATE_AT");
        public final static Property Accompany_sign_md5_list = new Property(14, String.class, "accompany_sign_md5_list", false, "ACCOMPANY_SIGN_MD5_LIST");
        public final static Property Accompany_sign_client_update_at = new Property(15, Long.class, "accompany_sign_client_update_at", false, "ACCOMPANY_SIGN_CLIENT_UPDATE_AT");
        public final static Property Repair_status = new Property(16, Integer.class, "repair_status", false, "REPAIR_STATUS");
        public final static Property Repair_sign_md5_list = new Property(17, String.class, "repair_sign_md5_list", false, "REPAIR_SIGN_MD5_LIST");
        public final static Property Repair_client_update_at = new Property(18, Long.class, "repair_client_update_at", false, "REPAIR_CLIENT_UPDATE_AT");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property Expect_date = new Property(20, Long.class, "expect_date", false, "EXPECT_DATE");
        public final static Property Status = new Property(21, Integer.class, "status", false, "STATUS");
        public final static Property Repossession_check_status = new Property(22, Integer.class, "repossession_check_status", false, "REPOSSESSION_CHECK_STATUS");
        public final static Property Repossession_check_status_client_update_at = new Property(23, Long.class, "repossession_check_status_client_update_at", false, "REPOSSESSION_CHECK_STATUS_CLIENT_UPDATE_AT");
        public final static Property Status_client_update_at = new Property(24, Long.class, "status_client_update_at", false, "STATUS_CLIENT_UPDATE_AT");
        public final static Property Updated = new Property(25, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(26, Long.class, "deleted", false, "DELETED");
        public final static Property Category_cls = new Property(27, Integer.class, "category_cls", false, "CATEGORY_CLS");
        /**
         * The only primitive field besides the three ids: int, so its column is NOT NULL and every
         * bind writes a value for it.
         */
        public final static Property Upload_flag = new Property(28, int.class, "upload_flag", false, "UPLOAD_FLAG");
    }


    /**
     * Builds the DAO from a config alone, passing no DaoSession to the base class.
     */
    public HouseReportDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession; the session is handed to AbstractDao as
     * given.
     */
    public HouseReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same IF NOT EXISTS prefix goes on the table and both indexes,
        // so running this against a database that already has them does nothing. With false, an
        // existing table or index makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match Properties ordinals 0 to 28. Only _id, the three id columns
        // and UPLOAD_FLAG carry constraints; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"TASK_ID\" INTEGER NOT NULL ," + // 2: task_id
                "\"AREA_ID\" INTEGER NOT NULL ," + // 3: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 4: area_path_and_id
                "\"HOUSE_OWNER_NAME\" TEXT," + // 5: house_owner_name
                "\"HOUSE_OWNER_PHONE\" TEXT," + // 6: house_owner_phone
                "\"HAS_TAKE_KEY\" INTEGER," + // 7: has_take_key
                "\"TRUST_KEY_COUNT\" INTEGER," + // 8: trust_key_count
                "\"KEY_CLIENT_UPDATE_AT\" INTEGER," + // 9: key_client_update_at
                "\"SIGN_STATUS\" INTEGER," + // 10: sign_status
                "\"SIGN_COMMENT\" TEXT," + // 11: sign_comment
                "\"SIGN_MD5_LIST\" TEXT," + // 12: sign_md5_list
                "\"SIGN_CLIENT_UPDATE_AT\" INTEGER," + // 13: sign_client_update_at
                "\"ACCOMPANY_SIGN_MD5_LIST\" TEXT," + // 14: accompany_sign_md5_list
                "\"ACCOMPANY_SIGN_CLIENT_UPDATE_AT\" INTEGER," + // 15: accompany_sign_client_update_at
                "\"REPAIR_STATUS\" INTEGER," + // 16: repair_status
                "\"REPAIR_SIGN_MD5_LIST\" TEXT," + // 17: repair_sign_md5_list
                "\"REPAIR_CLIENT_UPDATE_AT\" INTEGER," + // 18: repair_client_update_at
                "\"REMARK\" TEXT," + // 19: remark
                "\"EXPECT_DATE\" INTEGER," + // 20: expect_date
                "\"STATUS\" INTEGER," + // 21: status
                "\"REPOSSESSION_CHECK_STATUS\" INTEGER," + // 22: repossession_check_status
                "\"REPOSSESSION_CHECK_STATUS_CLIENT_UPDATE_AT\" INTEGER," + // 23: repossession_check_status_client_update_at
                "\"STATUS_CLIENT_UPDATE_AT\" INTEGER," + // 24: status_client_update_at
                "\"UPDATED\" INTEGER," + // 25: updated
                "\"DELETED\" INTEGER," + // 26: deleted
                "\"CATEGORY_CLS\" INTEGER," + // 27: category_cls
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 28: upload_flag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_HOUSE_REPORT_TASK_ID ON \"HOUSE_REPORT\"" +
                " (\"TASK_ID\" ASC);");
        // Built the same way as the TASK_ID index above; together they serve lookups that filter
        // on task or area.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HOUSE_REPORT_AREA_ID ON \"HOUSE_REPORT\"" +
                " (\"AREA_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "HOUSE_REPORT", which succeeds
        // even when the table is absent. SQLite drops the table's two indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_REPORT\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field into stmt at parameter index ordinal plus one, because statement
     * parameters are numbered from 1: id goes to 1 and upload_flag, ordinal 28, goes to 29.
     * Nullable fields are bound only when they are non-null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseReport entity) {
        // Resets all parameters to NULL first. A field skipped below because it is null is then
        // written as NULL rather than as a value left bound on this statement by an earlier
        // entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL. Inserting NULL into an INTEGER PRIMARY KEY column
        // makes SQLite assign a new row id, which updateKeyAfterInsert then copies back to the
        // entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive ids are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindLong(3, entity.getTask_id());
        stmt.bindLong(4, entity.getArea_id());
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(5, area_path_and_id);
        }
 
        String house_owner_name = entity.getHouse_owner_name();
        if (house_owner_name != null) {
            stmt.bindString(6, house_owner_name);
        }
 
        String house_owner_phone = entity.getHouse_owner_phone();
        if (house_owner_phone != null) {
            stmt.bindString(7, house_owner_phone);
        }
 
        Boolean has_take_key = entity.getHas_take_key();
        if (has_take_key != null) {
            // true becomes 1 and false becomes 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, has_take_key ? 1L: 0L);
        }
 
        Integer trust_key_count = entity.getTrust_key_count();
        if (trust_key_count != null) {
            // The Integer is unboxed and widened to long; every integer-typed field goes through
            // bindLong.
            stmt.bindLong(9, trust_key_count);
        }
 
        Long key_client_update_at = entity.getKey_client_update_at();
        if (key_client_update_at != null) {
            stmt.bindLong(10, key_client_update_at);
        }
 
        Integer sign_status = entity.getSign_status();
        if (sign_status != null) {
            stmt.bindLong(11, sign_status);
        }
 
        String sign_comment = entity.getSign_comment();
        if (sign_comment != null) {
            stmt.bindString(12, sign_comment);
        }
 
        String sign_md5_list = entity.getSign_md5_list();
        if (sign_md5_list != null) {
            stmt.bindString(13, sign_md5_list);
        }
 
        Long sign_client_update_at = entity.getSign_client_update_at();
        if (sign_client_update_at != null) {
            stmt.bindLong(14, sign_client_update_at);
        }
 
        String accompany_sign_md5_list = entity.getAccompany_sign_md5_list();
        if (accompany_sign_md5_list != null) {
            stmt.bindString(15, accompany_sign_md5_list);
        }
 
        Long accompany_sign_client_update_at = entity.getAccompany_sign_client_update_at();
        if (accompany_sign_client_update_at != null) {
            stmt.bindLong(16, accompany_sign_client_update_at);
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
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(22, status);
        }
 
        Integer repossession_check_status = entity.getRepossession_check_status();
        if (repossession_check_status != null) {
            stmt.bindLong(23, repossession_check_status);
        }
 
        Long repossession_check_status_client_update_at = entity.getRepossession_check_status_client_update_at();
        if (repossession_check_status_client_update_at != null) {
            stmt.bindLong(24, repossession_check_status_client_update_at);
        }
 
        Long status_client_update_at = entity.getStatus_client_update_at();
        if (status_client_update_at != null) {
            stmt.bindLong(25, status_client_update_at);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(26, updated);
        }
 
        Long deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(27, deleted);
        }
 
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(28, category_cls);
        }
        // upload_flag is an int and is always bound, so the NOT NULL UPLOAD_FLAG column always
        // receives a value.
        stmt.bindLong(29, entity.getUpload_flag());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload above, but on a raw Android
     * SQLiteStatement. The two overloads must bind identical indexes and values, so any change to
     * one has to be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseReport entity) {
        // Cleared for the same reason as in the other overload: fields skipped as null must not
        // keep values from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindLong(3, entity.getTask_id());
        stmt.bindLong(4, entity.getArea_id());
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(5, area_path_and_id);
        }
 
        String house_owner_name = entity.getHouse_owner_name();
        if (house_owner_name != null) {
            stmt.bindString(6, house_owner_name);
        }
 
        String house_owner_phone = entity.getHouse_owner_phone();
        if (house_owner_phone != null) {
            stmt.bindString(7, house_owner_phone);
        }
 
        Boolean has_take_key = entity.getHas_take_key();
        if (has_take_key != null) {
            stmt.bindLong(8, has_take_key ? 1L: 0L);
        }
 
        Integer trust_key_count = entity.getTrust_key_count();
        if (trust_key_count != null) {
            stmt.bindLong(9, trust_key_count);
        }
 
        Long key_client_update_at = entity.getKey_client_update_at();
        if (key_client_update_at != null) {
            stmt.bindLong(10, key_client_update_at);
        }
 
        Integer sign_status = entity.getSign_status();
        if (sign_status != null) {
            stmt.bindLong(11, sign_status);
        }
 
        String sign_comment = entity.getSign_comment();
        if (sign_comment != null) {
            stmt.bindString(12, sign_comment);
        }
 
        String sign_md5_list = entity.getSign_md5_list();
        if (sign_md5_list != null) {
            stmt.bindString(13, sign_md5_list);
        }
 
        Long sign_client_update_at = entity.getSign_client_update_at();
        if (sign_client_update_at != null) {
            stmt.bindLong(14, sign_client_update_at);
        }
 
        String accompany_sign_md5_list = entity.getAccompany_sign_md5_list();
        if (accompany_sign_md5_list != null) {
            stmt.bindString(15, accompany_sign_md5_list);
        }
 
        Long accompany_sign_client_update_at = entity.getAccompany_sign_client_update_at();
        if (accompany_sign_client_update_at != null) {
            stmt.bindLong(16, accompany_sign_client_update_at);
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
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(22, status);
        }
 
        Integer repossession_check_status = entity.getRepossession_check_status();
        if (repossession_check_status != null) {
            stmt.bindLong(23, repossession_check_status);
        }
 
        Long repossession_check_status_client_update_at = entity.getRepossession_check_status_client_update_at();
        if (repossession_check_status_client_update_at != null) {
            stmt.bindLong(24, repossession_check_status_client_update_at);
        }
 
        Long status_client_update_at = entity.getStatus_client_update_at();
        if (status_client_update_at != null) {
            stmt.bindLong(25, status_client_update_at);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(26, updated);
        }
 
        Long deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(27, deleted);
        }
 
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(28, category_cls);
        }
        // Final parameter, 29, which matches the last column, UPLOAD_FLAG.
        stmt.bindLong(29, entity.getUpload_flag());
    }

    /**
     * Returns true because HouseReport exposes setters, so the base class may change an existing
     * instance. Examples are setting its id after an insert or refilling it through the in-place
     * readEntity overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The key is in the row's first column, at offset + 0. A NULL there yields a null key rather
     * than a primitive value.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /**
     * Builds a new entity from the row whose columns begin at offset. With offset 5, id is read
     * from column 5 and upload_flag from column 33. The arguments must follow the HouseReport
     * constructor's parameter order, which is the Properties order.
     */
    @Override
    public HouseReport readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so that SQL NULL becomes Java null. The
        // NOT NULL columns (the project, task and area ids and upload_flag) are read directly.
        HouseReport entity = new HouseReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // project_id
            cursor.getLong(offset + 2), // task_id
            cursor.getLong(offset + 3), // area_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // area_path_and_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // house_owner_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // house_owner_phone
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // has_take_key
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // trust_key_count
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // key_client_update_at
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sign_status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sign_comment
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sign_md5_list
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sign_client_update_at
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // accompany_sign_md5_list
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // accompany_sign_client_update_at
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // repair_status
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // repair_sign_md5_list
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // repair_client_update_at
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // expect_date
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // status
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // repossession_check_status
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // repossession_check_status_client_update_at
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // status_client_update_at
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // updated
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // deleted
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // category_cls
            cursor.getInt(offset + 28) // upload_flag
        );
        return entity;
    }
     
    /**
     * Overwrites the fields of an existing entity from the row at offset, using the same column
     * positions and null handling as the constructing overload. A field whose column is NULL is
     * set to null, which clears any earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, HouseReport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setTask_id(cursor.getLong(offset + 2));
        entity.setArea_id(cursor.getLong(offset + 3));
        entity.setArea_path_and_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHouse_owner_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHouse_owner_phone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Reads the flag as a short and treats any non-zero value as true, so a stored 2 also
        // reads back as true.
        entity.setHas_take_key(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTrust_key_count(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setKey_client_update_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSign_status(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSign_comment(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSign_md5_list(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSign_client_update_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setAccompany_sign_md5_list(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAccompany_sign_client_update_at(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRepair_status(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRepair_sign_md5_list(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRepair_client_update_at(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExpect_date(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setStatus(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setRepossession_check_status(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setRepossession_check_status_client_update_at(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setStatus_client_update_at(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setUpdated(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setDeleted(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setCategory_cls(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        // Last column, offset + 28. The 29 columns read here must match the 29 columns that
        // createTable defines.
        entity.setUpload_flag(cursor.getInt(offset + 28));
     }

    /**
     * Receives the row id SQLite assigned on insert. Because _id is INTEGER PRIMARY KEY, that row
     * id is the key, so it is stored on the entity and returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(HouseReport entity, long rowId) {
        // The long row id is boxed into the entity's Long id here.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity; otherwise it returns the id as stored, which is still null
     * for an entity that was never given one.
     */
    @Override
    public Long getKey(HouseReport entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when the entity carries a non-null id.
     */
    @Override
    public boolean hasKey(HouseReport entity) {
        return entity.getId() != null;
    }

}
