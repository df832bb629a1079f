/*
 * Maps KeyProTask objects to rows of the KEY_PRO_TASK SQLite table through greenDAO. It creates
 * and drops the table and its CATEGORY_PATH_AND_KEY index, writes entity fields into statement
 * parameters, and builds entities back from cursor columns. One column order is shared by the
 * Properties ordinals, the CREATE TABLE list, the bind indices (ordinal plus one) and the cursor
 * offsets, so a column added or moved must change in all four places. The deep-loading methods
 * build a cached SELECT that left-joins the user, inspection lot and category tables, then read
 * each joined block by moving an offset past the previous DAO's column count; this needs the
 * session-taking constructor.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "KEY_PRO_TASK".
 */
public class KeyProTaskDao extends AbstractDao<KeyProTask, Long> {

    /**
     * The same name is also written out as a literal in createTable, dropTable and getSelectDeep,
     * so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "KEY_PRO_TASK";
    /**
     * Null until the first getSelectDeep call, then reused for the life of this DAO instance. It
     * holds the column lists of the session's user, inspection lot and category DAOs as they were
     * when it was built.
     */
    private String selectDeep;
    /**
     * Properties of entity KeyProTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity and one less than the statement
         * parameter index used in bindValues. The true flag marks Id as the only primary-key
         * property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Big_task_id = new Property(2, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Production_manager_id = new Property(3, Long.class, "production_manager_id", false, "PRODUCTION_MANAGER_ID");
        public final static Property Person_in_charge_id = new Property(4, Long.class, "person_in_charge_id", false, "PERSON_IN_CHARGE_ID");
        public final static Property Inspection_lot_id = new Property(5, Long.class, "inspection_lot_id", false, "INSPECTION_LOT_ID");
        /**
         * Deep queries join this text column against CATEGORY."KEY" rather than against a numeric
         * ID.
         */
        public final static Property Category_key = new Property(6, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(7, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Work_status = new Property(8, Integer.class, "work_status", false, "WORK_STATUS");
        public final static Property Check_status = new Property(9, Integer.class, "check_status", false, "CHECK_STATUS");
        public final static Property Spot_check_status = new Property(10, Integer.class, "spot_check_status", false, "SPOT_CHECK_STATUS");
        public final static Property Check_reject_count = new Property(11, Integer.class, "check_reject_count", false, "CHECK_REJECT_COUNT");
        public final static Property Spot_check_count = new Property(12, Integer.class, "spot_check_count", false, "SPOT_CHECK_COUNT");
        public final static Property Spot_check_reject_count = new Property(13, Integer.class, "spot_check_reject_count", false, "SPOT_CHECK_REJECT_COUNT");
        public final static Property Worker_group_id = new Property(14, Long.class, "worker_group_id", false, "WORKER_GROUP_ID");
        public final static Property Checker_group_id = new Property(15, Long.class, "checker_group_id", false, "CHECKER_GROUP_ID");
        public final static Property Spot_checker_group_id = new Property(16, Long.class, "spot_checker_group_id", false, "SPOT_CHECKER_GROUP_ID");
        public final static Property Plan_start_on = new Property(17, Long.class, "plan_start_on", false, "PLAN_START_ON");
        public final static Property Plan_end_on = new Property(18, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property Update_at = new Property(19, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(20, Long.class, "delete_at", false, "DELETE_AT");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, and the last two dereference it.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attached entities receive a null session and any deep query fails
     * with a NullPointerException.
     */
    public KeyProTaskDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attached entities can be handed it and deep queries can reach the user,
     * inspection lot and category DAOs.
     */
    public KeyProTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Used by both the table and the index statement, so ifNotExists makes the whole call
        // repeatable when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring ID as INTEGER PRIMARY KEY makes it the SQLite rowid alias, so a row inserted
        // with an unbound ID gets an ID assigned by SQLite, which updateKeyAfterInsert then copies
        // back.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_TASK\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"BIG_TASK_ID\" INTEGER," + // 2: big_task_id
                "\"PRODUCTION_MANAGER_ID\" INTEGER," + // 3: production_manager_id
                "\"PERSON_IN_CHARGE_ID\" INTEGER," + // 4: person_in_charge_id
                "\"INSPECTION_LOT_ID\" INTEGER," + // 5: inspection_lot_id
                "\"CATEGORY_KEY\" TEXT," + // 6: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 7: category_path_and_key
                "\"WORK_STATUS\" INTEGER," + // 8: work_status
                "\"CHECK_STATUS\" INTEGER," + // 9: check_status
                "\"SPOT_CHECK_STATUS\" INTEGER," + // 10: spot_check_status
                "\"CHECK_REJECT_COUNT\" INTEGER," + // 11: check_reject_count
                "\"SPOT_CHECK_COUNT\" INTEGER," + // 12: spot_check_count
                "\"SPOT_CHECK_REJECT_COUNT\" INTEGER," + // 13: spot_check_reject_count
                "\"WORKER_GROUP_ID\" INTEGER," + // 14: worker_group_id
                "\"CHECKER_GROUP_ID\" INTEGER," + // 15: checker_group_id
                "\"SPOT_CHECKER_GROUP_ID\" INTEGER," + // 16: spot_checker_group_id
                "\"PLAN_START_ON\" INTEGER," + // 17: plan_start_on
                "\"PLAN_END_ON\" INTEGER," + // 18: plan_end_on
                "\"UPDATE_AT\" INTEGER," + // 19: update_at
                "\"DELETE_AT\" INTEGER);"); // 20: delete_at
        // The index is on CATEGORY_PATH_AND_KEY only, not on CATEGORY_KEY, which is the column the
        // deep query joins on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_KEY_PRO_TASK_CATEGORY_PATH_AND_KEY ON \"KEY_PRO_TASK\"" +
                " (\"CATEGORY_PATH_AND_KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its indexes, so the CATEGORY_PATH_AND_KEY index
        // needs no separate statement here.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyProTask entity) {
        // Statements are reused across entities, and a null field below is skipped rather than
        // bound. Clearing first is what makes a skipped parameter NULL: if entity A had project_id
        // 7 and entity B has null, then without this line B would be written with 7.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so id (ordinal 0) goes to index 1 and delete_at
            // (ordinal 20) to index 21.
            stmt.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(3, big_task_id);
        }
 
        Long production_manager_id = entity.getProduction_manager_id();
        if (production_manager_id != null) {
            stmt.bindLong(4, production_manager_id);
        }
 
        Long person_in_charge_id = entity.getPerson_in_charge_id();
        if (person_in_charge_id != null) {
            stmt.bindLong(5, person_in_charge_id);
        }
 
        Long inspection_lot_id = entity.getInspection_lot_id();
        if (inspection_lot_id != null) {
            stmt.bindLong(6, inspection_lot_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            // Only the two TEXT columns, parameters 7 and 8, are bound as strings; all the others
            // go through bindLong.
            stmt.bindString(7, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(8, category_path_and_key);
        }
 
        Integer work_status = entity.getWork_status();
        if (work_status != null) {
            // The Integer is unboxed and widened to long for bindLong, so status and count fields
            // are stored in INTEGER columns the same way the Long IDs are.
            stmt.bindLong(9, work_status);
        }
 
        Integer check_status = entity.getCheck_status();
        if (check_status != null) {
            stmt.bindLong(10, check_status);
        }
 
        Integer spot_check_status = entity.getSpot_check_status();
        if (spot_check_status != null) {
            stmt.bindLong(11, spot_check_status);
        }
 
        Integer check_reject_count = entity.getCheck_reject_count();
        if (check_reject_count != null) {
            stmt.bindLong(12, check_reject_count);
        }
 
        Integer spot_check_count = entity.getSpot_check_count();
        if (spot_check_count != null) {
            stmt.bindLong(13, spot_check_count);
        }
 
        Integer spot_check_reject_count = entity.getSpot_check_reject_count();
        if (spot_check_reject_count != null) {
            stmt.bindLong(14, spot_check_reject_count);
        }
 
        Long worker_group_id = entity.getWorker_group_id();
        if (worker_group_id != null) {
            stmt.bindLong(15, worker_group_id);
        }
 
        Long checker_group_id = entity.getChecker_group_id();
        if (checker_group_id != null) {
            stmt.bindLong(16, checker_group_id);
        }
 
        Long spot_checker_group_id = entity.getSpot_checker_group_id();
        if (spot_checker_group_id != null) {
            stmt.bindLong(17, spot_checker_group_id);
        }
 
        Long plan_start_on = entity.getPlan_start_on();
        if (plan_start_on != null) {
            stmt.bindLong(18, plan_start_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(19, plan_end_on);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(20, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(21, delete_at);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProTask entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement. Both must bind
        // the same fields at the same indices and null-skip the same way, or rows would differ
        // depending on which statement type the base class uses.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(3, big_task_id);
        }
 
        Long production_manager_id = entity.getProduction_manager_id();
        if (production_manager_id != null) {
            stmt.bindLong(4, production_manager_id);
        }
 
        Long person_in_charge_id = entity.getPerson_in_charge_id();
        if (person_in_charge_id != null) {
            stmt.bindLong(5, person_in_charge_id);
        }
 
        Long inspection_lot_id = entity.getInspection_lot_id();
        if (inspection_lot_id != null) {
            stmt.bindLong(6, inspection_lot_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(7, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(8, category_path_and_key);
        }
 
        Integer work_status = entity.getWork_status();
        if (work_status != null) {
            stmt.bindLong(9, work_status);
        }
 
        Integer check_status = entity.getCheck_status();
        if (check_status != null) {
            stmt.bindLong(10, check_status);
        }
 
        Integer spot_check_status = entity.getSpot_check_status();
        if (spot_check_status != null) {
            stmt.bindLong(11, spot_check_status);
        }
 
        Integer check_reject_count = entity.getCheck_reject_count();
        if (check_reject_count != null) {
            stmt.bindLong(12, check_reject_count);
        }
 
        Integer spot_check_count = entity.getSpot_check_count();
        if (spot_check_count != null) {
            stmt.bindLong(13, spot_check_count);
        }
 
        Integer spot_check_reject_count = entity.getSpot_check_reject_count();
        if (spot_check_reject_count != null) {
            stmt.bindLong(14, spot_check_reject_count);
        }
 
        Long worker_group_id = entity.getWorker_group_id();
        if (worker_group_id != null) {
            stmt.bindLong(15, worker_group_id);
        }
 
        Long checker_group_id = entity.getChecker_group_id();
        if (checker_group_id != null) {
            stmt.bindLong(16, checker_group_id);
        }
 
        Long spot_checker_group_id = entity.getSpot_checker_group_id();
        if (spot_checker_group_id != null) {
            stmt.bindLong(17, spot_checker_group_id);
        }
 
        Long plan_start_on = entity.getPlan_start_on();
        if (plan_start_on != null) {
            stmt.bindLong(18, plan_start_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(19, plan_end_on);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(20, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(21, delete_at);
        }
    }

    @Override
    protected final void attachEntity(KeyProTask entity) {
        super.attachEntity(entity);
        // Runs after the base attach step and hands the entity this DAO's session, which is null
        // when the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL ID is returned as null rather than
        // as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KeyProTask readEntity(Cursor cursor, int offset) {
        // offset lets reading start in the middle of a row, as in deep queries. Each isNull check
        // keeps the nullable wrapper null; without it, getLong or getInt would turn a NULL column
        // into 0.
        KeyProTask entity = new KeyProTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // big_task_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // production_manager_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // person_in_charge_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // inspection_lot_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category_key
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category_path_and_key
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // work_status
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // check_status
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // spot_check_status
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // check_reject_count
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // spot_check_count
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // spot_check_reject_count
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // worker_group_id
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // checker_group_id
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // spot_checker_group_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // plan_start_on
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // plan_end_on
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // update_at
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // delete_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KeyProTask entity, int offset) {
        // Overwrites all 21 fields of an existing instance in place, using the same offsets as the
        // constructor form, so a column that is NULL clears the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBig_task_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProduction_manager_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPerson_in_charge_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setInspection_lot_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCategory_key(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory_path_and_key(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWork_status(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCheck_status(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSpot_check_status(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCheck_reject_count(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSpot_check_count(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSpot_check_reject_count(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setWorker_group_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setChecker_group_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSpot_checker_group_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setPlan_start_on(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setPlan_end_on(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setUpdate_at(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setDelete_at(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KeyProTask entity, long rowId) {
        // Because ID is the rowid alias, the rowId returned by the insert is the row's ID; storing
        // it on the entity keeps the object and the row in step.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KeyProTask entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyProTask entity) {
        // Unlike getKey, this dereferences entity without a check, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity type.
        return true;
    }
    
    /**
     * Builds "SELECT <T cols>,<T0 cols>,<T1 cols>,<T2 cols> FROM KEY_PRO_TASK T LEFT JOIN ..."
     * once. The order of the column blocks (task, user, inspection lot, category) must match the
     * order in which loadCurrentDeep advances its offset.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getKeyProInspectionLotDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM KEY_PRO_TASK T");
            // LEFT JOIN keeps tasks that have no matching user, lot or category; the joined
            // columns then come back NULL in that row.
            builder.append(" LEFT JOIN USER T0 ON T.\"PERSON_IN_CHARGE_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN KEY_PRO_INSPECTION_LOT T1 ON T.\"INSPECTION_LOT_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN CATEGORY T2 ON T.\"CATEGORY_KEY\"=T2.\"KEY\"");
            // Ending with a space lets callers append "WHERE ..." directly without the clause
            // running into the last join condition.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected KeyProTask loadCurrentDeep(Cursor cursor, boolean lock) {
        // Task columns occupy positions 0 to 20 of each deep row. lock is passed through to the
        // base loadCurrent and decides whether the identity scope is locked for this one entity.
        KeyProTask entity = loadCurrent(cursor, 0, lock);
        // Example: the task has 21 columns, so the user block starts at 21; if the user DAO has U
        // columns, the lot block starts at 21 + U.
        int offset = getAllColumns().length;

        entity.setPersonInCharge(loadCurrentOther(daoSession.getUserDao(), cursor, offset));
        offset += daoSession.getUserDao().getAllColumns().length;

        entity.setInspectionLot(loadCurrentOther(daoSession.getKeyProInspectionLotDao(), cursor, offset));
        offset += daoSession.getKeyProInspectionLotDao().getAllColumns().length;

        // No offset step follows because the category block is the last one in the select list.
        entity.setCategory(loadCurrentOther(daoSession.getCategoryDao(), cursor, offset));

        return entity;    
    }
    
    public KeyProTask loadDeep(Long key) {
        // Deep loading by key assumes exactly one primary-key column; here that column is ID.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the equality test on T's primary-key column with a placeholder, filled by the
        // key passed as a string below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row, for example when a join matches several rows,
            // throws with the row count instead of picking one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because this single read is not inside a scope lock taken by the
            // caller.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally covers the null return, the exception and the normal return
            // alike.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new KeyProTask objects. */
    public List<KeyProTask> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves identity-scope room before reading.
        int count = cursor.getCount();
        List<KeyProTask> list = new ArrayList<KeyProTask>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, which is why each row is loaded with
            // lock set to false; the finally block unlocks even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it whether or not loading succeeds.
     */
    protected List<KeyProTask> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<KeyProTask> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the trailing space of the cached select, so it must supply
        // its own keyword and use the aliases T, T0, T1 and T2. For example, queryDeep("WHERE
        // T.\"PROJECT_ID\"=?", "5") returns deep-loaded tasks of project 5; selectionArg fills the
        // ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
