/*
 * Keeps locally stored measurement issues and their logs in step with the server through greenDAO.
 * saveIssues and saveIssueLogs write incoming server records: live rows are upserted and rows with
 * a positive delete_at are removed. An upload round runs three steps in order. queryIssuesByTask
 * picks the pending issues, buildUploadIssueLogs turns their pending logs into payloads, and
 * markUploaded clears the upload flags on both tables once those payloads are accepted.
 * handleDroppedIssues deletes the issues whose logs the server reports as dropped, and every DAO
 * comes from the shared DbManager session on each call.
 */
package cn.nordalix.measure.biz.manager;

import cn.nordalix.bizcore.db.dataobject.MeasureIssueDao;
import cn.nordalix.bizcore.db.dataobject.MeasureIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.measure.domain.upload.UploadIssueLog;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MeasureIssueRepository {
    private static MeasureIssueRepository instance;

    private MeasureIssueRepository() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance on later
     * calls.
     */
    public static MeasureIssueRepository getInstance() {
        if (instance == null) {
            instance = new MeasureIssueRepository();
        }
        return instance;
    }

    /**
     * Removes, in place, each issue whose zone isZoneDeleted reports; the iterator's own remove
     * lets the list shrink during the walk without a ConcurrentModificationException.
     */
    private void removeDeletedZoneIssues(List<MeasureIssue> issueList) {
        Iterator<MeasureIssue> iterator = issueList.iterator();
        while (iterator.hasNext()) {
            MeasureIssue issue = iterator.next();
            if (isZoneDeleted(issue)) {
                iterator.remove();
            }
        }
    }

    public MeasureIssueDao getIssueDao() {
        return DbManager.getInstance().getDaoSession().getMeasureIssueDao();
    }

    public MeasureIssueLogDao getIssueLogDao() {
        return DbManager.getInstance().getDaoSession().getMeasureIssueLogDao();
    }

    /**
     * Splits issues by delete_at. A value of zero or less marks a live row, which is inserted or
     * replaces the row with the same key, and a positive value marks a deletion, removed by uuid.
     * For example, delete_at 0 on issue A and 17 on issue B upserts A and deletes B. The two
     * writes run as separate transactions.
     */
    public void saveIssues(List<MeasureIssue> issues) {
        if (issues == null || issues.isEmpty()) {
            return;
        }
        List<MeasureIssue> deleteIssues = new ArrayList<>();
        List<String> deleteQueryIssueUuidList = new ArrayList<>();
        for (MeasureIssue issue : issues) {
            if (issue.getDelete_at() <= 0) {
                deleteIssues.add(issue);
            } else {
                deleteQueryIssueUuidList.add(issue.getUuid());
            }
        }
        if (deleteIssues.size() > 0) {
            getIssueDao().insertOrReplaceInTx(deleteIssues);
        }
        if (deleteQueryIssueUuidList.size() > 0) {
            getIssueDao().deleteByKeyInTx(deleteQueryIssueUuidList);
        }
        // Clears the DAO's identity cache so later queries read the rows just written rather than
        // previously cached entities.
        getIssueDao().detachAll();
    }

    /**
     * Applies the same split as saveIssues to issue logs: delete_at of zero or less upserts, a
     * positive value deletes by uuid, and the log DAO cache is cleared afterwards.
     */
    public void saveIssueLogs(List<MeasureIssueLog> issueLogs) {
        if (issueLogs == null || issueLogs.isEmpty()) {
            return;
        }
        List<MeasureIssueLog> deleteIssues = new ArrayList<>();
        List<String> deleteQueryIssueLogUuidList = new ArrayList<>();
        for (MeasureIssueLog issueLog : issueLogs) {
            if (issueLog.getDelete_at() <= 0) {
                deleteIssues.add(issueLog);
            } else {
                deleteQueryIssueLogUuidList.add(issueLog.getUuid());
            }
        }
        if (deleteIssues.size() > 0) {
            getIssueLogDao().insertOrReplaceInTx(deleteIssues);
        }
        if (deleteQueryIssueLogUuidList.size() > 0) {
            getIssueLogDao().deleteByKeyInTx(deleteQueryIssueLogUuidList);
        }
        getIssueLogDao().detachAll();
    }

    /**
     * Returns one task's issues that wait for upload (upload_flag 1 or 2) and are not marked as
     * conflicted; the whereOr group is ANDed with the two where conditions. Issues whose zone has
     * a conflict result are then removed from the list.
     */
    public List<MeasureIssue> queryIssuesByTask(Long taskId) {
        QueryBuilder<MeasureIssue> qb = getIssueDao().queryBuilder();
        qb.where(MeasureIssueDao.Properties.Task_id.eq(taskId));
        // filter delete or update issues
        qb.whereOr(MeasureIssueDao.Properties.Upload_flag.eq(1), MeasureIssueDao.Properties.Upload_flag.eq(2));
        qb.where(MeasureIssueDao.Properties.Conflict_flag.eq(false));
        List<MeasureIssue> issueList = qb.build().list();
        removeDeletedZoneIssues(issueList);
        return issueList;
    }

    /**
     * Builds one payload per pending log (upload_flag 1) of each given issue, with each issue's
     * logs ordered oldest first by client_create_at. Zone uuid, category key, drawing md5 and area
     * id come from the parent issue, and every other field comes from the log. A null or empty
     * input returns an empty list.
     */
    public List<UploadIssueLog> buildUploadIssueLogs(List<MeasureIssue> issueList) {
        List<UploadIssueLog> uploadIssueLogList = new ArrayList<>();
        if (issueList == null || issueList.isEmpty()) {
            return uploadIssueLogList;
        }
        for (MeasureIssue issue : issueList) {
            QueryBuilder<MeasureIssueLog> qb = getIssueLogDao().queryBuilder();
            qb.where(MeasureIssueLogDao.Properties.Issue_uuid.eq(issue.getUuid()));
            qb.where(MeasureIssueLogDao.Properties.Upload_flag.eq(1));
            qb.orderAsc(MeasureIssueLogDao.Properties.Client_create_at);
            List<MeasureIssueLog> issueLogList = qb.build().list();
            for (MeasureIssueLog issueLog : issueLogList) {
                UploadIssueLog uploadIssueLog = new UploadIssueLog();
                uploadIssueLog.setUuid(issueLog.getUuid());
                uploadIssueLog.setList_id(issueLog.getTask_id());
                uploadIssueLog.setZone_uuid(issue.getZone_uuid());
                uploadIssueLog.setIssue_uuid(issueLog.getIssue_uuid());
                uploadIssueLog.setSender_id(issueLog.getSender_id());
                uploadIssueLog.setDesc(issueLog.getDesc());
                uploadIssueLog.setTyp(issueLog.getType());
                uploadIssueLog.setStatus(issueLog.getStatus());
                uploadIssueLog.setAttachment_md5_list(issueLog.getAttachment_md5_list());
                // positive times are sent in seconds, others as they are
                if (issueLog.getPlan_end_on() > 0) {
                    uploadIssueLog.setPlan_end_on(issueLog.getPlan_end_on() / 1000L);
                } else {
                    uploadIssueLog.setPlan_end_on(issueLog.getPlan_end_on());
                }
                if (issueLog.getEnd_on() > 0) {
                    uploadIssueLog.setEnd_on(issueLog.getEnd_on() / 1000L);
                } else {
                    uploadIssueLog.setEnd_on(issueLog.getEnd_on());
                }
                uploadIssueLog.setRepairer_id(issueLog.getRepairer_id());
                uploadIssueLog.setCondition(issueLog.getCondition());
                uploadIssueLog.setCategory_key(issue.getCategory_key());
                uploadIssueLog.setDrawing_md5(issue.getDrawing_md5());
                uploadIssueLog.setPos_x(issueLog.getPos_x());
                uploadIssueLog.setPos_y(issueLog.getPos_y());
                uploadIssueLog.setArea_id(issue.getArea_id());
                // Creation time is always divided, so 1500 ms is sent as 1, and integer division
                // truncates toward zero for negative values.
                uploadIssueLog.setClient_create_at(issueLog.getClient_create_at() / 1000L);
                uploadIssueLog.setClose_status(issueLog.getClose_status());
                uploadIssueLog.setClose_user(issueLog.getClose_user());
                uploadIssueLog.setCheck_status(issueLog.getCheck_status());
                uploadIssueLog.setPhoto_info(issueLog.getPhoto_info());
                uploadIssueLogList.add(uploadIssueLog);
            }
        }
        return uploadIssueLogList;
    }

    /**
     * Collects issue uuids and log uuids into sets so repeated uuids are queried once. It then
     * sets upload_flag to 0 and sync_flag to true on the matching issues and logs, one transaction
     * per table. Uuids with no stored row are simply not updated.
     */
    public void markUploaded(List<UploadIssueLog> uploadIssueLogs) {
        Set<String> issueUuidSet = new HashSet<>();
        Set<String> uuidSet = new HashSet<>();
        for (UploadIssueLog uploadIssueLog : uploadIssueLogs) {
            issueUuidSet.add(uploadIssueLog.getIssue_uuid());
            uuidSet.add(uploadIssueLog.getUuid());
        }

        QueryBuilder<MeasureIssue> qbIssue = getIssueDao().queryBuilder();
        qbIssue.where(MeasureIssueDao.Properties.Uuid.in(issueUuidSet));
        List<MeasureIssue> issueList = qbIssue.build().list();
        for (MeasureIssue issue : issueList) {
            issue.setUpload_flag(0);
            issue.setSync_flag(true);
        }
        getIssueDao().updateInTx(issueList);

        QueryBuilder<MeasureIssueLog> qbIssueLog = getIssueLogDao().queryBuilder();
        qbIssueLog.where(SqlUtils.buildInClause(qbIssueLog, MeasureIssueLogDao.Properties.Uuid, uuidSet));
        List<MeasureIssueLog> issueLogList = qbIssueLog.list();
        for (MeasureIssueLog issueLog : issueLogList) {
            issueLog.setUpload_flag(0);
            issueLog.setSync_flag(true);
        }
        getIssueLogDao().updateInTx(issueLogList);
    }

    /**
     * Treats an issue's zone as deleted when the zone manager holds a conflict result for that
     * zone uuid; the returned value depends only on hasConflictResult.
     */
    private boolean isZoneDeleted(MeasureIssue issue) {
        MeasureZoneManager.getInstance().getZoneByUuid(issue.getZone_uuid());
        if (MeasureZoneManager.getInstance().hasConflictResult(issue.getZone_uuid())) {
            return true;
        }
        return false;
    }

    /**
     * Receives dropped-report entries carrying log uuids and deletes, through IssueManager, each
     * issue that owns at least one of those logs. The join links each issue's key to the logs'
     * issue_uuid, and distinct keeps an issue with several dropped logs from appearing twice. Null
     * or empty input does nothing.
     */
    public void handleDroppedIssues(List<ReportDroppedResponse.DroppedInfo> infoList) {
        if (ListUtils.isEmpty(infoList)) {
            return;
        }
        List<String> droppedIssueLogUuids = new ArrayList<>();
        for (ReportDroppedResponse.DroppedInfo info : infoList) {
            droppedIssueLogUuids.add(info.getUuid());
        }
        QueryBuilder<MeasureIssue> qb = getIssueDao().queryBuilder();
        qb.distinct();
        qb.join(MeasureIssueLog.class, MeasureIssueLogDao.Properties.Issue_uuid)
                .where(MeasureIssueLogDao.Properties.Uuid.in(droppedIssueLogUuids));
        List<MeasureIssue> droppedIssues = qb.list();
        for (MeasureIssue droppedIssue : droppedIssues) {
            IssueManager.getInstance().deleteIssue(droppedIssue.getUuid());
        }
    }
}
