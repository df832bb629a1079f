/*
 * Represents one issue raised in a project task: where it is (area, category, check item, drawing
 * and point), what it is (title, type, content, condition, status), its media, who assigned and
 * repaired it and when, its destroy, delete, turn-down and refund data, and its upload and sync
 * flags. Besides plain getters and setters, it is a greenDAO entity. Once __setDaoSession attaches
 * a DaoSession, getIssueLogs loads the issue's logs by uuid through HouseIssueLogDao and caches
 * them until resetIssueLogs clears the cache. getName builds the shown number from id and
 * sync_flag, and clone copies the issue together with its own detail. The issue must be attached
 * before its logs are first read, or the read throws.
 */
package cn.nordalix.bizcore.db.dataobject.house;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.HouseIssueDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.media.MediaMd5Parser;
import org.greenrobot.greendao.DaoException;

import java.util.List;

public class HouseIssue implements Cloneable {

    /**
     * getIssueLogs queries the logs by uuid, not by id.
     */
    private String uuid;
    /**
     * getName shows id, so the shown number depends on this field.
     */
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
    private String drawing_md5;
    /**
     * pos_x and pos_y are boxed and may be null.
     */
    private Integer pos_x;
    private Integer pos_y;
    private String title;
    /**
     * type is a primitive int among mostly boxed fields, so it reads 0 when unset.
     */
    private int type;
    private String content;
    private Integer condition;
    private Integer status;
    /**
     * attachment_md5_list is a single string, while media_md5_list is a list.
     * getCompatMediaMd5List passes both to the parser.
     */
    private String attachment_md5_list;
    private String photo_info;
    private String drawing_infos;
    private List<MediaMd5> media_md5_list;
    private Long client_create_at;
    private Long last_assigner;
    private Long last_assigner_at;
    private Long last_repairer;
    private Long last_repairer_at;
    private Long destroy_at;
    private Long destroy_user;
    /**
     * delete_time and delete_at are separate fields, and no code here keeps them equal.
     */
    private Long delete_time;
    private Long repairer_id;
    /**
     * repairer_follower_ids is one string, and it is not split into ids here.
     */
    private String repairer_follower_ids;
    private Long update_at;
    private Long delete_at;
    private int upload_flag;
    /**
     * sync_flag is false in an issue built empty, so that issue's name carries the "A" until this
     * flag is set.
     */
    private boolean sync_flag;
    /**
     * detail is the only field that clone copies deeply. The clone shares every other reference
     * with the original, including media_md5_list, the cached issueLogs and the DAO session.
     */
    private HouseIssueDetail detail;
    /**
     * The turn-down and refund groups each hold a status, an id and a time as boxed values, and
     * these stay null until set.
     */
    private Integer turn_down_status;
    private Long turn_down_id;
    private Long turn_down_at;
    private Integer refund_status;
    private Long refund_id;
    private Long refund_at;

    /**
     * The issue number shown in the lists: its id, with an "A" before it until it is synced.
     */
    public String getName() {
        // With id 15, a synced issue gives "15" and an unsynced one gives "A15". A null id gives
        // "null" or "Anull".
        if (sync_flag) {
            return String.valueOf(id);
        } else {
            return "A" + id;
        }
    }

    /**
     * A shallow copy whose detail is a copy of its own, so edits to the copy's detail leave the
     * original's as they were (the issue save compares the two).
     */
    @Override
    public HouseIssue clone() {
        // cloneIssue starts as null. If a CloneNotSupportedException is caught, the trace is
        // printed and the method returns null instead of a copy.
        HouseIssue cloneIssue = null;
        try {
            // Object.clone copies every field as it is, so references still point at the
            // original's objects at this point.
            cloneIssue = (HouseIssue) super.clone();
            // A null detail stays null on the copy.
            if (cloneIssue.detail != null) {
                // Replaces the shared detail with a copy of its own, so edits to the clone's
                // detail do not reach the original.
                cloneIssue.detail = cloneIssue.detail.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneIssue;
    }

    /**
     * Takes every data field in order but not daoSession, myDao or issueLogs. An issue built this
     * way stays detached until __setDaoSession runs.
     */
    public HouseIssue(String uuid, Long id, Long project_id, Long task_id, Long sender_id, Long plan_end_on, Long end_on, Long area_id, String area_path_and_id, Integer category_cls, String category_key, String category_path_and_key, String check_item_key, String check_item_path_and_key, String drawing_md5, Integer pos_x, Integer pos_y, String title, int type, String content, Integer condition, Integer status, String attachment_md5_list, String photo_info, String drawing_infos, List<MediaMd5> media_md5_list, Long client_create_at, Long last_assigner, Long last_assigner_at, Long last_repairer, Long last_repairer_at, Long destroy_at, Long destroy_user, Long delete_time, Long repairer_id, String repairer_follower_ids, Long update_at, Long delete_at, int upload_flag, boolean sync_flag, HouseIssueDetail detail, Integer turn_down_status, Long turn_down_id, Long turn_down_at, Integer refund_status, Long refund_id, Long refund_at) {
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
        this.drawing_infos = drawing_infos;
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
        this.turn_down_status = turn_down_status;
        this.turn_down_id = turn_down_id;
        this.turn_down_at = turn_down_at;
        this.refund_status = refund_status;
        this.refund_id = refund_id;
        this.refund_at = refund_at;
    }

    /**
     * Leaves boxed fields null, type and upload_flag at 0, and sync_flag false.
     */
    public HouseIssue() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public Long getEnd_on() {
        return this.end_on;
    }

    public void setEnd_on(Long end_on) {
        this.end_on = end_on;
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

    public Integer getCategory_cls() {
        return this.category_cls;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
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

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getCheck_item_path_and_key() {
        return this.check_item_path_and_key;
    }

    public void setCheck_item_path_and_key(String check_item_path_and_key) {
        this.check_item_path_and_key = check_item_path_and_key;
    }

    public String getDrawing_md5() {
        return this.drawing_md5;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public Integer getPos_x() {
        return this.pos_x;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public Integer getPos_y() {
        return this.pos_y;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getCondition() {
        return this.condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAttachment_md5_list() {
        return this.attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public String getPhoto_info() {
        return this.photo_info;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public String getDrawing_infos() {
        return this.drawing_infos;
    }

    public void setDrawing_infos(String drawing_infos) {
        this.drawing_infos = drawing_infos;
    }

    public List<MediaMd5> getMedia_md5_list() {
        return this.media_md5_list;
    }

    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getLast_assigner() {
        return this.last_assigner;
    }

    public void setLast_assigner(Long last_assigner) {
        this.last_assigner = last_assigner;
    }

    public Long getLast_assigner_at() {
        return this.last_assigner_at;
    }

    public void setLast_assigner_at(Long last_assigner_at) {
        this.last_assigner_at = last_assigner_at;
    }

    public Long getLast_repairer() {
        return this.last_repairer;
    }

    public void setLast_repairer(Long last_repairer) {
        this.last_repairer = last_repairer;
    }

    public Long getLast_repairer_at() {
        return this.last_repairer_at;
    }

    public void setLast_repairer_at(Long last_repairer_at) {
        this.last_repairer_at = last_repairer_at;
    }

    public Long getDestroy_at() {
        return this.destroy_at;
    }

    public void setDestroy_at(Long destroy_at) {
        this.destroy_at = destroy_at;
    }

    public Long getDestroy_user() {
        return this.destroy_user;
    }

    public void setDestroy_user(Long destroy_user) {
        this.destroy_user = destroy_user;
    }

    public Long getDelete_time() {
        return this.delete_time;
    }

    public void setDelete_time(Long delete_time) {
        this.delete_time = delete_time;
    }

    public Long getRepairer_id() {
        return this.repairer_id;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
    }

    public String getRepairer_follower_ids() {
        return this.repairer_follower_ids;
    }

    public void setRepairer_follower_ids(String repairer_follower_ids) {
        this.repairer_follower_ids = repairer_follower_ids;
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

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    /**
     * Returns the stored detail itself, so changes made through it change this issue.
     */
    public HouseIssueDetail getDetail() {
        return this.detail;
    }

    public void setDetail(HouseIssueDetail detail) {
        this.detail = detail;
    }

    public Integer getTurn_down_status() {
        return this.turn_down_status;
    }

    public void setTurn_down_status(Integer turn_down_status) {
        this.turn_down_status = turn_down_status;
    }

    public Long getTurn_down_id() {
        return this.turn_down_id;
    }

    public void setTurn_down_id(Long turn_down_id) {
        this.turn_down_id = turn_down_id;
    }

    public Long getTurn_down_at() {
        return this.turn_down_at;
    }

    public void setTurn_down_at(Long turn_down_at) {
        this.turn_down_at = turn_down_at;
    }

    public Integer getRefund_status() {
        return this.refund_status;
    }

    public void setRefund_status(Integer refund_status) {
        this.refund_status = refund_status;
    }

    public Long getRefund_id() {
        return this.refund_id;
    }

    public void setRefund_id(Long refund_id) {
        this.refund_id = refund_id;
    }

    public Long getRefund_at() {
        return this.refund_at;
    }

    public void setRefund_at(Long refund_at) {
        this.refund_at = refund_at;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HouseIssueDao myDao;

    /**
     * null means the logs are not loaded yet. A loaded empty list stays cached, so only
     * resetIssueLogs starts a new query.
     */
    private List<HouseIssueLog> issueLogs;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<HouseIssueLog> getIssueLogs() {
        if (issueLogs == null) {
            // The session is read once into a local variable, so a concurrent __setDaoSession
            // cannot swap it between the null check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HouseIssueLogDao targetDao = daoSession.getHouseIssueLogDao();
            // The query runs outside the lock, so two threads may both query at once.
            List<HouseIssueLog> issueLogsNew = targetDao._queryHouseIssue_IssueLogs(uuid);
            synchronized (this) {
                // The second check keeps whichever list was stored first and drops the other
                // thread's result, so every caller sees one list.
                if (issueLogs == null) {
                    issueLogs = issueLogsNew;
                }
            }
        }
        return issueLogs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetIssueLogs() {
        // Synchronized on the same monitor that guards the store in getIssueLogs, so a reset
        // cannot interleave with that store.
        issueLogs = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the issue and clears myDao as well. A later getIssueLogs with
        // nothing cached then throws DaoException.
        myDao = daoSession != null ? daoSession.getHouseIssueDao() : null;
    }

    /** The issue's media: the media list, or the md5 list of older issues. */
    public List<MediaMd5> getCompatMediaMd5List() {
        // Both fields are passed exactly as stored, and no list is built or checked here.
        return MediaMd5Parser.parseMd5List(media_md5_list, attachment_md5_list);
    }
}
