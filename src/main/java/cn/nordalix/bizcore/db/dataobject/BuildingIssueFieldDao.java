/*
 * Maps BuildingIssueField objects to rows of a SQLite table that has no primary key, through
 * greenDAO's AbstractDao with a Void key type. createTable and dropTable manage the six-column
 * table. The bindValues overloads write the fields to parameters 1 to 6, and the readEntity
 * overloads read them back from a cursor at a given offset. Every key method returns null or
 * false, so an inserted row is never linked back to its object by key.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueField;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUILDING_ISSUE_FIELD".
*/
public class BuildingIssueFieldDao extends AbstractDao<BuildingIssueField, Void> {

    /**
     * The same table name also appears literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "BUILDING_ISSUE_FIELD";

    /**
     * Properties of entity BuildingIssueField.
    */
    public static class Properties {
        /**
         * No property here has the primary-key flag set. Each ordinal equals the bind index minus
         * one and the cursor offset added in readEntity.
         */
        public final static Property Project_id = new Property(0, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Field_id = new Property(1, Long.class, "field_id", false, "FIELD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property Display_status = new Property(4, Integer.class, "display_status", false, "DISPLAY_STATUS");
        public final static Property Required_status = new Property(5, Integer.class, "required_status", false, "REQUIRED_STATUS");
    }


    public BuildingIssueFieldDao(DaoConfig config) {
        super(config);
    }
    
    public BuildingIssueFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "BUILDING_ISSUE_FIELD", so it can be run against an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no primary key, UNIQUE or NOT NULL constraint, so the schema accepts several
        // rows with the same project_id and field_id.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_ISSUE_FIELD\" (" + //
                "\"PROJECT_ID\" INTEGER," + // 0: project_id
                "\"FIELD_ID\" INTEGER," + // 1: field_id
                "\"NAME\" TEXT," + // 2: name
                "\"ALIAS\" TEXT," + // 3: alias
                "\"DISPLAY_STATUS\" INTEGER," + // 4: display_status
                "\"REQUIRED_STATUS\" INTEGER);"); // 5: required_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_ISSUE_FIELD\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 6 in Properties order after clearing earlier bindings, so a null field
     * becomes NULL instead of reusing a prior value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingIssueField entity) {
        stmt.clearBindings();
 
        // A null field is left unbound, which SQLite stores as NULL.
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
 
        // The Integer status values are widened to long for bindLong and read back with getInt.
        Integer display_status = entity.getDisplay_status();
        if (display_status != null) {
            stmt.bindLong(5, display_status);
        }
 
        Integer required_status = entity.getRequired_status();
        if (required_status != null) {
            stmt.bindLong(6, required_status);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; keep it identical to the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingIssueField entity) {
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
    }

    /**
     * There is no key column to read, so every row yields a null key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public BuildingIssueField readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 5, and NULL columns become null
        // arguments.
        BuildingIssueField entity = new BuildingIssueField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // project_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // field_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alias
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // display_status
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // required_status
        );
        return entity;
    }
     
    /**
     * Overwrites all six fields of an existing instance, setting each to null where its column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, BuildingIssueField entity, int offset) {
        entity.setProject_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setField_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplay_status(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRequired_status(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** The table has no primary key, so there is no key to update. */
    @Override
    protected final Void updateKeyAfterInsert(BuildingIssueField entity, long rowId) {
        // The rowId from the insert is discarded, and the entity has no field that receives it, so
        // it is left unchanged.
        return null;
    }
    
    /**
     * Returns null for every entity, so no entity can be found or matched by key.
     */
    @Override
    public Void getKey(BuildingIssueField entity) {
        return null;
    }

    /**
     * Always false, so the base class never treats an entity of this type as already stored under
     * a key.
     */
    @Override
    public boolean hasKey(BuildingIssueField entity) {
        return false;
    }

    /**
     * Reports to the base class that entities of this type may be updated.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
