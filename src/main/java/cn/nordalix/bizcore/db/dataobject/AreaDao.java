/*
 * Stores Area rows in the AREA SQLite table through greenDAO, with a Long id that SQLite assigns
 * when it is null on insert. createTable builds the table plus an index on FATHER_ID, and
 * dropTable removes it. The two bindValues overloads copy the seventeen fields into a statement,
 * and the readEntity methods rebuild an Area from a cursor. Every path visits the columns in one
 * fixed order given by the ordinals in Properties: the bind index is the ordinal plus one, and the
 * cursor position is offset plus the ordinal. Three list fields are stored as JSON text through
 * their own converters.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AreaDao extends AbstractDao<Area, Long> {

    public static final String TABLENAME = "AREA";

    /**
     * One converter per list column: each turns a List of strings into the JSON text of its TEXT
     * column in bindValues and parses it back in both readEntity methods.
     */
    private final StringListJsonConverter drawing_md5s_listConverter = new StringListJsonConverter();

    private final StringListJsonConverter locations_listConverter = new StringListJsonConverter();

    private final StringListJsonConverter drawing_md5s_nameConverter = new StringListJsonConverter();

    public AreaDao(DaoConfig config) {
        super(config);
    }
    
    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in
        // when it is inserted as NULL. The index statement reuses the same constraint prefix, so
        // ifNotExists guards both statements alike.
        db.execSQL("CREATE TABLE " + constraint + "\"AREA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"FATHER_ID\" INTEGER NOT NULL ," + // 2: father_id
                "\"NAME\" TEXT NOT NULL ," + // 3: name
                "\"PATH\" TEXT," + // 4: path
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"DRAWING_MD5\" TEXT," + // 6: drawing_md5
                "\"LOCATION\" TEXT," + // 7: location
                "\"ORDER_BY\" INTEGER," + // 8: order_by
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 9: update_at
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 10: delete_at
                "\"AREA_CLASS_ID\" INTEGER," + // 11: area_class_id
                "\"DRAWING_MD5S_LIST\" TEXT," + // 12: drawing_md5s_list
                "\"LOCATIONS_LIST\" TEXT," + // 13: locations_list
                "\"DRAWING_MD5S_NAME\" TEXT," + // 14: drawing_md5s_name
                "\"DRAWING_INFOS\" TEXT," + // 15: drawing_infos
                "\"LOCATION_INFOS\" TEXT);"); // 16: location_infos
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_AREA_FATHER_ID ON \"AREA\"" +
                " (\"FATHER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops IDX_AREA_FATHER_ID together with the table, so no separate index statement
        // is needed here.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement pValues, Area entity) {
        // Reset so that any nullable field left null here is stored as SQL NULL rather than a
        // value bound for an earlier entity on this reused statement.
        pValues.clearBindings();
 
        // A null id stays unbound, so the insert writes NULL into _id and SQLite picks the row id
        // that updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            pValues.bindLong(1, id);
        }
        pValues.bindLong(2, entity.getProject_id());
        pValues.bindLong(3, entity.getFather_id());
        // name is bound without a null check, matching its NOT NULL column, so an Area must have a
        // name before it is written.
        pValues.bindString(4, entity.getName());
 
        String path = entity.getPath();
        if (path != null) {
            pValues.bindString(5, path);
        }
        // type is an int widened to long for binding; readEntity reads it back with getInt.
        pValues.bindLong(6, entity.getType());
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            pValues.bindString(7, drawing_md5);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            pValues.bindString(8, location);
        }
 
        // order_by and area_class_id are boxed Longs, so unlike update_at and delete_at they can
        // be absent and are stored as NULL.
        Long order_by = entity.getOrder_by();
        if (order_by != null) {
            pValues.bindLong(9, order_by);
        }
        pValues.bindLong(10, entity.getUpdate_at());
        pValues.bindLong(11, entity.getDelete_at());
 
        Long area_class_id = entity.getArea_class_id();
        if (area_class_id != null) {
            pValues.bindLong(12, area_class_id);
        }
 
        // An empty list is still passed to the converter; only a null list leaves
        // DRAWING_MD5S_LIST NULL, and on read a NULL column becomes a null list.
        List<String> drawing_md5s_list = entity.getDrawing_md5s_list();
        if (drawing_md5s_list != null) {
            pValues.bindString(13, drawing_md5s_listConverter.toJson(drawing_md5s_list));
        }
 
        List<String> locations_list = entity.getLocations_list();
        if (locations_list != null) {
            pValues.bindString(14, locations_listConverter.toJson(locations_list));
        }
 
        List<String> drawing_md5s_name = entity.getDrawing_md5s_name();
        if (drawing_md5s_name != null) {
            pValues.bindString(15, drawing_md5s_nameConverter.toJson(drawing_md5s_name));
        }
 
        // drawing_infos and location_infos are stored as given, with no converter, so their text
        // format is up to the caller.
        String drawing_infos = entity.getDrawing_infos();
        if (drawing_infos != null) {
            pValues.bindString(16, drawing_infos);
        }
 
        String location_infos = entity.getLocation_infos();
        if (location_infos != null) {
            pValues.bindString(17, location_infos);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's own statement type; the indices and
     * null rules must match it exactly, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Area entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindLong(3, entity.getFather_id());
        stmt.bindString(4, entity.getName());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getType());
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(7, drawing_md5);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(8, location);
        }
 
        Long order_by = entity.getOrder_by();
        if (order_by != null) {
            stmt.bindLong(9, order_by);
        }
        stmt.bindLong(10, entity.getUpdate_at());
        stmt.bindLong(11, entity.getDelete_at());
 
        Long area_class_id = entity.getArea_class_id();
        if (area_class_id != null) {
            stmt.bindLong(12, area_class_id);
        }
 
        List<String> drawing_md5s_list = entity.getDrawing_md5s_list();
        if (drawing_md5s_list != null) {
            stmt.bindString(13, drawing_md5s_listConverter.toJson(drawing_md5s_list));
        }
 
        List<String> locations_list = entity.getLocations_list();
        if (locations_list != null) {
            stmt.bindString(14, locations_listConverter.toJson(locations_list));
        }
 
        List<String> drawing_md5s_name = entity.getDrawing_md5s_name();
        if (drawing_md5s_name != null) {
            stmt.bindString(15, drawing_md5s_nameConverter.toJson(drawing_md5s_name));
        }
 
        String drawing_infos = entity.getDrawing_infos();
        if (drawing_infos != null) {
            stmt.bindString(16, drawing_infos);
        }
 
        String location_infos = entity.getLocation_infos();
        if (location_infos != null) {
            stmt.bindString(17, location_infos);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset, giving null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Area readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset, so a cursor whose first Area column sits at
        // position 5 has name at 5 + 3 = 8. Nullable columns are checked with isNull before
        // reading; NOT NULL ones such as project_id are read directly.
        Area entity = new Area( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // project_id
            cursor.getLong(offset + 2), // father_id
            cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // drawing_md5
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // location
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // order_by
            cursor.getLong(offset + 9), // update_at
            cursor.getLong(offset + 10), // delete_at
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // area_class_id
            cursor.isNull(offset + 12) ? null : drawing_md5s_listConverter.fromJson(cursor.getString(offset + 12)), // drawing_md5s_list
            cursor.isNull(offset + 13) ? null : locations_listConverter.fromJson(cursor.getString(offset + 13)), // locations_list
            cursor.isNull(offset + 14) ? null : drawing_md5s_nameConverter.fromJson(cursor.getString(offset + 14)), // drawing_md5s_name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // drawing_infos
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // location_infos
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        // Overwrites every field of an existing Area in place, in the same order and with the same
        // null handling as the constructing readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setFather_id(cursor.getLong(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setDrawing_md5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrder_by(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUpdate_at(cursor.getLong(offset + 9));
        entity.setDelete_at(cursor.getLong(offset + 10));
        entity.setArea_class_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDrawing_md5s_list(cursor.isNull(offset + 12) ? null : drawing_md5s_listConverter.fromJson(cursor.getString(offset + 12)));
        entity.setLocations_list(cursor.isNull(offset + 13) ? null : locations_listConverter.fromJson(cursor.getString(offset + 13)));
        entity.setDrawing_md5s_name(cursor.isNull(offset + 14) ? null : drawing_md5s_nameConverter.fromJson(cursor.getString(offset + 14)));
        entity.setDrawing_infos(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocation_infos(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Area entity, long rowId) {
        // For example, an insert of an Area whose id is null may return row id 42; setId(42)
        // stores it on the entity so later updates by key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Area entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        }
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Area entity) {
        // Returns false until an id has been set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for Area rows, matched by their id.
        return true;
    }
    
    /**
     * Ordinals here are the cursor positions relative to offset and, plus one, the bind indices.
     * The fourth argument marks the primary key, and the last is the column name used in query
     * conditions.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public static final Property Father_id = new Property(2, long.class, "father_id", false, "FATHER_ID");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property Path = new Property(4, String.class, "path", false, "PATH");
        public static final Property Type = new Property(5, int.class, "type", false, "TYPE");
        public static final Property Drawing_md5 = new Property(6, String.class, "drawing_md5", false, "DRAWING_MD5");
        public static final Property Location = new Property(7, String.class, "location", false, "LOCATION");
        /**
         * Boxed Long because ORDER_BY is nullable; each primitive type in this list belongs to a
         * NOT NULL column.
         */
        public static final Property Order_by = new Property(8, Long.class, "order_by", false, "ORDER_BY");
        public static final Property Update_at = new Property(9, long.class, "update_at", false, "UPDATE_AT");
        public static final Property Delete_at = new Property(10, long.class, "delete_at", false, "DELETE_AT");
        public static final Property Area_class_id = new Property(11, Long.class, "area_class_id", false, "AREA_CLASS_ID");
        /**
         * Declared String because the column holds the converter's JSON text, so conditions on it
         * compare text, not list elements.
         */
        public static final Property Drawing_md5s_list = new Property(12, String.class, "drawing_md5s_list", false, "DRAWING_MD5S_LIST");
        public static final Property Locations_list = new Property(13, String.class, "locations_list", false, "LOCATIONS_LIST");
        public static final Property Drawing_md5s_name = new Property(14, String.class, "drawing_md5s_name", false, "DRAWING_MD5S_NAME");
        public static final Property Drawing_infos = new Property(15, String.class, "drawing_infos", false, "DRAWING_INFOS");
        public static final Property Location_infos = new Property(16, String.class, "location_infos", false, "LOCATION_INFOS");
    }

}
