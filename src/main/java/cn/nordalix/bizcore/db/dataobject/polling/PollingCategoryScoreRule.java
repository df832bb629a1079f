/*
 * Holds one category scoring rule, read from JSON by Gson and persisted through a greenDAO
 * session. The constructors fill only the scalar and list fields. The session and DAO arrive later
 * through __setDaoSession, and until then getDetails, delete, refresh and update throw
 * DaoException. getDetails loads the related detail rows by this rule's key on first use and
 * caches them until resetDetails clears the cache.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.PollingCategoryScoreRuleDao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class PollingCategoryScoreRule {
    private Long team_id;
    private String key;
    private String category_path_and_key;
    private Float base_score;
    private Float min_score;
    private Float max_score;
    /**
     * Gson reads and writes this list under the JSON name extent_array, so the Java field name
     * never appears in JSON.
     */
    @SerializedName("extent_array")
    private List<String> condition_array;
    private List<String> issue_number_array;
    private List<Float> score_array;

    /**
     * Neither constructor sets this. It stays null until getDetails fills it, and resetDetails
     * sets it back to null.
     */
    private List<PollingCategoryScoreRuleDetail> details;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PollingCategoryScoreRuleDao myDao;

    /**
     * Fills every persisted field but leaves details, daoSession and myDao null, so an instance
     * built here is detached until __setDaoSession is called.
     */
    public PollingCategoryScoreRule(Long team_id, String key, String category_path_and_key,
                                    Float base_score, Float min_score, Float max_score,
                                    List<String> condition_array, List<String> issue_number_array,
                                    List<Float> score_array) {
        this.team_id = team_id;
        this.key = key;
        this.category_path_and_key = category_path_and_key;
        this.base_score = base_score;
        this.min_score = min_score;
        this.max_score = max_score;
        this.condition_array = condition_array;
        this.issue_number_array = issue_number_array;
        this.score_array = score_array;
    }

    public PollingCategoryScoreRule() {
    }

    public Float getBase_score() {
        return base_score;
    }

    public String getCategory_path_and_key() {
        return category_path_and_key;
    }

    public List<String> getCondition_array() {
        return condition_array;
    }

    public List<String> getIssue_number_array() {
        return issue_number_array;
    }

    public String getKey() {
        return key;
    }

    public Float getMax_score() {
        return max_score;
    }

    public Float getMin_score() {
        return min_score;
    }

    public List<Float> getScore_array() {
        return score_array;
    }

    public Long getTeam_id() {
        return team_id;
    }

    public void setBase_score(Float base_score) {
        this.base_score = base_score;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public void setCondition_array(List<String> condition_array) {
        this.condition_array = condition_array;
    }

    public void setIssue_number_array(List<String> issue_number_array) {
        this.issue_number_array = issue_number_array;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMax_score(Float max_score) {
        this.max_score = max_score;
    }

    public void setMin_score(Float min_score) {
        this.min_score = min_score;
    }

    public void setScore_array(List<Float> score_array) {
        this.score_array = score_array;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PollingCategoryScoreRuleDetail> getDetails() {
        // A null list is the only trigger for a query. Once cached, the list is returned as is,
        // even if the session is later cleared.
        if (details == null) {
            // Copied into a local so the null check and the query use the same session even if
            // __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query is keyed by key, so calling setKey after the list is cached changes
            // nothing until resetDetails.
            List<PollingCategoryScoreRuleDetail> detailsNew = daoSession.getPollingCategoryScoreRuleDetailDao()
                    ._queryPollingCategoryScoreRule_Details(key);
            // The query runs outside the lock, so two threads may both load. The second null check
            // keeps whichever list was stored first, and both callers return that one.
            synchronized (this) {
                if (details == null) {
                    details = detailsNew;
                }
            }
        }
        return details;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDetails() {
        // Uses the same monitor as the store in getDetails, so a reset cannot interleave with that
        // assignment.
        details = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null and the DAO methods throw, but an
        // already cached details list is kept.
        myDao = daoSession != null ? daoSession.getPollingCategoryScoreRuleDao() : null;
    }
}
