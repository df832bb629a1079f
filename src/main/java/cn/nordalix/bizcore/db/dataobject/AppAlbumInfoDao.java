/*
 * Stores AppAlbumInfo objects in the APP_ALBUM_INFO SQLite table through greenDAO. Rows are keyed
 * by a text UUID rather than by a row id that the database assigns. createTable and dropTable
 * manage the schema. The two bindValues overloads copy an entity into a statement, and readKey and
 * the readEntity methods rebuild it from a cursor, all walking the same three columns in one
 * order: uuid, mediaMd5, update_at. The mediaMd5 object passes through one shared JSON converter
 * in both directions, so its column holds text.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.MediaMd5JsonConverter;
import cn.nordalix.bizcore.db.dataobject.common.AppAlbumInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppAlbumInfoDao extends AbstractDao<AppAlbumInfo, String> {

    public static final String TABLENAME = "APP_ALBUM_INFO";

    /**
     * Turns a MediaMd5 into the JSON text kept in MEDIA_MD5 and back: bindValues calls toJson and
     * both readEntity methods call fromJson, so the two directions must stay compatible with each
     * other and with rows already stored.
     */
    private final MediaMd5JsonConverter mediaMd5Converter = new MediaMd5JsonConverter();

    public AppAlbumInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AppAlbumInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ALBUM_INFO\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"MEDIA_MD5\" TEXT," + // 1: mediaMd5
                "\"UPDATE_AT\" INTEGER NOT NULL );"); // 2: update_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ALBUM_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement pValues, AppAlbumInfo entity) {
        // Clearing first means a null uuid or mediaMd5 leaves its parameter NULL instead of a
        // value bound for an earlier entity on the same statement.
        pValues.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            pValues.bindString(1, uuid);
        }
 
        MediaMd5 mediaMd5 = entity.getMediaMd5();
        if (mediaMd5 != null) {
            // Statement parameters are 1-based, so property ordinal 1 binds at index 2; a null
            // mediaMd5 is left unbound and stored as SQL NULL.
            pValues.bindString(2, mediaMd5Converter.toJson(mediaMd5));
        }
        // update_at is a primitive long, so it is bound on every call, matching the NOT NULL
        // column.
        pValues.bindLong(3, entity.getUpdate_at());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppAlbumInfo entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        MediaMd5 mediaMd5 = entity.getMediaMd5();
        if (mediaMd5 != null) {
            stmt.bindString(2, mediaMd5Converter.toJson(mediaMd5));
        }
        stmt.bindLong(3, entity.getUpdate_at());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, read relative to offset, so the entity's columns can start anywhere
        // in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AppAlbumInfo readEntity(Cursor cursor, int offset) {
        AppAlbumInfo entity = new AppAlbumInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : mediaMd5Converter.fromJson(cursor.getString(offset + 1)), // mediaMd5
            cursor.getLong(offset + 2) // update_at
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppAlbumInfo entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMediaMd5(cursor.isNull(offset + 1) ? null : mediaMd5Converter.fromJson(cursor.getString(offset + 1)));
        entity.setUpdate_at(cursor.getLong(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AppAlbumInfo entity, long rowId) {
        // The entity supplies the UUID, not SQLite, so the row id returned by the insert is
        // ignored and the existing uuid stays the key.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AppAlbumInfo entity) {
        if(entity != null) {
            return entity.getUuid();
        }
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppAlbumInfo entity) {
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public static class Properties {
        public static final Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        /**
         * Declared as String because that is the column's stored type; query conditions on this
         * property compare against the JSON text, not a MediaMd5.
         */
        public static final Property MediaMd5 = new Property(1, String.class, "mediaMd5", false, "MEDIA_MD5");
        public static final Property Update_at = new Property(2, long.class, "update_at", false, "UPDATE_AT");
    }

}
