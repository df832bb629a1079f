/*
 * Maps KeyProIssue objects to and from the SQLite table KEY_PRO_ISSUE through greenDAO's
 * AbstractDao, with the text UUID column as the row key. createTable and dropTable manage the
 * schema, the two bindValues methods copy entity fields into statement parameters for writes, and
 * the readEntity and readKey methods rebuild objects and keys from cursor rows. All of these rely
 * on one fixed column order: the Properties ordinals 0 to 36, the CREATE TABLE column list, the
 * bind indexes 1 to 37 and the cursor offsets must stay in step. Adding, removing or reordering a
 * column means changing every one of these places together. The stored DaoSession is handed to
 * each entity passed to attachEntity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEY_PRO_ISSUE".
 */
public class KeyProIssueDao extends AbstractDao<KeyProIssue, String> {

    /**
     * Table name exposed for queries and other code; createTable and dropTable spell the same
     * quoted name inline, so a rename has to change all three.
     */
    public static final String TABLENAME = "KEY_PRO_ISSUE";

    /**
     * Properties of entity KeyProIssue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which is both the cursor offset used
         * in readEntity and one less than the bind index used in bindValues. The fourth argument
         * marks the primary key, and it is false here, so Id is an ordinary nullable column
         * despite its name.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * Uuid is the only property flagged as primary key, which is why the DAO's key type is
         * String and why readKey, getKey, hasKey and updateKeyAfterInsert all work on the uuid.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Category_key = new Property(3, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(4, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Big_task_id = new Property(5, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Task_id = new Property(6, Long.class, "task_id", false, "TASK_ID");
        public final static Property Sender_id = new Property(7, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Repairer_id = new Property(8, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Area_id = new Property(9, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(10, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Inspection_lot_id = new Property(11, Long.class, "inspection_lot_id", false, "INSPECTION_LOT_ID");
        /**
         * Integer-typed properties are nullable in the entity but are stored as INTEGER and bound
         * with bindLong, which widens the value; they are read back with getInt.
         */
        public final static Property Typ = new Property(12, Integer.class, "typ", false, "TYP");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property Plan_end_on = new Property(14, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property End_on = new Property(15, Long.class, "end_on", false, "END_ON");
        public final static Property Check_item_code = new Property(16, String.class, "check_item_code", false, "CHECK_ITEM_CODE");
        public final static Property Check_item_path_and_code = new Property(17, String.class, "check_item_path_and_code", false, "CHECK_ITEM_PATH_AND_CODE");
        public final static Property Drawing_md5 = new Property(18, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(19, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(20, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Desc = new Property(21, String.class, "desc", false, "DESC");
        public final static Property Condition = new Property(22, Integer.class, "condition", false, "CONDITION");
        public final static Property Attachment_md5_list = new Property(23, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(24, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Last_assigner = new Property(25, Long.class, "last_assigner", false, "LAST_ASSIGNER");
        public final static Property Last_assigner_at = new Property(26, Long.class, "last_assigner_at", false, "LAST_ASSIGNER_AT");
        public final static Property Destroy_user = new Property(27, Long.class, "destroy_user", false, "DESTROY_USER");
        public final static Property Destroy_at = new Property(28, Long.class, "destroy_at", false, "DESTROY_AT");
        public final static Property Delete_user = new Property(29, Long.class, "delete_user", false, "DELETE_USER");
        public final static Property Delete_time = new Property(30, Long.class, "delete_time", false, "DELETE_TIME");
        public final static Property Client_create_at = new Property(31, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(32, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(33, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(34, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Upload_flag is a primitive int, so its column is NOT NULL, it is bound without a null
         * check and read without an isNull check.
         */
        public final static Property Upload_flag = new Property(35, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Sync_flag is a primitive boolean stored as INTEGER: bindValues writes 1 or 0, and
         * readEntity turns any non-zero value back into true.
         */
        public final static Property Sync_flag = new Property(36, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Session held only when the two-argument constructor is used; with the one-argument
     * constructor it stays null, and attachEntity then passes null on to the entity.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO with no session, leaving daoSession null.
     */
    public KeyProIssueDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session as well as giving it to the base class, because
     * attachEntity needs it to hand to each entity.
     */
    public KeyProIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "KEY_PRO_ISSUE"
        // (...), so calling it on a database that already has the table does nothing; with false
        // it would fail there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order 0 to 36. UUID is TEXT PRIMARY KEY NOT NULL, so ID is
        // not SQLite's rowid alias and can hold null or repeated values. Only UUID, UPLOAD_FLAG
        // and SYNC_FLAG reject nulls.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_ISSUE\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"CATEGORY_KEY\" TEXT," + // 3: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 4: category_path_and_key
                "\"BIG_TASK_ID\" INTEGER," + // 5: big_task_id
                "\"TASK_ID\" INTEGER," + // 6: task_id
                "\"SENDER_ID\" INTEGER," + // 7: sender_id
                "\"REPAIRER_ID\" INTEGER," + // 8: repairer_id
                "\"AREA_ID\" INTEGER," + // 9: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 10: area_path_and_id
                "\"INSPECTION_LOT_ID\" INTEGER," + // 11: inspection_lot_id
                "\"TYP\" INTEGER," + // 12: typ
                "\"STATUS\" INTEGER," + // 13: status
                "\"PLAN_END_ON\" INTEGER," + // 14: plan_end_on
                "\"END_ON\" INTEGER," + // 15: end_on
                "\"CHECK_ITEM_CODE\" TEXT," + // 16: check_item_code
                "\"CHECK_ITEM_PATH_AND_CODE\" TEXT," + // 17: check_item_path_and_code
                "\"DRAWING_MD5\" TEXT," + // 18: drawing_md5
                "\"POS_X\" INTEGER," + // 19: pos_x
                "\"POS_Y\" INTEGER," + // 20: pos_y
                "\"DESC\" TEXT," + // 21: desc
                "\"CONDITION\" INTEGER," + // 22: condition
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 23: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 24: photo_info
                "\"LAST_ASSIGNER\" INTEGER," + // 25: last_assigner
                "\"LAST_ASSIGNER_AT\" INTEGER," + // 26: last_assigner_at
                "\"DESTROY_USER\" INTEGER," + // 27: destroy_user
                "\"DESTROY_AT\" INTEGER," + // 28: destroy_at
                "\"DELETE_USER\" INTEGER," + // 29: delete_user
                "\"DELETE_TIME\" INTEGER," + // 30: delete_time
                "\"CLIENT_CREATE_AT\" INTEGER," + // 31: client_create_at
                "\"CREATE_AT\" INTEGER," + // 32: create_at
                "\"UPDATE_AT\" INTEGER," + // 33: update_at
                "\"DELETE_AT\" INTEGER," + // 34: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 35: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 36: sync_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "KEY_PRO_ISSUE", which does nothing
        // when the table is missing; with false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_ISSUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProIssue entity) {
        // Clearing first matters because the statement is reused between entities: a null field is
        // simply not bound, so without clearing it would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so is stored as NULL; this is allowed because ID has no
        // NOT NULL constraint.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        // A null uuid is also left unbound, but the UUID column is NOT NULL, so SQLite rejects the
        // write with a constraint error rather than storing a row without a key.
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
 
        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(6, big_task_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(7, task_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(8, sender_id);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(9, repairer_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(10, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(11, area_path_and_id);
        }
 
        Long inspection_lot_id = entity.getInspection_lot_id();
        if (inspection_lot_id != null) {
            stmt.bindLong(12, inspection_lot_id);
        }
 
        Integer typ = entity.getTyp();
        if (typ != null) {
            // The Integer typ is unboxed and widened to long for bindLong; for example, typ 3 is
            // bound as 3L at index 13.
            stmt.bindLong(13, typ);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(15, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(16, end_on);
        }
 
        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(17, check_item_code);
        }
 
        String check_item_path_and_code = entity.getCheck_item_path_and_code();
        if (check_item_path_and_code != null) {
            stmt.bindString(18, check_item_path_and_code);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(19, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(20, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(21, pos_y);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(22, desc);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(23, condition);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(24, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(25, photo_info);
        }
 
        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            stmt.bindLong(26, last_assigner);
        }
 
        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            stmt.bindLong(27, last_assigner_at);
        }
 
        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            stmt.bindLong(28, destroy_user);
        }
 
        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            stmt.bindLong(29, destroy_at);
        }
 
        Long delete_user = entity.getDelete_user();
        if (delete_user != null) {
            stmt.bindLong(30, delete_user);
        }
 
        Long delete_time = entity.getDelete_time();
        if (delete_time != null) {
            stmt.bindLong(31, delete_time);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(32, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(33, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(34, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(35, delete_at);
        }
        // Bound with no null check, because upload_flag is a primitive int and its column is NOT
        // NULL.
        stmt.bindLong(36, entity.getUpload_flag());
        // The boolean is stored as an integer: true binds 1L and false binds 0L at index 37.
        stmt.bindLong(37, entity.getSync_flag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyProIssue entity) {
        // Clears earlier bindings for the same reason as the other bindValues, so that skipped
        // null fields become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // As in the other overload, a null uuid leaves index 2 unbound and the NOT NULL key
            // constraint rejects the write.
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
 
        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(6, big_task_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(7, task_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(8, sender_id);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(9, repairer_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(10, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(11, area_path_and_id);
        }
 
        Long inspection_lot_id = entity.getInspection_lot_id();
        if (inspection_lot_id != null) {
            stmt.bindLong(12, inspection_lot_id);
        }
 
        Integer typ = entity.getTyp();
        if (typ != null) {
            stmt.bindLong(13, typ);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(15, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(16, end_on);
        }
 
        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(17, check_item_code);
        }
 
        String check_item_path_and_code = entity.getCheck_item_path_and_code();
        if (check_item_path_and_code != null) {
            stmt.bindString(18, check_item_path_and_code);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(19, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(20, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(21, pos_y);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(22, desc);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(23, condition);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(24, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(25, photo_info);
        }
 
        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            stmt.bindLong(26, last_assigner);
        }
 
        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            stmt.bindLong(27, last_assigner_at);
        }
 
        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            stmt.bindLong(28, destroy_user);
        }
 
        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            stmt.bindLong(29, destroy_at);
        }
 
        Long delete_user = entity.getDelete_user();
        if (delete_user != null) {
            stmt.bindLong(30, delete_user);
        }
 
        Long delete_time = entity.getDelete_time();
        if (delete_time != null) {
            stmt.bindLong(31, delete_time);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(32, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(33, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(34, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(35, delete_at);
        }
        // Primitive upload_flag is bound on every call, at the same index 36 as in the other
        // overload.
        stmt.bindLong(36, entity.getUpload_flag());
        // The 1L or 0L encoding must match readEntity, which treats any non-zero stored value as
        // true.
        stmt.bindLong(37, entity.getSync_flag() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(KeyProIssue entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public KeyProIssue readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, since getLong or getInt on NULL would
        // return 0 and turn a missing value into a real zero.
        KeyProIssue entity = new KeyProIssue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_path_and_key
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // big_task_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // task_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // sender_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // repairer_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // area_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // area_path_and_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // inspection_lot_id
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // typ
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // plan_end_on
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // end_on
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // check_item_code
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // check_item_path_and_code
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // drawing_md5
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // pos_x
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // pos_y
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // desc
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // condition
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // attachment_md5_list
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // photo_info
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // last_assigner
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // last_assigner_at
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // destroy_user
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // destroy_at
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // delete_user
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // delete_time
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // client_create_at
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // create_at
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // update_at
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // delete_at
            cursor.getInt(offset + 35), // upload_flag
            cursor.getShort(offset + 36) != 0 // sync_flag
        );
        // Returns a fresh object; attaching it to the session is left to the caller, typically the
        // base DAO.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KeyProIssue entity, int offset) {
        // As in the constructor path, isNull is checked before reading so that NULL columns become
        // null fields rather than zeros.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCategory_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_path_and_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBig_task_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTask_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSender_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setRepairer_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setArea_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setArea_path_and_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInspection_lot_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTyp(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPlan_end_on(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setEnd_on(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCheck_item_code(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCheck_item_path_and_code(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDrawing_md5(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPos_x(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPos_y(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDesc(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCondition(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setAttachment_md5_list(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPhoto_info(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLast_assigner(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setLast_assigner_at(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setDestroy_user(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setDestroy_at(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setDelete_user(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setDelete_time(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setClient_create_at(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setCreate_at(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setUpdate_at(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setDelete_at(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        // No isNull check here because UPLOAD_FLAG is NOT NULL in the schema.
        entity.setUpload_flag(cursor.getInt(offset + 35));
        // Reads the stored 0 or 1 as a short and treats any non-zero value as true, mirroring the
        // 1L and 0L written by bindValues.
        entity.setSync_flag(cursor.getShort(offset + 36) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(KeyProIssue entity, long rowId) {
        return entity.getUuid();
    }
    
    @Override
    public String getKey(KeyProIssue entity) {
        // Safe on a null entity, for which it returns null instead of throwing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyProIssue entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
