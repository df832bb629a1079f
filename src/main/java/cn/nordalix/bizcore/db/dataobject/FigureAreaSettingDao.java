/*
 * Maps FigureAreaSetting entities to the FIGURE_AREA_SETTING table through greenDAO's AbstractDao,
 * keyed by the check_item_key string. Its one value column holds a list of integers, which
 * IntegerListJsonConverter turns into JSON text on write and back into a List on read. The base
 * DAO calls bindValues for writes and readKey or readEntity for reads. Column order in the CREATE
 * TABLE text, the Properties ordinals, the bind indices and the cursor offsets must match.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.IntegerListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureAreaSetting;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "FIGURE_AREA_SETTING".
 */
public class FigureAreaSettingDao extends AbstractDao<FigureAreaSetting, String> {

    public static final String TABLENAME = "FIGURE_AREA_SETTING";

    /**
     * Properties of entity FigureAreaSetting.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Check_item_key = new Property(0, String.class, "check_item_key", true, "CHECK_ITEM_KEY");
        /**
         * Typed as String because the column holds JSON text; the entity's own field is a List of
         * Integer.
         */
        public final static Property Area_type = new Property(1, String.class, "area_type", false, "AREA_TYPE");
    }

    /**
     * Shared by both bind overloads and both readers of this DAO instance, so the JSON that is
     * stored and the JSON that is parsed agree.
     */
    private final IntegerListJsonConverter area_typeConverter = new IntegerListJsonConverter();

    public FigureAreaSettingDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public FigureAreaSettingDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHECK_ITEM_KEY is NOT NULL, so an entity must have its key before insert; AREA_TYPE may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FIGURE_AREA_SETTING\" (" +
                "\"CHECK_ITEM_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: check_item_key
                "\"AREA_TYPE\" TEXT);"); // 1: area_type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIGURE_AREA_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FigureAreaSetting entity) {
        // Clearing first leaves any skipped parameter NULL, so no value carries over from a
        // previous use of the statement.
        stmt.clearBindings();

        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(1, check_item_key);
        }

        // Only a null list leaves the column NULL; an empty list still goes through the converter.
        List<Integer> area_type = entity.getArea_type();
        if (area_type != null) {
            stmt.bindString(2, area_typeConverter.toJson(area_type));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FigureAreaSetting entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper, so the
        // two must change together.
        stmt.clearBindings();

        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(1, check_item_key);
        }

        List<Integer> area_type = entity.getArea_type();
        if (area_type != null) {
            stmt.bindString(2, area_typeConverter.toJson(area_type));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FigureAreaSetting readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset. Column offset+1 is passed to the converter
        // only when it is not NULL.
        FigureAreaSetting entity = new FigureAreaSetting( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // check_item_key
                cursor.isNull(offset + 1) ? null : area_typeConverter.fromJson(cursor.getString(offset + 1)) // area_type
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FigureAreaSetting entity, int offset) {
        entity.setCheck_item_key(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Same NULL guard as the constructor path, so a missing value leaves the list null rather
        // than calling fromJson.
        entity.setArea_type(cursor.isNull(offset + 1) ? null : area_typeConverter.fromJson(cursor.getString(offset + 1)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(FigureAreaSetting entity, long rowId) {
        // The key is supplied by the entity, so the rowid from the insert is ignored.
        return entity.getCheck_item_key();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(FigureAreaSetting entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getCheck_item_key();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(FigureAreaSetting entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getCheck_item_key() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
