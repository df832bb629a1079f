/*
 * Maps PollingCategoryScoreRuleDetail objects to rows of the POLLING_CATEGORY_SCORE_RULE_DETAIL
 * table, keyed by an INTEGER _id that SQLite assigns when an entity is inserted without one. Each
 * row carries a rule_key text column. _queryPollingCategoryScoreRule_Details lists the details
 * that have a given rule_key, using a query built on first use and cached in a field. Writes and
 * reads follow the same pattern as the rule DAO: bindValues binds non-null fields at index
 * ordinal+1, and readEntity reads them at offset+ordinal. No converters are involved, because
 * every column holds a single scalar.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRuleDetail;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "POLLING_CATEGORY_SCORE_RULE_DETAIL".
*/
public class PollingCategoryScoreRuleDetailDao extends AbstractDao<PollingCategoryScoreRuleDetail, Long> {

    public static final String TABLENAME = "POLLING_CATEGORY_SCORE_RULE_DETAIL";

    /**
     * Properties of entity PollingCategoryScoreRuleDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id and takes ordinal 0, so every other column sits one position
         * later than in the rule table. For example, CATEGORY_PATH_AND_KEY is ordinal 3 here but 2
         * there.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Team_id = new Property(1, Long.class, "team_id", false, "TEAM_ID");
        public final static Property Rule_key = new Property(2, String.class, "rule_key", false, "RULE_KEY");
        public final static Property Category_path_and_key = new Property(3, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Condition_index = new Property(4, Integer.class, "condition_index", false, "CONDITION_INDEX");
        public final static Property Condition_text = new Property(5, String.class, "condition_text", false, "CONDITION_TEXT");
        public final static Property Min_issue_num = new Property(6, Integer.class, "min_issue_num", false, "MIN_ISSUE_NUM");
        public final static Property Max_issue_num = new Property(7, Integer.class, "max_issue_num", false, "MAX_ISSUE_NUM");
        public final static Property Score = new Property(8, Float.class, "score", false, "SCORE");
    }

    /**
     * Null until the first call of _queryPollingCategoryScoreRule_Details. It is built once and
     * reused after that.
     */
    private Query<PollingCategoryScoreRuleDetail> pollingCategoryScoreRule_DetailsQuery;

    public PollingCategoryScoreRuleDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike the rule DAO, this constructor only passes the session to super and keeps no field of
     * its own.
     */
    public PollingCategoryScoreRuleDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY without NOT NULL, so SQLite treats it as the rowid.
        // Inserting NULL there makes SQLite choose a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLING_CATEGORY_SCORE_RULE_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEAM_ID\" INTEGER," + // 1: team_id
                "\"RULE_KEY\" TEXT," + // 2: rule_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 3: category_path_and_key
                "\"CONDITION_INDEX\" INTEGER," + // 4: condition_index
                "\"CONDITION_TEXT\" TEXT," + // 5: condition_text
                "\"MIN_ISSUE_NUM\" INTEGER," + // 6: min_issue_num
                "\"MAX_ISSUE_NUM\" INTEGER," + // 7: max_issue_num
                "\"SCORE\" REAL);"); // 8: score
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLING_CATEGORY_SCORE_RULE_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PollingCategoryScoreRuleDetail entity) {
        // Cleared because statements are reused. Without this, a null field would inherit the
        // value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which means NULL, so SQLite assigns the id. A
        // non-null id is written as given and must not collide with an existing row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(2, team_id);
        }
 
        String rule_key = entity.getRule_key();
        if (rule_key != null) {
            stmt.bindString(3, rule_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(4, category_path_and_key);
        }
 
        // Integer fields are widened to long for binding. readEntity reads them back with getInt.
        Integer condition_index = entity.getCondition_index();
        if (condition_index != null) {
            stmt.bindLong(5, condition_index);
        }
 
        String condition_text = entity.getCondition_text();
        if (condition_text != null) {
            stmt.bindString(6, condition_text);
        }
 
        Integer min_issue_num = entity.getMin_issue_num();
        if (min_issue_num != null) {
            stmt.bindLong(7, min_issue_num);
        }
 
        Integer max_issue_num = entity.getMax_issue_num();
        if (max_issue_num != null) {
            stmt.bindLong(8, max_issue_num);
        }
 
        // Float score is widened to double for the REAL column and narrowed back with getFloat
        // when read.
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(9, score);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PollingCategoryScoreRuleDetail entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PollingCategoryScoreRuleDetail entity) {
        // A null id marks an entity that has no row yet. The entity itself must be non-null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PollingCategoryScoreRuleDetail entity) {
        // Must mirror the DatabaseStatement overload index for index, because both write paths
        // produce the same row layout.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(2, team_id);
        }
 
        String rule_key = entity.getRule_key();
        if (rule_key != null) {
            stmt.bindString(3, rule_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(4, category_path_and_key);
        }
 
        Integer condition_index = entity.getCondition_index();
        if (condition_index != null) {
            stmt.bindLong(5, condition_index);
        }
 
        String condition_text = entity.getCondition_text();
        if (condition_text != null) {
            stmt.bindString(6, condition_text);
        }
 
        Integer min_issue_num = entity.getMin_issue_num();
        if (min_issue_num != null) {
            stmt.bindLong(7, min_issue_num);
        }
 
        Integer max_issue_num = entity.getMax_issue_num();
        if (max_issue_num != null) {
            stmt.bindLong(8, max_issue_num);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(9, score);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(PollingCategoryScoreRuleDetail entity, long rowId) {
        // Copies the SQLite-assigned rowid back onto the entity. For example, if the insert
        // returns rowId 5, the entity's id becomes 5 and 5 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is ordinal 0, so it is read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PollingCategoryScoreRuleDetail readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field. The constructor arguments must follow the same
        // ordinal order as Properties.
        PollingCategoryScoreRuleDetail entity = new PollingCategoryScoreRuleDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // team_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rule_key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_path_and_key
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // condition_index
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // condition_text
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // min_issue_num
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // max_issue_num
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8) // score
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PollingCategoryScoreRuleDetail entity, int offset) {
        // Refills an existing instance in place and overwrites every field, writing null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeam_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRule_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory_path_and_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCondition_index(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCondition_text(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMin_issue_num(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMax_issue_num(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the details belonging to the given rule key. */
    public List<PollingCategoryScoreRuleDetail> _queryPollingCategoryScoreRule_Details(String rule_key) {
        // Locks the DAO so that two threads cannot both see the cached query as null and build it
        // twice.
        synchronized (this) {
            if (pollingCategoryScoreRule_DetailsQuery == null) {
                QueryBuilder<PollingCategoryScoreRuleDetail> queryBuilder = queryBuilder();
                // One equality condition on RULE_KEY. It is parameter 0, whose value each call
                // overwrites through setParameter below.
                queryBuilder.where(Properties.Rule_key.eq(null));
                pollingCategoryScoreRule_DetailsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for this thread, so setting parameter 0 here
        // does not change the value seen by a concurrent caller on another thread.
        Query<PollingCategoryScoreRuleDetail> query = pollingCategoryScoreRule_DetailsQuery.forCurrentThread();
        query.setParameter(0, rule_key);
        // Returns every row whose RULE_KEY equals rule_key, or an empty list if none match.
        return query.list();
    }

}
