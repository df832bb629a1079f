/*
 * Maps FigureRecord entities to rows of the FIGURE_RECORD SQLite table through greenDAO's
 * AbstractDao, keyed by a caller-supplied string uuid. The ordinals in the nested Properties class
 * are the one index scheme shared by three places: the column order in createTable, the bind slots
 * (ordinal plus one) in both bindValues overloads, and the cursor offsets in readKey and both
 * readEntity methods. Four list-valued fields are stored as JSON text. The converter fields turn
 * each list into a string on write and back into a list on read, and SQL NULL stands for a null
 * list. Numeric fields live in NOT NULL columns and are always written, while string and list
 * fields may be absent.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.LongListJsonConverter;
import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecipients;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord;
import cn.nordalix.bizcore.json.progress_building_safety.FigureRecipientsListJsonConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FIGURE_RECORD".
*/
public class FigureRecordDao extends AbstractDao<FigureRecord, String> {

    /**
     * Matches the quoted table name written literally in createTable and dropTable; that SQL does
     * not read this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "FIGURE_RECORD";

    /**
     * Properties of entity FigureRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; uuid is
         * the only property flagged as primary key, matching the TEXT PRIMARY KEY column.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        /**
         * Primitive long and int properties map to INTEGER NOT NULL columns, so they can never be
         * missing; a field the caller never set is written as Java's default 0.
         */
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Check_item_key = new Property(2, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Check_item_name = new Property(3, String.class, "check_item_name", false, "CHECK_ITEM_NAME");
        public final static Property Category_path_and_key = new Property(4, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Category_path_name = new Property(5, String.class, "category_path_name", false, "CATEGORY_PATH_NAME");
        public final static Property Drawing_md5 = new Property(6, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Drawing_addr = new Property(7, String.class, "drawing_addr", false, "DRAWING_ADDR");
        public final static Property Pos_x = new Property(8, int.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(9, int.class, "pos_y", false, "POS_Y");
        public final static Property Area_id = new Property(10, long.class, "area_id", false, "AREA_ID");
        public final static Property Area_name = new Property(11, String.class, "area_name", false, "AREA_NAME");
        public final static Property Area_path_and_id = new Property(12, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Area_path_name = new Property(13, String.class, "area_path_name", false, "AREA_PATH_NAME");
        public final static Property Checker_id = new Property(14, long.class, "checker_id", false, "CHECKER_ID");
        public final static Property Checker_name = new Property(15, String.class, "checker_name", false, "CHECKER_NAME");
        public final static Property Check_at = new Property(16, long.class, "check_at", false, "CHECK_AT");
        public final static Property Check_status = new Property(17, int.class, "check_status", false, "CHECK_STATUS");
        public final static Property Attachment_md5s = new Property(18, String.class, "attachment_md5s", false, "ATTACHMENT_MD5S");
        public final static Property Attachment_addr_list = new Property(19, String.class, "attachment_addr_list", false, "ATTACHMENT_ADDR_LIST");
        public final static Property Desc = new Property(20, String.class, "desc", false, "DESC");
        /**
         * Recipients and Recipients_name are declared as String because their columns hold JSON
         * text, although the entity fields are List<Long> and List<FigureRecipients>.
         */
        public final static Property Recipients = new Property(21, String.class, "recipients", false, "RECIPIENTS");
        public final static Property Recipients_name = new Property(22, String.class, "recipients_name", false, "RECIPIENTS_NAME");
        public final static Property Upload_flag = new Property(23, int.class, "upload_flag", false, "UPLOAD_FLAG");
    }

    /**
     * There is one converter per JSON-backed column, and each is used by both bindValues overloads
     * and both readEntity methods; the two attachment columns each get their own
     * StringListJsonConverter instance.
     */
    private final StringListJsonConverter attachment_md5sConverter = new StringListJsonConverter();
    private final StringListJsonConverter attachment_addr_listConverter = new StringListJsonConverter();
    private final LongListJsonConverter recipientsConverter = new LongListJsonConverter();
    /**
     * Converts a list of FigureRecipients objects, not plain strings, to and from the
     * RECIPIENTS_NAME column.
     */
    private final FigureRecipientsListJsonConverter recipients_nameConverter = new FigureRecipientsListJsonConverter();


    public FigureRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the table configuration and the session to AbstractDao; the single-argument
     * constructor above passes the configuration alone.
     */
    public FigureRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "FIGURE_RECORD" (
        // and leaves an existing table untouched; with false, running it against an existing table
        // makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Properties ordinals, and every identifier is double-quoted,
        // which is what lets DESC, an SQL keyword, serve as a column name; only UUID and the
        // numeric columns carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FIGURE_RECORD\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"CHECK_ITEM_KEY\" TEXT," + // 2: check_item_key
                "\"CHECK_ITEM_NAME\" TEXT," + // 3: check_item_name
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 4: category_path_and_key
                "\"CATEGORY_PATH_NAME\" TEXT," + // 5: category_path_name
                "\"DRAWING_MD5\" TEXT," + // 6: drawing_md5
                "\"DRAWING_ADDR\" TEXT," + // 7: drawing_addr
                "\"POS_X\" INTEGER NOT NULL ," + // 8: pos_x
                "\"POS_Y\" INTEGER NOT NULL ," + // 9: pos_y
                "\"AREA_ID\" INTEGER NOT NULL ," + // 10: area_id
                "\"AREA_NAME\" TEXT," + // 11: area_name
                "\"AREA_PATH_AND_ID\" TEXT," + // 12: area_path_and_id
                "\"AREA_PATH_NAME\" TEXT," + // 13: area_path_name
                "\"CHECKER_ID\" INTEGER NOT NULL ," + // 14: checker_id
                "\"CHECKER_NAME\" TEXT," + // 15: checker_name
                "\"CHECK_AT\" INTEGER NOT NULL ," + // 16: check_at
                "\"CHECK_STATUS\" INTEGER NOT NULL ," + // 17: check_status
                "\"ATTACHMENT_MD5S\" TEXT," + // 18: attachment_md5s
                "\"ATTACHMENT_ADDR_LIST\" TEXT," + // 19: attachment_addr_list
                "\"DESC\" TEXT," + // 20: desc
                "\"RECIPIENTS\" TEXT," + // 21: recipients
                "\"RECIPIENTS_NAME\" TEXT," + // 22: recipients_name
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 23: upload_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIGURE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Writes each property of entity into stmt at slot ordinal plus one, for example project_id
     * (ordinal 1) to slot 2 and upload_flag (ordinal 23) to slot 24; the SQLiteStatement overload
     * below must keep exactly the same slots and conversions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FigureRecord entity) {
        // The statement may be reused for several entities, so bindings are cleared first; each
        // null field skipped below then binds as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        // A null uuid leaves slot 1 unbound, i.e. NULL, which the NOT NULL primary key column
        // rejects, so the uuid has to be set before an insert.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // Primitive getters cannot return null, so they are bound with no check, matching the NOT
        // NULL INTEGER columns.
        stmt.bindLong(2, entity.getProject_id());
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(3, check_item_key);
        }
 
        String check_item_name = entity.getCheck_item_name();
        if (check_item_name != null) {
            stmt.bindString(4, check_item_name);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(5, category_path_and_key);
        }
 
        String category_path_name = entity.getCategory_path_name();
        if (category_path_name != null) {
            stmt.bindString(6, category_path_name);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(7, drawing_md5);
        }
 
        String drawing_addr = entity.getDrawing_addr();
        if (drawing_addr != null) {
            stmt.bindString(8, drawing_addr);
        }
        // pos_x and pos_y are ints widened to long by bindLong; readEntity reads them back with
        // getInt.
        stmt.bindLong(9, entity.getPos_x());
        stmt.bindLong(10, entity.getPos_y());
        stmt.bindLong(11, entity.getArea_id());
 
        String area_name = entity.getArea_name();
        if (area_name != null) {
            stmt.bindString(12, area_name);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(13, area_path_and_id);
        }
 
        String area_path_name = entity.getArea_path_name();
        if (area_path_name != null) {
            stmt.bindString(14, area_path_name);
        }
        stmt.bindLong(15, entity.getChecker_id());
 
        String checker_name = entity.getChecker_name();
        if (checker_name != null) {
            stmt.bindString(16, checker_name);
        }
        stmt.bindLong(17, entity.getCheck_at());
        // check_status is an int stored through bindLong as well; it comes back through getInt, so
        // values outside the int range cannot be written here.
        stmt.bindLong(18, entity.getCheck_status());
 
        List<String> attachment_md5s = entity.getAttachment_md5s();
        // A null list is stored as NULL and readEntity turns NULL back into null, so null and
        // non-null lists stay distinct; any non-null list, even an empty one, is stored as
        // whatever JSON text the converter returns.
        if (attachment_md5s != null) {
            stmt.bindString(19, attachment_md5sConverter.toJson(attachment_md5s));
        }
 
        List<String> attachment_addr_list = entity.getAttachment_addr_list();
        if (attachment_addr_list != null) {
            stmt.bindString(20, attachment_addr_listConverter.toJson(attachment_addr_list));
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
 
        List<Long> recipients = entity.getRecipients();
        // The List<Long> of recipients is serialised by its own converter rather than stored in a
        // separate table, so it can only be queried as text.
        if (recipients != null) {
            stmt.bindString(22, recipientsConverter.toJson(recipients));
        }
 
        List<FigureRecipients> recipients_name = entity.getRecipients_name();
        if (recipients_name != null) {
            stmt.bindString(23, recipients_nameConverter.toJson(recipients_name));
        }
        // The final slot, 24, belongs to upload_flag, the highest ordinal (23); any added property
        // must extend this sequence in both overloads.
        stmt.bindLong(24, entity.getUpload_flag());
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement; any change to slot numbers, null checks or converters must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FigureRecord entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getProject_id());
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(3, check_item_key);
        }
 
        String check_item_name = entity.getCheck_item_name();
        if (check_item_name != null) {
            stmt.bindString(4, check_item_name);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(5, category_path_and_key);
        }
 
        String category_path_name = entity.getCategory_path_name();
        if (category_path_name != null) {
            stmt.bindString(6, category_path_name);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(7, drawing_md5);
        }
 
        String drawing_addr = entity.getDrawing_addr();
        if (drawing_addr != null) {
            stmt.bindString(8, drawing_addr);
        }
        stmt.bindLong(9, entity.getPos_x());
        stmt.bindLong(10, entity.getPos_y());
        stmt.bindLong(11, entity.getArea_id());
 
        String area_name = entity.getArea_name();
        if (area_name != null) {
            stmt.bindString(12, area_name);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(13, area_path_and_id);
        }
 
        String area_path_name = entity.getArea_path_name();
        if (area_path_name != null) {
            stmt.bindString(14, area_path_name);
        }
        stmt.bindLong(15, entity.getChecker_id());
 
        String checker_name = entity.getChecker_name();
        if (checker_name != null) {
            stmt.bindString(16, checker_name);
        }
        stmt.bindLong(17, entity.getCheck_at());
        stmt.bindLong(18, entity.getCheck_status());
 
        List<String> attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(19, attachment_md5sConverter.toJson(attachment_md5s));
        }
 
        List<String> attachment_addr_list = entity.getAttachment_addr_list();
        if (attachment_addr_list != null) {
            stmt.bindString(20, attachment_addr_listConverter.toJson(attachment_addr_list));
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
 
        List<Long> recipients = entity.getRecipients();
        if (recipients != null) {
            stmt.bindString(22, recipientsConverter.toJson(recipients));
        }
 
        List<FigureRecipients> recipients_name = entity.getRecipients_name();
        if (recipients_name != null) {
            stmt.bindString(23, recipients_nameConverter.toJson(recipients_name));
        }
        stmt.bindLong(24, entity.getUpload_flag());
    }

    /**
     * offset is the index of this entity's first column in the cursor row, so the key sits at
     * offset + 0; a nonzero offset allows other columns to come before this entity's columns in
     * the same row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new FigureRecord from 24 consecutive cursor columns starting at offset. The values
     * are passed positionally in Properties order, so that order must match the FigureRecord
     * constructor's parameter order. NULL string and JSON columns become null, while numeric
     * columns are read directly and rely on their NOT NULL constraint.
     */
    @Override
    public FigureRecord readEntity(Cursor cursor, int offset) {
        // For example, with offset 0 the attachment_md5s list is parsed from column 18; with
        // offset 5 the same field comes from column 23.
        FigureRecord entity = new FigureRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // check_item_key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // check_item_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_path_and_key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category_path_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // drawing_md5
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // drawing_addr
            cursor.getInt(offset + 8), // pos_x
            cursor.getInt(offset + 9), // pos_y
            cursor.getLong(offset + 10), // area_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // area_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // area_path_and_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // area_path_name
            cursor.getLong(offset + 14), // checker_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // checker_name
            cursor.getLong(offset + 16), // check_at
            cursor.getInt(offset + 17), // check_status
            cursor.isNull(offset + 18) ? null : attachment_md5sConverter.fromJson(cursor.getString(offset + 18)), // attachment_md5s
            cursor.isNull(offset + 19) ? null : attachment_addr_listConverter.fromJson(cursor.getString(offset + 19)), // attachment_addr_list
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // desc
            cursor.isNull(offset + 21) ? null : recipientsConverter.fromJson(cursor.getString(offset + 21)), // recipients
            cursor.isNull(offset + 22) ? null : recipients_nameConverter.fromJson(cursor.getString(offset + 22)), // recipients_name
            cursor.getInt(offset + 23) // upload_flag
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, using the same offsets and conversions as the
     * constructing readEntity above, so the two methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, FigureRecord entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setCheck_item_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheck_item_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_path_and_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory_path_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDrawing_md5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDrawing_addr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPos_x(cursor.getInt(offset + 8));
        entity.setPos_y(cursor.getInt(offset + 9));
        entity.setArea_id(cursor.getLong(offset + 10));
        entity.setArea_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setArea_path_and_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setArea_path_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChecker_id(cursor.getLong(offset + 14));
        entity.setChecker_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCheck_at(cursor.getLong(offset + 16));
        entity.setCheck_status(cursor.getInt(offset + 17));
        // fromJson runs only when the column is not NULL, so a NULL column sets the list to null
        // without calling the converter.
        entity.setAttachment_md5s(cursor.isNull(offset + 18) ? null : attachment_md5sConverter.fromJson(cursor.getString(offset + 18)));
        entity.setAttachment_addr_list(cursor.isNull(offset + 19) ? null : attachment_addr_listConverter.fromJson(cursor.getString(offset + 19)));
        entity.setDesc(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRecipients(cursor.isNull(offset + 21) ? null : recipientsConverter.fromJson(cursor.getString(offset + 21)));
        entity.setRecipients_name(cursor.isNull(offset + 22) ? null : recipients_nameConverter.fromJson(cursor.getString(offset + 22)));
        entity.setUpload_flag(cursor.getInt(offset + 23));
     }
    
    /**
     * The key is the caller-supplied uuid, so the SQLite rowId produced by the insert is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(FigureRecord entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Returns null for a null entity instead of dereferencing it.
     */
    @Override
    public String getKey(FigureRecord entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls a method on entity directly, so the argument must be non-null; an
     * entity whose uuid is null reports that it has no key.
     */
    @Override
    public boolean hasKey(FigureRecord entity) {
        return entity.getUuid() != null;
    }

    /**
     * Returning true marks FigureRecord as updatable, so the base class may update and refresh
     * these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
