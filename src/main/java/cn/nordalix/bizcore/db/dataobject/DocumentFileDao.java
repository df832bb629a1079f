/*
 * Maps DocumentFile objects to rows of the DOCUMENT_FILE table for greenDAO, using the String file
 * uuid as the primary key. Each field's ordinal in Properties fixes its column position in
 * createTable, its bind slot (ordinal plus one) in both bindValues methods, and its cursor column
 * (offset plus ordinal) in readKey and both readEntity methods. These four places must keep the
 * same order, or values land in the wrong columns. The key is never generated by the database; it
 * is whatever uuid the entity carries before it is inserted.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOCUMENT_FILE".
 */
public class DocumentFileDao extends AbstractDao<DocumentFile, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DOCUMENT_FILE";

    /**
     * Properties of entity DocumentFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * this property is flagged as the key, which matches the TEXT PRIMARY KEY column in
         * createTable.
         */
        public final static Property File_uuid = new Property(0, String.class, "file_uuid", true, "FILE_UUID");
        public final static Property Parent_file_uuid = new Property(1, String.class, "parent_file_uuid", false, "PARENT_FILE_UUID");
        public final static Property Space_id = new Property(2, Long.class, "space_id", false, "SPACE_ID");
        /**
         * A primitive boolean, so the column is NOT NULL and holds 1 or 0, as written by
         * bindValues and read back by readEntity.
         */
        public final static Property Is_dir = new Property(3, boolean.class, "is_dir", false, "IS_DIR");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Original_path = new Property(5, String.class, "original_path", false, "ORIGINAL_PATH");
        public final static Property File_name = new Property(6, String.class, "file_name", false, "FILE_NAME");
        public final static Property File_hash = new Property(7, String.class, "file_hash", false, "FILE_HASH");
        public final static Property File_suffix = new Property(8, String.class, "file_suffix", false, "FILE_SUFFIX");
        /**
         * A primitive int, so the column is NOT NULL and it is always bound. readEntity reads it
         * back with cursor.getInt.
         */
        public final static Property File_size = new Property(9, int.class, "file_size", false, "FILE_SIZE");
        public final static Property Is_del = new Property(10, boolean.class, "is_del", false, "IS_DEL");
        public final static Property Create_username = new Property(11, String.class, "create_username", false, "CREATE_USERNAME");
        public final static Property Create_at = new Property(12, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_username = new Property(13, String.class, "update_username", false, "UPDATE_USERNAME");
        public final static Property Update_at = new Property(14, Long.class, "update_at", false, "UPDATE_AT");
        /**
         * Boxed Integer and Long properties map to nullable INTEGER columns, and a null field
         * round-trips as SQL NULL.
         */
        public final static Property File_classify = new Property(15, Integer.class, "file_classify", false, "FILE_CLASSIFY");
        public final static Property External_type = new Property(16, Integer.class, "external_type", false, "EXTERNAL_TYPE");
        public final static Property External_id = new Property(17, Long.class, "external_id", false, "EXTERNAL_ID");
        public final static Property Project_id = new Property(18, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Team_id = new Property(19, Long.class, "team_id", false, "TEAM_ID");
        public final static Property Group_id = new Property(20, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Is_share = new Property(21, boolean.class, "is_share", false, "IS_SHARE");
    }


    public DocumentFileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passed here is handed to AbstractDao along with the config.
     */
    public DocumentFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists = true gives "CREATE TABLE IF NOT EXISTS \"DOCUMENT_FILE\"
        // (...", and false gives plain "CREATE TABLE \"DOCUMENT_FILE\" (...".
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in Properties ordinal order. The four primitive-typed properties (is_dir,
        // file_size, is_del, is_share) are NOT NULL, along with the key.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_FILE\" (" +
                "\"FILE_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: file_uuid
                "\"PARENT_FILE_UUID\" TEXT," + // 1: parent_file_uuid
                "\"SPACE_ID\" INTEGER," + // 2: space_id
                "\"IS_DIR\" INTEGER NOT NULL ," + // 3: is_dir
                "\"PATH\" TEXT," + // 4: path
                "\"ORIGINAL_PATH\" TEXT," + // 5: original_path
                "\"FILE_NAME\" TEXT," + // 6: file_name
                "\"FILE_HASH\" TEXT," + // 7: file_hash
                "\"FILE_SUFFIX\" TEXT," + // 8: file_suffix
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 9: file_size
                "\"IS_DEL\" INTEGER NOT NULL ," + // 10: is_del
                "\"CREATE_USERNAME\" TEXT," + // 11: create_username
                "\"CREATE_AT\" INTEGER," + // 12: create_at
                "\"UPDATE_USERNAME\" TEXT," + // 13: update_username
                "\"UPDATE_AT\" INTEGER," + // 14: update_at
                "\"FILE_CLASSIFY\" INTEGER," + // 15: file_classify
                "\"EXTERNAL_TYPE\" INTEGER," + // 16: external_type
                "\"EXTERNAL_ID\" INTEGER," + // 17: external_id
                "\"PROJECT_ID\" INTEGER," + // 18: project_id
                "\"TEAM_ID\" INTEGER," + // 19: team_id
                "\"GROUP_ID\" INTEGER," + // 20: group_id
                "\"IS_SHARE\" INTEGER NOT NULL );"); // 21: is_share
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists = false the statement fails if the table is absent; with true it becomes a
        // no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stm, DocumentFile entity) {
        // Null fields below are skipped instead of bound, so a reused statement must be cleared
        // first. Without this, a slot left over from the previous entity would keep its old value
        // instead of becoming NULL.
        stm.clearBindings();
 
        String file_uuid = entity.getFile_uuid();
        // A null uuid leaves slot 1 unbound, so NULL goes into a PRIMARY KEY NOT NULL column and
        // SQLite rejects the row.
        if (file_uuid != null) {
            stm.bindString(1, file_uuid);
        }
 
        String parent_file_uuid = entity.getParent_file_uuid();
        if (parent_file_uuid != null) {
            stm.bindString(2, parent_file_uuid);
        }
 
        Long space_id = entity.getSpace_id();
        if (space_id != null) {
            stm.bindLong(3, space_id);
        }
        // The boolean is stored as 1 for true and 0 for false. readEntity turns any non-zero value
        // back into true.
        stm.bindLong(4, entity.getIs_dir() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stm.bindString(5, path);
        }
 
        String original_path = entity.getOriginal_path();
        if (original_path != null) {
            stm.bindString(6, original_path);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stm.bindString(7, file_name);
        }
 
        String file_hash = entity.getFile_hash();
        if (file_hash != null) {
            stm.bindString(8, file_hash);
        }
 
        String file_suffix = entity.getFile_suffix();
        if (file_suffix != null) {
            stm.bindString(9, file_suffix);
        }
        // Bound unconditionally because the property is a primitive int and cannot be null.
        stm.bindLong(10, entity.getFile_size());
        stm.bindLong(11, entity.getIs_del() ? 1L: 0L);
 
        String create_username = entity.getCreate_username();
        if (create_username != null) {
            stm.bindString(12, create_username);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stm.bindLong(13, create_at);
        }
 
        String update_username = entity.getUpdate_username();
        if (update_username != null) {
            stm.bindString(14, update_username);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stm.bindLong(15, update_at);
        }
 
        Integer file_classify = entity.getFile_classify();
        if (file_classify != null) {
            // The Integer is unboxed and widened to long, because the statement only has a long
            // binder for integers.
            stm.bindLong(16, file_classify);
        }
 
        Integer external_type = entity.getExternal_type();
        if (external_type != null) {
            stm.bindLong(17, external_type);
        }
 
        Long external_id = entity.getExternal_id();
        if (external_id != null) {
            stm.bindLong(18, external_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stm.bindLong(19, project_id);
        }
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stm.bindLong(20, team_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stm.bindLong(21, group_id);
        }
        // Slot 22 is the last one, ordinal 21 plus one. A new property would need a slot here, in
        // the other bindValues, in createTable and in both readEntity methods.
        stm.bindLong(22, entity.getIs_share() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentFile entity) {
        // Mirrors the DatabaseStatement overload above for Android's SQLiteStatement, and is
        // selected according to which statement type is in use. Both must bind the same slots in
        // the same way, or rows written through one path would differ from rows written through
        // the other.
        stmt.clearBindings();
 
        String file_uuid = entity.getFile_uuid();
        if (file_uuid != null) {
            stmt.bindString(1, file_uuid);
        }
 
        String parent_file_uuid = entity.getParent_file_uuid();
        if (parent_file_uuid != null) {
            stmt.bindString(2, parent_file_uuid);
        }
 
        Long space_id = entity.getSpace_id();
        if (space_id != null) {
            stmt.bindLong(3, space_id);
        }
        stmt.bindLong(4, entity.getIs_dir() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String original_path = entity.getOriginal_path();
        if (original_path != null) {
            stmt.bindString(6, original_path);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(7, file_name);
        }
 
        String file_hash = entity.getFile_hash();
        if (file_hash != null) {
            stmt.bindString(8, file_hash);
        }
 
        String file_suffix = entity.getFile_suffix();
        if (file_suffix != null) {
            stmt.bindString(9, file_suffix);
        }
        stmt.bindLong(10, entity.getFile_size());
        stmt.bindLong(11, entity.getIs_del() ? 1L: 0L);
 
        String create_username = entity.getCreate_username();
        if (create_username != null) {
            stmt.bindString(12, create_username);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(13, create_at);
        }
 
        String update_username = entity.getUpdate_username();
        if (update_username != null) {
            stmt.bindString(14, update_username);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(15, update_at);
        }
 
        Integer file_classify = entity.getFile_classify();
        if (file_classify != null) {
            stmt.bindLong(16, file_classify);
        }
 
        Integer external_type = entity.getExternal_type();
        if (external_type != null) {
            stmt.bindLong(17, external_type);
        }
 
        Long external_id = entity.getExternal_id();
        if (external_id != null) {
            stmt.bindLong(18, external_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(19, project_id);
        }
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(20, team_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(21, group_id);
        }
        stmt.bindLong(22, entity.getIs_share() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index where this entity's columns begin in the cursor row. The key is the
        // first of them, ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    


    /** @inheritdoc */
    @Override
    public DocumentFile readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, with constructor arguments in ordinal order. For
        // example, with offset 3, is_dir (ordinal 3) is read from cursor column 6 and file_size
        // (ordinal 9) from column 12.
        DocumentFile entity = new DocumentFile(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // file_uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_file_uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // space_id
            cursor.getShort(offset + 3) != 0, // is_dir
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // original_path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // file_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // file_hash
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // file_suffix
            cursor.getInt(offset + 9), // file_size
            cursor.getShort(offset + 10) != 0, // is_del
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // create_username
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // create_at
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // update_username
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // update_at
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // file_classify
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // external_type
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // external_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // project_id
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // team_id
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // group_id
            cursor.getShort(offset + 21) != 0 // is_share
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
     public void readEntity(Cursor cursor, DocumentFile entity, int offset) {
        // Refills an existing entity in place from the row, overwriting every field including the
        // key. It uses the same offset-plus-ordinal columns as the constructor form above.
        entity.setFile_uuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParent_file_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpace_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIs_dir(cursor.getShort(offset + 3) != 0);
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOriginal_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFile_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFile_hash(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFile_suffix(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFile_size(cursor.getInt(offset + 9));
        entity.setIs_del(cursor.getShort(offset + 10) != 0);
        entity.setCreate_username(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreate_at(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setUpdate_username(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdate_at(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setFile_classify(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setExternal_type(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setExternal_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setProject_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setTeam_id(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setGroup_id(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        // Reads the last column, offset plus 21. This must stay in step with slot 22 in
        // bindValues.
        entity.setIs_share(cursor.getShort(offset + 21) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DocumentFile entity, long rowId) {
        // The rowId from the insert is ignored. The key is the text uuid the entity already held,
        // so the entity's current uuid is returned unchanged.
        return entity.getFile_uuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentFile entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getFile_uuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated after they
        // are stored.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(DocumentFile entity) {
        // Reports whether a uuid is set. Only a non-null uuid counts as having a key.
        return entity.getFile_uuid() != null;
    }

    
}
