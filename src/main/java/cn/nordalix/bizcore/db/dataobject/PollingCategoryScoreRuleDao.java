/*
 * Maps PollingCategoryScoreRule objects to rows of the POLLING_CATEGORY_SCORE_RULE table through
 * greenDAO, using the text KEY column as the identity. On writes, bindValues turns each non-null
 * field into a statement parameter, and three converters reduce the three list fields to one TEXT
 * column each. On reads, readEntity reverses this by column position. Column order is written out
 * in four places (the Properties ordinals, createTable, the bind indices and the cursor offsets),
 * so all four must change together. Each attached entity receives the DaoSession that this DAO was
 * constructed with.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.converter.list.FloatListConverter;
import cn.nordalix.bizcore.converter.list.KeyListConverter;
import cn.nordalix.bizcore.converter.list.StringListConverter;
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRule;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "POLLING_CATEGORY_SCORE_RULE".
*/
public class PollingCategoryScoreRuleDao extends AbstractDao<PollingCategoryScoreRule, String> {

    /**
     * createTable and dropTable repeat this name as literals instead of using the constant, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "POLLING_CATEGORY_SCORE_RULE";

    /**
     * Properties of entity PollingCategoryScoreRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Ordinal n is read at cursor offset+n and bound at index n+1. Only Key is
         * flagged as the primary key.
         */
        public final static Property Team_id = new Property(0, Long.class, "team_id", false, "TEAM_ID");
        public final static Property Key = new Property(1, String.class, "key", true, "KEY");
        public final static Property Category_path_and_key = new Property(2, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Base_score = new Property(3, Float.class, "base_score", false, "BASE_SCORE");
        public final static Property Min_score = new Property(4, Float.class, "min_score", false, "MIN_SCORE");
        public final static Property Max_score = new Property(5, Float.class, "max_score", false, "MAX_SCORE");
        public final static Property Condition_array = new Property(6, String.class, "condition_array", false, "CONDITION_ARRAY");
        public final static Property Issue_number_array = new Property(7, String.class, "issue_number_array", false, "ISSUE_NUMBER_ARRAY");
        public final static Property Score_array = new Property(8, String.class, "score_array", false, "SCORE_ARRAY");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * to every entity.
     */
    private DaoSession daoSession;

    /**
     * Each list field is stored as a single TEXT column. The same converter instance is used in
     * both bindValues and readEntity, so a list is written and read back in one format.
     */
    private final StringListConverter condition_arrayConverter = new StringListConverter();
    private final KeyListConverter issue_number_arrayConverter = new KeyListConverter();
    private final FloatListConverter score_arrayConverter = new FloatListConverter();

    public PollingCategoryScoreRuleDao(DaoConfig config) {
        super(config);
    }
    
    public PollingCategoryScoreRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists=true produces CREATE TABLE IF NOT EXISTS "POLLING_CATEGORY_SCORE_RULE"
        // (...). Otherwise the statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Properties ordinals. KEY is TEXT PRIMARY KEY NOT
        // NULL, so its uniqueness is enforced by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLING_CATEGORY_SCORE_RULE\" (" + //
                "\"TEAM_ID\" INTEGER," + // 0: team_id
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 2: category_path_and_key
                "\"BASE_SCORE\" REAL," + // 3: base_score
                "\"MIN_SCORE\" REAL," + // 4: min_score
                "\"MAX_SCORE\" REAL," + // 5: max_score
                "\"CONDITION_ARRAY\" TEXT," + // 6: condition_array
                "\"ISSUE_NUMBER_ARRAY\" TEXT," + // 7: issue_number_array
                "\"SCORE_ARRAY\" TEXT);"); // 8: score_array
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLING_CATEGORY_SCORE_RULE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PollingCategoryScoreRule entity) {
        // Statements can be reused across entities, so old bindings are cleared first. Otherwise a
        // null field would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(1, team_id);
        }
 
        // A null key leaves parameter 2 unbound, which means NULL, and the NOT NULL constraint on
        // KEY then rejects the row.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(3, category_path_and_key);
        }
 
        // Float values are widened to double for the REAL column. readEntity narrows them back
        // with getFloat.
        Float base_score = entity.getBase_score();
        if (base_score != null) {
            stmt.bindDouble(4, base_score);
        }
 
        Float min_score = entity.getMin_score();
        if (min_score != null) {
            stmt.bindDouble(5, min_score);
        }
 
        Float max_score = entity.getMax_score();
        if (max_score != null) {
            stmt.bindDouble(6, max_score);
        }
 
        // A null list leaves its column NULL. A non-null list, even an empty one, is converted and
        // stored as text.
        List<String> condition_array = entity.getCondition_array();
        if (condition_array != null) {
            stmt.bindString(7, condition_arrayConverter.convertToDatabaseValue(condition_array));
        }
 
        List<String> issue_number_array = entity.getIssue_number_array();
        if (issue_number_array != null) {
            stmt.bindString(8, issue_number_arrayConverter.convertToDatabaseValue(issue_number_array));
        }
 
        List<Float> score_array = entity.getScore_array();
        if (score_array != null) {
            stmt.bindString(9, score_arrayConverter.convertToDatabaseValue(score_array));
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(PollingCategoryScoreRule entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PollingCategoryScoreRule entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must be non-null.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PollingCategoryScoreRule entity) {
        // Must bind exactly the same indices and conversions as the DatabaseStatement overload
        // above. The two write paths must stay in step, or rows written through one would read
        // back differently.
        stmt.clearBindings();
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(1, team_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(3, category_path_and_key);
        }
 
        Float base_score = entity.getBase_score();
        if (base_score != null) {
            stmt.bindDouble(4, base_score);
        }
 
        Float min_score = entity.getMin_score();
        if (min_score != null) {
            stmt.bindDouble(5, min_score);
        }
 
        Float max_score = entity.getMax_score();
        if (max_score != null) {
            stmt.bindDouble(6, max_score);
        }
 
        List<String> condition_array = entity.getCondition_array();
        if (condition_array != null) {
            stmt.bindString(7, condition_arrayConverter.convertToDatabaseValue(condition_array));
        }
 
        List<String> issue_number_array = entity.getIssue_number_array();
        if (issue_number_array != null) {
            stmt.bindString(8, issue_number_arrayConverter.convertToDatabaseValue(issue_number_array));
        }
 
        List<Float> score_array = entity.getScore_array();
        if (score_array != null) {
            stmt.bindString(9, score_arrayConverter.convertToDatabaseValue(score_array));
        }
    }

    /**
     * The key is a text column set by the caller, so the SQLite rowId is ignored and the entity
     * keeps its own key.
     */
    @Override
    protected final String updateKeyAfterInsert(PollingCategoryScoreRule entity, long rowId) {
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // KEY has ordinal 1, so with a row starting at offset 0 the key is read from column 1, not
        // column 0.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public PollingCategoryScoreRule readEntity(Cursor cursor, int offset) {
        // A NULL column always becomes a null field. Converters are only called when the column
        // holds text, so they never receive null from this method.
        PollingCategoryScoreRule entity = new PollingCategoryScoreRule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // team_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_path_and_key
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // base_score
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // min_score
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // max_score
            cursor.isNull(offset + 6) ? null : condition_arrayConverter.convertToEntityProperty(cursor.getString(offset + 6)), // condition_array
            cursor.isNull(offset + 7) ? null : issue_number_arrayConverter.convertToEntityProperty(cursor.getString(offset + 7)), // issue_number_array
            cursor.isNull(offset + 8) ? null : score_arrayConverter.convertToEntityProperty(cursor.getString(offset + 8)) // score_array
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PollingCategoryScoreRule entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null when its column
        // is NULL. Values already on the instance are not kept.
        entity.setTeam_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_path_and_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBase_score(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setMin_score(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setMax_score(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setCondition_array(cursor.isNull(offset + 6) ? null : condition_arrayConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setIssue_number_array(cursor.isNull(offset + 7) ? null : issue_number_arrayConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setScore_array(cursor.isNull(offset + 8) ? null : score_arrayConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(PollingCategoryScoreRule entity) {
        // The base class attaches the entity first. The session is set afterwards, so the entity
        // holds it from that point on.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
