/*
 * Maps SafetyInspectionObject objects to rows of one SQLite table through greenDAO's AbstractDao,
 * and back again. Unlike a generated key, the id is a primitive long that the entity always
 * supplies and that is always bound on insert. The isValid flag is stored as an INTEGER 1 or 0.
 * The fieldData list goes into one JSON TEXT column through a SafetyFieldDataListJsonConverter.
 * Property ordinals set both the cursor offsets (ordinal) and the bind positions (ordinal + 1).
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.json.progress_building_safety.SafetyFieldDataListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyFieldData;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAFETY_INSPECTION_OBJECT".
 */
public class SafetyInspectionObjectDao extends AbstractDao<SafetyInspectionObject, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SAFETY_INSPECTION_OBJECT";

    /**
     * Properties of entity SafetyInspectionObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A primitive long, so an id is never absent; callers must set it before insert.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property ClassId = new Property(2, long.class, "classId", false, "CLASS_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Typed boolean here but kept as INTEGER in the table; bindValues and readEntity convert
         * between the two.
         */
        public final static Property IsValid = new Property(4, boolean.class, "isValid", false, "IS_VALID");
        public final static Property CreateAt = new Property(5, long.class, "createAt", false, "CREATE_AT");
        /**
         * Typed String because the column holds JSON text, while the entity holds a
         * List<SafetyFieldData>.
         */
        public final static Property FieldData = new Property(6, String.class, "fieldData", false, "FIELD_DATA");
    }

    /**
     * Property "fieldData" converted using {@link SafetyFieldDataListJsonConverter}.
     */
    private final SafetyFieldDataListJsonConverter fieldDataConverter = new SafetyFieldDataListJsonConverter();

    public SafetyInspectionObjectDao(DaoConfig config) {
        super(config);
    }

    public SafetyInspectionObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no AUTOINCREMENT, so the stored key is whatever id the entity carries.
        db.execSQL("CREATE TABLE " + constraint + "\"SAFETY_INSPECTION_OBJECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 2: classId
                "\"NAME\" TEXT," + // 3: name
                "\"IS_VALID\" INTEGER NOT NULL ," + // 4: isValid
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 5: createAt
                "\"FIELD_DATA\" TEXT);"); // 6: fieldData
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFETY_INSPECTION_OBJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SafetyInspectionObject entity) {
        // Clearing first turns the skipped nullable positions (name, fieldData) into NULL instead
        // of leftover values.
        stmt.clearBindings();
        // Bound on every insert, so a second entity with the same id clashes on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getClassId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // true becomes 1 and false becomes 0; readEntity reads any nonzero value back as true.
        stmt.bindLong(5, entity.getIsValid() ? 1L: 0L);
        stmt.bindLong(6, entity.getCreateAt());

        List<SafetyFieldData> fieldData = entity.getFieldData();
        // A null list is stored as NULL; an empty list is still written as JSON text.
        if (fieldData != null) {
            stmt.bindString(7, fieldDataConverter.toJson(fieldData));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SafetyInspectionObject entity) {
        // Same binding as the DatabaseStatement overload; the two must be kept identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getClassId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getIsValid() ? 1L: 0L);
        stmt.bindLong(6, entity.getCreateAt());

        List<SafetyFieldData> fieldData = entity.getFieldData();
        if (fieldData != null) {
            stmt.bindString(7, fieldDataConverter.toJson(fieldData));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SafetyInspectionObject readEntity(Cursor cursor, int offset) {
        // The stored 1 or 0 is read with getShort and compared with zero to rebuild isValid.
        SafetyInspectionObject entity = new SafetyInspectionObject(
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // groupId
                cursor.getLong(offset + 2), // classId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.getShort(offset + 4) != 0, // isValid
                cursor.getLong(offset + 5), // createAt
                cursor.isNull(offset + 6) ? null : fieldDataConverter.fromJson(cursor.getString(offset + 6)) // fieldData
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SafetyInspectionObject entity, int offset) {
        // Refills an existing instance from the same columns, with the same null handling as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setClassId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsValid(cursor.getShort(offset + 4) != 0);
        entity.setCreateAt(cursor.getLong(offset + 5));
        entity.setFieldData(cursor.isNull(offset + 6) ? null : fieldDataConverter.fromJson(cursor.getString(offset + 6)));
     }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SafetyInspectionObject entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id SQLite returns equals the id that was
        // bound, and this write leaves the value unchanged.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SafetyInspectionObject entity) {
        if (entity != null) {
            // Autoboxes the primitive id; null comes back only for a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    public boolean hasKey(SafetyInspectionObject entity) {
        // Always throws, so any code path that asks this DAO whether an entity has a key ends in
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows existing rows to be updated from changed entities.
        return true;
    }
    
}
