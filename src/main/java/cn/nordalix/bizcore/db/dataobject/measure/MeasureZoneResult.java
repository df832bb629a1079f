/*
 * Records one result for a zone, carrying the zone's project, task, region, area and category
 * references and adding a squad, a rule, per-group data, ok and total counts, a score, upload
 * state and conflict details. Plain fields are set through the constructors and setters.
 * getMeasureRule and getMeasureZone lazily load the rule by rule_id and the zone by zone_uuid
 * through the session given to __setDaoSession, and cache each object with the key it was loaded
 * for. setMeasureRule and setMeasureZone write the related object's id or uuid back into those
 * foreign keys, so the object, its key and the cached key change together.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.MeasureRuleDao;
import cn.nordalix.bizcore.db.dataobject.MeasureZoneDao;
import cn.nordalix.bizcore.db.dataobject.MeasureZoneResultDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

public class MeasureZoneResult {

    /**
     * No numeric id is declared here; uuid is the only identifier field, unlike MeasureZone, which
     * has both.
     */
    private String uuid;
    private Long project_id;
    private Long task_id;
    private String zone_uuid;
    private String region_uuid;
    private Long area_id;
    private String area_path_and_id;
    private String category_key;
    private String category_path_and_key;
    private Long squad_id;
    private Long rule_id;
    /**
     * Each element is one MeasureZoneGroupResult with its own points, score and recorder; nothing
     * in this class keeps ok_total, total or score in step with the list, so whoever replaces the
     * list must update them too.
     */
    private List<MeasureZoneGroupResult> data;
    /**
     * Nullable Integer counts; a caller that unboxes them, for example to compute ok_total over
     * total, must check for null and for a total of 0.
     */
    private Integer ok_total;
    private Integer total;
    private Double score;
    private Long update_at;
    private Long delete_at;
    private int upload_flag;
    /**
     * Primitive flags and codes, so the no-arg constructor leaves them false or 0 until the caller
     * sets them.
     */
    private boolean is_data_completed;
    private boolean conflict_flag;
    private int conflict_type;
    private String conflict_reason;
    /**
     * A boolean kept apart from the int upload_flag; the two are set and read independently.
     */
    private boolean conflict_upload_flag;

    public MeasureZoneResult(String uuid, Long project_id, Long task_id, String zone_uuid, String region_uuid, Long area_id, String area_path_and_id, String category_key, String category_path_and_key, Long squad_id, Long rule_id, List<MeasureZoneGroupResult> data, Integer ok_total, Integer total, Double score, Long update_at, Long delete_at, int upload_flag, boolean is_data_completed, boolean conflict_flag, int conflict_type, String conflict_reason, boolean conflict_upload_flag) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.zone_uuid = zone_uuid;
        this.region_uuid = region_uuid;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.squad_id = squad_id;
        this.rule_id = rule_id;
        this.data = data;
        this.ok_total = ok_total;
        this.total = total;
        this.score = score;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.is_data_completed = is_data_completed;
        this.conflict_flag = conflict_flag;
        this.conflict_type = conflict_type;
        this.conflict_reason = conflict_reason;
        this.conflict_upload_flag = conflict_upload_flag;
    }

    public MeasureZoneResult() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getZone_uuid() {
        return this.zone_uuid;
    }

    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }

    public String getRegion_uuid() {
        return this.region_uuid;
    }

    public void setRegion_uuid(String region_uuid) {
        this.region_uuid = region_uuid;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path_and_id() {
        return this.area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public Long getSquad_id() {
        return this.squad_id;
    }

    public void setSquad_id(Long squad_id) {
        this.squad_id = squad_id;
    }

    public Long getRule_id() {
        return this.rule_id;
    }

    public void setRule_id(Long rule_id) {
        this.rule_id = rule_id;
    }

    public List<MeasureZoneGroupResult> getData() {
        return this.data;
    }

    public void setData(List<MeasureZoneGroupResult> data) {
        this.data = data;
    }

    public Integer getOk_total() {
        return this.ok_total;
    }

    public void setOk_total(Integer ok_total) {
        this.ok_total = ok_total;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Double getScore() {
        return this.score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getIs_data_completed() {
        return this.is_data_completed;
    }

    public void setIs_data_completed(boolean is_data_completed) {
        this.is_data_completed = is_data_completed;
    }

    public boolean getConflict_flag() {
        return this.conflict_flag;
    }

    public void setConflict_flag(boolean conflict_flag) {
        this.conflict_flag = conflict_flag;
    }

    public int getConflict_type() {
        return this.conflict_type;
    }

    public void setConflict_type(int conflict_type) {
        this.conflict_type = conflict_type;
    }

    public String getConflict_reason() {
        return this.conflict_reason;
    }

    public void setConflict_reason(String conflict_reason) {
        this.conflict_reason = conflict_reason;
    }

    public boolean getConflict_upload_flag() {
        return this.conflict_upload_flag;
    }

    public void setConflict_upload_flag(boolean conflict_upload_flag) {
        this.conflict_upload_flag = conflict_upload_flag;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MeasureZoneResultDao myDao;

    private MeasureRule measureRule;
    /**
     * Typed Long to match rule_id; getMeasureRule checks it against rule_id to decide whether
     * measureRule still applies.
     */
    private transient Long measureRule__resolvedKey;

    private MeasureZone measureZone;
    private transient String measureZone__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public MeasureRule getMeasureRule() {
        // With a null rule_id the resolved key stays null, so every call takes the loading path
        // and needs the session instead of using the cache.
        Long __key = this.rule_id;
        if (measureRule__resolvedKey == null || measureRule__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // A cache miss on a result never attached to a session throws here; a rule cached
            // earlier is still returned after the session is cleared.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasureRuleDao targetDao = daoSession.getMeasureRuleDao();
            // Loaded outside the lock, then stored together with its key below, so the cached pair
            // never mixes one rule with another rule's id.
            MeasureRule measureRuleNew = targetDao.load(__key);
            synchronized (this) {
                measureRule = measureRuleNew;
                measureRule__resolvedKey = __key;
            }
        }
        return measureRule;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMeasureRule(MeasureRule measureRule) {
        synchronized (this) {
            this.measureRule = measureRule;
            // Example: a rule whose getId returns 42 sets rule_id to 42 and records that same Long
            // as the resolved key, so the next getMeasureRule returns this rule without a load;
            // null clears both.
            rule_id = measureRule == null ? null : measureRule.getId();
            measureRule__resolvedKey = rule_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MeasureZone getMeasureZone() {
        String __key = this.zone_uuid;
        // Same rule as getMeasureRule but keyed by the zone's uuid string; a different value set
        // through setZone_uuid makes the next call load again.
        if (measureZone__resolvedKey == null || measureZone__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasureZoneDao targetDao = daoSession.getMeasureZoneDao();
            // Zones are looked up by a uuid string, which is what setMeasureZone copies from
            // MeasureZone.getUuid.
            MeasureZone measureZoneNew = targetDao.load(__key);
            synchronized (this) {
                measureZone = measureZoneNew;
                measureZone__resolvedKey = __key;
            }
        }
        return measureZone;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMeasureZone(MeasureZone measureZone) {
        synchronized (this) {
            this.measureZone = measureZone;
            // Only zone_uuid follows the new zone; this result's region, area and category fields
            // are left as they were and may no longer match that zone.
            zone_uuid = measureZone == null ? null : measureZone.getUuid();
            measureZone__resolvedKey = zone_uuid;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Has to be called before the first uncached relation access; passing null clears both the
        // session and the DAO.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMeasureZoneResultDao() : null;
    }
}
