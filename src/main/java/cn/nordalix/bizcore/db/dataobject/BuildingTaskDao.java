/*
 * Maps BuildingTask objects to and from rows of the SQLite table BUILDING_TASK through greenDAO's
 * AbstractDao, which calls the overridden hooks here during inserts, updates, loads and refreshes.
 * Thirty columns are kept in one fixed order, and four places share it. Each Property ordinal,
 * each column in createTable, each bind index (ordinal plus one) and each cursor offset (offset
 * plus ordinal) must all agree. The task_id field is the key and is stored in the "_id" column.
 * After an insert, the row id SQLite assigns is copied back into the entity, so a task saved with
 * no id gets one.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUILDING_TASK".
 */
public class BuildingTaskDao extends AbstractDao<BuildingTask, Long> {

    /**
     * Table name constant; the same name is written literally inside the SQL of createTable and
     * dropTable, so a rename has to touch all three.
     */
    public static final String TABLENAME = "BUILDING_TASK";

    /**
     * Properties of entity BuildingTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that readEntity adds to the cursor
         * offset, and the fourth flags the primary key. Task_id is the only key, and it is mapped
         * to the "_id" column rather than to a TASK_ID column.
         */
        public final static Property Task_id = new Property(0, Long.class, "task_id", true, "_id");
        /**
         * Primitive types here (long, int, boolean) go with NOT NULL columns in createTable and
         * are bound and read without null checks, while wrapper types such as Long, Integer and
         * String are nullable.
         */
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        /**
         * Integer-typed properties are stored as SQLite INTEGER. A Java null becomes SQL NULL
         * because bindValues skips the parameter, and readEntity turns NULL back into null.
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
         * The four Long values from ordinal 18 to 21 are kept as nullable INTEGER columns and are
         * read back with getLong, so the full 64-bit value survives the round trip.
         */
        public final static Property Plan_begin_on = new Property(18, Long.class, "plan_begin_on", false, "PLAN_BEGIN_ON");
        public final static Property Plan_end_on = new Property(19, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property Update_at = new Property(20, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(21, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property Checker_withdraw_permission = new Property(22, Integer.class, "checker_withdraw_permission", false, "CHECKER_WITHDRAW_PERMISSION");
        public final static Property Repairer_rule = new Property(23, Integer.class, "repairer_rule", false, "REPAIRER_RULE");
        public final static Property Checker_squad_permission = new Property(24, Integer.class, "checker_squad_permission", false, "CHECKER_SQUAD_PERMISSION");
        public final static Property Checker_cancel_permission = new Property(25, Integer.class, "checker_cancel_permission", false, "CHECKER_CANCEL_PERMISSION");
        /**
         * The three boolean properties have no SQLite boolean type behind them. They are stored as
         * INTEGER 1 or 0 and are NOT NULL, so they always have a value.
         */
        public final static Property Need_update = new Property(26, boolean.class, "need_update", false, "NEED_UPDATE");
        public final static Property Had_update = new Property(27, boolean.class, "had_update", false, "HAD_UPDATE");
        public final static Property Forbidden_by_user = new Property(28, boolean.class, "forbidden_by_user", false, "FORBIDDEN_BY_USER");
        public final static Property Last_sync_time = new Property(29, Long.class, "last_sync_time", false, "LAST_SYNC_TIME");
    }

    /**
     * Builds the DAO from table configuration alone, without a DaoSession.
     */
    public BuildingTaskDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO bound to a DaoSession, which AbstractDao keeps for session-wide features.
     */
    public BuildingTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing. With it false,
        // SQLite reports an error if BUILDING_TASK already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid, so inserting NULL
        // there makes SQLite assign the next id, which updateKeyAfterInsert later copies into the
        // entity. The trailing comments give each column's ordinal, and that is the order
        // bindValues and readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_TASK\" (" +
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
                "\"NEED_UPDATE\" INTEGER NOT NULL ," + // 26: need_update
                "\"HAD_UPDATE\" INTEGER NOT NULL ," + // 27: had_update
                "\"FORBIDDEN_BY_USER\" INTEGER NOT NULL ," + // 28: forbidden_by_user
                "\"LAST_SYNC_TIME\" INTEGER);"); // 29: last_sync_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error;
        // with it true, the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_TASK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingTask entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing first, a null field would silently inherit the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // When task_id is null, parameter 1 stays unbound (NULL), so on insert SQLite picks a new
        // rowid for the "_id" column.
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(1, task_id);
        }
        // Bind indexes are one-based, so each is the Property ordinal plus one; for example,
        // project_id has ordinal 1 and goes to parameter 2. These three columns are NOT NULL, so
        // they are bound unconditionally, and name must therefore be non-null.
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getStatus());
 
        // Nullable wrapper fields follow one pattern: bind only when non-null, and otherwise leave
        // the cleared parameter as NULL. Integer values are unboxed and widened to long for
        // bindLong.
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(5, category_cls);
        }
 
        // Text columns use the same skip-on-null rule with bindString; the String is bound as
        // given, with no trimming or conversion.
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
 
        // Long fields are bound as given; for example, a plan_begin_on of 1000 is stored as
        // INTEGER 1000 at parameter 19, and that parameter is column ordinal 18.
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
        // Each boolean is written as 1L for true and 0L for false, and readEntity turns any
        // non-zero stored value back into true.
        stmt.bindLong(27, entity.getNeed_update() ? 1L: 0L);
        stmt.bindLong(28, entity.getHad_update() ? 1L: 0L);
        stmt.bindLong(29, entity.getForbidden_by_user() ? 1L: 0L);
 
        // Parameter 30 is the last one and matches ordinal 29, so the entity fills all 30
        // placeholders of the statement.
        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(30, last_sync_time);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingTask entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // The two bodies must stay identical in indexes and null handling, or rows would differ
        // depending on which statement type AbstractDao uses.
        stmt.clearBindings();
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(1, task_id);
        }
        stmt.bindLong(2, entity.getProject_id());
        // Android's SQLiteStatement.bindString rejects a null argument, so an entity with a null
        // name cannot be bound here.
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
        // Booleans are converted to 1L or 0L exactly as in the other overload.
        stmt.bindLong(27, entity.getNeed_update() ? 1L: 0L);
        stmt.bindLong(28, entity.getHad_update() ? 1L: 0L);
        stmt.bindLong(29, entity.getForbidden_by_user() ? 1L: 0L);
 
        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(30, last_sync_time);
        }
    }

    /**
     * Returning true lets AbstractDao run update operations on this entity type instead of
     * treating rows as insert-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row; the key is at offset
        // plus 0. A NULL "_id" gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override    
    public BuildingTask readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor, whose parameter order must match the column
        // order exactly. Each value is read at offset plus ordinal; for example, with offset 5,
        // name is read from cursor column 7 and last_sync_time from column 34.
        BuildingTask entity = new BuildingTask(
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
            cursor.getShort(offset + 26) != 0, // need_update
            cursor.getShort(offset + 27) != 0, // had_update
            cursor.getShort(offset + 28) != 0, // forbidden_by_user
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // last_sync_time
        );
        // The new entity is returned to AbstractDao, which handles any caching or session
        // attachment.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BuildingTask entity, int offset) {
        // Fills an existing instance instead of creating one. Every field, including the key, is
        // overwritten from the row, so the instance ends up matching the database exactly, with
        // nulls copied as nulls.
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
        // The same rule as in the constructing readEntity applies: any non-zero short gives true.
        entity.setNeed_update(cursor.getShort(offset + 26) != 0);
        entity.setHad_update(cursor.getShort(offset + 27) != 0);
        entity.setForbidden_by_user(cursor.getShort(offset + 28) != 0);
        // The last column, at offset plus 29, is read with the same null check as the other
        // nullable longs.
        entity.setLast_sync_time(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BuildingTask entity, long rowId) {
        // Runs after an insert with the row id SQLite returned. Because "_id" is the rowid alias,
        // that id is the task's key; for example, an entity inserted with a null task_id that gets
        // row 42 now has task_id 42.
        entity.setTask_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BuildingTask entity) {
        // A null entity gives a null key instead of failing; otherwise this returns task_id, which
        // is null for a task not yet inserted.
        if(entity != null) {
            return entity.getTask_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BuildingTask entity) {
        // Reports whether task_id is set. Unlike getKey, this reads from the entity directly, so
        // the caller must pass a non-null entity.
        return entity.getTask_id() != null;
    }

}
