/*
 * Maps BuildingRepossessionInfo entities to and from the BUILDING_REPOSSESSION_INFO SQLite table
 * through greenDAO's AbstractDao. The static createTable and dropTable methods manage the schema.
 * The two bindValues overloads copy an entity's 28 fields into numbered statement parameters, and
 * the readEntity overloads copy a cursor row back into an entity. Column position is the contract
 * that ties these together: the CREATE TABLE order, the bind indices (position plus one), the
 * cursor offsets and the Properties ordinals must all stay aligned. Adding, removing or reordering
 * a field means editing every one of these places in step.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.building.BuildingRepossessionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a nullable Long, so an entity without an id can be inserted and receives its key from
 * SQLite afterwards through updateKeyAfterInsert.
 */
public class BuildingRepossessionInfoDao extends AbstractDao<BuildingRepossessionInfo, Long> {

    /**
     * Must match the quoted table name used in the CREATE, DROP and index statements below, which
     * repeat it as literals instead of referencing this constant.
     */
    public static final String TABLENAME = "BUILDING_REPOSSESSION_INFO";

    /**
     * Builds the DAO from a DaoConfig only, with no session attached.
     */
    public BuildingRepossessionInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with a DaoSession, which greenDAO passes to AbstractDao alongside the config.
     */
    public BuildingRepossessionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table and its two indexes, with column positions 0 to 27 in the order the bind
     * and read methods rely on. With ifNotExists set, every statement becomes a no-op for objects
     * that already exist, so calling it on an existing database leaves the data untouched.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and both indexes, so all three statements are
        // either guarded or unguarded together.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, PROJECT_ID, TASK_ID, AREA_ID and UPLOAD_FLAG carry constraints, which matches
        // the entity fields read and bound as primitives without null checks. _id is INTEGER
        // PRIMARY KEY, so SQLite treats it as the rowid and fills it when it is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_REPOSSESSION_INFO\" (" +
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
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 27: upload_flag
        // Indexes TASK_ID so that lookups filtering on a task avoid a full table scan. The index
        // name must stay unique within the database.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUILDING_REPOSSESSION_INFO_TASK_ID ON \"BUILDING_REPOSSESSION_INFO\" (\"TASK_ID\" ASC);");
        // A second, separate index on AREA_ID. It serves filters on the area column alone,
        // independent of the task index above.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUILDING_REPOSSESSION_INFO_AREA_ID ON \"BUILDING_REPOSSESSION_INFO\" (\"AREA_ID\" ASC);");
    }

    /**
     * With ifExists false, dropping a table that is not present makes execSQL fail. With true, the
     * call succeeds either way.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_REPOSSESSION_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement with one entity's values. Parameter n receives the field
     * at column position n-1, for example project_id at position 1 goes to parameter 2. Any
     * nullable field that is null is skipped, so that parameter stays NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingRepossessionInfo entity) {
        // The statement may carry bindings from a previous call. Clearing them is what turns
        // skipped null fields into SQL NULL. Without it, an entity with a null remark would
        // silently store the remark of the entity bound before it.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound. On insert, SQLite then assigns the next rowid, and
        // updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three are primitive getters with NOT NULL columns, so they are bound
        // unconditionally. A default 0 is stored as 0, never as NULL.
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

        // Booleans are stored as INTEGER. true is written as 1, false as 0, and null as NULL, so
        // the column has three possible states.
        Boolean has_take_key = entity.getHas_take_key();
        if (has_take_key != null) {
            stmt.bindLong(8, has_take_key ? 1L : 0L);
        }

        // Integer values widen to long for binding. A null count is stored as NULL and is kept
        // distinct from a count of 0.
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

        // The list-like fields are stored as a single TEXT value each. This method binds whatever
        // string the entity holds, without parsing or validating it.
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

        // The updated and deleted fields are Long values bound like the other optional numbers. A
        // null deleted value is stored as NULL, not as 0.
        Long deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(27, deleted);
        }
        // upload_flag is a primitive int and the column is NOT NULL, so it is always bound, with 0
        // for an entity that never set it.
        stmt.bindLong(28, entity.getUpload_flag());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's native SQLiteStatement.
     * The two bodies are line-for-line copies, so any change to one must be made to the other, or
     * the two statement paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingRepossessionInfo entity) {
        // Clears the bindings for the same reason as the other overload: a reused statement would
        // otherwise keep stale values in the slots of null fields.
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

        // Uses the same 1/0/NULL encoding as the other overload, which readEntity decodes with
        // getShort != 0.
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
        // Always bound, last parameter, index 28, matching column position 27.
        stmt.bindLong(28, entity.getUpload_flag());
    }

    /**
     * Reads only the key column at the given offset. A NULL _id yields a null key rather than 0,
     * which keeps it distinct from a real rowid.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row, reading column offset+i for field i. offset is non-zero
     * when this table's columns do not start the cursor, for example with offset 5, remark is read
     * from cursor column 24. The argument order must match the entity constructor's parameter
     * order exactly.
     */
    @Override
    public BuildingRepossessionInfo readEntity(Cursor cursor, int offset) {
        // The four primitive fields (project_id, task_id, area_id, upload_flag) are read without
        // isNull checks. A NULL there would come back from the cursor as 0 instead of null, which
        // the NOT NULL schema is meant to rule out.
        BuildingRepossessionInfo entity = new BuildingRepossessionInfo(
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
                cursor.getInt(offset + 27) // upload_flag
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity in place from the row, using the same offsets
     * and null handling as the constructor form. Fields are set unconditionally, so a NULL column
     * clears a previously set value on the entity.
     */
    @Override
    public void readEntity(Cursor cursor, BuildingRepossessionInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setTask_id(cursor.getLong(offset + 2));
        entity.setArea_id(cursor.getLong(offset + 3));
        entity.setArea_path_and_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHouse_owner_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHouse_owner_phone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value reads as true. A stored 2, for example, becomes true, and
        // writing it back stores 1.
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
        // upload_flag is read as a plain int with no null check, mirroring its unconditional bind.
        entity.setUpload_flag(cursor.getInt(offset + 27));
    }

    /**
     * greenDAO hands over the rowid SQLite assigned to the insert. Storing it in the entity means
     * later updates and deletes of the same object target that row. For example, inserting an
     * entity with a null id into an empty table gives rowid 1, and getId then returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(BuildingRepossessionInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Accepts a null entity and returns null for it. It also returns null for an entity that has
     * not been inserted yet.
     */
    @Override
    public Long getKey(BuildingRepossessionInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so it requires a non-null argument. It
     * reports false for an entity whose id is still null.
     */
    @Override
    public boolean hasKey(BuildingRepossessionInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run UPDATE statements for this entity type. Rows are modified
     * in place by key, rather than the type being treated as insert-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Query-builder handles for each column. The first argument is the column position and must
     * match the schema and the offsets used above. The boolean marks the primary key, and the last
     * argument is the SQL column name used in generated WHERE and ORDER BY clauses.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. Its column is named _id, while the entity
         * field is named id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long.class here, versus Long.class for nullable columns, reflects that the
         * field can never be null.
         */
        public static final Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public static final Property Task_id = new Property(2, long.class, "task_id", false, "TASK_ID");
        public static final Property Area_id = new Property(3, long.class, "area_id", false, "AREA_ID");
        public static final Property Area_path_and_id = new Property(4, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public static final Property House_owner_name = new Property(5, String.class, "house_owner_name", false, "HOUSE_OWNER_NAME");
        public static final Property House_owner_phone = new Property(6, String.class, "house_owner_phone", false, "HOUSE_OWNER_PHONE");
        /**
         * Declared as Boolean, although the column holds INTEGER 1/0/NULL. Conditions on this
         * property compare against that stored encoding.
         */
        public static final Property Has_take_key = new Property(7, Boolean.class, "has_take_key", false, "HAS_TAKE_KEY");
        public static final Property Trust_key_count = new Property(8, Integer.class, "trust_key_count", false, "TRUST_KEY_COUNT");
        public static final Property Key_client_update_at = new Property(9, Long.class, "key_client_update_at", false, "KEY_CLIENT_UPDATE_AT");
        public static final Property Sign_status = new Property(10, Integer.class, "sign_status", false, "SIGN_STATUS");
        public static final Property Sign_comment = new Property(11, String.class, "sign_comment", false, "SIGN_COMMENT");
        public static final Property Sign_md5_list = new Property(12, String.class, "sign_md5_list", false, "SIGN_MD5_LIST");
        public static final Property Sign_client_update_at = new Property(13, Long.class, "sign_client_update_at", false, "SIGN_CLIENT_UPDATE_AT");
        public static final Property Accompany_sign_md5_list = new Property(14, String.class, "accompany_sign_md5_list", false, "ACCOMPANY_SIGN_MD5_LIST");
        public static final Property Accompany_sign_client_update_at = new Property(15, Long.class, "accompany_sign_client_update_at", false, "ACCOMPANY_SIGN_CLIENT_UPDATE_AT");
        public static final Property Repair_status = new Property(16, Integer.class, "repair_status", false, "REPAIR_STATUS");
        public static final Property Repair_sign_md5_list = new Property(17, String.class, "repair_sign_md5_list", false, "REPAIR_SIGN_MD5_LIST");
        public static final Property Repair_client_update_at = new Property(18, Long.class, "repair_client_update_at", false, "REPAIR_CLIENT_UPDATE_AT");
        public static final Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        /**
         * A Long column like the timestamp-style fields. This class does not interpret the number;
         * it passes the value through as stored.
         */
        public static final Property Expect_date = new Property(20, Long.class, "expect_date", false, "EXPECT_DATE");
        public static final Property Status = new Property(21, Integer.class, "status", false, "STATUS");
        public static final Property Repossession_check_status = new Property(22, Integer.class, "repossession_check_status", false, "REPOSSESSION_CHECK_STATUS");
        public static final Property Repossession_check_status_client_update_at = new Property(23, Long.class, "repossession_check_status_client_update_at", false, "REPOSSESSION_CHECK_STATUS_CLIENT_UPDATE_AT");
        public static final Property Status_client_update_at = new Property(24, Long.class, "status_client_update_at", false, "STATUS_CLIENT_UPDATE_AT");
        public static final Property Updated = new Property(25, Long.class, "updated", false, "UPDATED");
        public static final Property Deleted = new Property(26, Long.class, "deleted", false, "DELETED");
        /**
         * Last column, position 27, and a primitive int, matching the NOT NULL UPLOAD_FLAG column
         * and its unconditional bind.
         */
        public static final Property Upload_flag = new Property(27, int.class, "upload_flag", false, "UPLOAD_FLAG");
    }
}
