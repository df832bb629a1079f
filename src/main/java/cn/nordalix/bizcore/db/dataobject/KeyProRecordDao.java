/*
 * Maps KeyProRecord objects to rows of the KEY_PRO_RECORD SQLite table for greenDAO, keyed by the
 * UUID text column rather than a numeric row id. The Properties ordinals, the column order in
 * createTable, the 1-based bind indices in both bindValues methods and the cursor offsets in
 * readKey and readEntity all follow one 27-column order. Adding, removing or moving a column
 * therefore means changing every one of them together. Writes go through bindValues, reads through
 * readEntity, and entities passed to attachEntity receive the DAO's session. Most columns are
 * nullable and store Java null as SQL NULL; only upload_flag and sync_flag are NOT NULL
 * primitives.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "KEY_PRO_RECORD".
*/
public class KeyProRecordDao extends AbstractDao<KeyProRecord, String> {

    /**
     * Table name for this DAO; the quoted literal inside createTable and dropTable repeats it and
     * must stay in step with it.
     */
    public static final String TABLENAME = "KEY_PRO_RECORD";

    /**
     * Properties of entity KeyProRecord.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset used in readEntity and is one less than the
         * bind index used in bindValues. ID is an ordinary nullable column here, not the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * The only property flagged as primary key, matching UUID TEXT PRIMARY KEY NOT NULL and
         * the String key type of this DAO.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Big_task_id = new Property(3, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Task_id = new Property(4, Long.class, "task_id", false, "TASK_ID");
        /**
         * Typ, Pos_x and Pos_y are Integer rather than Long, so readEntity reads them with getInt;
         * values outside int range cannot be held.
         */
        public final static Property Typ = new Property(5, Integer.class, "typ", false, "TYP");
        public final static Property Drawing_md5 = new Property(6, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(7, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(8, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Close_at = new Property(9, Long.class, "close_at", false, "CLOSE_AT");
        public final static Property Close_user = new Property(10, Long.class, "close_user", false, "CLOSE_USER");
        public final static Property Area_id = new Property(11, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(12, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Check_item_code = new Property(13, String.class, "check_item_code", false, "CHECK_ITEM_CODE");
        public final static Property Check_item_path_and_code = new Property(14, String.class, "check_item_path_and_code", false, "CHECK_ITEM_PATH_AND_CODE");
        public final static Property Sender_id = new Property(15, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Category_key = new Property(16, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(17, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Attachment_md5_list = new Property(18, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(19, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Desc = new Property(20, String.class, "desc", false, "DESC");
        public final static Property Client_create_at = new Property(21, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(22, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(23, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(24, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Declared with primitive types, so these two fields can never be null; createTable marks
         * their columns NOT NULL and bindValues binds them without a null check.
         */
        public final static Property Upload_flag = new Property(25, int.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Sync_flag = new Property(26, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Session given to the two-argument constructor and handed to each attached entity; it stays
     * null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attachEntity passes a null session to entities.
     */
    public KeyProRecordDao(DaoConfig config) {
        super(config);
    }
    
    public KeyProRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because UUID is TEXT PRIMARY KEY rather than INTEGER PRIMARY KEY, SQLite keeps its own
        // hidden rowid, and ID gets no automatic numbering; it is stored only if the entity sets
        // it.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_RECORD\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"BIG_TASK_ID\" INTEGER," + // 3: big_task_id
                "\"TASK_ID\" INTEGER," + // 4: task_id
                "\"TYP\" INTEGER," + // 5: typ
                "\"DRAWING_MD5\" TEXT," + // 6: drawing_md5
                "\"POS_X\" INTEGER," + // 7: pos_x
                "\"POS_Y\" INTEGER," + // 8: pos_y
                "\"CLOSE_AT\" INTEGER," + // 9: close_at
                "\"CLOSE_USER\" INTEGER," + // 10: close_user
                "\"AREA_ID\" INTEGER," + // 11: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 12: area_path_and_id
                "\"CHECK_ITEM_CODE\" TEXT," + // 13: check_item_code
                "\"CHECK_ITEM_PATH_AND_CODE\" TEXT," + // 14: check_item_path_and_code
                "\"SENDER_ID\" INTEGER," + // 15: sender_id
                "\"CATEGORY_KEY\" TEXT," + // 16: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 17: category_path_and_key
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 18: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 19: photo_info
                "\"DESC\" TEXT," + // 20: desc
                "\"CLIENT_CREATE_AT\" INTEGER," + // 21: client_create_at
                "\"CREATE_AT\" INTEGER," + // 22: create_at
                "\"UPDATE_AT\" INTEGER," + // 23: update_at
                "\"DELETE_AT\" INTEGER," + // 24: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 25: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 26: sync_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table causes no error; dropping removes every stored record
        // along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement using bind index = ordinal + 1; for example, project_id
     * (ordinal 2) goes to index 3 and sync_flag (ordinal 26) to index 27. This overload serves
     * greenDAO's Database abstraction and must match the SQLiteStatement overload exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyProRecord entity) {
        // Statements are reused and a null field skips its bind. Clearing first leaves that
        // parameter NULL instead of carrying over the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves the key parameter NULL, which the NOT NULL constraint on UUID
            // rejects when the row is written.
            stmt.bindString(2, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(4, big_task_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(5, task_id);
        }
 
        Integer typ = entity.getTyp();
        if (typ != null) {
            // The Integer is widened to long because statements bind integers only as 64-bit
            // values; readEntity narrows it back with getInt.
            stmt.bindLong(6, typ);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(7, drawing_md5);
        }
 
        // Boxed Integer fields keep "not set" distinct from 0: null leaves the column NULL, while
        // 0 is stored as 0.
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(8, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(9, pos_y);
        }
 
        Long close_at = entity.getClose_at();
        if (close_at != null) {
            stmt.bindLong(10, close_at);
        }
 
        Long close_user = entity.getClose_user();
        if (close_user != null) {
            stmt.bindLong(11, close_user);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(12, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(13, area_path_and_id);
        }
 
        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(14, check_item_code);
        }
 
        String check_item_path_and_code = entity.getCheck_item_path_and_code();
        if (check_item_path_and_code != null) {
            stmt.bindString(15, check_item_path_and_code);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(16, sender_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(17, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(18, category_path_and_key);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(19, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(20, photo_info);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
 
        // The remaining Long columns follow the same pattern: a null field stays NULL in the row,
        // and any value is stored as a 64-bit integer.
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(22, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(23, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(24, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(25, delete_at);
        }
        // No null check is needed because upload_flag is an int, so index 26 is bound on every
        // call.
        stmt.bindLong(26, entity.getUpload_flag());
        // The boolean is stored as 1 or 0; readEntity turns it back with a non-zero test.
        stmt.bindLong(27, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Same mapping for the platform SQLiteStatement. Any change to one overload must be copied to
     * the other, or the two write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProRecord entity) {
        // Cleared for the same reason as above: skipped null fields must not inherit bindings left
        // from an earlier row.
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
 
        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(4, big_task_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(5, task_id);
        }
 
        Integer typ = entity.getTyp();
        if (typ != null) {
            stmt.bindLong(6, typ);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(7, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(8, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(9, pos_y);
        }
 
        Long close_at = entity.getClose_at();
        if (close_at != null) {
            stmt.bindLong(10, close_at);
        }
 
        Long close_user = entity.getClose_user();
        if (close_user != null) {
            stmt.bindLong(11, close_user);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(12, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(13, area_path_and_id);
        }
 
        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(14, check_item_code);
        }
 
        String check_item_path_and_code = entity.getCheck_item_path_and_code();
        if (check_item_path_and_code != null) {
            stmt.bindString(15, check_item_path_and_code);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(16, sender_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(17, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(18, category_path_and_key);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(19, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(20, photo_info);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(22, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(23, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(24, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(25, delete_at);
        }
        stmt.bindLong(26, entity.getUpload_flag());
        stmt.bindLong(27, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Runs the base class bookkeeping first, then stores this DAO's session in the entity through
     * __setDaoSession; with the one-argument constructor that session is null.
     */
    @Override
    protected final void attachEntity(KeyProRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. UUID sits at offset + 1 because ID occupies offset + 0, and a
        // NULL cell yields a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * Builds a new entity from 27 consecutive cursor columns starting at offset, so the row can
     * sit inside a wider result; for example, with offset 27 the uuid comes from column 28. Each
     * nullable column is checked with isNull, so SQL NULL becomes Java null rather than 0.
     */
    @Override
    public KeyProRecord readEntity(Cursor cursor, int offset) {
        KeyProRecord entity = new KeyProRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // big_task_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // task_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // typ
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // drawing_md5
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // pos_x
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // pos_y
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // close_at
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // close_user
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // area_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // area_path_and_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // check_item_code
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // check_item_path_and_code
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // sender_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // category_key
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // category_path_and_key
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // attachment_md5_list
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // photo_info
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // desc
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // client_create_at
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // create_at
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // update_at
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // delete_at
            cursor.getInt(offset + 25), // upload_flag
            cursor.getShort(offset + 26) != 0 // sync_flag
        );
        // The constructor arguments follow the same ordinal order as Properties; a column moved in
        // one place without the other would land in the wrong field.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the cursor, using the same offsets as
     * the constructor path, so the instance is updated in place rather than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, KeyProRecord entity, int offset) {
        // Each setter receives null when its column is SQL NULL, which clears any value the
        // instance held before the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBig_task_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTask_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTyp(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDrawing_md5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPos_x(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPos_y(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setClose_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setClose_user(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setArea_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setArea_path_and_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCheck_item_code(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCheck_item_path_and_code(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSender_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCategory_key(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCategory_path_and_key(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAttachment_md5_list(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPhoto_info(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDesc(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setClient_create_at(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setCreate_at(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setUpdate_at(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setDelete_at(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        // upload_flag and sync_flag skip isNull because their columns are NOT NULL. sync_flag is
        // true for any non-zero stored value: 1 reads as true and 0 as false.
        entity.setUpload_flag(cursor.getInt(offset + 25));
        entity.setSync_flag(cursor.getShort(offset + 26) != 0);
     }
    
    /**
     * Returns the uuid as the entity's key, or null when given a null entity.
     */
    @Override
    public String getKey(KeyProRecord entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so a null argument is not accepted; an entity whose uuid is null counts
     * as having no key.
     */
    @Override
    public boolean hasKey(KeyProRecord entity) {
        return entity.getUuid() != null;
    }

    /**
     * The key is the uuid the caller set before inserting, not the SQLite rowid, so rowId is not
     * used and the entity's key is the same after the insert as before.
     */
    @Override
    protected final String updateKeyAfterInsert(KeyProRecord entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Returning true lets greenDAO update and refresh existing entities of this type; refreshing
     * relies on the setter-based readEntity above.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
