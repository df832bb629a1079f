/*
 * A persisted issue record that greenDAO manages. It holds project, area, category, check-item,
 * drawing position, assignment and timestamp fields, a separate detail object, and a list of log
 * entries that is loaded only when first asked for. An instance is filled through the full
 * constructor or the setters and stays detached until __setDaoSession gives it a session. After
 * that, getIssueLogs, delete, refresh and update can reach the database; on a detached instance
 * they throw DaoException. clone gives the copy its own detail, and getName builds a display label
 * whose form depends on sync_flag.
 */
package cn.nordalix.bizcore.db.dataobject.building;

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.media.MediaMd5Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BuildingIssue implements Cloneable {
    private String uuid;
    private Long id;
    private Long project_id;
    private Long task_id;
    private Long sender_id;
    private Long plan_end_on;
    private Long end_on;
    private Long area_id;
    private String area_path_and_id;
    private Integer category_cls;
    private String category_key;
    private String category_path_and_key;
    private String check_item_key;
    private String check_item_path_and_key;
    private String drawing_md5;// 图纸 MD5
    private Integer pos_x;
    private Integer pos_y;
    private String title;
    /**
     * Gson reads and writes this field under the JSON key "typ". The other fields use their own
     * names as keys.
     */
    @SerializedName("typ")
    private int type;
    private String content;
    private Integer condition;
    private Integer status;
    private String attachment_md5_list;
    private String photo_info;
    private Double score;
    private String control_stage;
    private Integer level;
    /**
     * This structured media list sits beside the string field attachment_md5_list.
     * getCompatMediaMd5List reads both of them.
     */
    private List<MediaMd5> media_md5_list;
    private Long client_create_at;
    private Long last_assigner;
    private Long last_assigner_at;
    private Long last_repairer;
    private Long last_repairer_at;
    private Long destroy_at;
    private Long destroy_user;
    private Long delete_time;
    private Long repairer_id;
    private String repairer_follower_ids;
    private Long update_at;
    private Long delete_at;
    private int upload_flag;
    // 是否已同步
    private boolean sync_flag;

    /**
     * The constructor takes this as a plain reference. clone replaces it with a copy so that edits
     * to a cloned issue's detail do not reach the original.
     */
    private BuildingIssueDetail detail;

    /**
     * This caches the to-many query result, and null means "not loaded yet". The constructor never
     * sets it, so the first getIssueLogs call fills it and resetIssueLogs clears it.
     */
    private List<BuildingIssueLog> issueLogs;

    /**
     * Both transient fields are left out of Java serialization and, by Gson's default, out of
     * JSON. __setDaoSession is the only place that assigns them. A null myDao is what delete,
     * refresh and update treat as detached.
     */
    private transient BuildingIssueDao myDao;
    private transient DaoSession daoSession;

    /**
     * Hands the structured list and the string form to MediaMd5Parser in that order. The parser
     * alone decides how the two are combined and which one takes precedence.
     */
    public List<MediaMd5> getCompatMediaMd5List() {
        return MediaMd5Parser.parseMd5List(media_md5_list, attachment_md5_list);
    }

    /**
     * Synced issues show the bare id and unsynced ones get an "A" prefix. For example, id 42 gives
     * "42" when sync_flag is true and "A42" when it is false. A null id gives "null" or "Anull",
     * because both paths turn the Long into text without checking it.
     */
    public String getName() {
        if (sync_flag) {
            return String.valueOf(id);
        } else {
            return "A" + id;
        }
    }

    /**
     * Assigns every stored field, including detail. issueLogs, daoSession and myDao are left null,
     * so the new instance is detached and its logs load lazily.
     */
    public BuildingIssue(String uuid, Long id, Long project_id, Long task_id, Long sender_id, Long plan_end_on, Long end_on, Long area_id, String area_path_and_id, Integer category_cls, String category_key, String category_path_and_key, String check_item_key, String check_item_path_and_key, String drawing_md5, Integer pos_x, Integer pos_y, String title, int type, String content, Integer condition, Integer status, String attachment_md5_list, String photo_info, Double score, String control_stage, Integer level, List<MediaMd5> media_md5_list, Long client_create_at, Long last_assigner, Long last_assigner_at, Long last_repairer, Long last_repairer_at, Long destroy_at, Long destroy_user, Long delete_time, Long repairer_id, String repairer_follower_ids, Long update_at, Long delete_at, int upload_flag, boolean sync_flag, BuildingIssueDetail detail) {
    	this.uuid = uuid;
        this.id = id;
        this.project_id = project_id;
        this.task_id = task_id;
        this.sender_id = sender_id;
        this.plan_end_on = plan_end_on;
        this.end_on = end_on;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.category_cls = category_cls;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.check_item_key = check_item_key;
        this.check_item_path_and_key = check_item_path_and_key;
        this.drawing_md5 = drawing_md5;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.title = title;
        this.type = type;
        this.content = content;
        this.condition = condition;
        this.status = status;
        this.attachment_md5_list = attachment_md5_list;
        this.photo_info = photo_info;
        this.score = score;
        this.control_stage = control_stage;
        this.level = level;
        this.media_md5_list = media_md5_list;
        this.client_create_at = client_create_at;
        this.last_assigner = last_assigner;
        this.last_assigner_at = last_assigner_at;
        this.last_repairer = last_repairer;
        this.last_repairer_at = last_repairer_at;
        this.destroy_at = destroy_at;
        this.destroy_user = destroy_user;
        this.delete_time = delete_time;
        this.repairer_id = repairer_id;
        this.repairer_follower_ids = repairer_follower_ids;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
        this.detail = detail;
    }
    /**
     * All references start as null, type and upload_flag start at 0, and sync_flag starts false.
     * An issue built this way counts as unsynced for getName.
     */
    public BuildingIssue() {
    }

    /**
     * Object.clone makes a shallow copy, so media_md5_list, issueLogs, daoSession and myDao are
     * shared with the original. Only detail is swapped for its own clone. A null detail makes
     * getDetail().clone() throw NullPointerException, which the catch does not handle. If the
     * clone fails, the stack trace is printed and null is returned.
     */
    @Override
    public BuildingIssue clone() {
        BuildingIssue cloneIssue = null;
        try {
            cloneIssue = (BuildingIssue) super.clone();
            BuildingIssueDetail detail = cloneIssue.getDetail().clone();
            cloneIssue.setDetail(detail);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneIssue;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Session and DAO are always set as a pair. Passing null clears both and so detaches the
        // entity for delete, refresh, update and the first load of issueLogs.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBuildingIssueDao() : null;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public String getArea_path_and_id() {
        return this.area_path_and_id;
    }

    public String getAttachment_md5_list() {
        return this.attachment_md5_list;
    }

    public Integer getCategory_cls() {
        return this.category_cls;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public String getCheck_item_path_and_key() {
        return this.check_item_path_and_key;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public Integer getCondition() {
        return this.condition;
    }

    public String getContent() {
        return this.content;
    }

    public String getControl_stage() {
        return this.control_stage;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public Long getDelete_time() {
        return this.delete_time;
    }

    public Long getDestroy_at() {
        return this.destroy_at;
    }

    public Long getDestroy_user() {
        return this.destroy_user;
    }

    public BuildingIssueDetail getDetail() {
        return this.detail;
    }

    public String getDrawing_md5() {
        return this.drawing_md5;
    }

    public Long getEnd_on() {
        return this.end_on;
    }

    public Long getId() {
        return this.id;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BuildingIssueLog> getIssueLogs() {
        // A list that is already cached is returned at once, even after the entity has been
        // detached. Only the first load, or the first load after resetIssueLogs, needs a session.
        if (issueLogs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Related logs are looked up by this issue's uuid, not by id, so the uuid has to be
            // set before the first access.
            List<BuildingIssueLog> issueLogsNew = daoSession.getBuildingIssueLogDao()._queryBuildingIssue_IssueLogs(uuid);
            // The query runs outside the lock. The synchronized re-check keeps whichever list was
            // stored first if two threads raced, so every caller gets back one shared list
            // instance.
            synchronized (this) {
                if(issueLogs == null) {
                    issueLogs = issueLogsNew;
                }
            }
        }
        return issueLogs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetIssueLogs() {
        // Uses the same monitor as the store step in getIssueLogs, so a reset cannot interleave
        // with that assignment. The next get call queries again.
        issueLogs = null;
    }

    public Long getLast_assigner() {
        return this.last_assigner;
    }

    public Long getLast_assigner_at() {
        return this.last_assigner_at;
    }

    public Long getLast_repairer() {
        return this.last_repairer;
    }

    public Long getLast_repairer_at() {
        return this.last_repairer_at;
    }

    public Integer getLevel() {
        return this.level;
    }

    public List<MediaMd5> getMedia_md5_list() {
        return this.media_md5_list;
    }

    public String getPhoto_info() {
        return this.photo_info;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public Integer getPos_x() {
        return this.pos_x;
    }

    public Integer getPos_y() {
        return this.pos_y;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public String getRepairer_follower_ids() {
        return this.repairer_follower_ids;
    }

    public Long getRepairer_id() {
        return this.repairer_id;
    }

    public Double getScore() {
        return this.score;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public Integer getStatus() {
        return this.status;
    }

    /**
     * getName reads this flag to choose between the plain and the "A"-prefixed label.
     */
    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public void setCheck_item_path_and_key(String check_item_path_and_key) {
        this.check_item_path_and_key = check_item_path_and_key;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setControl_stage(String control_stage) {
        this.control_stage = control_stage;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setDelete_time(Long delete_time) {
        this.delete_time = delete_time;
    }

    public void setDestroy_at(Long destroy_at) {
        this.destroy_at = destroy_at;
    }

    public void setDestroy_user(Long destroy_user) {
        this.destroy_user = destroy_user;
    }

    public void setDetail(BuildingIssueDetail detail) {
        this.detail = detail;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public void setEnd_on(Long end_on) {
        this.end_on = end_on;
    }

    /**
     * Changing the id also changes what getName returns.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setLast_assigner(Long last_assigner) {
        this.last_assigner = last_assigner;
    }

    public void setLast_assigner_at(Long last_assigner_at) {
        this.last_assigner_at = last_assigner_at;
    }

    public void setLast_repairer(Long last_repairer) {
        this.last_repairer = last_repairer;
    }

    public void setLast_repairer_at(Long last_repairer_at) {
        this.last_repairer_at = last_repairer_at;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRepairer_follower_ids(String repairer_follower_ids) {
        this.repairer_follower_ids = repairer_follower_ids;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException when no session is attached, which includes any instance
        // built by a constructor and not yet passed to __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Hands this entity to the DAO, which deletes the row by the key it reads from the entity.
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same detached check as delete. The DAO overwrites this object's fields with the stored
        // row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detached check as delete. The DAO writes the current field values over the stored
        // row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
