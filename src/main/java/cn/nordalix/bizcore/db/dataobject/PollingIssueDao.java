/*
 * Maps PollingIssue objects to and from rows of the POLLING_ISSUE SQLite table on top of
 * greenDAO's AbstractDao, keyed by the String uuid column rather than the numeric id. createTable
 * and dropTable manage the schema and its two indexes, the two bindValues overloads copy an
 * entity's 28 fields into a prepared statement by position, and the two readEntity overloads copy
 * them back out of a cursor starting at a given offset. One column order is shared by the
 * Properties ordinals, the CREATE TABLE list, the bind indices (ordinal plus one) and the cursor
 * offsets, so adding, removing or reordering a column means changing all four places together.
 * Entities loaded through a DAO built with a DaoSession get that session passed to them on attach.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POLLING_ISSUE".
 */
public class PollingIssueDao extends AbstractDao<PollingIssue, String> {

    /**
     * The SQL strings below spell the table name out literally rather than using this constant, so
     * a rename has to touch them as well.
     */
    public static final String TABLENAME = "POLLING_ISSUE";

    /**
     * Properties of entity PollingIssue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which must equal its position in CREATE
         * TABLE and its cursor offset; the fourth argument marks the primary key and is false here
         * because the key is uuid, not id.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * The only property flagged as primary key, which is why getKey, hasKey, readKey and
         * updateKeyAfterInsert all work with uuid.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Category_key = new Property(3, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(4, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Task_id = new Property(5, Long.class, "task_id", false, "TASK_ID");
        public final static Property Area_id = new Property(6, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(7, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property Zone_uuid = new Property(9, String.class, "zone_uuid", false, "ZONE_UUID");
        public final static Property Zone_result_uuid = new Property(10, String.class, "zone_result_uuid", false, "ZONE_RESULT_UUID");
        public final static Property Plan_end_on = new Property(11, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property End_on = new Property(12, Long.class, "end_on", false, "END_ON");
        public final static Property Drawing_md5 = new Property(13, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(14, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(15, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Sender_id = new Property(16, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Repairer_id = new Property(17, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Repairer_follower_ids = new Property(18, String.class, "repairer_follower_ids", false, "REPAIRER_FOLLOWER_IDS");
        public final static Property Condition = new Property(19, Integer.class, "condition", false, "CONDITION");
        public final static Property Attachment_md5_list = new Property(20, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Audio_md5_list = new Property(21, String.class, "audio_md5_list", false, "AUDIO_MD5_LIST");
        public final static Property Desc = new Property(22, String.class, "desc", false, "DESC");
        public final static Property Create_time = new Property(23, Long.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_at = new Property(24, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(25, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Declared with primitive boolean.class, so this and Sync_flag can never be null; they are
         * stored as NOT NULL integers holding 0 or 1.
         */
        public final static Property Upload_flag = new Property(26, boolean.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Sync_flag = new Property(27, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * null to each entity.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession unset, so entities attached through this DAO receive a null session.
     */
    public PollingIssueDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session because attachEntity needs it after the superclass
     * has taken the config.
     */
    public PollingIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both indexes, so calling with true on an
        // existing schema is a no-op, while calling with false on an existing schema makes SQLite
        // raise an error at the first statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a plain INTEGER column, not INTEGER PRIMARY KEY, so SQLite does not make it an
        // alias of the rowid and never fills it in; the key is the TEXT UUID, which must be
        // non-null, and the two flag columns are NOT NULL because they are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLING_ISSUE\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"CATEGORY_KEY\" TEXT," + // 3: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 4: category_path_and_key
                "\"TASK_ID\" INTEGER," + // 5: task_id
                "\"AREA_ID\" INTEGER," + // 6: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 7: area_path_and_id
                "\"STATUS\" INTEGER," + // 8: status
                "\"ZONE_UUID\" TEXT," + // 9: zone_uuid
                "\"ZONE_RESULT_UUID\" TEXT," + // 10: zone_result_uuid
                "\"PLAN_END_ON\" INTEGER," + // 11: plan_end_on
                "\"END_ON\" INTEGER," + // 12: end_on
                "\"DRAWING_MD5\" TEXT," + // 13: drawing_md5
                "\"POS_X\" INTEGER," + // 14: pos_x
                "\"POS_Y\" INTEGER," + // 15: pos_y
                "\"SENDER_ID\" INTEGER," + // 16: sender_id
                "\"REPAIRER_ID\" INTEGER," + // 17: repairer_id
                "\"REPAIRER_FOLLOWER_IDS\" TEXT," + // 18: repairer_follower_ids
                "\"CONDITION\" INTEGER," + // 19: condition
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 20: attachment_md5_list
                "\"AUDIO_MD5_LIST\" TEXT," + // 21: audio_md5_list
                "\"DESC\" TEXT," + // 22: desc
                "\"CREATE_TIME\" INTEGER," + // 23: create_time
                "\"UPDATE_AT\" INTEGER," + // 24: update_at
                "\"DELETE_AT\" INTEGER," + // 25: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 26: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 27: sync_flag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_POLLING_ISSUE_CATEGORY_KEY ON \"POLLING_ISSUE\"" +
                " (\"CATEGORY_KEY\" ASC);");
        // Gives SQLite an index for lookups and ordering on TASK_ID, as the previous statement
        // does for CATEGORY_KEY; both are named with the table prefix so they do not clash with
        // other tables' indexes.
        db.execSQL("CREATE INDEX " + constraint + "IDX_POLLING_ISSUE_TASK_ID ON \"POLLING_ISSUE\"" +
                " (\"TASK_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes the two indexes createTable added, so no
        // separate DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLING_ISSUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PollingIssue entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a slot left unbound would keep the previous entity's value; after
        // clearing, every skipped slot is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based and equal the property ordinal plus one, so id with
            // ordinal 0 goes to parameter 1 and sync_flag with ordinal 27 goes to parameter 28.
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            // If uuid is null the slot stays NULL, and the NOT NULL primary key constraint makes
            // SQLite reject the insert.
            stmt.bindString(2, uuid);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(4, category_key);
        }

        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(5, category_path_and_key);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(6, task_id);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(7, area_id);
        }

        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(8, area_path_and_id);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // Integer fields such as status, pos_x, pos_y and condition are widened to long, since
            // SQLite statements only offer a long binder for integers.
            stmt.bindLong(9, status);
        }

        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(10, zone_uuid);
        }

        String zone_result_uuid = entity.getZone_result_uuid();
        if (zone_result_uuid != null) {
            stmt.bindString(11, zone_result_uuid);
        }

        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(12, plan_end_on);
        }

        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(13, end_on);
        }

        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(14, drawing_md5);
        }

        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(15, pos_x);
        }

        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(16, pos_y);
        }

        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(17, sender_id);
        }

        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(18, repairer_id);
        }

        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(19, repairer_follower_ids);
        }

        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(20, condition);
        }

        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(21, attachment_md5_list);
        }

        String audio_md5_list = entity.getAudio_md5_list();
        if (audio_md5_list != null) {
            stmt.bindString(22, audio_md5_list);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(23, desc);
        }

        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(24, create_time);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(25, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(26, delete_at);
        }
        // The two flags are bound on every call as 1 or 0, which keeps the NOT NULL columns
        // satisfied and matches the getShort(...) != 0 reads in readEntity.
        stmt.bindLong(27, entity.getUpload_flag() ? 1L : 0L);
        stmt.bindLong(28, entity.getSync_flag() ? 1L : 0L);
    }

    /**
     * Same binding sequence for greenDAO's Database statement wrapper; any change to one overload
     * has to be made identically in the other or the two write paths will store different columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PollingIssue entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(4, category_key);
        }

        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(5, category_path_and_key);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(6, task_id);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(7, area_id);
        }

        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(8, area_path_and_id);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }

        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(10, zone_uuid);
        }

        String zone_result_uuid = entity.getZone_result_uuid();
        if (zone_result_uuid != null) {
            stmt.bindString(11, zone_result_uuid);
        }

        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(12, plan_end_on);
        }

        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(13, end_on);
        }

        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(14, drawing_md5);
        }

        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(15, pos_x);
        }

        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(16, pos_y);
        }

        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(17, sender_id);
        }

        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(18, repairer_id);
        }

        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(19, repairer_follower_ids);
        }

        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(20, condition);
        }

        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(21, attachment_md5_list);
        }

        String audio_md5_list = entity.getAudio_md5_list();
        if (audio_md5_list != null) {
            stmt.bindString(22, audio_md5_list);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(23, desc);
        }

        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(24, create_time);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(25, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(26, delete_at);
        }
        stmt.bindLong(27, entity.getUpload_flag() ? 1L : 0L);
        stmt.bindLong(28, entity.getSync_flag() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(PollingIssue entity) {
        // The superclass attach runs first, and then the entity receives this DAO's session, which
        // is null if the single-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(PollingIssue entity) {
        // A null entity yields a null key instead of throwing; otherwise the key is whatever uuid
        // the entity currently holds.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(PollingIssue entity) {
        // An entity counts as having a key only once its uuid is set; the numeric id plays no
        // part.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true; the second readEntity overload relies on this, filling an existing
        // PollingIssue through its setters instead of creating a new one.
        return true;
    }

    @Override
    public PollingIssue readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read at cursor position offset + i, so the same code works
        // when the entity's columns start part way through a wider row; each nullable column is
        // tested with isNull first so that a NULL yields null rather than a default number.
        PollingIssue entity = new PollingIssue( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_key
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_path_and_key
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // task_id
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // area_id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // area_path_and_id
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // zone_uuid
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // zone_result_uuid
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // plan_end_on
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // end_on
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // drawing_md5
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // pos_x
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // pos_y
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // sender_id
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // repairer_id
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // repairer_follower_ids
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // condition
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // attachment_md5_list
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // audio_md5_list
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // desc
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // create_time
                cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // update_at
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // delete_at
                cursor.getShort(offset + 26) != 0, // upload_flag
                cursor.getShort(offset + 27) != 0 // sync_flag
        );
        // The constructor arguments follow the CREATE TABLE order exactly, with uuid second and
        // the two flags last, so the constructor's parameter order is part of the same column
        // contract.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PollingIssue entity, int offset) {
        // Fills a caller-supplied instance in place with the same offsets and null handling as the
        // constructor-based overload, so fields missing from the row are set to null and never
        // left at their old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCategory_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_path_and_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTask_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setArea_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setArea_path_and_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setZone_uuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setZone_result_uuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlan_end_on(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setEnd_on(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDrawing_md5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPos_x(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPos_y(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSender_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setRepairer_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setRepairer_follower_ids(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCondition(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAttachment_md5_list(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAudio_md5_list(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDesc(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreate_time(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setUpdate_at(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setDelete_at(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        // The flags are read without an isNull check, relying on the NOT NULL columns; a non-zero
        // short becomes true, so a stored 1 reads back as true and 0 as false.
        entity.setUpload_flag(cursor.getShort(offset + 26) != 0);
        entity.setSync_flag(cursor.getShort(offset + 27) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(PollingIssue entity, long rowId) {
        // The SQLite rowid is ignored because the key is the uuid the caller set before inserting,
        // and the ID column is not tied to the rowid, so the row number is never copied into the
        // entity.
        return entity.getUuid();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column of the entity's block, so with offset 0 it is read from
        // cursor column 1; a NULL there yields a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }
}
