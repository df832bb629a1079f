/*
 * Maps HouseIssueField objects to rows of the HOUSE_ISSUE_FIELD SQLite table through greenDAO's
 * AbstractDao. The table has seven nullable columns and no primary key, so every key hook returns
 * null or false and the row id from an insert is discarded. bindValues writes fields to parameters
 * 1 to 7 in column order, and the readEntity methods read them back from offset plus position,
 * turning SQL NULL into a Java null.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssueField;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Void as the key type records that the table declares no key column.
 */
public class HouseIssueFieldDao extends AbstractDao<HouseIssueField, Void> {

    public static final String TABLENAME = "HOUSE_ISSUE_FIELD";

    public HouseIssueFieldDao(DaoConfig config) {
        super(config);
    }

    public HouseIssueFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is PRIMARY KEY or NOT NULL, so any column, including project_id and field_id,
        // may be NULL and duplicate rows are not rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_ISSUE_FIELD\" (" +
                "\"PROJECT_ID\" INTEGER," + // 0: project_id
                "\"FIELD_ID\" INTEGER," + // 1: field_id
                "\"NAME\" TEXT," + // 2: name
                "\"ALIAS\" TEXT," + // 3: alias
                "\"DISPLAY_STATUS\" INTEGER," + // 4: display_status
                "\"REQUIRED_STATUS\" INTEGER," + // 5: required_status
                "\"LABEL_CLS_ID\" INTEGER);"); // 6: label_cls_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_ISSUE_FIELD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseIssueField entity) {
        // Clearing first turns every skipped null field into SQL NULL, instead of a value left
        // over from a previous row.
        stmt.clearBindings();

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(1, project_id);
        }

        Long field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindLong(2, field_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }

        // The Integer is widened to long for bindLong and read back with getInt; a display_status
        // of 1 is bound as 1L.
        Integer display_status = entity.getDisplay_status();
        if (display_status != null) {
            stmt.bindLong(5, display_status);
        }

        Integer required_status = entity.getRequired_status();
        if (required_status != null) {
            stmt.bindLong(6, required_status);
        }

        Long label_cls_id = entity.getLabel_cls_id();
        if (label_cls_id != null) {
            stmt.bindLong(7, label_cls_id);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseIssueField entity) {
        stmt.clearBindings();

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(1, project_id);
        }

        Long field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindLong(2, field_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }

        Integer display_status = entity.getDisplay_status();
        if (display_status != null) {
            stmt.bindLong(5, display_status);
        }

        Integer required_status = entity.getRequired_status();
        if (required_status != null) {
            stmt.bindLong(6, required_status);
        }

        Long label_cls_id = entity.getLabel_cls_id();
        if (label_cls_id != null) {
            stmt.bindLong(7, label_cls_id);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the result is always null whatever the cursor holds.
        return null;
    }

    @Override
    public HouseIssueField readEntity(Cursor cursor, int offset) {
        // All seven fields use the isNull check, since getLong or getInt on NULL would return 0
        // rather than null; columns are read at offset plus position, so offset 3 reads name from
        // column 5.
        HouseIssueField entity = new HouseIssueField(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // project_id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // field_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alias
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // display_status
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // required_status
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // label_cls_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HouseIssueField entity, int offset) {
        // Refills an existing entity with the same positions and null handling as the constructor
        // call above.
        entity.setProject_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setField_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplay_status(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRequired_status(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLabel_cls_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /**
     * The rowId SQLite assigns is not stored anywhere, because the entity has no key field.
     */
    @Override
    protected final Void updateKeyAfterInsert(HouseIssueField entity, long rowId) {
        // The entity has no primary key
        return null;
    }

    @Override
    public Void getKey(HouseIssueField entity) {
        // Always null, so rows cannot be identified by a key.
        return null;
    }

    @Override
    public boolean hasKey(HouseIssueField entity) {
        // Always false, even right after an insert.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class treats this entity as updateable even though it has no
        // key to match rows on.
        return true;
    }

    /**
     * Properties of entity HouseIssueField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 6 match the column positions, and no property is flagged as primary key.
         */
        public final static Property Project_id = new Property(0, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Field_id = new Property(1, Long.class, "field_id", false, "FIELD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property Display_status = new Property(4, Integer.class, "display_status", false, "DISPLAY_STATUS");
        public final static Property Required_status = new Property(5, Integer.class, "required_status", false, "REQUIRED_STATUS");
        public final static Property Label_cls_id = new Property(6, Long.class, "label_cls_id", false, "LABEL_CLS_ID");
    }

}
