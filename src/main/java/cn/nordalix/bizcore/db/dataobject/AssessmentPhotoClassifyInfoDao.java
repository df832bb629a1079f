/*
 * Maps each AssessmentPhotoClassifyInfo object to one row of an SQLite table keyed by its md5
 * text, building on greenDAO's AbstractDao. The Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in both bindValues methods and the cursor offsets in
 * readKey and both readEntity methods all follow the same 0..7 sequence. A column that is added or
 * moved therefore has to change in every one of them together. Writes go from entity to statement
 * through bindValues, and reads go from cursor to entity through readEntity, with readKey reading
 * the key alone. The key comes from the entity and not from SQLite, so an insert leaves it as it
 * was.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentPhotoClassifyInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSESSMENT_PHOTO_CLASSIFY_INFO".
 */
public class AssessmentPhotoClassifyInfoDao extends AbstractDao<AssessmentPhotoClassifyInfo, String> {

    public static final String TABLENAME = "ASSESSMENT_PHOTO_CLASSIFY_INFO";

    /**
     * Properties of entity AssessmentPhotoClassifyInfo.
     */
    public static class Properties {
        /**
         * Column metadata for queries. The first argument is the ordinal that matches the column's
         * position, and only Md5 is flagged as the primary key.
         */
        public final static Property Md5 = new Property(0, String.class, "md5", true, "MD5");
        public final static Property Category_cls = new Property(1, Integer.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property Category_key = new Property(2, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path = new Property(3, String.class, "category_path", false, "CATEGORY_PATH");
        public final static Property Check_item_key = new Property(4, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Task_id = new Property(5, Long.class, "task_id", false, "TASK_ID");
        public final static Property Create_at = new Property(6, Long.class, "create_at", false, "CREATE_AT");
        /**
         * Declared as Boolean, but the column is INTEGER, so the value is stored as 1 or 0 (see
         * bindValues and readEntity).
         */
        public final static Property Sync_flag = new Property(7, Boolean.class, "sync_flag", false, "SYNC_FLAG");
    }


    public AssessmentPhotoClassifyInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AssessmentPhotoClassifyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MD5 is TEXT PRIMARY KEY NOT NULL, so an entity needs its md5 set before it is inserted,
        // while every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSESSMENT_PHOTO_CLASSIFY_INFO\" (" +
                "\"MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: md5
                "\"CATEGORY_CLS\" INTEGER," + // 1: category_cls
                "\"CATEGORY_KEY\" TEXT," + // 2: category_key
                "\"CATEGORY_PATH\" TEXT," + // 3: category_path
                "\"CHECK_ITEM_KEY\" TEXT," + // 4: check_item_key
                "\"TASK_ID\" INTEGER," + // 5: task_id
                "\"CREATE_AT\" INTEGER," + // 6: create_at
                "\"SYNC_FLAG\" INTEGER);"); // 7: sync_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSESSMENT_PHOTO_CLASSIFY_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, where parameter n holds the property
     * with ordinal n-1; for example, category_key (ordinal 2) goes to parameter 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AssessmentPhotoClassifyInfo entity) {
        // The statement is reused, and a null field is skipped below, so without this clear it
        // would keep the value bound for the previous entity instead of being written as NULL.
        stmt.clearBindings();
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }
 
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            // The Integer is widened to long, and SQLite stores it as INTEGER either way.
            stmt.bindLong(2, category_cls);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(3, category_key);
        }
 
        String category_path = entity.getCategory_path();
        if (category_path != null) {
            stmt.bindString(4, category_path);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(5, check_item_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(6, task_id);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(7, create_at);
        }
 
        Boolean sync_flag = entity.getSync_flag();
        if (sync_flag != null) {
            // true is written as 1 and false as 0, while null leaves the parameter unbound, that
            // is NULL.
            stmt.bindLong(8, sync_flag ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, but for a plain Android SQLiteStatement; the
     * two must be changed in step whenever columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssessmentPhotoClassifyInfo entity) {
        stmt.clearBindings();
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }
 
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(2, category_cls);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(3, category_key);
        }
 
        String category_path = entity.getCategory_path();
        if (category_path != null) {
            stmt.bindString(4, category_path);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(5, check_item_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(6, task_id);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(7, create_at);
        }
 
        Boolean sync_flag = entity.getSync_flag();
        if (sync_flag != null) {
            stmt.bindLong(8, sync_flag ? 1L: 0L);
        }
    }

    /**
     * Reads only the md5 key, with the entity's columns starting at offset, so md5 sits at offset
     * + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AssessmentPhotoClassifyInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row's columns starting at offset, turning each NULL column
        // into a null field rather than 0 or false. For sync_flag, any nonzero stored value reads
        // back as true: 1 gives true, 0 gives false and NULL gives null.
        AssessmentPhotoClassifyInfo entity = new AssessmentPhotoClassifyInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // md5
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // category_cls
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // check_item_key
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // task_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // create_at
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // sync_flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssessmentPhotoClassifyInfo entity, int offset) {
        // Overwrites every field of an existing entity with the same offsets and null handling as
        // the constructor form, so a NULL column clears a field that was already set.
        entity.setMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategory_cls(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCategory_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheck_item_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTask_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreate_at(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSync_flag(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AssessmentPhotoClassifyInfo entity, long rowId) {
        // The key is the md5 held in the entity, so the SQLite row id passed in goes unused and
        // the entity is left unchanged.
        return entity.getMd5();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AssessmentPhotoClassifyInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getMd5();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AssessmentPhotoClassifyInfo entity) {
        // Expects a non-null entity, and is true once md5 is set, whatever its content.
        return entity.getMd5() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    
}
