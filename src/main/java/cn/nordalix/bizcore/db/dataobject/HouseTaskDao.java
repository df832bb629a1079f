/*
 * Maps HouseTask objects to rows of the SQLite table HOUSE_TASK through greenDAO's AbstractDao,
 * with task_id as the Long key. The Properties list gives each of the 32 columns an ordinal from 0
 * to 31, and every other method relies on that order. createTable builds the columns in that
 * order. Both bindValues variants write the entity into statement parameters at ordinal + 1. Both
 * readEntity variants read cursor columns at offset + ordinal. The key methods treat the `_id`
 * column, an SQLite rowid alias, as the identity, and after an insert the generated rowid is
 * copied back into the entity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_TASK".
 */
public class HouseTaskDao extends AbstractDao<HouseTask, Long> {

    /**
     * The table name is also typed literally inside the SQL strings of createTable and dropTable,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "HOUSE_TASK";

    /**
     * Properties of entity HouseTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the entity key; it maps to column `_id`,
         * not TASK_ID. It is a boxed Long so that null can mean "not inserted yet", which
         * bindValues and hasKey depend on.
         */
        public final static Property Task_id = new Property(0, Long.class, "task_id", true, "_id");
        /**
         * Properties with primitive Java types (project_id, status, need_update, had_update) match
         * NOT NULL columns in createTable; name is the one String property whose column is also
         * NOT NULL.
         */
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        /**
         * Boxed Integer, Long and String properties match nullable columns; a null field becomes
         * SQL NULL on write and is read back as null rather than 0.
         */
        public final static Property Category_cls = new Property(4, Integer.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property Root_category_key = new Property(5, String.class, "root_category_key", false, "ROOT_CATEGORY_KEY");
        public final static Property Area_ids = new Property(6, String.class, "area_ids", false, "AREA_IDS");
        public final static Property Area_type = new Property(7, String.class, "area_type", false, "AREA_TYPE");
        public final static Property Repairer_refund_permission = new Property(8, Integer.class, "repairer_refund_permission", false, "REPAIRER_REFUND_PERMISSION");
        public final static Property Repairer_follower_permission = new Property(9, Integer.class, "repairer_follower_permission", false, "REPAIRER_FOLLOWER_PERMISSION");
        public final static Property Repaired_picture_status = new Property(10, Integer.class, "repaired_picture_status", false, "REPAIRED_PICTURE_STATUS");
        public final static Property Checker_approve_permission = new Property(11, Integer.class, "checker_approve_permission", false, "CHECKER_APPROVE_PERMISSION");
        public final static Property Issue_desc_status = new Property(12, Integer.class, "issue_desc_status", false, "ISSUE_DESC_STATUS");
        public final static Property Issue_default_desc = new Property(13, String.class, "issue_default_desc", false, "ISSUE_DEFAULT_DESC");
        public final static Property Repair_desc_status = new Property(14, Integer.class, "repair_desc_status", false, "REPAIR_DESC_STATUS");
        public final static Property Repair_default_desc = new Property(15, String.class, "repair_default_desc", false, "REPAIR_DEFAULT_DESC");
        public final static Property Approve_desc_status = new Property(16, Integer.class, "approve_desc_status", false, "APPROVE_DESC_STATUS");
        public final static Property Approve_default_desc = new Property(17, String.class, "approve_default_desc", false, "APPROVE_DEFAULT_DESC");
        /**
         * plan_begin_on, plan_end_on, update_at, delete_at and last_sync_time are nullable Longs
         * stored as INTEGER; the code attaches no unit or meaning to the numbers and stores them
         * unchanged.
         */
        public final static Property Plan_begin_on = new Property(18, Long.class, "plan_begin_on", false, "PLAN_BEGIN_ON");
        public final static Property Plan_end_on = new Property(19, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property Update_at = new Property(20, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(21, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property Checker_withdraw_permission = new Property(22, Integer.class, "checker_withdraw_permission", false, "CHECKER_WITHDRAW_PERMISSION");
        public final static Property Repairer_rule = new Property(23, Integer.class, "repairer_rule", false, "REPAIRER_RULE");
        public final static Property Checker_squad_permission = new Property(24, Integer.class, "checker_squad_permission", false, "CHECKER_SQUAD_PERMISSION");
        public final static Property Checker_cancel_permission = new Property(25, Integer.class, "checker_cancel_permission", false, "CHECKER_CANCEL_PERMISSION");
        public final static Property Export_bulletin_status = new Property(26, Integer.class, "export_bulletin_status", false, "EXPORT_BULLETIN_STATUS");
        /**
         * need_update and had_update are primitive booleans stored as INTEGER 1 or 0 in NOT NULL
         * columns.
         */
        public final static Property Need_update = new Property(27, boolean.class, "need_update", false, "NEED_UPDATE");
        public final static Property Had_update = new Property(28, boolean.class, "had_update", false, "HAD_UPDATE");
        public final static Property Last_sync_time = new Property(29, Long.class, "last_sync_time", false, "LAST_SYNC_TIME");
        public final static Property Process_type = new Property(30, Integer.class, "process_type", false, "PROCESS_TYPE");
        /**
         * Unlike the two primitive flags, measure_enabled is a boxed Boolean, so it has three
         * states: true, false and null. Each state survives a round trip through the nullable
         * INTEGER column.
         */
        public final static Property Measure_enabled = new Property(31, Boolean.class, "measure_enabled", false, "MEASURE_ENABLED");
    }


    public HouseTaskDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO belongs to a DaoSession, which the base class keeps for session-level
     * features; the one-argument constructor leaves it out.
     */
    public HouseTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, the bind indices and the cursor
        // offsets. A new column has to be appended at the end in all of those places, or values
        // will land in the wrong columns. Declaring `_id` as INTEGER PRIMARY KEY makes it an alias
        // of the SQLite rowid, so leaving it NULL on insert makes SQLite assign a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: task_id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"CATEGORY_CLS\" INTEGER," + // 4: category_cls
                "\"ROOT_CATEGORY_KEY\" TEXT," + // 5: root_category_key
                "\"AREA_IDS\" TEXT," + // 6: area_ids
                "\"AREA_TYPE\" TEXT," + // 7: area_type
                "\"REPAIRER_REFUND_PERMISSION\" INTEGER," + // 8: repairer_refund_permission
                "\"REPAIRER_FOLLOWER_PERMISSION\" INTEGER," + // 9: repairer_follower_permission
                "\"REPAIRED_PICTURE_STATUS\" INTEGER," + // 10: repaired_picture_status
                "\"CHECKER_APPROVE_PERMISSION\" INTEGER," + // 11: checker_approve_permission
                "\"ISSUE_DESC_STATUS\" INTEGER," + // 12: issue_desc_status
                "\"ISSUE_DEFAULT_DESC\" TEXT," + // 13: issue_default_desc
                "\"REPAIR_DESC_STATUS\" INTEGER," + // 14: repair_desc_status
                "\"REPAIR_DEFAULT_DESC\" TEXT," + // 15: repair_default_desc
                "\"APPROVE_DESC_STATUS\" INTEGER," + // 16: approve_desc_status
                "\"APPROVE_DEFAULT_DESC\" TEXT," + // 17: approve_default_desc
                "\"PLAN_BEGIN_ON\" INTEGER," + // 18: plan_begin_on
                "\"PLAN_END_ON\" INTEGER," + // 19: plan_end_on
                "\"UPDATE_AT\" INTEGER," + // 20: update_at
                "\"DELETE_AT\" INTEGER," + // 21: delete_at
                "\"CHECKER_WITHDRAW_PERMISSION\" INTEGER," + // 22: checker_withdraw_permission
                "\"REPAIRER_RULE\" INTEGER," + // 23: repairer_rule
                "\"CHECKER_SQUAD_PERMISSION\" INTEGER," + // 24: checker_squad_permission
                "\"CHECKER_CANCEL_PERMISSION\" INTEGER," + // 25: checker_cancel_permission
                "\"EXPORT_BULLETIN_STATUS\" INTEGER," + // 26: export_bulletin_status
                "\"NEED_UPDATE\" INTEGER NOT NULL ," + // 27: need_update
                "\"HAD_UPDATE\" INTEGER NOT NULL ," + // 28: had_update
                "\"LAST_SYNC_TIME\" INTEGER," + // 29: last_sync_time
                "\"PROCESS_TYPE\" INTEGER," + // 30: process_type
                "\"MEASURE_ENABLED\" INTEGER);"); // 31: measure_enabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an SQL
        // error; the table's data is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseTask entity) {
        // Clearing first matters because a prepared statement can be bound for several entities in
        // turn. Parameters that are skipped below for null fields must start as NULL rather than
        // keep the previous entity's value, since SQLite treats unbound parameters as NULL.
        stmt.clearBindings();

        // When task_id is null, parameter 1 stays NULL and SQLite assigns the rowid; for example,
        // an insert that gets rowid 42 later leads updateKeyAfterInsert to set task_id to 42.
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(1, task_id);
        }
        // Parameter indices are 1-based, one above the Property ordinal: project_id has ordinal 1
        // and binds at 2, name has ordinal 2 and binds at 3.
        stmt.bindLong(2, entity.getProject_id());
        // name is bound without a null check, so callers must supply a non-null name; the column
        // is NOT NULL, and Android's bindString rejects a null argument.
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getStatus());

        // Every nullable field follows the same pattern: bind it only when present, otherwise
        // leave the cleared parameter as NULL. Integer values go through bindLong by widening, so
        // no conversion is lost.
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(5, category_cls);
        }

        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            stmt.bindString(6, root_category_key);
        }

        String area_ids = entity.getArea_ids();
        if (area_ids != null) {
            stmt.bindString(7, area_ids);
        }

        String area_type = entity.getArea_type();
        if (area_type != null) {
            stmt.bindString(8, area_type);
        }

        Integer repairer_refund_permission = entity.getRepairer_refund_permission();
        if (repairer_refund_permission != null) {
            stmt.bindLong(9, repairer_refund_permission);
        }

        Integer repairer_follower_permission = entity.getRepairer_follower_permission();
        if (repairer_follower_permission != null) {
            stmt.bindLong(10, repairer_follower_permission);
        }

        Integer repaired_picture_status = entity.getRepaired_picture_status();
        if (repaired_picture_status != null) {
            stmt.bindLong(11, repaired_picture_status);
        }

        Integer checker_approve_permission = entity.getChecker_approve_permission();
        if (checker_approve_permission != null) {
            stmt.bindLong(12, checker_approve_permission);
        }

        Integer issue_desc_status = entity.getIssue_desc_status();
        if (issue_desc_status != null) {
            stmt.bindLong(13, issue_desc_status);
        }

        String issue_default_desc = entity.getIssue_default_desc();
        if (issue_default_desc != null) {
            stmt.bindString(14, issue_default_desc);
        }

        Integer repair_desc_status = entity.getRepair_desc_status();
        if (repair_desc_status != null) {
            stmt.bindLong(15, repair_desc_status);
        }

        String repair_default_desc = entity.getRepair_default_desc();
        if (repair_default_desc != null) {
            stmt.bindString(16, repair_default_desc);
        }

        Integer approve_desc_status = entity.getApprove_desc_status();
        if (approve_desc_status != null) {
            stmt.bindLong(17, approve_desc_status);
        }

        String approve_default_desc = entity.getApprove_default_desc();
        if (approve_default_desc != null) {
            stmt.bindString(18, approve_default_desc);
        }

        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(19, plan_begin_on);
        }

        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(20, plan_end_on);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(21, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(22, delete_at);
        }

        Integer checker_withdraw_permission = entity.getChecker_withdraw_permission();
        if (checker_withdraw_permission != null) {
            stmt.bindLong(23, checker_withdraw_permission);
        }

        Integer repairer_rule = entity.getRepairer_rule();
        if (repairer_rule != null) {
            stmt.bindLong(24, repairer_rule);
        }

        Integer checker_squad_permission = entity.getChecker_squad_permission();
        if (checker_squad_permission != null) {
            stmt.bindLong(25, checker_squad_permission);
        }

        Integer checker_cancel_permission = entity.getChecker_cancel_permission();
        if (checker_cancel_permission != null) {
            stmt.bindLong(26, checker_cancel_permission);
        }

        Integer export_bulletin_status = entity.getExport_bulletin_status();
        if (export_bulletin_status != null) {
            stmt.bindLong(27, export_bulletin_status);
        }
        // Primitive booleans always bind as 1 or 0, matching the `!= 0` test used when reading
        // need_update and had_update back.
        stmt.bindLong(28, entity.getNeed_update() ? 1L : 0L);
        stmt.bindLong(29, entity.getHad_update() ? 1L : 0L);

        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(30, last_sync_time);
        }

        Integer process_type = entity.getProcess_type();
        if (process_type != null) {
            stmt.bindLong(31, process_type);
        }

        // The three-state flag binds 1 for true and 0 for false, and is left unbound (NULL) for
        // null, so readEntity can restore null exactly.
        Boolean measure_enabled = entity.getMeasure_enabled();
        if (measure_enabled != null) {
            stmt.bindLong(32, measure_enabled ? 1L : 0L);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload, but for greenDAO's Database wrapper statement.
     * The two overloads must be kept identical field by field, or inserts would behave differently
     * depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseTask entity) {
        stmt.clearBindings();

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(1, task_id);
        }
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getStatus());

        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(5, category_cls);
        }

        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            stmt.bindString(6, root_category_key);
        }

        String area_ids = entity.getArea_ids();
        if (area_ids != null) {
            stmt.bindString(7, area_ids);
        }

        String area_type = entity.getArea_type();
        if (area_type != null) {
            stmt.bindString(8, area_type);
        }

        Integer repairer_refund_permission = entity.getRepairer_refund_permission();
        if (repairer_refund_permission != null) {
            stmt.bindLong(9, repairer_refund_permission);
        }

        Integer repairer_follower_permission = entity.getRepairer_follower_permission();
        if (repairer_follower_permission != null) {
            stmt.bindLong(10, repairer_follower_permission);
        }

        Integer repaired_picture_status = entity.getRepaired_picture_status();
        if (repaired_picture_status != null) {
            stmt.bindLong(11, repaired_picture_status);
        }

        Integer checker_approve_permission = entity.getChecker_approve_permission();
        if (checker_approve_permission != null) {
            stmt.bindLong(12, checker_approve_permission);
        }

        Integer issue_desc_status = entity.getIssue_desc_status();
        if (issue_desc_status != null) {
            stmt.bindLong(13, issue_desc_status);
        }

        String issue_default_desc = entity.getIssue_default_desc();
        if (issue_default_desc != null) {
            stmt.bindString(14, issue_default_desc);
        }

        Integer repair_desc_status = entity.getRepair_desc_status();
        if (repair_desc_status != null) {
            stmt.bindLong(15, repair_desc_status);
        }

        String repair_default_desc = entity.getRepair_default_desc();
        if (repair_default_desc != null) {
            stmt.bindString(16, repair_default_desc);
        }

        Integer approve_desc_status = entity.getApprove_desc_status();
        if (approve_desc_status != null) {
            stmt.bindLong(17, approve_desc_status);
        }

        String approve_default_desc = entity.getApprove_default_desc();
        if (approve_default_desc != null) {
            stmt.bindString(18, approve_default_desc);
        }

        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(19, plan_begin_on);
        }

        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(20, plan_end_on);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(21, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(22, delete_at);
        }

        Integer checker_withdraw_permission = entity.getChecker_withdraw_permission();
        if (checker_withdraw_permission != null) {
            stmt.bindLong(23, checker_withdraw_permission);
        }

        Integer repairer_rule = entity.getRepairer_rule();
        if (repairer_rule != null) {
            stmt.bindLong(24, repairer_rule);
        }

        Integer checker_squad_permission = entity.getChecker_squad_permission();
        if (checker_squad_permission != null) {
            stmt.bindLong(25, checker_squad_permission);
        }

        Integer checker_cancel_permission = entity.getChecker_cancel_permission();
        if (checker_cancel_permission != null) {
            stmt.bindLong(26, checker_cancel_permission);
        }

        Integer export_bulletin_status = entity.getExport_bulletin_status();
        if (export_bulletin_status != null) {
            stmt.bindLong(27, export_bulletin_status);
        }
        stmt.bindLong(28, entity.getNeed_update() ? 1L : 0L);
        stmt.bindLong(29, entity.getHad_update() ? 1L : 0L);

        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(30, last_sync_time);
        }

        Integer process_type = entity.getProcess_type();
        if (process_type != null) {
            stmt.bindLong(31, process_type);
        }

        Boolean measure_enabled = entity.getMeasure_enabled();
        if (measure_enabled != null) {
            stmt.bindLong(32, measure_enabled ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, and the key sits at
        // offset + 0. A NULL `_id` gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HouseTask readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the current cursor row, reading column offset + ordinal for
        // each property. For example, with offset 5, task_id comes from column 5, name from column
        // 7 and measure_enabled from column 36. NOT NULL columns are read directly, while nullable
        // ones are checked with isNull first so that SQL NULL becomes Java null instead of 0.
        // Boolean columns count any nonzero value as true.
        HouseTask entity = new HouseTask(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // task_id
                cursor.getLong(offset + 1), // project_id
                cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3), // status
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // category_cls
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // root_category_key
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // area_ids
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // area_type
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // repairer_refund_permission
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // repairer_follower_permission
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // repaired_picture_status
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // checker_approve_permission
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // issue_desc_status
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // issue_default_desc
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // repair_desc_status
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // repair_default_desc
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // approve_desc_status
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // approve_default_desc
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // plan_begin_on
                cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // plan_end_on
                cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // update_at
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // delete_at
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // checker_withdraw_permission
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // repairer_rule
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // checker_squad_permission
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // checker_cancel_permission
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // export_bulletin_status
                cursor.getShort(offset + 27) != 0, // need_update
                cursor.getShort(offset + 28) != 0, // had_update
                cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // last_sync_time
                cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // process_type
                cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0 // measure_enabled
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HouseTask entity, int offset) {
        // Overwrites every field of an existing instance from the cursor row, using the same
        // offsets and null handling as the constructor-based readEntity. The two methods must
        // change together.
        entity.setTask_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setCategory_cls(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRoot_category_key(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArea_ids(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArea_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRepairer_refund_permission(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRepairer_follower_permission(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRepaired_picture_status(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setChecker_approve_permission(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIssue_desc_status(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIssue_default_desc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRepair_desc_status(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRepair_default_desc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setApprove_desc_status(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setApprove_default_desc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPlan_begin_on(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setPlan_end_on(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setUpdate_at(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setDelete_at(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setChecker_withdraw_permission(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setRepairer_rule(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setChecker_squad_permission(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setChecker_cancel_permission(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setExport_bulletin_status(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setNeed_update(cursor.getShort(offset + 27) != 0);
        entity.setHad_update(cursor.getShort(offset + 28) != 0);
        entity.setLast_sync_time(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setProcess_type(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        // The isNull check comes before the short test, so a NULL column gives null rather than
        // false, which keeps the third state written by bindValues.
        entity.setMeasure_enabled(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
    }

    @Override
    public Long getKey(HouseTask entity) {
        // A null entity gives a null key instead of an exception; a non-null entity returns its
        // task_id, which is null before the first insert.
        if (entity != null) {
            return entity.getTask_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HouseTask entity) {
        // Unlike getKey, this dereferences the entity directly, so it needs a non-null argument.
        // It reports false exactly when the insert path would let SQLite pick the id.
        return entity.getTask_id() != null;
    }

    @Override
    protected final Long updateKeyAfterInsert(HouseTask entity, long rowId) {
        // Because `_id` is INTEGER PRIMARY KEY, the rowid returned by the insert is the new
        // primary key. Writing it into the entity and returning it keeps the object's key in step
        // with its row; an entity inserted with a preset task_id simply gets the same value back.
        entity.setTask_id(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the greenDAO base class that HouseTask instances can be changed in
        // place through setters, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }

}
