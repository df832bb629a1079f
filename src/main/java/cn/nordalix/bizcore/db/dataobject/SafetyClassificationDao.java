/*
 * Maps SafetyClassification objects to the SAFETY_CLASSIFICATION table for greenDAO's AbstractDao.
 * The key is a primitive long in the _id column, declared INTEGER PRIMARY KEY and so an alias of
 * SQLite's rowid. Both bindValues overloads write the entity's own id, and updateKeyAfterInsert
 * copies the reported rowid back into it. Properties ordinals give the cursor offsets in
 * readEntity and, plus one, the bind indices in bindValues.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyClassification;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SafetyClassificationDao extends AbstractDao<SafetyClassification, Long> {

    public static final String TABLENAME = "SAFETY_CLASSIFICATION";

    /**
     * Properties of entity SafetyClassification.
     */
    public static class Properties {
        /**
         * Id is a primitive long, so an entity carries an id value even before insert; hasKey
         * therefore throws instead of testing for null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property ClassificationGroupId = new Property(2, long.class, "classificationGroupId", false, "CLASSIFICATION_GROUP_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Stored as INTEGER 1 or 0.
         */
        public final static Property IsValid = new Property(4, boolean.class, "isValid", false, "IS_VALID");
        /**
         * A long here, while the group table keeps its create_at as text.
         */
        public final static Property CreateAt = new Property(5, long.class, "createAt", false, "CREATE_AT");
    }


    public SafetyClassificationDao(DaoConfig config) {
        super(config);
    }
    
    public SafetyClassificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SAFETY_CLASSIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"CLASSIFICATION_GROUP_ID\" INTEGER NOT NULL ," + // 2: classificationGroupId
                "\"NAME\" TEXT," + // 3: name
                "\"IS_VALID\" INTEGER NOT NULL ," + // 4: isValid
                "\"CREATE_AT\" INTEGER NOT NULL );"); // 5: createAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFETY_CLASSIFICATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SafetyClassification entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SafetyClassification entity) {
        // Throws on every call; with a primitive id there is no unset state to detect.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key with getLong and no isNull check, relying on the NOT NULL _id column.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SafetyClassification entity, long rowId) {
        // Stores the rowid SQLite reports back into the entity; because _id aliases the rowid and
        // bindValues sets it, an entity inserted with id 7 gets 7 back.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public SafetyClassification readEntity(Cursor cursor, int offset) {
        SafetyClassification entity = new SafetyClassification(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.getLong(offset + 2), // classificationGroupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getShort(offset + 4) != 0, // isValid
            cursor.getLong(offset + 5) // createAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SafetyClassification entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setClassificationGroupId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsValid(cursor.getShort(offset + 4) != 0);
        entity.setCreateAt(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SafetyClassification entity) {
        // The id is bound at index 1 on every write, so the caller chooses it: an id of 0 is
        // stored as 0 rather than letting SQLite pick a new one.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getClassificationGroupId());
 
        // name is the only nullable field; when it is null, index 4 stays NULL because of the
        // clearBindings call above.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getIsValid() ? 1L: 0L);
        stmt.bindLong(6, entity.getCreateAt());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override    
    protected final void bindValues(DatabaseStatement values, SafetyClassification entity) {
        // Mirror of the SQLiteStatement overload for greenDAO's DatabaseStatement; keep the
        // indices of both in step.
        values.clearBindings();
        values.bindLong(1, entity.getId());
        values.bindLong(2, entity.getGroupId());
        values.bindLong(3, entity.getClassificationGroupId());
 
        String name = entity.getName();
        if (name != null) {
            values.bindString(4, name);
        }
        values.bindLong(5, entity.getIsValid() ? 1L: 0L);
        values.bindLong(6, entity.getCreateAt());
    }
}
