/*
 * Maps DocumentMark objects to rows of the DOCUMENT_MARK SQLite table for greenDAO, keyed by a
 * text UUID rather than a numeric row id. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's 29 fields into statement parameters 1 to 29. The two
 * readEntity methods rebuild or refresh an entity from a cursor, starting at a caller-given column
 * offset. The extend field is held in memory as a Gson JsonElement and stored as JSON text through
 * one converter shared by writes and reads. Property ordinals, the CREATE TABLE column list, bind
 * indexes (ordinal + 1) and cursor positions (offset + ordinal) all rely on the same column order,
 * so a column change must be made in each of them.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.JsonElementConverter;
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark;

import com.google.gson.JsonElement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOCUMENT_MARK".
*/
public class DocumentMarkDao extends AbstractDao<DocumentMark, String> {

    /**
     * Table name exposed for queries; createTable and dropTable spell the same name out literally,
     * so renaming the table means editing all three.
     */
    public static final String TABLENAME = "DOCUMENT_MARK";

    /**
     * One converter per DAO instance, used by both bindValues overloads to turn the extend
     * JsonElement into JSON text and by both readEntity methods to parse it back.
     */
    private final JsonElementConverter extendConverter = new JsonElementConverter();

    /**
     * Properties of entity DocumentMark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, which bindValues uses plus
         * one as the one-based parameter index and readEntity adds to the cursor offset. Uuid is
         * the only property flagged as primary key.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property File_uuid = new Property(2, String.class, "file_uuid", false, "FILE_UUID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Visibility = new Property(4, Integer.class, "visibility", false, "VISIBILITY");
        public final static Property Background_alpha = new Property(5, Float.class, "background_alpha", false, "BACKGROUND_ALPHA");
        public final static Property Font_size = new Property(6, Integer.class, "font_size", false, "FONT_SIZE");
        public final static Property Line_color = new Property(7, String.class, "line_color", false, "LINE_COLOR");
        public final static Property Line_size = new Property(8, Integer.class, "line_size", false, "LINE_SIZE");
        public final static Property Coordinate = new Property(9, String.class, "coordinate", false, "COORDINATE");
        public final static Property Text = new Property(10, String.class, "text", false, "TEXT");

        /**
         * Is_link uses primitive boolean.class instead of a boxed type, matching its NOT NULL
         * column; it is stored as an INTEGER 0 or 1.
         */
        public final static Property Is_link = new Property(11, boolean.class, "is_link", false, "IS_LINK");
        /**
         * Declared as String.class because the column holds JSON text, even though the entity
         * field is a JsonElement that passes through extendConverter.
         */
        public final static Property Extend = new Property(12, String.class, "extend", false, "EXTEND");
        public final static Property Link_type = new Property(13, String.class, "link_type", false, "LINK_TYPE");
        public final static Property Link_remark = new Property(14, String.class, "link_remark", false, "LINK_REMARK");
        public final static Property Link_file_uuid = new Property(15, String.class, "link_file_uuid", false, "LINK_FILE_UUID");
        public final static Property Link_url = new Property(16, String.class, "link_url", false, "LINK_URL");
        public final static Property External_id = new Property(17, Long.class, "external_id", false, "EXTERNAL_ID");
        public final static Property External_type = new Property(18, Integer.class, "external_type", false, "EXTERNAL_TYPE");
        public final static Property Project_id = new Property(19, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Created_by = new Property(20, Long.class, "created_by", false, "CREATED_BY");
        public final static Property Updated_by = new Property(21, Long.class, "updated_by", false, "UPDATED_BY");
        public final static Property Create_at = new Property(22, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(23, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(24, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property Client_create_at = new Property(25, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Client_update_at = new Property(26, Long.class, "client_update_at", false, "CLIENT_UPDATE_AT");
        public final static Property Client_delete_at = new Property(27, Long.class, "client_delete_at", false, "CLIENT_DELETE_AT");
        /**
         * Upload_flag is primitive int and its column is NOT NULL, so it is always bound and read
         * without a null check.
         */
        public final static Property Upload_flag = new Property(28, int.class, "upload_flag", false, "UPLOAD_FLAG");
    }


    public DocumentMarkDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to AbstractDao along with the config; the single-argument constructor
     * above omits it.
     */
    public DocumentMarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DOCUMENT_MARK"
        // (...), so a second call on an existing table does nothing; with false, the same call
        // raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only UUID, IS_LINK and UPLOAD_FLAG are NOT NULL, which is why the bind code always binds
        // is_link and upload_flag. Every other column may hold NULL and maps to a boxed or object
        // Java type. The column order here must stay in step with the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_MARK\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"ID\" INTEGER," + // 1: id
                "\"FILE_UUID\" TEXT," + // 2: file_uuid
                "\"TYPE\" TEXT," + // 3: type
                "\"VISIBILITY\" INTEGER," + // 4: visibility
                "\"BACKGROUND_ALPHA\" REAL," + // 5: background_alpha
                "\"FONT_SIZE\" INTEGER," + // 6: font_size
                "\"LINE_COLOR\" TEXT," + // 7: line_color
                "\"LINE_SIZE\" INTEGER," + // 8: line_size
                "\"COORDINATE\" TEXT," + // 9: coordinate
                "\"TEXT\" TEXT," + // 10: text
                "\"IS_LINK\" INTEGER NOT NULL ," + // 11: is_link
                "\"EXTEND\" TEXT," + // 12: extend
                "\"LINK_TYPE\" TEXT," + // 13: link_type
                "\"LINK_REMARK\" TEXT," + // 14: link_remark
                "\"LINK_FILE_UUID\" TEXT," + // 15: link_file_uuid
                "\"LINK_URL\" TEXT," + // 16: link_url
                "\"EXTERNAL_ID\" INTEGER," + // 17: external_id
                "\"EXTERNAL_TYPE\" INTEGER," + // 18: external_type
                "\"PROJECT_ID\" INTEGER," + // 19: project_id
                "\"CREATED_BY\" INTEGER," + // 20: created_by
                "\"UPDATED_BY\" INTEGER," + // 21: updated_by
                "\"CREATE_AT\" INTEGER," + // 22: create_at
                "\"UPDATE_AT\" INTEGER," + // 23: update_at
                "\"DELETE_AT\" INTEGER," + // 24: delete_at
                "\"CLIENT_CREATE_AT\" INTEGER," + // 25: client_create_at
                "\"CLIENT_UPDATE_AT\" INTEGER," + // 26: client_update_at
                "\"CLIENT_DELETE_AT\" INTEGER," + // 27: client_delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 28: upload_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false yields DROP TABLE "DOCUMENT_MARK", which fails if the table
        // is missing. ifExists true adds IF EXISTS so that case is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_MARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentMark entity) {
        // Clearing is required because statements can be reused across entities and null fields
        // below are skipped rather than bound. Without it, a value left from the previous entity
        // would stay in that slot; after clearing, a skipped parameter is bound as NULL.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves parameter 1 NULL, which the NOT NULL constraint on the UUID
            // primary key column rejects when the row is written.
            stmt.bindString(1, uuid);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String file_uuid = entity.getFile_uuid();
        if (file_uuid != null) {
            stmt.bindString(3, file_uuid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        Integer visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindLong(5, visibility);
        }

        Float background_alpha = entity.getBackground_alpha();
        if (background_alpha != null) {
            // The Float is widened to double for bindDouble and stored in the REAL column;
            // readEntity narrows it back with getFloat.
            stmt.bindDouble(6, background_alpha);
        }

        Integer font_size = entity.getFont_size();
        if (font_size != null) {
            stmt.bindLong(7, font_size);
        }

        String line_color = entity.getLine_color();
        if (line_color != null) {
            stmt.bindString(8, line_color);
        }

        Integer line_size = entity.getLine_size();
        if (line_size != null) {
            stmt.bindLong(9, line_size);
        }

        String coordinate = entity.getCoordinate();
        if (coordinate != null) {
            stmt.bindString(10, coordinate);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(11, text);
        }
        // Always bound, with true written as 1 and false as 0, so the NOT NULL IS_LINK column
        // never receives NULL.
        stmt.bindLong(12, entity.getIs_link() ? 1L: 0L);

        JsonElement extend = entity.getExtend();
        if (extend != null) {
            // The JsonElement is serialized to JSON text by extendConverter. A null element leaves
            // parameter 13 NULL, which readEntity maps back to a null extend.
            stmt.bindString(13, extendConverter.toJson(extend));
        }

        String link_type = entity.getLink_type();
        if (link_type != null) {
            stmt.bindString(14, link_type);
        }

        String link_remark = entity.getLink_remark();
        if (link_remark != null) {
            stmt.bindString(15, link_remark);
        }

        String link_file_uuid = entity.getLink_file_uuid();
        if (link_file_uuid != null) {
            stmt.bindString(16, link_file_uuid);
        }

        String link_url = entity.getLink_url();
        if (link_url != null) {
            stmt.bindString(17, link_url);
        }

        Long external_id = entity.getExternal_id();
        if (external_id != null) {
            stmt.bindLong(18, external_id);
        }

        Integer external_type = entity.getExternal_type();
        if (external_type != null) {
            stmt.bindLong(19, external_type);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(20, project_id);
        }

        Long created_by = entity.getCreated_by();
        if (created_by != null) {
            stmt.bindLong(21, created_by);
        }

        Long updated_by = entity.getUpdated_by();
        if (updated_by != null) {
            stmt.bindLong(22, updated_by);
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

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(26, client_create_at);
        }

        Long client_update_at = entity.getClient_update_at();
        if (client_update_at != null) {
            stmt.bindLong(27, client_update_at);
        }

        Long client_delete_at = entity.getClient_delete_at();
        if (client_delete_at != null) {
            stmt.bindLong(28, client_delete_at);
        }
        // Upload_flag is the last column, parameter 29, and is bound unconditionally because the
        // getter returns a primitive int.
        stmt.bindLong(29, entity.getUpload_flag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentMark entity) {
        // Mirrors the DatabaseStatement overload field for field, with the same parameter indexes,
        // for Android's framework SQLiteStatement. Any change to binding must be made in both
        // overloads or the two write paths will store different rows.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String file_uuid = entity.getFile_uuid();
        if (file_uuid != null) {
            stmt.bindString(3, file_uuid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        Integer visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindLong(5, visibility);
        }

        Float background_alpha = entity.getBackground_alpha();
        if (background_alpha != null) {
            stmt.bindDouble(6, background_alpha);
        }

        Integer font_size = entity.getFont_size();
        if (font_size != null) {
            stmt.bindLong(7, font_size);
        }

        String line_color = entity.getLine_color();
        if (line_color != null) {
            stmt.bindString(8, line_color);
        }

        Integer line_size = entity.getLine_size();
        if (line_size != null) {
            stmt.bindLong(9, line_size);
        }

        String coordinate = entity.getCoordinate();
        if (coordinate != null) {
            stmt.bindString(10, coordinate);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(11, text);
        }
        // Same 1/0 encoding as the other overload; IS_LINK is NOT NULL, so this bind is never
        // skipped.
        stmt.bindLong(12, entity.getIs_link() ? 1L: 0L);

        JsonElement extend = entity.getExtend();
        if (extend != null) {
            // Uses the same shared converter as the other overload, so both write paths store
            // identical JSON text for the same element.
            stmt.bindString(13, extendConverter.toJson(extend));
        }

        String link_type = entity.getLink_type();
        if (link_type != null) {
            stmt.bindString(14, link_type);
        }

        String link_remark = entity.getLink_remark();
        if (link_remark != null) {
            stmt.bindString(15, link_remark);
        }

        String link_file_uuid = entity.getLink_file_uuid();
        if (link_file_uuid != null) {
            stmt.bindString(16, link_file_uuid);
        }

        String link_url = entity.getLink_url();
        if (link_url != null) {
            stmt.bindString(17, link_url);
        }

        Long external_id = entity.getExternal_id();
        if (external_id != null) {
            stmt.bindLong(18, external_id);
        }

        Integer external_type = entity.getExternal_type();
        if (external_type != null) {
            stmt.bindLong(19, external_type);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(20, project_id);
        }

        Long created_by = entity.getCreated_by();
        if (created_by != null) {
            stmt.bindLong(21, created_by);
        }

        Long updated_by = entity.getUpdated_by();
        if (updated_by != null) {
            stmt.bindLong(22, updated_by);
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

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(26, client_create_at);
        }

        Long client_update_at = entity.getClient_update_at();
        if (client_update_at != null) {
            stmt.bindLong(27, client_update_at);
        }

        Long client_delete_at = entity.getClient_delete_at();
        if (client_delete_at != null) {
            stmt.bindLong(28, client_delete_at);
        }
        // Always bound; together with the clearBindings call above, this keeps every parameter
        // either freshly bound or NULL.
        stmt.bindLong(29, entity.getUpload_flag());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. The offset lets the block start
        // after other tables' columns in a joined cursor; for example, offset 5 reads the uuid
        // from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DocumentMark readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing every column positionally in column order, so the
        // argument order must match the DocumentMark constructor. Each nullable column is checked
        // with isNull so SQL NULL becomes Java null instead of 0 or an empty value. is_link and
        // upload_flag have no null check because their columns are NOT NULL. is_link is true for
        // any non-zero stored value.
        DocumentMark entity = new DocumentMark(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file_uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // visibility
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // background_alpha
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // font_size
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // line_color
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // line_size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // coordinate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // text
            cursor.getShort(offset + 11) != 0, // is_link
            cursor.isNull(offset + 12) ? null : extendConverter.fromJson(cursor.getString(offset + 12)), // extend
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // link_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // link_remark
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // link_file_uuid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // link_url
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // external_id
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // external_type
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // project_id
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // created_by
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // updated_by
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // create_at
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // update_at
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // delete_at
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // client_create_at
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // client_update_at
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // client_delete_at
            cursor.getInt(offset + 28) // upload_flag
        );
        // The entity is returned fully populated; this method does not attach it to any session or
        // cache.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocumentMark entity, int offset) {
        // Overwrites every field of an existing entity in place, including the uuid key, using the
        // same offset-based column positions as the constructor-based readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFile_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVisibility(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBackground_alpha(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setFont_size(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLine_color(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLine_size(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCoordinate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any non-zero stored value reads as true, so rows holding values other than 0 or 1 still
        // map to true. No isNull check is needed because the column is NOT NULL.
        entity.setIs_link(cursor.getShort(offset + 11) != 0);
        // Stored JSON text is parsed back into a JsonElement through the shared converter; a NULL
        // column skips the converter and sets extend to null.
        entity.setExtend(cursor.isNull(offset + 12) ? null : extendConverter.fromJson(cursor.getString(offset + 12)));
        entity.setLink_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLink_remark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLink_file_uuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLink_url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExternal_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setExternal_type(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setProject_id(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setCreated_by(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setUpdated_by(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setCreate_at(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setUpdate_at(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setDelete_at(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setClient_create_at(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setClient_update_at(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setClient_delete_at(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        // Read with getInt and no null check, matching the primitive int field and the NOT NULL
        // column.
        entity.setUpload_flag(cursor.getInt(offset + 28));
     }

    /** @inheritdoc */
    @Override
    public String getKey(DocumentMark entity) {
        // Tolerates a null entity by returning a null key instead of dereferencing it.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DocumentMark entity) {
        // Dereferences entity directly, so callers must pass a non-null entity. The result is
        // false only when the uuid is null.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be updated in place through
        // the uuid key.
        return true;
    }

    @Override
    protected final String updateKeyAfterInsert(DocumentMark entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text uuid set before insert. For
        // example, inserting an entity with uuid "a" returns "a" whatever rowId SQLite assigned.
        return entity.getUuid();
    }
}
