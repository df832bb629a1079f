/*
 * Reads and writes measurement issues and their change logs in the local greenDAO database, with
 * each issue keyed by its uuid. Queries go through applyIssueFilter, which turns a
 * FilterIssueCondition into AND-ed where clauses and OR-ed groups; countIssues, findIssues and the
 * zone helpers all build on it. Every create or edit passes through saveIssue, which writes the
 * issue, appends a MeasureIssueLog that keeps only the changed fields, and marks the task as
 * needing an update. Deletes remove the issue's logs and the file resources behind their photos
 * along with the issue. The class holds no state beyond its singleton instance, and DAOs are
 * fetched from DbManager on every call.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.MeasureIssueDao;
import cn.nordalix.bizcore.db.dataobject.MeasureIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.MeasureZoneDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointResultData;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneGroupResult;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;
import cn.nordalix.measure.domain.region.RegionFilterCondition;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;
import cn.nordalix.measure.domain.zone.ZoneResultDisplay;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.StringUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.base.app.BaseApplication;
import common.base.util.log.Logger;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class IssueManager {
    private static IssueManager instance;

    private IssueManager() {
    }

    /**
     * Creates the instance lazily on the first call; every caller, including this class's own
     * calls through getInstance(), shares that one object.
     */
    public static IssueManager getInstance() {
        if (instance == null) {
            instance = new IssueManager();
        }
        return instance;
    }

    /**
     * Fetched from DbManager's current session on each call instead of being held in a field.
     */
    private MeasureIssueLogDao getIssueLogDao() {
        return DbManager.getInstance().getDaoSession().getMeasureIssueLogDao();
    }

    public MeasureIssueDao getIssueDao() {
        return DbManager.getInstance().getDaoSession().getMeasureIssueDao();
    }

    // A '0' in a point's seq marks a flagged measurement
    private boolean hasZeroSeq(MeasureZoneGroupResult groupResult) {
        // The group's point list must be non-null. Returns on the first point whose seq contains a
        // '0' at any position; empty or null seqs are skipped.
        for (MeasurePointResultData resultData : groupResult.getData()) {
            String it = resultData.getSeq();
            if (!TextUtils.isEmpty(it) && it.contains(String.valueOf('0'))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the text stored as a new issue's description. Groups with no flagged point are
     * skipped, but a group that has one lists every point, flagged or not. Each point gives its
     * rule name (when the rule is found), a design-value line when the rule requires one and a
     * value exists, and a measured-value line from formatMeasureValue, all joined by newlines.
     * Example: a point named Wall with design value 12.7, data 3,5 and seq 10 gives Wall, then the
     * design label : 12, then the measure label : 3,[5].
     */
    public String buildDescription(ZoneDisplayItem zoneItem) {
        StringBuilder description = new StringBuilder();
        // Unlike hasZeroSeqResult, this does not tolerate a missing local display or zone result.
        List<MeasureZoneGroupResult> zoneResults = zoneItem.getLocalZoneResultDisplay().getZoneResult().getData();

        for (MeasureZoneGroupResult groupResult : zoneResults) {
            if (!hasZeroSeq(groupResult)) {
                continue;
            }
            for (MeasurePointResultData resultData : groupResult.getData()) {
                // Separates each point's block from the previous one, so the first block gets no
                // leading newline.
                if (description.length() > 0) {
                    description.append('\n');
                }
                MeasurePointRule pointRule = zoneItem.getMeasureRule().getPointRule(resultData.getKey());
                if (pointRule != null) {
                    description.append(pointRule.getName());
                    if (pointRule.getDesign_value_reqd() && resultData.getDesign_value() != null) {
                        description.append('\n');
                        description.append(BaseApplication.getContext().getString(R.string.measure_design_value));
                        description.append(" : ");
                        // The design value is truncated toward zero to a whole number, so 12.7
                        // shows as 12 and -3.9 shows as -3.
                        description.append(Double.valueOf(resultData.getDesign_value().doubleValue()).intValue());
                    }
                }
                description.append('\n');
                description.append(BaseApplication.getContext().getString(R.string.measure_measure_value));
                description.append(" : ");
                description.append(formatMeasureValue(resultData));
            }
        }
        return description.toString();
    }

    public MeasureIssue loadIssue(String uuid) {
        return getIssueDao().load(uuid);
    }

    /**
     * Returns false when the local display or its zone result is missing, and true as soon as any
     * group holds a point with a '0' in its seq.
     */
    public boolean hasZeroSeqResult(ZoneDisplayItem zoneDisplayItem) {
        ZoneResultDisplay localZoneResultDisplay = zoneDisplayItem.getLocalZoneResultDisplay();
        if (localZoneResultDisplay == null || localZoneResultDisplay.getZoneResult() == null) {
            return false;
        }
        List<MeasureZoneGroupResult> zoneResults = localZoneResultDisplay.getZoneResult().getData();
        for (MeasureZoneGroupResult groupResult : zoneResults) {
            if (hasZeroSeq(groupResult)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one clause for each field the condition sets. Separate where calls are AND-ed together,
     * and each whereOr forms one OR group inside that AND. It also applies limit, offset and
     * ordering, so the same builder serves both counting and listing.
     */
    private void applyIssueFilter(QueryBuilder<MeasureIssue> qb, FilterIssueCondition condition) {
        // Every query excludes issues whose status equals NO_ID, whatever else the condition asks
        // for.
        qb.where(MeasureIssueDao.Properties.Status.notEq(MeasureDefaults.NO_ID));

        if (condition.getStatusList() != null && !condition.getStatusList().isEmpty()) {
            qb.where(MeasureIssueDao.Properties.Status.in(condition.getStatusList()));
        }
        if (condition.getTaskId() != null && !condition.getTaskId().equals(MeasureDefaults.NO_ID)) {
            qb.where(MeasureIssueDao.Properties.Task_id.eq(condition.getTaskId()));
        }
        // Writes back into the caller's condition, replacing its category key list and area id
        // list with the task filter's kept lists. This must run before the category-list and
        // area-list checks further down, because those checks read the lists set here.
        if (condition.getTaskFilterId() != null) {
            List<String> categoryKeyList = MeasureTaskFilterManager.getInstance().getKeepCategoryKeyList(condition.getTaskFilterId());
            List<Long> areaIdList = MeasureTaskFilterManager.getInstance().getKeepAreaIdList(condition.getTaskFilterId());
            condition.setCategoryKeyList(categoryKeyList);
            condition.setAreaIdList(areaIdList);
        }
        if (condition.getZoneUuidList() != null && !condition.getZoneUuidList().isEmpty()) {
            // The zone uuid list is split by SqlUtils.partitionList, and the parts are combined
            // with OR.
            List<WhereCondition> zoneFilterList = new ArrayList<>();
            for (List<String> zoneUuidList : SqlUtils.partitionList(condition.getZoneUuidList())) {
                zoneFilterList.add(MeasureIssueDao.Properties.Zone_uuid.in(zoneUuidList));
            }
            // A non-empty uuid list yields at least one part. greenDAO's whereOr takes two
            // conditions plus varargs, so a single part goes through where instead.
            if (zoneFilterList.size() == 1) {
                qb.where(zoneFilterList.get(0));
            } else {
                qb.whereOr(zoneFilterList.get(0), zoneFilterList.get(1),
                        zoneFilterList.subList(2, zoneFilterList.size()).toArray(new WhereCondition[0]));
            }
        }
        // Joins each issue to its zone by zone uuid, so only issues whose zone lies in the given
        // region are kept.
        if (!TextUtils.isEmpty(condition.getRegionUuid())) {
            qb.join(MeasureIssueDao.Properties.Zone_uuid, MeasureZone.class, MeasureZoneDao.Properties.Uuid)
                    .where(MeasureZoneDao.Properties.Region_uuid.eq(condition.getRegionUuid()));
        }
        if (condition.getFilterRepairerId() != null) {
            // ZERO_ID as the repairer filter selects issues that have no repairer: a null, NO_ID
            // or ZERO_ID repairer id all count.
            if (condition.getFilterRepairerId().equals(MeasureDefaults.ZERO_ID)) {
                qb.whereOr(MeasureIssueDao.Properties.Repairer_id.isNull(),
                        MeasureIssueDao.Properties.Repairer_id.eq(MeasureDefaults.NO_ID),
                        MeasureIssueDao.Properties.Repairer_id.eq(MeasureDefaults.ZERO_ID));
            } else {
                qb.where(MeasureIssueDao.Properties.Repairer_id.eq(condition.getFilterRepairerId()));
            }
        }
        if (condition.getSquadId() != null) {
            qb.where(MeasureIssueDao.Properties.Squad_id.eq(condition.getSquadId()));
        }
        if (!TextUtils.isEmpty(condition.getCategoryKey())) {
            qb.where(MeasureIssueDao.Properties.Category_key.eq(condition.getCategoryKey()));
        }
        if (!ListUtils.isEmpty(condition.getCategoryKeyList())) {
            qb.where(MeasureIssueDao.Properties.Category_key.in(condition.getCategoryKeyList()));
        }

        // Matches the key as a whole slash-delimited segment anywhere in the stored path. For key
        // b, the path /a/b/c/ matches but /a/bc/ does not.
        if (!TextUtils.isEmpty(condition.getCategoryKeyInPath())) {
            String matchPath = "%/" + condition.getCategoryKeyInPath() + "/%";
            qb.where(MeasureIssueDao.Properties.Category_path_and_key.like(matchPath));
        }
        // Each key in the list becomes its own LIKE pattern, built by SqlUtils.likePattern with
        // '/' as the delimiter. The patterns are OR-ed, so an issue matching any listed category
        // passes.
        if (!ListUtils.isEmpty(condition.getCategoryKeyInPathList())) {
            List<WhereCondition> categoryFilterList = new ArrayList<>();
            for (String categoryKeyInPath : condition.getCategoryKeyInPathList()) {
                String matchPath = SqlUtils.likePattern(categoryKeyInPath, "/");
                categoryFilterList.add(MeasureIssueDao.Properties.Category_path_and_key.like(matchPath));
            }
            if (categoryFilterList.size() == 1) {
                qb.where(categoryFilterList.get(0));
            } else if (categoryFilterList.size() == 2) {
                qb.whereOr(categoryFilterList.get(0), categoryFilterList.get(1));
            } else {
                // With three or more patterns, the first two are passed by name and the rest are
                // copied into the varargs array.
                WhereCondition cond0 = categoryFilterList.get(0);
                WhereCondition cond1 = categoryFilterList.get(1);
                WhereCondition[] condMore = new WhereCondition[categoryFilterList.size() - 2];
                for (int i = 2; i < categoryFilterList.size(); i++) {
                    condMore[i - 2] = categoryFilterList.get(i);
                }
                qb.whereOr(cond0, cond1, condMore);
            }
        }
        if (condition.getAreaId() != null && !condition.getAreaId().equals(MeasureDefaults.NO_ID)) {
            qb.where(MeasureIssueDao.Properties.Area_id.eq(condition.getAreaId()));
        }
        if (!ListUtils.isEmpty(condition.getAreaIdList())) {
            qb.where(MeasureIssueDao.Properties.Area_id.in(condition.getAreaIdList()));
        }
        // Works against paths that saveIssue builds as the area's path plus its id and a slash. So
        // id 9 matches /1/5/9/ and any deeper path such as /1/5/9/12/.
        if (condition.getAreaIdInPath() != null) {
            String matchPath = "%/" + condition.getAreaIdInPath() + "/%";
            qb.where(MeasureIssueDao.Properties.Area_path_and_id.like(matchPath));
        }
        // Both bounds are inclusive on the planned end time.
        if (condition.getRepairTimeBegin() != null) {
            qb.where(MeasureIssueDao.Properties.Plan_end_on.ge(condition.getRepairTimeBegin()));
        }
        if (condition.getRepairTimeEnd() != null) {
            qb.where(MeasureIssueDao.Properties.Plan_end_on.le(condition.getRepairTimeEnd()));
        }

        // A planned end time of null or 0 counts as having no repair deadline; false asks for
        // issues that have a non-zero one.
        if (condition.getRepairEmpty() != null) {
            if (condition.getRepairEmpty()) {
                qb.whereOr(MeasureIssueDao.Properties.Plan_end_on.isNull(),
                        MeasureIssueDao.Properties.Plan_end_on.eq(0));
            } else {
                qb.where(MeasureIssueDao.Properties.Plan_end_on.isNotNull());
                qb.where(MeasureIssueDao.Properties.Plan_end_on.notEq(0));
            }
        }

        // Narrows the results unless hasRoleType2 holds for the user in the task. The user then
        // gets issues assigned to them (when hasRoleType3 holds) and issues of their squad, OR-ed
        // together when both apply. If neither applies, no restriction is added and the earlier
        // clauses alone decide.
        if (condition.getTaskId() != null && condition.getUserId() != null) {
            if (!MeasureRepairerManager.getInstance().hasRoleType2(condition.getTaskId(), condition.getUserId())) {
                WhereCondition cond1 = null;
                WhereCondition cond2 = null;

                if (MeasureRepairerManager.getInstance().hasRoleType3(condition.getTaskId(), condition.getUserId())) {
                    cond1 = MeasureIssueDao.Properties.Repairer_id.eq(condition.getUserId());
                }

                if (MeasureSquadManager.getInstance().hasSquad(condition.getTaskId(), condition.getUserId())) {
                    Long squadId = MeasureSquadManager.getInstance().findSquadId(condition.getTaskId(), condition.getUserId());
                    cond2 = MeasureIssueDao.Properties.Squad_id.eq(squadId);
                }

                if (cond1 != null && cond2 != null) {
                    qb.whereOr(cond1, cond2);
                } else if (cond1 != null) {
                    qb.where(cond1);
                } else if (cond2 != null) {
                    qb.where(cond2);
                }
            }
        }
        if (condition.getLimit() != null) {
            qb.limit(condition.getLimit());
        }
        if (condition.getOffset() != null) {
            qb.offset(condition.getOffset());
        }

        // Without this flag, rows come back in whatever order the database returns them.
        if (condition.getOrderByUpdateAt() != null && condition.getOrderByUpdateAt()) {
            qb.orderDesc(MeasureIssueDao.Properties.Update_at);
        }
    }

    /**
     * Runs the same filter as findIssues as a COUNT query and narrows the long result to int.
     */
    public int countIssues(FilterIssueCondition condition) {
        QueryBuilder<MeasureIssue> queryBuilder = getIssueDao().queryBuilder();
        applyIssueFilter(queryBuilder, condition);
        return (int) queryBuilder.buildCount().count();
    }

    /**
     * Splits each log's comma-separated attachment md5 list and joins the parts in log order,
     * keeping duplicates. Logs with an empty list add nothing, so logs holding a,b and c give [a,
     * b, c].
     */
    private List<String> collectAttachmentMd5s(List<MeasureIssueLog> measureIssueLogs) {
        List<String> attachmentMd5List = new ArrayList<>();
        for (MeasureIssueLog issueLog : measureIssueLogs) {
            if (!TextUtils.isEmpty(issueLog.getAttachment_md5_list())) {
                attachmentMd5List.addAll(Arrays.asList(issueLog.getAttachment_md5_list().split(",")));
            }
        }
        return attachmentMd5List;
    }

    /**
     * Sets the planned repair time on each listed issue by sending it through saveIssue as an
     * edit. Each issue found therefore gets its own log entry, and its task is marked for update.
     * Uuids with no stored issue are skipped, because only the loaded rows are iterated.
     */
    public void updateRepairTime(List<String> uuidList, Long repairTime) {
        if (ListUtils.isEmpty(uuidList)) {
            return;
        }

        QueryBuilder<MeasureIssue> queryBuilder = getIssueDao().queryBuilder();
        queryBuilder.where(MeasureIssueDao.Properties.Uuid.in(uuidList));
        List<MeasureIssue> measureIssueList = queryBuilder.build().list();
        for (MeasureIssue measureIssue : measureIssueList) {
            SaveIssueInfo saveIssueInfo = new SaveIssueInfo();
            saveIssueInfo.setUuid(measureIssue.getUuid());
            saveIssueInfo.setRepairTime(repairTime);
            // The description object is left empty; only the repair time is meant to change.
            SaveDescInfo saveDescInfo = new SaveDescInfo();
            saveIssue(saveIssueInfo, saveDescInfo);
        }
    }

    /**
     * Returns only the issue's logs that carry an attachment list or a description, in the order
     * the query returns them. Logs that only record field changes are dropped.
     */
    public List<MeasureIssueLog> getIssueLogsWithContent(String issueUuid) {
        QueryBuilder<MeasureIssueLog> queryBuilder = getIssueLogDao().queryBuilder();
        queryBuilder.where(MeasureIssueLogDao.Properties.Issue_uuid.eq(issueUuid));
        List<MeasureIssueLog> logs = queryBuilder.build().list();
        List<MeasureIssueLog> logsWithContent = new ArrayList<>();
        MeasureIssueLog log;
        for (int i = 0; i < logs.size(); i++) {
            log = logs.get(i);
            if (!TextUtils.isEmpty(log.getAttachment_md5_list()) || !TextUtils.isEmpty(log.getDesc())) {
                logsWithContent.add(log);
            }
        }
        return logsWithContent;
    }

    public List<MeasureIssue> findIssues(FilterIssueCondition condition) {
        QueryBuilder<MeasureIssue> queryBuilder = getIssueDao().queryBuilder();
        applyIssueFilter(queryBuilder, condition);
        return queryBuilder.list();
    }

    /**
     * Combines the base condition for the current user with the task, task filter and area, plus
     * the region filter's category paths and squad when that filter is given, then runs
     * findIssues.
     */
    public List<MeasureIssue> findIssuesByFilter(Long taskId, Long taskManagerFilterId, Long areaId, RegionFilterCondition filterRegionCondition) {
        FilterIssueCondition filterIssueCondition = IssueConditionBuilder.buildBaseIssueFilterCondition(taskId, UserPreferences.getInstance().getUserId());
        filterIssueCondition.setTaskId(taskId);
        filterIssueCondition.setTaskFilterId(taskManagerFilterId);
        filterIssueCondition.setAreaId(areaId);
        if (filterRegionCondition != null) {
            filterIssueCondition.setCategoryKeyInPathList(filterRegionCondition.getCategoryKeyInPathList());
            filterIssueCondition.setSquadId(filterRegionCondition.getSquadId());
        }
        return findIssues(filterIssueCondition);
    }

    /**
     * Lists the zone's issues visible to the current user, with the most recently updated first.
     */
    public List<MeasureIssue> findIssuesByZone(MeasureZone zone) {
        FilterIssueCondition filterIssueCondition = IssueConditionBuilder.buildBaseIssueFilterCondition(zone.getTask_id(), UserPreferences.getInstance().getUserId());
        filterIssueCondition.setTaskId(zone.getTask_id());
        filterIssueCondition.setZoneUuid(zone.getUuid());
        filterIssueCondition.setOrderByUpdateAt(true);

        return IssueManager.getInstance().findIssues(filterIssueCondition);
    }

    /**
     * Starts from the empty condition, so no user-role restriction applies and the match is by
     * task, zone and squad only. Returns the first row, with no ordering set, or null when nothing
     * matches.
     */
    public MeasureIssue findIssueByZone(MeasureZone zone, Long squadId) {
        FilterIssueCondition filterIssueCondition = IssueConditionBuilder.buildEmptyIssueFilterCondition();

        filterIssueCondition.setTaskId(zone.getTask_id());
        filterIssueCondition.setZoneUuid(zone.getUuid());
        filterIssueCondition.setSquadId(squadId);

        List<MeasureIssue> issueList = IssueManager.getInstance().findIssues(filterIssueCondition);
        if (!issueList.isEmpty()) {
            return issueList.get(0);
        }
        return null;
    }

    /**
     * Creates a new issue for a zone with type 1 and condition -1 and saves it through saveIssue.
     * It fills in the current user's squad and the zone's area, and, when that area has a root
     * building, the preset repairer and deadline. The description comes from buildDescription.
     */
    public void createIssueFromZone(ZoneDisplayItem zoneItem) {
        MeasureZone zone = zoneItem.getMeasureZone();
        MeasureTask task = MeasureTaskManager.getInstance().getTask(zone.getTask_id());
        MeasureRegion region = MeasureRegionManager.getInstance().getRegion(zone.getRegion_uuid());
        Long squadId = MeasureSquadManager.getInstance().findSquadId(task.getId(), (long) UserPreferences.getInstance().getUserId());

        SaveIssueInfo saveIssueInfo = new SaveIssueInfo();
        saveIssueInfo.setTask(task);
        String categoryKey = zone.getCategory_key();
        saveIssueInfo.setCategoryKey(categoryKey);
        saveIssueInfo.setZone_uuid(zone.getUuid());
        saveIssueInfo.setRegion_uuid(zone.getRegion_uuid());
        saveIssueInfo.setSquad_id(squadId);
        saveIssueInfo.setType(1);
        saveIssueInfo.setCondition(-1);
        // Read through zone.getRegion() rather than the region looked up above, so the zone's
        // region and area must be present even when that lookup returned null.
        Long areaId = zone.getRegion().getArea().getId();
        saveIssueInfo.setAreaId(areaId);

        Long repairerId = null;
        Long deadline = null;
        Area area = AreaManager.getInstance().loadArea(areaId);
        Long rootBuildingById = area.getRootBuildingId();
        // Without a root building, both values stay null, and saveIssue then leaves the repairer
        // and planned end time unset on the new issue.
        if (rootBuildingById != null) {
            repairerId = FixingPresetManager.getInstance().getDefaultAssigneeId(zone.getTask_id(), rootBuildingById, categoryKey);
            deadline = FixingPresetManager.getInstance().getDeadlineByPreset(rootBuildingById, categoryKey);
        }
        saveIssueInfo.setRepairerId(repairerId);
        saveIssueInfo.setRepairTime(deadline);
        // No preset repairer leaves the issue unassigned
        if (repairerId == null || repairerId.equals(0L)) {
            saveIssueInfo.setStatus(1);
        } else {
            saveIssueInfo.setStatus(2);
        }
        // The position is copied only when the region lookup succeeded; otherwise the issue gets
        // no position.
        if (region != null) {
            saveIssueInfo.setPosX(region.getPoint().x);
            saveIssueInfo.setPosY(region.getPoint().y);
        }
        SaveDescInfo saveDescInfo = new SaveDescInfo();
        saveDescInfo.setDesc(buildDescription(zoneItem));
        // An empty photo list, so the new issue starts with no attachments.
        saveDescInfo.setPhotoInfoList(new ArrayList<PhotoInfo>());

        saveIssue(saveIssueInfo, saveDescInfo);
    }

    // Wraps each value whose seq position is '0' in brackets
    public String formatMeasureValue(MeasurePointResultData item) {
        // Example: data 3,5,7 with seq 101 gives 3,[5],7. Seq is read at each value's index, so
        // any exception, such as a seq shorter than the value list or a null data or seq, falls
        // back to returning the raw data. Extra seq characters are ignored.
        try {
            String[] values = item.getData().split(",");
            for (int i = 0; i < values.length; i++) {
                if ('0' == item.getSeq().charAt(i)) {
                    values[i] = "[" + values[i] + "]";
                }
            }
            return TextUtils.join(",", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item.getData();
    }

    /**
     * Creates an issue when saveIssueInfo has no uuid and otherwise edits the stored one. Only the
     * non-null fields of saveIssueInfo are written, so callers set just what should change. The
     * photos are serialized into an md5 list and a photo info string. On create these go onto the
     * issue; on edit, they and the description reach only the new log entry.
     */
    public void saveIssue(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo) {
        // Index 0 holds the attachment md5 list and index 1 holds the photo info string.
        String[] photoInfos = PhotoInfoHelper.getInstance().serializePhotos(saveDescInfo);
        String attachementMd5s = photoInfos[0];
        String photoInfoString = photoInfos[1];
        String desc = saveDescInfo.getDesc();

        MeasureTask task;
        MeasureIssue newMeasureIssue;
        MeasureIssue oldMeasureIssue = null;
        if (TextUtils.isEmpty(saveIssueInfo.getUuid())) {
            // A new issue needs both the task and the area id in saveIssueInfo, since both are
            // dereferenced below.
            task = saveIssueInfo.getTask();
            newMeasureIssue = new MeasureIssue();
            newMeasureIssue.setUuid(StringUtil.generateUuid());

            newMeasureIssue.setTask_id(task.getId());
            newMeasureIssue.setProject_id(task.getProject_id());

            newMeasureIssue.setCategory_key(saveIssueInfo.getCategoryKey());
            newMeasureIssue.setCategory_path_and_key(CategoryManager.getInstance().getPathPrefix(newMeasureIssue.getCategory_key()));

            newMeasureIssue.setSender_id(UserPreferences.getInstance().getUserId());

            newMeasureIssue.setZone_uuid(saveIssueInfo.getZone_uuid());
            newMeasureIssue.setRegion_uuid(saveIssueInfo.getRegion_uuid());
            newMeasureIssue.setSquad_id(saveIssueInfo.getSquad_id());
            // The end time starts at 0 rather than null, because insertIssueLog later calls equals
            // on the old issue's end time.
            newMeasureIssue.setEnd_on(0L);
            newMeasureIssue.setDelete_at(0L);
            newMeasureIssue.setClient_create_at(ServerTimeHelper.getServerTimeMillis());

            newMeasureIssue.setSync_flag(false);
            // Upload flag 1 is set on create, and 2 on edit below.
            newMeasureIssue.setUpload_flag(1);

            Area area = AreaManager.getInstance().loadArea(saveIssueInfo.getAreaId());
            newMeasureIssue.setArea_id(saveIssueInfo.getAreaId());
            // The area's path plus its own id and a trailing slash. For example, path /1/5/ and id
            // 9 give /1/5/9/, the form the Area_path_and_id LIKE filter matches.
            newMeasureIssue.setArea_path_and_id(area.getPath() + area.getId() + "/");

            newMeasureIssue.setDrawing_md5(AreaManager.getInstance().getDrawingMd5(saveIssueInfo.getAreaId()));

            newMeasureIssue.setAttachment_md5_list(attachementMd5s);

            newMeasureIssue.setPhoto_info(photoInfoString);

            newMeasureIssue.setDesc(desc);

        } else {
            // A stored issue must exist for the uuid. The clone leaves the loaded object untouched
            // so insertIssueLog can compare old and new values field by field. Editing the loaded
            // object directly would make every field look unchanged.
            oldMeasureIssue = IssueManager.getInstance().loadIssue(saveIssueInfo.getUuid());
            newMeasureIssue = oldMeasureIssue.clone();

            newMeasureIssue.setUpload_flag(2);
        }
        // Each field below overwrites the issue only when the caller set it; null means keep the
        // current value.
        if (saveIssueInfo.getRepairerId() != null) {
            newMeasureIssue.setRepairer_id(saveIssueInfo.getRepairerId());
        }
        if (saveIssueInfo.getRepairTime() != null) {
            newMeasureIssue.setPlan_end_on(saveIssueInfo.getRepairTime());
        }
        if (saveIssueInfo.getCondition() != null) {
            newMeasureIssue.setCondition(saveIssueInfo.getCondition());
        }
        if (saveIssueInfo.getType() != null) {
            newMeasureIssue.setType(saveIssueInfo.getType());
        }
        if (saveIssueInfo.getStatus() != null) {
            newMeasureIssue.setStatus(saveIssueInfo.getStatus());
        }
        if (saveIssueInfo.getClose_time() != null) {
            newMeasureIssue.setClose_time(saveIssueInfo.getClose_time());
        }
        if (saveIssueInfo.getClose_user() != null) {
            newMeasureIssue.setClose_user(saveIssueInfo.getClose_user());
        }
        if (saveIssueInfo.getPosX() != null) {
            newMeasureIssue.setPos_x(saveIssueInfo.getPosX());
        }
        if (saveIssueInfo.getPosY() != null) {
            newMeasureIssue.setPos_y(saveIssueInfo.getPosY());
        }
        if (saveIssueInfo.getEndOn() != null) {
            newMeasureIssue.setEnd_on(saveIssueInfo.getEndOn());
        }

        // The update time is stamped on both create and edit. insertOrReplace covers both cases
        // through the uuid key.
        newMeasureIssue.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        getIssueDao().insertOrReplace(newMeasureIssue);

        // The log is written only after the issue's new values are settled, because it copies and
        // compares them. A missing check status is logged as -1.
        insertIssueLog(newMeasureIssue, oldMeasureIssue, attachementMd5s, photoInfoString, desc,
                saveIssueInfo.getCheck_status() != null ? saveIssueInfo.getCheck_status() : -1);
        // Marks the task as needing an update after every save.
        MeasureTaskManager.getInstance().updateNeedUpdate(newMeasureIssue.getTask_id(), true);
    }

    /**
     * Records one change as a log row linked to the issue by uuid. On create, every current value
     * is stored, with close status 1 and close user and close time of -1. On edit, a changed,
     * non-null close user sets close status 2 when the user id is positive and 1 otherwise, and
     * the close user and time are copied. Any other edit logs close status -1.
     */
    private void insertIssueLog(MeasureIssue newMeasureIssue, MeasureIssue oldMeasureIssue,
                                String attachmentMd5List, String photoInfoString, String desc, int checkStatus) {
        MeasureIssueLog measureIssueLog = new MeasureIssueLog();
        measureIssueLog.setUuid(StringUtil.generateUuid());
        measureIssueLog.setTask_id(newMeasureIssue.getTask_id());
        measureIssueLog.setIssue_uuid(newMeasureIssue.getUuid());
        measureIssueLog.setSender_id(UserPreferences.getInstance().getUserId());
        measureIssueLog.setDesc(desc);
        measureIssueLog.setAttachment_md5_list(attachmentMd5List);
        measureIssueLog.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
        measureIssueLog.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        measureIssueLog.setUpload_flag(1);
        measureIssueLog.setPhoto_info(photoInfoString);
        measureIssueLog.setZone_uuid(newMeasureIssue.getZone_uuid());
        measureIssueLog.setDrawing_md5(newMeasureIssue.getDrawing_md5());
        if (oldMeasureIssue == null) {
            measureIssueLog.setClose_status(1);
            measureIssueLog.setClose_user(-1L);
            measureIssueLog.setClose_time(-1L);
        } else {
            if (newMeasureIssue.getClose_user() != null
                    && !newMeasureIssue.getClose_user().equals(oldMeasureIssue.getClose_user())) {
                if (newMeasureIssue.getClose_user() > 0) {
                    measureIssueLog.setClose_status(2);
                } else {
                    measureIssueLog.setClose_status(1);
                }
                measureIssueLog.setClose_user(newMeasureIssue.getClose_user());
                measureIssueLog.setClose_time(newMeasureIssue.getClose_time());
            } else {
                measureIssueLog.setClose_status(-1);
                measureIssueLog.setClose_user(-1L);
                measureIssueLog.setClose_time(-1L);
            }
        }
        measureIssueLog.setCheck_status(checkStatus);
        measureIssueLog.setStatus(newMeasureIssue.getStatus());
        measureIssueLog.setRepairer_id(newMeasureIssue.getRepairer_id());
        measureIssueLog.setPlan_end_on(newMeasureIssue.getPlan_end_on());
        measureIssueLog.setEnd_on(newMeasureIssue.getEnd_on());
        measureIssueLog.setCondition(newMeasureIssue.getCondition());
        measureIssueLog.setArea_id(newMeasureIssue.getArea_id());
        measureIssueLog.setType(newMeasureIssue.getType());
        measureIssueLog.setDrawing_md5(newMeasureIssue.getDrawing_md5());
        measureIssueLog.setPos_x(newMeasureIssue.getPos_x());
        measureIssueLog.setPos_y(newMeasureIssue.getPos_y());
        // Fields unchanged from the old issue are logged as -1 or empty
        if (oldMeasureIssue != null) {
            // equals is called on the old issue's type, end time, status, condition, area id and
            // drawing md5, so these must be non-null on a stored issue. For example, a repairer
            // changed from 5 to 8 logs 8, while a status left at 2 logs -1.
            if (oldMeasureIssue.getType().equals(newMeasureIssue.getType())) {
                measureIssueLog.setType(-1);
            }
            if (ObjectUtil.isEqual(oldMeasureIssue.getRepairer_id(), newMeasureIssue.getRepairer_id())) {
                measureIssueLog.setRepairer_id(-1L);
            }
            if (ObjectUtil.isEqual(oldMeasureIssue.getPlan_end_on(), newMeasureIssue.getPlan_end_on())) {
                measureIssueLog.setPlan_end_on(-1L);
            }
            if (oldMeasureIssue.getEnd_on().equals(newMeasureIssue.getEnd_on())) {
                measureIssueLog.setEnd_on(-1L);
            }
            if (oldMeasureIssue.getStatus().equals(newMeasureIssue.getStatus())) {
                measureIssueLog.setStatus(-1);
            }
            if (oldMeasureIssue.getCondition().equals(newMeasureIssue.getCondition())) {
                measureIssueLog.setCondition(-1);
            }
            if (oldMeasureIssue.getArea_id().equals(newMeasureIssue.getArea_id())) {
                measureIssueLog.setArea_id(-1L);
            }
            if (oldMeasureIssue.getDrawing_md5().equals(newMeasureIssue.getDrawing_md5())) {
                measureIssueLog.setDrawing_md5("");
            }
            if (ObjectUtil.isEqual(oldMeasureIssue.getPos_x(), newMeasureIssue.getPos_x())) {
                measureIssueLog.setPos_x(-1);
            }
            if (ObjectUtil.isEqual(oldMeasureIssue.getPos_y(), newMeasureIssue.getPos_y())) {
                measureIssueLog.setPos_y(-1);
            }
        }
        getIssueLogDao().insert(measureIssueLog);
    }

    /**
     * Deletes an issue only when it exists and IssueHelper reports it as not synced; otherwise it
     * returns without any change. The issue's logs are removed in one transaction, then the file
     * resources found for the collected photo md5s are deleted, and the issue row goes last.
     */
    public void deleteIssue(String uuid) {
        MeasureIssue issue = getIssueDao().load(uuid);
        if (issue == null) {
            return;
        }
        boolean notSynced = IssueHelper.getInstance().isNotSynced(issue);
        if (!notSynced) {
            return;
        }
        List<MeasureIssueLog> issueLogList;
        List<MeasureIssueLog> deleteLogList;

        List<String> md5s = new ArrayList<>();
        issueLogList = issue.getIssueLogs();
        if (issueLogList != null && !issueLogList.isEmpty()) {
            for (int i = 0; i < issueLogList.size(); i++) {
                MeasureIssueLog log = issueLogList.get(i);
                // A null photo info string parses to null, which the empty check below treats as
                // having no photos.
                List<PhotoInfo> photoInfoList = new Gson().fromJson(log.getPhoto_info(),
                        new TypeToken<List<PhotoInfo>>() {
                        }.getType());
                if (!ListUtils.isEmpty(photoInfoList)) {
                    for (PhotoInfo photoInfo : photoInfoList) {
                        // Only photos with a stored path contribute their md5.
                        if (!TextUtils.isEmpty(photoInfo.getPath())) {
                            md5s.add(photoInfo.getMd5());
                        }
                    }
                }
            }
            deleteLogList = issueLogList;
            getIssueLogDao().deleteInTx(deleteLogList);
        }
        // The file services are resolved through ARouter, and the lookup runs even when no md5 was
        // collected.
        FileResourceService fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
        List<FileResource> files = fileResourceService.getFileResourcesByPaths(md5s);
        FileDeleteService fileDeleteService = ARouter.getInstance().navigation(FileDeleteService.class);
        fileDeleteService.deleteFileResources(UserPreferences.getInstance().getUserId(), files);
        getIssueDao().delete(issue);
    }

    /**
     * Removes the zone's issue for the given squad, if there is one; deleteIssue still leaves it
     * in place when it has been synced.
     */
    public void deleteIssueByZone(String zoneUuid, Long squadId) {
        MeasureZone zone = MeasureZoneManager.getInstance().getZoneByUuid(zoneUuid);
        MeasureIssue issue = findIssueByZone(zone, squadId);
        if (issue != null) {
            IssueManager.getInstance().deleteIssue(issue.getUuid());
        }
    }

    /**
     * Removes every issue of the given tasks together with their logs and log attachments, with no
     * sync check. Attachment md5s from all the logs are gathered first and their file resources
     * deleted; then issues and logs are deleted in two separate transactions.
     */
    public void deleteIssuesByTaskIds(List<Long> taskIds) {
        QueryBuilder<MeasureIssue> queryBuilder = getIssueDao().queryBuilder();
        queryBuilder.where(MeasureIssueDao.Properties.Task_id.in(taskIds));
        List<MeasureIssue> issueList = queryBuilder.list();

        List<MeasureIssueLog> measureIssueLogs = new ArrayList<>();
        for (MeasureIssue issue : issueList) {
            List<MeasureIssueLog> issueLogs = issue.getIssueLogs();
            if (issueLogs != null && !issueLogs.isEmpty()) {
                measureIssueLogs.addAll(issue.getIssueLogs());
            }
        }

        List<String> totalAttachmentMd5List = collectAttachmentMd5s(measureIssueLogs);
        FileResourceService fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
        List<FileResource> fileResources = fileResourceService.getFileResourcesByPaths(totalAttachmentMd5List);
        FileDeleteService fileDeleteService = ARouter.getInstance().navigation(FileDeleteService.class);
        fileDeleteService.deleteFileResources(UserPreferences.getInstance().getUserId(), fileResources);

        Logger.log("delete task: delete issues size = " + issueList.size());
        getIssueDao().deleteInTx(issueList);
        getIssueLogDao().deleteInTx(measureIssueLogs);
    }

    /**
     * Reassigns the listed issues whose status is 1 or 2 and leaves other statuses alone. A
     * repairer id of 0 sets status 1 and any other id sets status 2. repairerId must be non-null.
     * Each change goes through saveIssue, so it is logged.
     */
    public void updateIssueStatus(List<String> order, Long repairerId) {
        if (order == null || order.isEmpty()) {
            return;
        }
        QueryBuilder<MeasureIssue> queryBuilder = getIssueDao().queryBuilder();
        queryBuilder.where(MeasureIssueDao.Properties.Uuid.in(order));
        List<MeasureIssue> measureIssues = queryBuilder.build().list();
        for (MeasureIssue issue : measureIssues) {
            if (issue.getStatus().intValue() == 2 || issue.getStatus().intValue() == 1) {
                SaveIssueInfo saveIssueInfo = new SaveIssueInfo();
                saveIssueInfo.setUuid(issue.getUuid());
                if (repairerId.longValue() == 0L) {
                    saveIssueInfo.setStatus(1);
                } else {
                    saveIssueInfo.setStatus(2);
                }
                saveIssueInfo.setRepairerId(repairerId);
                SaveDescInfo saveDescInfo = new SaveDescInfo();
                saveIssue(saveIssueInfo, saveDescInfo);
            }
        }
    }

    /**
     * Sets the conflict flag on the zone's issue for the current user's squad, with a conflict
     * type taken from droppedInfo's reason type, or 0 when that is absent. Users without a squad
     * in the task are skipped. The row is updated directly, so no log is written and the update
     * time and upload flag stay as they were.
     */
    public void updateConflictFlag(MeasureZoneResult measureZoneResult, boolean conflictFlag, ReportDroppedResponse.DroppedInfo droppedInfo) {
        Long taskId = measureZoneResult.getTask_id();
        Long userId = (long) UserPreferences.getInstance().getUserId();
        MeasureSquadManager measureSquadManager = MeasureSquadManager.getInstance();

        Long squadId = measureSquadManager.findSquadId(taskId, userId);
        if (squadId == null) {
            return;
        }

        MeasureZone zone = MeasureZoneManager.getInstance().getZoneByUuid(measureZoneResult.getZone_uuid());
        MeasureIssue issue = IssueManager.getInstance().findIssueByZone(zone, squadId);
        if (issue != null) {
            issue.setConflict_flag(conflictFlag);
            if (droppedInfo != null && droppedInfo.getReason_type() != null) {
                issue.setConflict_type(droppedInfo.getReason_type());
            } else {
                issue.setConflict_type(0);
            }
            getIssueDao().update(issue);
        }
    }
}
