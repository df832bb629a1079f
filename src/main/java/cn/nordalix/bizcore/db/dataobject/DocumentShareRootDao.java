/*
 * Maps DocumentShareRoot entities to the DOCUMENT_SHARE_ROOT table through greenDAO's AbstractDao,
 * keyed by an auto-incremented Long id. Besides its scalar text and integer columns, the entity's
 * list of DocumentFile objects is flattened to JSON text on write and rebuilt on read by a
 * converter held by each DAO instance. The base DAO calls bindValues for writes, readKey and the
 * two readEntity methods for reads, and updateKeyAfterInsert to copy the new row id back into the
 * entity. Column order in the CREATE TABLE text, the Properties ordinals, the bind indices and the
 * cursor offsets must stay aligned.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.converter.document.DocumentFileListConverter;
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile;
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DOCUMENT_SHARE_ROOT".
 */
public class DocumentShareRootDao extends AbstractDao<DocumentShareRoot, Long> {

    public static final String TABLENAME = "DOCUMENT_SHARE_ROOT";

    /**
     * Properties of entity DocumentShareRoot.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other properties, its column is named _id rather than the upper-cased field
         * name. Ordinal 0 and the true flag make it the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Local_file_uuid = new Property(1, String.class, "local_file_uuid", false, "LOCAL_FILE_UUID");
        public final static Property Folder_name = new Property(2, String.class, "folder_name", false, "FOLDER_NAME");
        /**
         * Declared as String because the column holds JSON text; the entity itself exposes a List
         * of DocumentFile, converted by file_listConverter.
         */
        public final static Property File_list = new Property(3, String.class, "file_list", false, "FILE_LIST");
        /**
         * team_id through belong_project_id are nullable Long or Integer values, all stored as
         * SQLite INTEGER.
         */
        public final static Property Team_id = new Property(4, Long.class, "team_id", false, "TEAM_ID");
        public final static Property Project_id = new Property(5, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Space_id = new Property(6, Long.class, "space_id", false, "SPACE_ID");
        public final static Property File_classify = new Property(7, Integer.class, "file_classify", false, "FILE_CLASSIFY");
        public final static Property External_type = new Property(8, Integer.class, "external_type", false, "EXTERNAL_TYPE");
        public final static Property External_id = new Property(9, Long.class, "external_id", false, "EXTERNAL_ID");
        public final static Property Belong_project_id = new Property(10, Long.class, "belong_project_id", false, "BELONG_PROJECT_ID");
    }

    /**
     * One converter per DAO instance serves both bindValues overloads and both readEntity methods,
     * so writes and reads use the same JSON shape.
     */
    private final DocumentFileListConverter file_listConverter = new DocumentFileListConverter();

    public DocumentShareRootDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DocumentShareRootDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite rowid, and AUTOINCREMENT keeps ids of
        // deleted rows from being reused. Every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_SHARE_ROOT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_FILE_UUID\" TEXT," + // 1: local_file_uuid
                "\"FOLDER_NAME\" TEXT," + // 2: folder_name
                "\"FILE_LIST\" TEXT," + // 3: file_list
                "\"TEAM_ID\" INTEGER," + // 4: team_id
                "\"PROJECT_ID\" INTEGER," + // 5: project_id
                "\"SPACE_ID\" INTEGER," + // 6: space_id
                "\"FILE_CLASSIFY\" INTEGER," + // 7: file_classify
                "\"EXTERNAL_TYPE\" INTEGER," + // 8: external_type
                "\"EXTERNAL_ID\" INTEGER," + // 9: external_id
                "\"BELONG_PROJECT_ID\" INTEGER);"); // 10: belong_project_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_SHARE_ROOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentShareRoot entity) {
        // Clearing first leaves any skipped parameter NULL. A null id is left unbound, so SQLite
        // assigns the next rowid on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String local_file_uuid = entity.getLocal_file_uuid();
        if (local_file_uuid != null) {
            stmt.bindString(2, local_file_uuid);
        }

        String folder_name = entity.getFolder_name();
        if (folder_name != null) {
            stmt.bindString(3, folder_name);
        }

        // The whole list is bound as one JSON string. Only a null list leaves the column NULL; an
        // empty list still goes through the converter.
        List<DocumentFile> file_list = entity.getFile_list();
        if (file_list != null) {
            stmt.bindString(4, file_listConverter.toJson(file_list));
        }

        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(5, team_id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(6, project_id);
        }

        Long space_id = entity.getSpace_id();
        if (space_id != null) {
            stmt.bindLong(7, space_id);
        }

        // Integer values are widened to long for binding, since SQLite has a single INTEGER
        // storage type.
        Integer file_classify = entity.getFile_classify();
        if (file_classify != null) {
            stmt.bindLong(8, file_classify);
        }

        Integer external_type = entity.getExternal_type();
        if (external_type != null) {
            stmt.bindLong(9, external_type);
        }

        Long external_id = entity.getExternal_id();
        if (external_id != null) {
            stmt.bindLong(10, external_id);
        }

        Long belong_project_id = entity.getBelong_project_id();
        if (belong_project_id != null) {
            stmt.bindLong(11, belong_project_id);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentShareRoot entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper. A column
        // added to one must be added to the other with the same index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String local_file_uuid = entity.getLocal_file_uuid();
        if (local_file_uuid != null) {
            stmt.bindString(2, local_file_uuid);
        }

        String folder_name = entity.getFolder_name();
        if (folder_name != null) {
            stmt.bindString(3, folder_name);
        }

        List<DocumentFile> file_list = entity.getFile_list();
        if (file_list != null) {
            stmt.bindString(4, file_listConverter.toJson(file_list));
        }

        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(5, team_id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(6, project_id);
        }

        Long space_id = entity.getSpace_id();
        if (space_id != null) {
            stmt.bindLong(7, space_id);
        }

        Integer file_classify = entity.getFile_classify();
        if (file_classify != null) {
            stmt.bindLong(8, file_classify);
        }

        Integer external_type = entity.getExternal_type();
        if (external_type != null) {
            stmt.bindLong(9, external_type);
        }

        Long external_id = entity.getExternal_id();
        if (external_id != null) {
            stmt.bindLong(10, external_id);
        }

        Long belong_project_id = entity.getBelong_project_id();
        if (belong_project_id != null) {
            stmt.bindLong(11, belong_project_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first of this entity's columns. The isNull guard returns null for
        // a missing id, which getLong cannot express.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DocumentShareRoot readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order from offset. For offset 0, column 3 is parsed
        // from JSON into the file list, and columns 4 to 10 become boxed numbers or null.
        DocumentShareRoot entity = new DocumentShareRoot( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // local_file_uuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // folder_name
                cursor.isNull(offset + 3) ? null : file_listConverter.fromJson(cursor.getString(offset + 3)), // file_list
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // team_id
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // project_id
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // space_id
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // file_classify
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // external_type
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // external_id
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // belong_project_id
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DocumentShareRoot entity, int offset) {
        // Overwrites every field of an existing instance, including the id, from the same columns
        // the constructor path reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocal_file_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFolder_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL column sets the list to null without calling the converter; any non-null text is
        // passed to fromJson.
        entity.setFile_list(cursor.isNull(offset + 3) ? null : file_listConverter.fromJson(cursor.getString(offset + 3)));
        entity.setTeam_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProject_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSpace_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFile_classify(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setExternal_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setExternal_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setBelong_project_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DocumentShareRoot entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert is the new primary key.
        // Writing it back gives the caller's entity its id: if the largest id ever used is 7, the
        // insert gives rowId 8 and getId then returns 8.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DocumentShareRoot entity) {
        // Returns null both for a null entity and for one whose id is not set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DocumentShareRoot entity) {
        // Needs a non-null entity. It returns false when the id has not been set, as for a new
        // entity before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
