/*
 * Keeps house inspection issues, their change logs and per-project field settings in the local
 * greenDAO database. Reads go through applyFilterCondition, which turns an IssueFilterCondition
 * into AND-ed where clauses, with OR groups inside, on a HouseIssue query builder. queryIssues,
 * countIssues and three column-only cursor queries share it. Writes go through saveIssue: it turns
 * the media lists into md5 strings, clones or creates the issue, copies the set fields onto it and
 * stores it, then appends a HouseIssueLog whose detail carries -1 for each field that did not
 * change, plus one log per added memo audio. The bulk updaters for repair time, repairer and
 * followers send each issue through saveIssue without notifying, and deleteIssue removes an issue
 * together with its logs, files and search entry.
 */
package cn.nordalix.house.biz.service;

import android.database.Cursor;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.CategoryLabelDao;
import cn.nordalix.bizcore.db.dataobject.CategoryLabelMapDao;
import cn.nordalix.bizcore.db.dataobject.CategoryTypeDao;
import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueFieldDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel;
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelMap;
import cn.nordalix.bizcore.db.dataobject.common.CategoryType;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueDetail;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueField;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLogDetail;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.helper.MediaConverter;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.CheckItemService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.util.IssueSpeechHelper;
import cn.nordalix.bizcore.util.IssueTextMatchHelper;
import cn.nordalix.house.HouseConstants;
import cn.nordalix.house.biz.helper.IssueStatusHelper;
import cn.nordalix.house.biz.service.issue.IssueSearchService;
import cn.nordalix.house.biz.service.issue.IssueSyncService;
import cn.nordalix.house.biz.service.issue.IssueUpdateService;
import cn.nordalix.house.biz.service.task.TaskService;
import cn.nordalix.house.domain.condition.IssueFilterCondition;
import cn.nordalix.house.domain.condition.TaskFilterCondition;
import cn.nordalix.house.domain.issue.SaveDescInfo;
import cn.nordalix.house.domain.issue.SaveIssueInfo;
import cn.nordalix.util.common.FileMd5Util;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.StringUtil;

import com.google.gson.Gson;
import com.nordalix.audiorecordsdk.domain.AudioInfo;

import common.base.constant.BizConstant;
import common.base.util.log.Logger;
import framework.service.core.api.locator.ServiceLocator;


import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton. Its only collaborators are the service fields below and the DAO
 * getters, and it caches no query or save result between calls.
 */
public class HouseIssueService {
    /**
     * Set by the first getInstance call and reused after that.
     */
    private static HouseIssueService instance = null;
    /**
     * Each service reference is resolved from ServiceLocator once, when the singleton is
     * constructed, so every later call uses those same instances.
     */
    TeamService teamService = ServiceLocator.getInstance().getService(TeamService.class);
    TaskService taskService = ServiceLocator.getInstance().getService(TaskService.class);
    FileResourceService fileResourceService = ServiceLocator.getInstance().getService(FileResourceService.class);
    AreaBaseService areaBaseService = ServiceLocator.getInstance().getService(AreaBaseService.class);
    CategoryBaseService categoryBaseService = ServiceLocator.getInstance().getService(CategoryBaseService.class);
    CheckItemService checkItemService = ServiceLocator.getInstance().getService(CheckItemService.class);

    /**
     * Private, so instances come only from getInstance.
     */
    private HouseIssueService() {
    }

    /**
     * Builds the log with buildIssueLog and inserts it as a single row. saveIssue calls it only
     * after the issue itself has been written, so the log's issue uuid already refers to a stored
     * row.
     */
    private void insertIssueLog(HouseIssue issue, HouseIssue oldIssue, String attachmentMd5s, List<MediaMd5> mediaMd5List, String desc, String audioMd5s, Long createTime, boolean modifyCheckItem, SaveDescInfo saveDescInfo) {
        getHouseIssueLogDao().insert(buildIssueLog(issue, oldIssue, attachmentMd5s, mediaMd5List, desc, audioMd5s, createTime, modifyCheckItem, saveDescInfo));
    }

    /**
     * Creates the instance on the first call and returns that same object on every call after it.
     */
    public static HouseIssueService getInstance() {
        if (instance == null) {
            instance = new HouseIssueService();
        }
        return instance;
    }

    /**
     * Each DAO getter asks DbManager for the current session on every call instead of keeping a
     * reference, so it works with whatever session DbManager holds at that moment.
     */
    private HouseIssueDao getHouseIssueDao() {
        return DbManager.getInstance().getDaoSession().getHouseIssueDao();
    }

    private HouseIssueFieldDao getHouseIssueFieldDao() {
        return DbManager.getInstance().getDaoSession().getHouseIssueFieldDao();
    }

    private HouseIssueLogDao getHouseIssueLogDao() {
        return DbManager.getInstance().getDaoSession().getHouseIssueLogDao();
    }

    /**
     * Loads by primary key, the issue uuid. greenDAO returns null when no row has that uuid.
     */
    public HouseIssue loadIssue(String uuid) {
        return getHouseIssueDao().load(uuid);
    }

    /**
     * Wraps each audio's md5 and path in a FileResource and passes the whole batch to the file
     * resource service's deleteFileResources in one call. An empty input list still makes that
     * call, with an empty batch.
     */
    private void saveAudioResources(List<AudioInfo> list) {
        ArrayList arrayList = new ArrayList();
        for (AudioInfo audioInfo : list) {
            FileResource fileResource = new FileResource();
            fileResource.setMd5(audioInfo.getMd5());
            fileResource.setPath(audioInfo.getPath());
            arrayList.add(fileResource);
        }
        this.fileResourceService.deleteFileResources(arrayList);
    }

    /**
     * Returns the comma-joined md5s of photos, base photos and audios, in that order.
     */
    public String[] getMediaMd5Strings(SaveDescInfo saveDescInfo) {
        // A null list leaves its slot as the empty string. An empty list also joins to the empty
        // string but still reaches updatePhotoInfos. Photos contribute their thumbnail md5; for
        // two photos with thumbnail md5s a1 and b2, the first slot becomes "a1,b2".
        List<PhotoInfo> photoInfoList = saveDescInfo.getPhotoInfoList();
        String audioMd5s = "";
        String baseAttachmentMd5s = "";
        // Both strings are empty here, so the photo slot stays empty unless the photo list is
        // present.
        String attachmentMd5s = baseAttachmentMd5s;
        if (photoInfoList != null) {
            ArrayList photoMd5List = new ArrayList();
            Iterator<PhotoInfo> it = photoInfoList.iterator();
            while (it.hasNext()) {
                photoMd5List.add(it.next().getThumbnailMd5());
            }
            attachmentMd5s = TextUtils.join(",", photoMd5List);
            // The photo infos are registered with the file resource service as a side effect of
            // building the string. Callers such as saveIssue get that registration even though
            // they only read the md5s.
            this.fileResourceService.updatePhotoInfos(photoInfoList);
        }
        List<PhotoInfo> basePhotoInfoList = saveDescInfo.getBasePhotoInfoList();
        if (basePhotoInfoList != null) {
            ArrayList basePhotoMd5List = new ArrayList();
            Iterator<PhotoInfo> it2 = basePhotoInfoList.iterator();
            while (it2.hasNext()) {
                basePhotoMd5List.add(it2.next().getThumbnailMd5());
            }
            baseAttachmentMd5s = TextUtils.join(",", basePhotoMd5List);
            // Base photos go through the same update, so both lists are registered before
            // saveIssue decides which of them ends up on the issue.
            this.fileResourceService.updatePhotoInfos(basePhotoInfoList);
        }
        List<AudioInfo> audioInfoList = saveDescInfo.getAudioInfoList();
        List<AudioInfo> addMemoAudioInfoList = saveDescInfo.getAddMemoAudioInfoList();
        // Audio md5s fill the third slot, and the audio infos are then passed to
        // saveAudioResources.
        if (audioInfoList != null) {
            ArrayList audioMd5List = new ArrayList();
            for (AudioInfo audioInfo : audioInfoList) {
                audioMd5List.add(audioInfo.getMd5());
            }
            audioMd5s = TextUtils.join(",", audioMd5List);
            saveAudioResources(audioInfoList);
        }
        // Memo audio adds nothing to the returned array. This branch's only effect is handing
        // those infos to saveAudioResources.
        if (addMemoAudioInfoList != null) {
            ArrayList memoAudioMd5List = new ArrayList();
            Iterator<AudioInfo> it3 = addMemoAudioInfoList.iterator();
            while (it3.hasNext()) {
                memoAudioMd5List.add(it3.next().getMd5());
            }
            saveAudioResources(addMemoAudioInfoList);
        }
        saveDescInfo.getDeleteMemoAudioInfoList();
        // Callers read the array by position, so the order photo, base photo, audio must stay as
        // it is.
        return new String[]{attachmentMd5s, baseAttachmentMd5s, audioMd5s};
    }

    /**
     * Returns lightweight HouseIssue objects that carry only the category and check item path
     * columns of the matching rows. applyFilterCondition marks the builder distinct, so a repeated
     * pair of the two columns appears once. An empty result returns a new empty list. If SqlUtils
     * gives no cursor at all, the method falls back to loading full entities with the same filter.
     */
    public List<HouseIssue> queryCategoryAndCheckItemPaths(IssueFilterCondition issueFilterCondition) {
        // Clearing greenDAO's identity scope makes the entity fallback below read rows from the
        // database instead of returning objects cached by earlier loads.
        getHouseIssueDao().detachAll();
        QueryBuilder<HouseIssue> queryBuilder = getHouseIssueDao().queryBuilder();
        applyFilterCondition(queryBuilder, issueFilterCondition);
        ArrayList arrayList = new ArrayList();
        // Asks SqlUtils for a cursor over just these two columns of the filtered query. Column 0
        // is the category path and column 1 the check item path, and the loop reads them by index.
        Cursor runCustomSql = SqlUtils.runCustomSql(queryBuilder, "SELECT T.\"CATEGORY_PATH_AND_KEY\",T.\"CHECK_ITEM_PATH_AND_KEY\" ");
        if (runCustomSql != null) {
            // An empty cursor is closed before returning, so no cursor is left open on this path.
            if (!runCustomSql.moveToFirst()) {
                runCustomSql.close();
                return new ArrayList();
            }
            do {
                HouseIssue houseIssue = new HouseIssue();
                houseIssue.setCategory_path_and_key(runCustomSql.getString(0));
                houseIssue.setCheck_item_path_and_key(runCustomSql.getString(1));
                arrayList.add(houseIssue);
            } while (runCustomSql.moveToNext());
            // Closed after the last row is read. The returned objects hold copied strings, so they
            // stay valid after the close.
            runCustomSql.close();
            return arrayList;
        }
        // Reached only when no cursor came back. This path returns complete entities, so callers
        // must not rely on the other columns being empty.
        return queryBuilder.build().list();
    }

    /**
     * Loads full entities for the filter and logs how many rows came back and how many
     * milliseconds that took, timed from just before the builder is created.
     */
    public List<HouseIssue> queryIssues(IssueFilterCondition issueFilterCondition) {
        getHouseIssueDao().detachAll();
        long currentTimeMillis = System.currentTimeMillis();
        QueryBuilder<HouseIssue> queryBuilder = getHouseIssueDao().queryBuilder();
        applyFilterCondition(queryBuilder, issueFilterCondition);
        List<HouseIssue> issueList = queryBuilder.build().list();
        // The timer covers building the filter as well as running the SQL.
        Logger.log(String.format("根据过滤条件获取问题%d个,耗时:%dms", Integer.valueOf(issueList.size()), Long.valueOf(System.currentTimeMillis() - currentTimeMillis)));
        return issueList;
    }

    /**
     * Same cursor pattern as queryCategoryAndCheckItemPaths but reading only the area path column,
     * so the distinct builder yields one object per distinct area path.
     */
    public List<HouseIssue> queryAreaPaths(IssueFilterCondition issueFilterCondition) {
        getHouseIssueDao().detachAll();
        QueryBuilder<HouseIssue> queryBuilder = getHouseIssueDao().queryBuilder();
        applyFilterCondition(queryBuilder, issueFilterCondition);
        ArrayList arrayList = new ArrayList();
        Cursor runCustomSql = SqlUtils.runCustomSql(queryBuilder, "SELECT T.\"AREA_PATH_AND_ID\" ");
        if (runCustomSql != null) {
            if (!runCustomSql.moveToFirst()) {
                runCustomSql.close();
                return new ArrayList();
            }
            do {
                HouseIssue houseIssue = new HouseIssue();
                houseIssue.setArea_path_and_id(runCustomSql.getString(0));
                arrayList.add(houseIssue);
            } while (runCustomSql.moveToNext());
            runCustomSql.close();
            return arrayList;
        }
        return queryBuilder.build().list();
    }

    /**
     * Same cursor pattern, reading only the check item key: one object per distinct key among the
     * matching issues.
     */
    public List<HouseIssue> queryCheckItemKeys(IssueFilterCondition issueFilterCondition) {
        getHouseIssueDao().detachAll();
        QueryBuilder<HouseIssue> queryBuilder = getHouseIssueDao().queryBuilder();
        applyFilterCondition(queryBuilder, issueFilterCondition);
        ArrayList arrayList = new ArrayList();
        Cursor runCustomSql = SqlUtils.runCustomSql(queryBuilder, "SELECT T.\"CHECK_ITEM_KEY\" ");
        if (runCustomSql != null) {
            if (!runCustomSql.moveToFirst()) {
                runCustomSql.close();
                return new ArrayList();
            }
            do {
                HouseIssue houseIssue = new HouseIssue();
                houseIssue.setCheck_item_key(runCustomSql.getString(0));
                arrayList.add(houseIssue);
            } while (runCustomSql.moveToNext());
            runCustomSql.close();
            return arrayList;
        }
        return queryBuilder.build().list();
    }

    /**
     * Adds the filter's conditions to the builder in a fixed order. greenDAO AND-s each separate
     * where call with the others, while each list of alternatives is folded into one OR group.
     * greenDAO's whereOr and or take two conditions plus an optional array, so each group switches
     * on its size to call the right form. The builder is changed in place and nothing is returned,
     * so callers pass a fresh builder each time.
     */
    private void applyFilterCondition(QueryBuilder queryBuilder, IssueFilterCondition issueFilterCondition) {
        // Distinct is set before the null check, so even with no filter the query drops duplicate
        // rows. This matters for the column-only queries and for the joins added below.
        queryBuilder.distinct();
        // A null filter adds no where clause, so every issue matches.
        if (issueFilterCondition == null) {
            return;
        }
        if (issueFilterCondition.getProjectId() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Project_id.eq(issueFilterCondition.getProjectId()), new WhereCondition[0]);
        }
        // A single task id and a task id list can both be set. Both conditions then hold, so the
        // single id survives only if it is also in the list.
        if (issueFilterCondition.getTaskId() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Task_id.eq(issueFilterCondition.getTaskId()), new WhereCondition[0]);
        }
        // An empty task id list is ignored instead of becoming an IN over nothing.
        if (issueFilterCondition.getTaskIds() != null && issueFilterCondition.getTaskIds().size() > 0) {
            queryBuilder.where(HouseIssueDao.Properties.Task_id.in(issueFilterCondition.getTaskIds()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getCheckItemKey() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Check_item_key.eq(issueFilterCondition.getCheckItemKey()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getSenderId() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Sender_id.eq(issueFilterCondition.getSenderId()), new WhereCondition[0]);
        }
        // Category keys match against the category path column and check item keys against the
        // check item path column, each through a LIKE pattern that SqlUtils builds with the "/"
        // separator, and all of them form one OR group. For two category keys and one check item
        // key, the array holds three conditions with the category ones first, and the default
        // branch calls whereOr with the first two and a one-element array.
        if (issueFilterCondition.getCategoryKeyList() != null || issueFilterCondition.getCheckItemKeyList() != null) {
            List<String> categoryKeyList = issueFilterCondition.getCategoryKeyList();
            List<String> checkItemKeyList = issueFilterCondition.getCheckItemKeyList();
            int categoryCount = categoryKeyList == null ? 0 : categoryKeyList.size();
            int checkItemCount = checkItemKeyList == null ? 0 : checkItemKeyList.size();
            int keyConditionCount = categoryCount + checkItemCount;
            WhereCondition[] keyConditions = new WhereCondition[keyConditionCount];
            for (int i = 0; i < categoryCount; i++) {
                keyConditions[i] = HouseIssueDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKeyList.get(i), "/"));
            }
            for (int i = 0; i < checkItemCount; i++) {
                keyConditions[categoryCount + i] = HouseIssueDao.Properties.Check_item_path_and_key.like(SqlUtils.likePattern(checkItemKeyList.get(i), "/"));
            }
            // Count 0 happens when both lists are present but empty; then no key condition is
            // added.
            switch (keyConditionCount) {
                case 0:
                    break;
                case 1:
                    queryBuilder.where(keyConditions[0], new WhereCondition[0]);
                    break;
                case 2:
                    queryBuilder.whereOr(keyConditions[0], keyConditions[1]);
                    break;
                default:
                    WhereCondition[] moreKeyConditions = new WhereCondition[keyConditionCount - 2];
                    for (int i = 2; i < keyConditionCount; i++) {
                        moreKeyConditions[i - 2] = keyConditions[i];
                    }
                    queryBuilder.whereOr(keyConditions[0], keyConditions[1], moreKeyConditions);
                    break;
            }
        }
        // Only non-null is tested for the unassigned flag, so a FALSE value adds the unassigned
        // clause just as TRUE does. That clause accepts a repairer id that is null, equal to
        // BizConstant.BaseConstant, or 0.
        if (issueFilterCondition.getQueryUnassignedRepairer() != null || issueFilterCondition.getRepairerIdList() != null) {
            ArrayList repairerConditions = new ArrayList();
            if (issueFilterCondition.getQueryUnassignedRepairer() != null) {
                repairerConditions.add(queryBuilder.or(HouseIssueDao.Properties.Repairer_id.isNull(), HouseIssueDao.Properties.Repairer_id.eq(BizConstant.BaseConstant), HouseIssueDao.Properties.Repairer_id.eq(0)));
            }
            if (issueFilterCondition.getRepairerIdList() != null) {
                List<Long> repairerIdList = issueFilterCondition.getRepairerIdList();
                repairerConditions.add(HouseIssueDao.Properties.Repairer_id.in(repairerIdList));
                // With followers included, each repairer id also matches issues that list it among
                // the follower ids. For ids 5 and 7 that gives IN (5, 7), a LIKE for 5 and a LIKE
                // for 7: three conditions OR-ed together.
                if (issueFilterCondition.getContaineFollowers() != null && issueFilterCondition.getContaineFollowers().booleanValue()) {
                    for (int i = 0; i < repairerIdList.size(); i++) {
                        repairerConditions.add(HouseIssueDao.Properties.Repairer_follower_ids.like(SqlUtils.likePattern(String.valueOf(repairerIdList.get(i)), "")));
                    }
                }
            }
            // There is no zero case here, because the outer test guarantees that at least one of
            // the two branches above added a condition.
            switch (repairerConditions.size()) {
                case 1:
                    queryBuilder.where((WhereCondition) repairerConditions.get(0), new WhereCondition[0]);
                    break;
                case 2:
                    queryBuilder.whereOr((WhereCondition) repairerConditions.get(0), (WhereCondition) repairerConditions.get(1));
                    break;
                default:
                    WhereCondition[] moreRepairerConditions = new WhereCondition[repairerConditions.size() - 2];
                    for (int i = 2; i < repairerConditions.size(); i++) {
                        moreRepairerConditions[i - 2] = (WhereCondition) repairerConditions.get(i);
                    }
                    queryBuilder.whereOr((WhereCondition) repairerConditions.get(0), (WhereCondition) repairerConditions.get(1), moreRepairerConditions);
                    break;
            }
        }
        // Follower filtering mirrors the repairer group. Unassigned means the follower text is
        // null or empty, and each listed id adds a LIKE on that text. Again, only non-null is
        // tested for the unassigned flag.
        if (issueFilterCondition.getQueryUnassignedRepairerFollowers() != null || issueFilterCondition.getRepairerFollowersIdList() != null) {
            ArrayList followerConditions = new ArrayList();
            if (issueFilterCondition.getQueryUnassignedRepairerFollowers() != null) {
                followerConditions.add(queryBuilder.or(HouseIssueDao.Properties.Repairer_follower_ids.isNull(), HouseIssueDao.Properties.Repairer_follower_ids.eq("")));
            }
            if (issueFilterCondition.getRepairerFollowersIdList() != null) {
                for (Long followerId : issueFilterCondition.getRepairerFollowersIdList()) {
                    followerConditions.add(HouseIssueDao.Properties.Repairer_follower_ids.like(SqlUtils.likePattern(String.valueOf(followerId), "")));
                }
            }
            // Zero is reachable here when the follower id list is present but empty and the
            // unassigned flag is null; then nothing is added.
            switch (followerConditions.size()) {
                case 0:
                    break;
                case 1:
                    queryBuilder.where((WhereCondition) followerConditions.get(0), new WhereCondition[0]);
                    break;
                case 2:
                    queryBuilder.whereOr((WhereCondition) followerConditions.get(0), (WhereCondition) followerConditions.get(1));
                    break;
                default:
                    WhereCondition[] moreFollowerConditions = new WhereCondition[followerConditions.size() - 2];
                    for (int i = 2; i < followerConditions.size(); i++) {
                        moreFollowerConditions[i - 2] = (WhereCondition) followerConditions.get(i);
                    }
                    queryBuilder.whereOr((WhereCondition) followerConditions.get(0), (WhereCondition) followerConditions.get(1), moreFollowerConditions);
                    break;
            }
        }
        // SQL inequality is not true for NULL, so besides the given repairer this also drops
        // issues whose repairer id is null.
        if (issueFilterCondition.getNotRepairerId() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Repairer_id.notEq(issueFilterCondition.getNotRepairerId()), new WhereCondition[0]);
        }
        // Built as raw SQL text on the column name instead of as a property condition. The id is
        // matched anywhere in the follower text, with no separator around it. A null follower text
        // also fails NOT LIKE, so those rows are dropped too.
        if (issueFilterCondition.getNotFollowRepairerId() != null) {
            queryBuilder.where(new WhereCondition.StringCondition(HouseIssueDao.Properties.Repairer_follower_ids.columnName + " NOT LIKE \"%" + issueFilterCondition.getNotFollowRepairerId() + "%\" "), new WhereCondition[0]);
        }
        // Matches one category key anywhere in the stored category path, using the same "/"
        // pattern as the key list above.
        if (issueFilterCondition.getCategoryKeyInPath() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(issueFilterCondition.getCategoryKeyInPath(), "/")), new WhereCondition[0]);
        }
        // Area ids are OR-ed over the area path column. The isEmpty guard rules out a zero-size
        // group.
        if (!ListUtils.isEmpty(issueFilterCondition.getAreaIdInPathList())) {
            ArrayList areaConditions = new ArrayList();
            for (Long areaId : issueFilterCondition.getAreaIdInPathList()) {
                areaConditions.add(HouseIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(String.valueOf(areaId), "/")));
            }
            switch (areaConditions.size()) {
                case 1:
                    queryBuilder.where((WhereCondition) areaConditions.get(0), new WhereCondition[0]);
                    break;
                case 2:
                    queryBuilder.whereOr((WhereCondition) areaConditions.get(0), (WhereCondition) areaConditions.get(1));
                    break;
                default:
                    WhereCondition firstAreaCondition = (WhereCondition) areaConditions.get(0);
                    WhereCondition secondAreaCondition = (WhereCondition) areaConditions.get(1);
                    WhereCondition[] moreAreaConditions = new WhereCondition[areaConditions.size() - 2];
                    for (int i = 2; i < areaConditions.size(); i++) {
                        moreAreaConditions[i - 2] = (WhereCondition) areaConditions.get(i);
                    }
                    queryBuilder.whereOr(firstAreaCondition, secondAreaCondition, moreAreaConditions);
                    break;
            }
        }
        // The exact area id and the area-in-path test can both be given, and then both must hold.
        if (issueFilterCondition.getAreaId() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Area_id.eq(issueFilterCondition.getAreaId()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getAreaIdInPath() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(issueFilterCondition.getAreaIdInPath().toString(), "/")), new WhereCondition[0]);
        }
        // 601 is not compared as a status: it expands to "status is neither 60 nor 10". Any other
        // value must equal the stored status.
        if (issueFilterCondition.getStatus() != null) {
            if (issueFilterCondition.getStatus().equals(601)) {
                queryBuilder.where(HouseIssueDao.Properties.Status.notEq(60), new WhereCondition[0]);
                queryBuilder.where(HouseIssueDao.Properties.Status.notEq(10), new WhereCondition[0]);
            } else {
                queryBuilder.where(HouseIssueDao.Properties.Status.eq(issueFilterCondition.getStatus()), new WhereCondition[0]);
            }
        }
        // If the list contains 601, every other entry is ignored, so a list of 30 and 601 yields
        // only the two not-equal conditions and no IN. When a single status is also set, its
        // conditions are AND-ed with these.
        if (!ListUtils.isEmpty(issueFilterCondition.getStatusList())) {
            if (issueFilterCondition.getStatusList().contains(601)) {
                queryBuilder.where(HouseIssueDao.Properties.Status.notEq(60), new WhereCondition[0]);
                queryBuilder.where(HouseIssueDao.Properties.Status.notEq(10), new WhereCondition[0]);
            } else {
                queryBuilder.where(HouseIssueDao.Properties.Status.in(issueFilterCondition.getStatusList()), new WhereCondition[0]);
            }
        }
        // Category type filters inner-join CheckItem on the issue's check item key, so an issue
        // whose key has no check item row is dropped whenever this block runs. The unassigned
        // option matches check item type ids outside those returned by queryCheckItemTypeIds. With
        // both options set, a row passes if its type is in the list or outside that set.
        if (issueFilterCondition.getQueryUnassignedCategoryType() != null || !ListUtils.isEmpty(issueFilterCondition.getCategoryTypeList())) {
            if (issueFilterCondition.getQueryUnassignedCategoryType() != null && !ListUtils.isEmpty(issueFilterCondition.getCategoryTypeList())) {
                queryBuilder.join(HouseIssueDao.Properties.Check_item_key, CheckItem.class, CheckItemDao.Properties.Key).whereOr(CheckItemDao.Properties.Ci_type_id.in(issueFilterCondition.getCategoryTypeList()), CheckItemDao.Properties.Ci_type_id.notIn(queryCheckItemTypeIds()));
            } else if (issueFilterCondition.getQueryUnassignedCategoryType() != null) {
                queryBuilder.join(HouseIssueDao.Properties.Check_item_key, CheckItem.class, CheckItemDao.Properties.Key).where(CheckItemDao.Properties.Ci_type_id.notIn(queryCheckItemTypeIds()));
            } else if (!ListUtils.isEmpty(issueFilterCondition.getCategoryTypeList())) {
                queryBuilder.join(HouseIssueDao.Properties.Check_item_key, CheckItem.class, CheckItemDao.Properties.Key).where(CheckItemDao.Properties.Ci_type_id.in(issueFilterCondition.getCategoryTypeList()));
            }
        }
        // Label filtering works on check item keys. Label map rows with prefix "i_" and status
        // true link a label class and a label to a mapped key, and the issue's check item key is
        // tested against sets of such keys. Three cases follow: both the unassigned map and the
        // label map given, only the unassigned map, or only the label map.
        if ((issueFilterCondition.getIsQueryUnassignedCategoryLabel() != null && !issueFilterCondition.getIsQueryUnassignedCategoryLabel().isEmpty()) || (issueFilterCondition.getCategoryLabelList() != null && !issueFilterCondition.getCategoryLabelList().isEmpty())) {
            if (issueFilterCondition.getIsQueryUnassignedCategoryLabel() != null && !issueFilterCondition.getIsQueryUnassignedCategoryLabel().isEmpty() && issueFilterCondition.getCategoryLabelList() != null && !issueFilterCondition.getCategoryLabelList().isEmpty()) {
                // check item keys that carry any enabled label, per label class
                HashMap hashMap = new HashMap();
                // Entries with a null value are skipped, and a class with no enabled labels gets
                // no map entry. A label class without an entry later falls back to a plain IN
                // test.
                for (Map.Entry entry : issueFilterCondition.getIsQueryUnassignedCategoryLabel().entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    QueryBuilder<CategoryLabel> labelQueryBuilder = DbManager.getInstance().getDaoSession().getCategoryLabelDao().queryBuilder();
                    labelQueryBuilder.where(CategoryLabelDao.Properties.Label_cls_id.eq(entry.getKey()), new WhereCondition[0]);
                    labelQueryBuilder.where(CategoryLabelDao.Properties.Status.eq(true), new WhereCondition[0]);
                    List<CategoryLabel> labels = labelQueryBuilder.build().list();
                    if (ListUtils.isEmpty(labels)) {
                        continue;
                    }
                    ArrayList labelIds = new ArrayList();
                    for (CategoryLabel categoryLabel : labels) {
                        labelIds.add(categoryLabel.getId());
                    }
                    QueryBuilder<CategoryLabelMap> labelMapQueryBuilder = DbManager.getInstance().getDaoSession().getCategoryLabelMapDao().queryBuilder();
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_cls_id.eq(entry.getKey()), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_id.in(labelIds), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Mapped_prefix.eq("i_"), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Status.eq(true), new WhereCondition[0]);
                    List<CategoryLabelMap> labelMaps = labelMapQueryBuilder.build().list();
                    HashSet hashSet = new HashSet();
                    for (CategoryLabelMap categoryLabelMap : labelMaps) {
                        hashSet.add(categoryLabelMap.getMapped());
                    }
                    hashMap.put(entry.getKey(), hashSet);
                }
                // For each selected label class, the issue's key must be among the keys mapped to
                // the chosen labels; if that class also has an entry in the map built above, a key
                // outside all keys labelled in the class passes as well. For class 3 with chosen
                // label 11, labelled keys K1 and K2, and K1 mapped to 11, the test becomes key NOT
                // IN (K1, K2) OR key IN (K1). Each class's test is AND-ed with the others.
                for (Map.Entry<Long, List<Long>> entry2 : issueFilterCondition.getCategoryLabelList().entrySet()) {
                    QueryBuilder<CategoryLabelMap> labelMapQueryBuilder = DbManager.getInstance().getDaoSession().getCategoryLabelMapDao().queryBuilder();
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_cls_id.eq(entry2.getKey()), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_id.in(entry2.getValue()), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Mapped_prefix.eq("i_"), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Status.eq(true), new WhereCondition[0]);
                    List<CategoryLabelMap> labelMaps = labelMapQueryBuilder.build().list();
                    HashSet hashSet2 = new HashSet();
                    for (CategoryLabelMap categoryLabelMap2 : labelMaps) {
                        hashSet2.add(categoryLabelMap2.getMapped());
                    }
                    // An unassigned class that never appears in the label map adds no condition in
                    // this branch.
                    HashSet hashSet3 = (HashSet) hashMap.get(entry2.getKey());
                    if (hashSet3 != null) {
                        queryBuilder.whereOr(SqlUtils.buildNotInClause(queryBuilder, HouseIssueDao.Properties.Check_item_key, hashSet3), SqlUtils.buildInClause(queryBuilder, HouseIssueDao.Properties.Check_item_key, hashSet2));
                    } else {
                        queryBuilder.where(SqlUtils.buildInClause(queryBuilder, HouseIssueDao.Properties.Check_item_key, hashSet2), new WhereCondition[0]);
                    }
                }
            } else if (issueFilterCondition.getIsQueryUnassignedCategoryLabel() != null && !issueFilterCondition.getIsQueryUnassignedCategoryLabel().isEmpty()) {
                // With only the unassigned map, keys labelled with any enabled label of any listed
                // class are pooled into one set, and the issue's key must be outside it. Unlike
                // the combined branch, entries with a null value are not skipped here.
                HashSet hashSet4 = new HashSet();
                for (Map.Entry entry3 : issueFilterCondition.getIsQueryUnassignedCategoryLabel().entrySet()) {
                    QueryBuilder<CategoryLabel> labelQueryBuilder = DbManager.getInstance().getDaoSession().getCategoryLabelDao().queryBuilder();
                    labelQueryBuilder.where(CategoryLabelDao.Properties.Label_cls_id.eq(entry3.getKey()), new WhereCondition[0]);
                    labelQueryBuilder.where(CategoryLabelDao.Properties.Status.eq(true), new WhereCondition[0]);
                    List<CategoryLabel> labels = labelQueryBuilder.build().list();
                    if (ListUtils.isEmpty(labels)) {
                        continue;
                    }
                    ArrayList labelIds = new ArrayList();
                    for (CategoryLabel categoryLabel2 : labels) {
                        labelIds.add(categoryLabel2.getId());
                    }
                    QueryBuilder<CategoryLabelMap> labelMapQueryBuilder = DbManager.getInstance().getDaoSession().getCategoryLabelMapDao().queryBuilder();
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_cls_id.eq(entry3.getKey()), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_id.in(labelIds), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Mapped_prefix.eq("i_"), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Status.eq(true), new WhereCondition[0]);
                    for (CategoryLabelMap categoryLabelMap3 : labelMapQueryBuilder.build().list()) {
                        hashSet4.add(categoryLabelMap3.getMapped());
                    }
                }
                // buildNotInClause receives the builder and the pooled set, and an issue passes
                // only if its check item key is not in that set.
                queryBuilder.where(SqlUtils.buildNotInClause(queryBuilder, HouseIssueDao.Properties.Check_item_key, hashSet4), new WhereCondition[0]);
            } else if (issueFilterCondition.getCategoryLabelList() != null && !issueFilterCondition.getCategoryLabelList().isEmpty()) {
                // With only the label map, each class with a non-empty label list yields one IN
                // test, and all of them are AND-ed. For class 1 with label 3 and class 2 with
                // labels 4 and 5, the key must be mapped under both classes.
                ArrayList labelConditions = new ArrayList();
                for (Map.Entry<Long, List<Long>> next : issueFilterCondition.getCategoryLabelList().entrySet()) {
                    if (ListUtils.isEmpty(next.getValue())) {
                        continue;
                    }
                    QueryBuilder<CategoryLabelMap> labelMapQueryBuilder = DbManager.getInstance().getDaoSession().getCategoryLabelMapDao().queryBuilder();
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_cls_id.eq(next.getKey()), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Label_id.in(next.getValue()), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Mapped_prefix.eq("i_"), new WhereCondition[0]);
                    labelMapQueryBuilder.where(CategoryLabelMapDao.Properties.Status.eq(true), new WhereCondition[0]);
                    List<CategoryLabelMap> labelMaps = labelMapQueryBuilder.build().list();
                    HashSet hashSet5 = new HashSet();
                    for (CategoryLabelMap categoryLabelMap4 : labelMaps) {
                        hashSet5.add(categoryLabelMap4.getMapped());
                    }
                    labelConditions.add(SqlUtils.buildInClause(queryBuilder, HouseIssueDao.Properties.Check_item_key, hashSet5));
                }
                if (!ListUtils.isEmpty(labelConditions)) {
                    if (labelConditions.size() == 1) {
                        queryBuilder.where((WhereCondition) labelConditions.get(0), new WhereCondition[0]);
                    } else {
                        WhereCondition firstLabelCondition = (WhereCondition) labelConditions.get(0);
                        WhereCondition[] moreLabelConditions = new WhereCondition[labelConditions.size() - 1];
                        for (int i = 1; i < labelConditions.size(); i++) {
                            moreLabelConditions[i - 1] = (WhereCondition) labelConditions.get(i);
                        }
                        // A plain where with extra conditions means AND, not OR, across label
                        // classes.
                        queryBuilder.where(firstLabelCondition, moreLabelConditions);
                    }
                }
            }
        }
        // Repair time bounds on plan_end_on are inclusive and can be used alone or together.
        if (issueFilterCondition.getRepairTimeBegin() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Plan_end_on.ge(issueFilterCondition.getRepairTimeBegin()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getRepairTimeEnd() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Plan_end_on.le(issueFilterCondition.getRepairTimeEnd()), new WhereCondition[0]);
        }
        // Each time scope becomes one alternative, and the alternatives are OR-ed. A scope with no
        // bounds matches plan_end_on equal to 0. Both bounds give an inclusive range, and a start
        // alone gives at least that value. An end alone gives at most that value but not 0, so
        // zero is matched only by the unbounded scope. Scopes of none/none and 100–200 yield
        // plan_end_on = 0 OR (≥ 100 AND ≤ 200).
        if (issueFilterCondition.getTimeScopeList() != null) {
            List<TimeScope> timeScopeList = issueFilterCondition.getTimeScopeList();
            int scopeCount = timeScopeList.size();
            WhereCondition[] scopeConditions = new WhereCondition[scopeCount];
            for (int i = 0; i < timeScopeList.size(); i++) {
                TimeScope timeScope = timeScopeList.get(i);
                if (timeScope.getBegin() == null && timeScope.getEnd() == null) {
                    scopeConditions[i] = HouseIssueDao.Properties.Plan_end_on.eq(0);
                } else if (timeScope.getBegin() != null && timeScope.getEnd() != null) {
                    scopeConditions[i] = queryBuilder.and(HouseIssueDao.Properties.Plan_end_on.ge(timeScope.getBegin()), HouseIssueDao.Properties.Plan_end_on.le(timeScope.getEnd()), new WhereCondition[0]);
                } else if (timeScope.getBegin() != null) {
                    scopeConditions[i] = HouseIssueDao.Properties.Plan_end_on.ge(timeScope.getBegin());
                } else if (timeScope.getEnd() != null) {
                    scopeConditions[i] = queryBuilder.and(HouseIssueDao.Properties.Plan_end_on.le(timeScope.getEnd()), HouseIssueDao.Properties.Plan_end_on.notEq(0), new WhereCondition[0]);
                }
            }
            // An empty scope list leaves this null, and the check below then adds nothing.
            WhereCondition timeCondition = null;
            if (scopeCount == 1) {
                timeCondition = scopeConditions[0];
            } else if (scopeCount == 2) {
                timeCondition = queryBuilder.or(scopeConditions[0], scopeConditions[1]);
            } else if (scopeCount > 2) {
                WhereCondition[] moreScopeConditions = new WhereCondition[scopeCount - 2];
                for (int i = 2; i < scopeCount; i++) {
                    moreScopeConditions[i - 2] = scopeConditions[i];
                }
                timeCondition = queryBuilder.or(scopeConditions[0], scopeConditions[1], moreScopeConditions);
            }
            // The time-scope condition, when present, is applied together with a Type match on 1.
            if (timeCondition != null) {
                queryBuilder.where(timeCondition, new WhereCondition[]{HouseIssueDao.Properties.Type.eq(1)});
            }
        }
        // TRUE keeps issues with no repair time, either null or 0. FALSE keeps only issues with a
        // non-null, non-zero value.
        if (issueFilterCondition.getRepairEmpty() != null) {
            if (issueFilterCondition.getRepairEmpty().booleanValue()) {
                queryBuilder.whereOr(HouseIssueDao.Properties.Plan_end_on.isNull(), HouseIssueDao.Properties.Plan_end_on.eq(0));
            } else {
                queryBuilder.where(HouseIssueDao.Properties.Plan_end_on.isNotNull(), new WhereCondition[0]);
                queryBuilder.where(HouseIssueDao.Properties.Plan_end_on.notEq(0), new WhereCondition[0]);
            }
        }
        // The care-issue filter is added on top of every status condition already placed, so a
        // status list applied earlier still narrows the result further.
        if (ObjectUtil.isEqual(issueFilterCondition.getIsCareIssue(), Boolean.TRUE)) {
            applyStatusFilter(queryBuilder, issueFilterCondition);
        }
        // A squad limits issues to the squad's task, when one is found, and to senders who are
        // users of that squad. Without a task id, only the sender test applies.
        if (issueFilterCondition.getCheckSquadId() != null) {
            Long taskIdBySquadId = HouseTaskSquadService.getInstance().getTaskIdBySquadId(issueFilterCondition.getCheckSquadId());
            if (taskIdBySquadId != null) {
                queryBuilder.where(HouseIssueDao.Properties.Task_id.eq(taskIdBySquadId), new WhereCondition[0]);
            }
            queryBuilder.where(HouseIssueDao.Properties.Sender_id.in(HouseTaskSquadService.getInstance().getUserIdsBySquadId(issueFilterCondition.getCheckSquadId())), new WhereCondition[0]);
        }
        // The squad user list and the checker list both constrain the sender, so when both are
        // given only senders in both lists pass.
        if (issueFilterCondition.getSquadUserIdList() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Sender_id.in(issueFilterCondition.getSquadUserIdList()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getCheckerIdList() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Sender_id.in(issueFilterCondition.getCheckerIdList()), new WhereCondition[0]);
        }
        // Both bounds of the check time are applied, inclusive, on the client creation time.
        // Repair finish time on end_on and destroy time on destroy_at follow the same pattern.
        if (issueFilterCondition.getCheckTime() != null) {
            TimeScope checkTime = issueFilterCondition.getCheckTime();
            queryBuilder.where(HouseIssueDao.Properties.Client_create_at.ge(checkTime.getBegin()), new WhereCondition[0]);
            queryBuilder.where(HouseIssueDao.Properties.Client_create_at.le(checkTime.getEnd()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getRepairFinishTime() != null) {
            TimeScope repairFinishTime = issueFilterCondition.getRepairFinishTime();
            queryBuilder.where(HouseIssueDao.Properties.End_on.ge(repairFinishTime.getBegin()), new WhereCondition[0]);
            queryBuilder.where(HouseIssueDao.Properties.End_on.le(repairFinishTime.getEnd()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getDestroyTime() != null) {
            TimeScope destroyTime = issueFilterCondition.getDestroyTime();
            queryBuilder.where(HouseIssueDao.Properties.Destroy_at.ge(destroyTime.getBegin()), new WhereCondition[0]);
            queryBuilder.where(HouseIssueDao.Properties.Destroy_at.le(destroyTime.getEnd()), new WhereCondition[0]);
        }
        // Each of the next lists becomes an IN on its own column, AND-ed with the rest. Unlike the
        // task id list, an empty list is not skipped here.
        if (issueFilterCondition.getSeriousList() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Condition.in(issueFilterCondition.getSeriousList()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getRefundList() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Refund_status.in(issueFilterCondition.getRefundList()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getReturnDownList() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Turn_down_status.in(issueFilterCondition.getReturnDownList()), new WhereCondition[0]);
        }
        if (issueFilterCondition.getUploadStatusList() != null) {
            queryBuilder.where(HouseIssueDao.Properties.Upload_flag.in(issueFilterCondition.getUploadStatusList()), new WhereCondition[0]);
        }
        // greenDAO refuses to build a query that has an offset but no limit, so callers that set
        // an offset must also set a limit.
        if (issueFilterCondition.getLimit() != null) {
            queryBuilder.limit(issueFilterCondition.getLimit().intValue());
        }
        if (issueFilterCondition.getOffset() != null) {
            queryBuilder.offset(issueFilterCondition.getOffset().intValue());
        }
        // Ordering needs both a property and a non-empty direction. "asc" in any letter case sorts
        // ascending, and any other text sorts descending.
        if (issueFilterCondition.getOrderProperty() != null && !TextUtils.isEmpty(issueFilterCondition.getOrderAscOrDesc())) {
            if (issueFilterCondition.getOrderAscOrDesc().toUpperCase().equals("ASC")) {
                queryBuilder.orderAsc(issueFilterCondition.getOrderProperty());
            } else {
                queryBuilder.orderDesc(issueFilterCondition.getOrderProperty());
            }
        }
    }

    /**
     * Gathers every md5 a set of logs refers to: comma-split attachment md5s, media md5s whose
     * type is 1, audio md5s and memo audio md5s. Duplicates are kept, and an empty list yields an
     * empty result. deleteIssue calls it before the logs are removed.
     */
    private List<String> collectLogMd5s(List<HouseIssueLog> list) {
        ArrayList arrayList = new ArrayList();
        for (HouseIssueLog houseIssueLog : list) {
            if (!TextUtils.isEmpty(houseIssueLog.getAttachment_md5_list())) {
                for (String md5 : houseIssueLog.getAttachment_md5_list().split(",")) {
                    arrayList.add(md5);
                }
            }
            if (!ListUtils.isEmpty(houseIssueLog.getCompatMediaMd5List())) {
                for (MediaMd5 mediaMd5 : houseIssueLog.getCompatMediaMd5List()) {
                    if (mediaMd5.getType() == 1) {
                        arrayList.add(mediaMd5.getMd5());
                    }
                }
            }
            if (!TextUtils.isEmpty(houseIssueLog.getAudio_md5_list())) {
                for (String audioMd5 : houseIssueLog.getAudio_md5_list().split(",")) {
                    arrayList.add(audioMd5);
                }
            }
            if (!TextUtils.isEmpty(houseIssueLog.getMemo_audio_md5_list())) {
                for (String memoAudioMd5 : houseIssueLog.getMemo_audio_md5_list().split(",")) {
                    arrayList.add(memoAudioMd5);
                }
            }
        }
        return arrayList;
    }

    /**
     * A null or empty list leaves the table untouched. Otherwise every stored field row, for every
     * project, is deleted, and the new rows are inserted in one batch transaction.
     */
    public void replaceIssueFields(List<HouseIssueField> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        getHouseIssueFieldDao().deleteAll();
        getHouseIssueFieldDao().insertInTx(list);
    }

    /**
     * Converts each photo with MediaConverter, keeping order. A null list gives an empty list.
     */
    public List<MediaMd5> toMediaMd5List(List<PhotoInfo> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            Iterator<PhotoInfo> it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(MediaConverter.convertToMediaMd5(it.next()));
            }
        }
        return arrayList;
    }

    /**
     * Rebuilds AudioInfo objects from a log's audio md5 list. The md5 strings are passed to
     * getFileResourcesByPaths, and each returned resource becomes an AudioInfo marked synced and
     * stamped with the log's client creation time. A null log or an empty audio list gives an
     * empty list.
     */
    public List<AudioInfo> toAudioInfos(HouseIssueLog houseIssueLog) {
        ArrayList arrayList = new ArrayList();
        if (houseIssueLog == null) {
            return arrayList;
        }
        List audioMd5List = new ArrayList();
        String audioMd5s = houseIssueLog.getAudio_md5_list();
        if (!TextUtils.isEmpty(audioMd5s)) {
            audioMd5List.addAll(Arrays.asList(audioMd5s.split(",")));
        }
        for (Object resource : this.fileResourceService.getFileResourcesByPaths(audioMd5List)) {
            FileResource fileResource = (FileResource) resource;
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setMd5(fileResource.getMd5());
            audioInfo.setPath(fileResource.getPath());
            audioInfo.setSyncFlag(true);
            audioInfo.setCreateTime(houseIssueLog.getClient_create_at());
            arrayList.add(audioInfo);
        }
        return arrayList;
    }

    /**
     * Saves, then has IssueUpdateService refresh.
     */
    public void saveIssue(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo) {
        saveIssue(saveIssueInfo, saveDescInfo, true);
    }

    /**
     * Creates a new issue or edits a stored one, then records what changed. A uuid with a stored
     * row takes the edit path; anything else, including a uuid with no row, creates an issue under
     * a freshly generated uuid. After the issue is written, a change log is added unless only memo
     * audio changed, and memo audio logs follow. The task is then flagged for update and the
     * search cache refreshed; notify controls only the refresh call.
     */
    public void saveIssue(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo, boolean notify) {
        // Runs before anything else, so the photo and audio resources are handed to the file
        // resource service before the issue is touched.
        String[] mediaMd5Strings = getMediaMd5Strings(saveDescInfo);
        String attachmentMd5s = mediaMd5Strings[0];
        String baseAttachmentMd5s = mediaMd5Strings[1];
        String audioMd5s = mediaMd5Strings[2];
        List<MediaMd5> mediaMd5List = toMediaMd5List(saveDescInfo.getPhotoInfoList());
        List<MediaMd5> baseMediaMd5List = toMediaMd5List(saveDescInfo.getBasePhotoInfoList());
        String desc = saveDescInfo.getDesc();
        String uuid = saveIssueInfo.getUuid();
        HouseIssue oldIssue;
        HouseIssue issue;
        boolean isNewIssue;
        // The stored issue is cloned so that oldIssue keeps its values from before this save.
        // greenDAO can return the same cached object for the same key, so changing that object
        // directly would make buildIssueLog see no difference and mark every field unchanged.
        if (!TextUtils.isEmpty(uuid) && getHouseIssueDao().load(uuid) != null) {
            oldIssue = getHouseIssueDao().load(uuid);
            issue = oldIssue.clone();
            // On edit, the content changes only with a non-empty base description. The attachments
            // change whenever a base photo list is present, and an empty list clears them.
            if (!TextUtils.isEmpty(saveDescInfo.getBaseDesc())) {
                issue.setContent(saveDescInfo.getBaseDesc());
            }
            if (saveDescInfo.getBasePhotoInfoList() != null) {
                issue.setAttachment_md5_list(baseAttachmentMd5s);
                issue.setMedia_md5_list(baseMediaMd5List);
            }
            // Refund values are copied on every edit, so a null in the save info overwrites a
            // stored value.
            issue.setRefund_status(saveIssueInfo.getRefund_status());
            issue.setRefund_id(saveIssueInfo.getRefund_id());
            // Edits carry upload flag 2, and new issues carry 1.
            issue.setUpload_flag(2);
            isNewIssue = false;
        } else {
            // The new path reads ids from saveIssueInfo.getTask() and reads the status with
            // intValue, so both must be set when creating an issue.
            uuid = StringUtil.generateUuid();
            HouseTask task = saveIssueInfo.getTask();
            issue = new HouseIssue();
            // The numeric id is the device time in milliseconds, while the creation time below
            // uses server time.
            issue.setId(Long.valueOf(System.currentTimeMillis()));
            issue.setUuid(uuid);
            issue.setTask_id(task.getTask_id());
            issue.setProject_id(task.getProject_id());
            issue.setCategory_cls(task.getCategory_cls());
            issue.setSender_id(UserPreferences.getInstance().getUserId());
            issue.setEnd_on(0L);
            issue.setDelete_at(0L);
            issue.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
            issue.setRefund_status(saveIssueInfo.getRefund_status());
            issue.setRefund_id(saveIssueInfo.getRefund_id());
            issue.setSync_flag(false);
            issue.setUpload_flag(1);
            // Status 10 gives type 99, and any other status gives type 1. fillIssueFields can
            // still overwrite the type when the save info carries one.
            if (saveIssueInfo.getStatus().intValue() == 10) {
                issue.setType(99);
            } else {
                issue.setType(1);
            }
            issue.setAttachment_md5_list(attachmentMd5s);
            issue.setMedia_md5_list(mediaMd5List);
            issue.setContent(desc);
            // The detail starts with a null reason and empty texts so that fillIssueFields can set
            // its parts through getDetail without creating it.
            HouseIssueDetail houseIssueDetail = new HouseIssueDetail();
            houseIssueDetail.setIssue_reason(null);
            houseIssueDetail.setIssue_reason_detail("");
            houseIssueDetail.setIssue_suggest("");
            houseIssueDetail.setPotential_risk("");
            houseIssueDetail.setPreventive_action_detail("");
            issue.setDetail(houseIssueDetail);
            oldIssue = null;
            isNewIssue = true;
        }
        // update_at is stamped before fillIssueFields, and the single insertOrReplace writes the
        // issue whether it is new or edited.
        issue.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        fillIssueFields(saveIssueInfo, issue, oldIssue);
        getHouseIssueDao().insertOrReplace(issue);
        List<AudioInfo> addMemoAudioInfoList = saveDescInfo.getAddMemoAudioInfoList();
        // Example: with logTime 10000 and memo audios recorded at 9500 and 8000, logTime ends at
        // 7000, one second before the earliest audio. Only new issues adjust it.
        Long logTime = ServerTimeHelper.getServerTimeMillis();
        // a new issue's log must come before its memo audio logs
        if (isNewIssue && !ListUtils.isEmpty(addMemoAudioInfoList)) {
            for (AudioInfo audioInfo : addMemoAudioInfoList) {
                if (audioInfo.getCreateTime() < logTime) {
                    logTime = Long.valueOf(audioInfo.getCreateTime() - 1000L);
                }
            }
        }
        // With no task in the save info, no speech or text match data is saved. Speech data is
        // saved only when no base description was given.
        if (saveIssueInfo.getTask() != null) {
            if (TextUtils.isEmpty(saveDescInfo.getBaseDesc())) {
                saveSpeechInfos(saveIssueInfo.getTask().getCategory_cls().intValue(), uuid, desc, saveDescInfo);
            }
            // Text match data is rebuilt for a new issue, a new base description, or a changed
            // check item key. A stored key that was empty, or that equals the new key, counts as
            // unchanged, so going from "" to K1 does not trigger a rebuild while K1 to K2 does.
            boolean contentChanged = oldIssue == null || !TextUtils.isEmpty(saveDescInfo.getBaseDesc());
            boolean checkItemChanged = !(oldIssue != null && (TextUtils.isEmpty(oldIssue.getCheck_item_key()) || oldIssue.getCheck_item_key().equals(issue.getCheck_item_key())));
            if (contentChanged || checkItemChanged) {
                saveTextMatchInfos(saveIssueInfo.getTask().getCategory_cls().intValue(), uuid, issue.getContent(), issue.getCheck_item_key());
            }
        }
        // The change log is built from the issue as just written, so it records the status before
        // the 80 remap below.
        if (!saveIssueInfo.isOnlyModifyMemoAudio()) {
            insertIssueLog(issue, oldIssue, attachmentMd5s, mediaMd5List, desc, audioMd5s, logTime, saveIssueInfo.isModifyCheckItem(), saveDescInfo);
        }
        // Memo audio logs are inserted after the issue row exists, because insertMemoAudioLogs
        // reloads the issue by uuid to read its project and task ids.
        if (!ListUtils.isEmpty(addMemoAudioInfoList)) {
            insertMemoAudioLogs(uuid, saveDescInfo.getAddMemoAudioInfoList());
        }
        // A status of 80 is written and logged as 80, which puts the description into the log's
        // revoke reason, and then stored again as 50. Moving this before the log would lose that
        // revoke reason.
        if (issue.getStatus().intValue() == 80) {
            issue.setStatus(50);
            getHouseIssueDao().insertOrReplace(issue);
        }
        // Every save flags the issue's task as needing update through TaskService.
        ArrayList arrayList = new ArrayList();
        arrayList.add(issue.getTask_id());
        this.taskService.updateNeedUpdate(arrayList, true);
        // The search cache is updated for the issue whether or not notify is set.
        if (notify) {
            notifyIssueUpdate();
        }
        ServiceLocator.getInstance().getService(IssueSearchService.class).updateSearchCacheForIssue(issue);
    }

    /**
     * Chooses the photos for speech data. The ordinary photo list wins over the base photo list
     * when both are non-empty. With no photos nothing is saved, even if a description exists.
     */
    private void saveSpeechInfos(int categoryCls, String issueUuid, String desc, SaveDescInfo saveDescInfo) {
        List<PhotoInfo> photoInfoList;
        if (!ListUtils.isEmpty(saveDescInfo.getBasePhotoInfoList())) {
            photoInfoList = saveDescInfo.getBasePhotoInfoList();
        } else {
            photoInfoList = null;
        }
        if (!ListUtils.isEmpty(saveDescInfo.getPhotoInfoList())) {
            photoInfoList = saveDescInfo.getPhotoInfoList();
        }
        if (ListUtils.isEmpty(photoInfoList)) {
            return;
        }
        IssueSpeechHelper.INSTANCE.saveSpeechInfos(IssueSpeechHelper.INSTANCE.buildSpeechInfoForUuid(categoryCls, photoInfoList, desc, issueUuid));
    }

    /**
     * Builds the text match record for this issue from its content and check item key and saves it
     * through IssueTextMatchHelper.
     */
    private void saveTextMatchInfos(int categoryCls, String issueUuid, String content, String checkItemKey) {
        IssueTextMatchHelper.INSTANCE.saveTextMatches(IssueTextMatchHelper.INSTANCE.buildTextMatchForUuid(categoryCls, issueUuid, checkItemKey, content));
    }

    /**
     * Triggers IssueUpdateService's refresh. The bulk updaters skip it for each issue, so their
     * callers invoke this themselves when they want a refresh.
     */
    public void notifyIssueUpdate() {
        ServiceLocator.getInstance().getService(IssueUpdateService.class).refreshIssues();
    }

    /**
     * Copies each value that is set in the save info onto the issue and leaves the rest alone. A
     * null object, or a null or empty string, counts as not set. Paths are derived from the keys
     * through the area, category and check item services, so the path columns that the filters
     * search match the key written in the same call.
     */
    public void fillIssueFields(SaveIssueInfo saveIssueInfo, HouseIssue houseIssue, HouseIssue oldIssue) {
        // getArea's result is dereferenced directly, so the area id must refer to a known area.
        // Without an explicit drawing md5, the issue takes the parent drawing md5 that
        // HouseAreaService gives for that area.
        if (saveIssueInfo.getAreaId() != null) {
            Area area = this.areaBaseService.getArea(saveIssueInfo.getAreaId());
            houseIssue.setArea_id(area.getId());
            houseIssue.setArea_path_and_id(this.areaBaseService.getAreaPath(area));
            if (!TextUtils.isEmpty(saveIssueInfo.getDrawingMd5())) {
                houseIssue.setDrawing_md5(saveIssueInfo.getDrawingMd5());
            } else {
                houseIssue.setDrawing_md5(HouseAreaService.getInstance().getParentDrawingMd5(saveIssueInfo.getAreaId().longValue()));
            }
        }
        if (!TextUtils.isEmpty(saveIssueInfo.getCategoryKey())) {
            houseIssue.setCategory_key(saveIssueInfo.getCategoryKey());
            houseIssue.setCategory_path_and_key(this.categoryBaseService.getFullPathByKey(saveIssueInfo.getCategoryKey()));
        }
        if (!TextUtils.isEmpty(saveIssueInfo.getCheckItemKey())) {
            houseIssue.setCheck_item_key(saveIssueInfo.getCheckItemKey());
            houseIssue.setCheck_item_path_and_key(this.checkItemService.getPathByKey(saveIssueInfo.getCheckItemKey()));
        }
        if (saveIssueInfo.getRepairerId() != null) {
            houseIssue.setRepairer_id(saveIssueInfo.getRepairerId());
        }
        if (saveIssueInfo.getRepairerFollowerIds() != null) {
            houseIssue.setRepairer_follower_ids(saveIssueInfo.getRepairerFollowerIds());
        }
        if (saveIssueInfo.getRepairTime() != null) {
            houseIssue.setPlan_end_on(saveIssueInfo.getRepairTime());
        }
        if (saveIssueInfo.getCondition() != null) {
            houseIssue.setCondition(saveIssueInfo.getCondition());
        }
        if (saveIssueInfo.getType() != null) {
            houseIssue.setType(saveIssueInfo.getType());
        }
        if (saveIssueInfo.getStatus() != null) {
            houseIssue.setStatus(saveIssueInfo.getStatus());
        }
        if (saveIssueInfo.getPos_x() != null) {
            houseIssue.setPos_x(saveIssueInfo.getPos_x());
        }
        if (saveIssueInfo.getPos_y() != null) {
            houseIssue.setPos_y(saveIssueInfo.getPos_y());
        }
        // The detail fields are written through getDetail, so the issue must already have a detail
        // object when any of them is set.
        if (saveIssueInfo.getIssue_reason() != null) {
            houseIssue.getDetail().setIssue_reason(saveIssueInfo.getIssue_reason());
        }
        if (!TextUtils.isEmpty(saveIssueInfo.getIssue_reason_detail())) {
            houseIssue.getDetail().setIssue_reason_detail(saveIssueInfo.getIssue_reason_detail());
        }
        if (!TextUtils.isEmpty(saveIssueInfo.getIssue_suggest())) {
            houseIssue.getDetail().setIssue_suggest(saveIssueInfo.getIssue_suggest());
        }
        if (!TextUtils.isEmpty(saveIssueInfo.getPotential_risk())) {
            houseIssue.getDetail().setPotential_risk(saveIssueInfo.getPotential_risk());
        }
        if (TextUtils.isEmpty(saveIssueInfo.getPreventive_action_detail())) {
            return;
        }
        houseIssue.getDetail().setPreventive_action_detail(saveIssueInfo.getPreventive_action_detail());
    }

    /**
     * Reloads the issue from the database to read its project and task ids, then inserts all memo
     * audio logs in one transaction, so the issue must already be stored.
     */
    private void insertMemoAudioLogs(String issueUuid, List<AudioInfo> audioInfos) {
        HouseIssue issue = loadIssue(issueUuid);
        getHouseIssueLogDao().insertInTx(buildMemoAudioLogs(issueUuid, issue.getProject_id(), issue.getTask_id(), audioInfos));
    }

    /**
     * Makes one log per audio, each with status 990, the audio's md5 as its memo audio md5, and
     * the audio's recording time as client creation time. All other detail fields keep
     * createIssueLog's unchanged markers.
     */
    public List<HouseIssueLog> buildMemoAudioLogs(String issueUuid, Long projectId, Long taskId, List<AudioInfo> audioInfos) {
        ArrayList arrayList = new ArrayList();
        for (AudioInfo audioInfo : audioInfos) {
            HouseIssueLog createIssueLog = createIssueLog(issueUuid, projectId, taskId, 990);
            createIssueLog.setMemo_audio_md5_list(audioInfo.getMd5());
            createIssueLog.setClient_create_at(audioInfo.getCreateTime());
            arrayList.add(createIssueLog);
        }
        return arrayList;
    }

    /**
     * Returns a log with empty text fields, upload flag 1, the current user as sender and server
     * time as update time, and a detail that marks every field as unchanged. client_create_at
     * starts at 0, and buildMemoAudioLogs replaces it with the audio's time.
     */
    public HouseIssueLog createIssueLog(String issueUuid, Long projectId, Long taskId, int status) {
        HouseIssueLog houseIssueLog = new HouseIssueLog();
        houseIssueLog.setUuid(StringUtil.generateUuid());
        houseIssueLog.setProject_id(projectId);
        houseIssueLog.setTask_id(taskId);
        houseIssueLog.setSender_id(UserPreferences.getInstance().getUserId());
        houseIssueLog.setDesc("");
        houseIssueLog.setAttachment_md5_list("");
        houseIssueLog.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        houseIssueLog.setUpload_flag(1);
        houseIssueLog.setIssue_uuid(issueUuid);
        houseIssueLog.setAudio_md5_list("");
        houseIssueLog.setMemo_audio_md5_list(null);
        houseIssueLog.setClient_create_at(0L);
        houseIssueLog.setStatus(status);
        HouseIssueLogDetail houseIssueLogDetail = new HouseIssueLogDetail();
        // -1 marks a field as unchanged
        Long unchangedId = -1L;
        houseIssueLogDetail.setArea_id(unchangedId);
        Integer unchangedValue = -1;
        houseIssueLogDetail.setPos_x(unchangedValue);
        houseIssueLogDetail.setPos_y(unchangedValue);
        houseIssueLogDetail.setType(unchangedValue);
        houseIssueLogDetail.setPlan_end_on(unchangedId);
        houseIssueLogDetail.setEnd_on(unchangedId);
        houseIssueLogDetail.setCondition(unchangedValue);
        houseIssueLogDetail.setCategory_cls(unchangedValue);
        houseIssueLogDetail.setRepairer_id(unchangedId);
        houseIssueLogDetail.setRepairer_follower_ids("-1");
        houseIssueLogDetail.setCategory_key("-1");
        houseIssueLogDetail.setDrawing_md5("-1");
        houseIssueLogDetail.setCheck_item_key("-1");
        houseIssueLogDetail.setIssue_reason(unchangedId);
        houseIssueLogDetail.setIssue_reason_detail("-1");
        houseIssueLogDetail.setIssue_suggest("-1");
        houseIssueLogDetail.setPotential_risk("-1");
        houseIssueLogDetail.setPreventive_action_detail("-1");
        // The hash input is the unchanged marker for the category key followed by the one for the
        // check item key. buildIssueLog hashes the same concatenation when neither key is known.
        houseIssueLogDetail.setCheck_item_md5(FileMd5Util.getStringMd5("-1-1"));
        houseIssueLogDetail.setDesc("-1");
        houseIssueLogDetail.setMedia_info(new ArrayList());
        houseIssueLogDetail.setMedia_md5_list("-1");
        houseIssueLog.setDetail(houseIssueLogDetail);
        return houseIssueLog;
    }

    /**
     * Compares the new issue with the old one field by field: a field that is the same is written
     * as -1, anything else as its new value. With no old issue every field carries its value, so
     * the boxed numeric getters read here must be non-null on a new issue. The log status is 990
     * when the status did not change, and otherwise the log status that IssueStatusHelper derives
     * from the issue status.
     */
    public HouseIssueLog buildIssueLog(HouseIssue houseIssue, HouseIssue oldIssue, String attachmentMd5s, List<MediaMd5> mediaMd5List, String desc, String audioMd5s, Long createTime, boolean modifyCheckItem, SaveDescInfo saveDescInfo) {
        HouseIssueLog houseIssueLog = new HouseIssueLog();
        houseIssueLog.setUuid(StringUtil.generateUuid());
        houseIssueLog.setProject_id(houseIssue.getProject_id());
        houseIssueLog.setTask_id(houseIssue.getTask_id());
        houseIssueLog.setSender_id(UserPreferences.getInstance().getUserId());
        houseIssueLog.setDesc(desc);
        houseIssueLog.setAttachment_md5_list(attachmentMd5s);
        houseIssueLog.setMedia_md5_list(mediaMd5List);
        houseIssueLog.setClient_create_at(createTime);
        houseIssueLog.setUpdate_at(createTime);
        houseIssueLog.setUpload_flag(1);
        houseIssueLog.setIssue_uuid(houseIssue.getUuid());
        houseIssueLog.setAudio_md5_list(audioMd5s);
        houseIssueLog.setMemo_audio_md5_list("");
        // A null oldIssue means a new issue, which never gets 990.
        if (oldIssue != null && oldIssue.getStatus().equals(houseIssue.getStatus())) {
            houseIssueLog.setStatus(990);
        } else {
            houseIssueLog.setStatus(IssueStatusHelper.convertToLogStatus(houseIssue.getStatus()));
        }
        HouseIssueLogDetail houseIssueLogDetail = new HouseIssueLogDetail();
        // Example: an old area of 12 and a new area of 12 give -1, while a new area of 15 gives
        // 15.
        houseIssueLogDetail.setArea_id(oldIssue != null && oldIssue.getArea_id().equals(houseIssue.getArea_id()) ? -1L : houseIssue.getArea_id().longValue());
        houseIssueLogDetail.setPos_x(oldIssue != null && oldIssue.getPos_x().equals(houseIssue.getPos_x()) ? -1 : houseIssue.getPos_x().intValue());
        houseIssueLogDetail.setPos_y(oldIssue != null && oldIssue.getPos_y().equals(houseIssue.getPos_y()) ? -1 : houseIssue.getPos_y().intValue());
        houseIssueLogDetail.setType(oldIssue != null && oldIssue.getType() == houseIssue.getType() ? -1 : houseIssue.getType());
        houseIssueLogDetail.setPlan_end_on(oldIssue != null && oldIssue.getPlan_end_on().equals(houseIssue.getPlan_end_on()) ? -1L : houseIssue.getPlan_end_on().longValue());
        houseIssueLogDetail.setEnd_on(oldIssue != null && oldIssue.getEnd_on().equals(houseIssue.getEnd_on()) ? -1L : houseIssue.getEnd_on().longValue());
        houseIssueLogDetail.setCondition(oldIssue != null && oldIssue.getCondition().equals(houseIssue.getCondition()) ? -1 : houseIssue.getCondition().intValue());
        houseIssueLogDetail.setCategory_cls(oldIssue != null && oldIssue.getCategory_cls().equals(houseIssue.getCategory_cls()) ? -1 : houseIssue.getCategory_cls().intValue());
        // Repairer and followers are logged as a pair. Both get the new values when the repairer
        // differs, when SqlUtils.isSameIdList reports different follower lists, or when
        // modifyCheckItem is set even if nothing changed; otherwise both are -1.
        if (oldIssue == null || !oldIssue.getRepairer_id().equals(houseIssue.getRepairer_id()) || !SqlUtils.isSameIdList(oldIssue.getRepairer_follower_ids(), houseIssue.getRepairer_follower_ids())) {
            houseIssueLogDetail.setRepairer_id(houseIssue.getRepairer_id());
            houseIssueLogDetail.setRepairer_follower_ids(houseIssue.getRepairer_follower_ids());
        } else if (modifyCheckItem) {
            houseIssueLogDetail.setRepairer_id(houseIssue.getRepairer_id());
            houseIssueLogDetail.setRepairer_follower_ids(houseIssue.getRepairer_follower_ids());
        } else {
            houseIssueLogDetail.setRepairer_id(-1L);
            houseIssueLogDetail.setRepairer_follower_ids("-1");
        }
        // An old category key that was empty counts as unchanged, so a key set for the first time
        // on an existing issue is logged as -1. Drawing md5 and check item key below follow the
        // same rule.
        if (oldIssue != null && (TextUtils.isEmpty(oldIssue.getCategory_key()) || oldIssue.getCategory_key().equals(houseIssue.getCategory_key()))) {
            houseIssueLogDetail.setCategory_key("-1");
        } else {
            houseIssueLogDetail.setCategory_key(houseIssue.getCategory_key());
        }
        if (oldIssue != null && (TextUtils.isEmpty(oldIssue.getDrawing_md5()) || oldIssue.getDrawing_md5().equals(houseIssue.getDrawing_md5()))) {
            houseIssueLogDetail.setDrawing_md5("-1");
        } else {
            houseIssueLogDetail.setDrawing_md5(houseIssue.getDrawing_md5());
        }
        if (oldIssue != null && (TextUtils.isEmpty(oldIssue.getCheck_item_key()) || oldIssue.getCheck_item_key().equals(houseIssue.getCheck_item_key()))) {
            houseIssueLogDetail.setCheck_item_key("-1");
        } else {
            houseIssueLogDetail.setCheck_item_key(houseIssue.getCheck_item_key());
        }
        // Without an old detail, every detail field is logged with its new value. With one, a null
        // or equal old value gives -1.
        boolean hasOldDetail = oldIssue != null && oldIssue.getDetail() != null;
        if (hasOldDetail && (oldIssue.getDetail().getIssue_reason() == null || oldIssue.getDetail().getIssue_reason().equals(houseIssue.getDetail().getIssue_reason()))) {
            houseIssueLogDetail.setIssue_reason(-1L);
        } else {
            houseIssueLogDetail.setIssue_reason(houseIssue.getDetail().getIssue_reason());
        }
        if (hasOldDetail && (oldIssue.getDetail().getIssue_reason_detail() == null || oldIssue.getDetail().getIssue_reason_detail().equals(houseIssue.getDetail().getIssue_reason_detail()))) {
            houseIssueLogDetail.setIssue_reason_detail("-1");
        } else {
            houseIssueLogDetail.setIssue_reason_detail(houseIssue.getDetail().getIssue_reason_detail());
        }
        if (hasOldDetail && (oldIssue.getDetail().getIssue_suggest() == null || oldIssue.getDetail().getIssue_suggest().equals(houseIssue.getDetail().getIssue_suggest()))) {
            houseIssueLogDetail.setIssue_suggest("-1");
        } else {
            houseIssueLogDetail.setIssue_suggest(houseIssue.getDetail().getIssue_suggest());
        }
        if (hasOldDetail && (oldIssue.getDetail().getPotential_risk() == null || oldIssue.getDetail().getPotential_risk().equals(houseIssue.getDetail().getPotential_risk()))) {
            houseIssueLogDetail.setPotential_risk("-1");
        } else {
            houseIssueLogDetail.setPotential_risk(houseIssue.getDetail().getPotential_risk());
        }
        if (hasOldDetail && (oldIssue.getDetail().getPreventive_action_detail() == null || oldIssue.getDetail().getPreventive_action_detail().equals(houseIssue.getDetail().getPreventive_action_detail()))) {
            houseIssueLogDetail.setPreventive_action_detail("-1");
        } else {
            houseIssueLogDetail.setPreventive_action_detail(houseIssue.getDetail().getPreventive_action_detail());
        }
        // Hashes the category key followed by the check item key, each taken from the new issue,
        // else from the old one, else "-1". A new category C1 with no new check item key and an
        // old key K9 hashes the text C1K9; with no keys anywhere, it hashes -1-1.
        houseIssueLogDetail.setCheck_item_md5(FileMd5Util.getStringMd5((!TextUtils.isEmpty(houseIssue.getCategory_key()) ? houseIssue.getCategory_key() : (oldIssue == null || TextUtils.isEmpty(oldIssue.getCategory_key())) ? "-1" : oldIssue.getCategory_key()) + (!TextUtils.isEmpty(houseIssue.getCheck_item_key()) ? houseIssue.getCheck_item_key() : (oldIssue == null || TextUtils.isEmpty(oldIssue.getCheck_item_key())) ? "-1" : oldIssue.getCheck_item_key())));
        // The log detail carries the content only when a base description was given; the
        // description passed in always goes to the log's own desc field.
        if (!TextUtils.isEmpty(saveDescInfo.getBaseDesc())) {
            houseIssueLogDetail.setDesc(houseIssue.getContent());
        } else {
            houseIssueLogDetail.setDesc("-1");
        }
        // When base photos are present, even an empty list, the issue's media list goes into the
        // log both as objects and as JSON text from Gson. Otherwise the detail gets an empty list
        // and -1.
        if (saveDescInfo.getBasePhotoInfoList() != null) {
            houseIssueLogDetail.setMedia_info(houseIssue.getMedia_md5_list());
            houseIssueLogDetail.setMedia_md5_list(new Gson().toJson(houseIssue.getMedia_md5_list()));
        } else {
            houseIssueLogDetail.setMedia_info(new ArrayList());
            houseIssueLogDetail.setMedia_md5_list("-1");
        }
        // For status 80, the description passed to the save becomes the revoke reason.
        if (houseIssue.getStatus().intValue() == 80) {
            houseIssueLogDetail.setRevoke_reason(desc);
        } else {
            houseIssueLogDetail.setRevoke_reason("-1");
        }
        houseIssueLog.setDetail(houseIssueLogDetail);
        return houseIssueLog;
    }

    /**
     * Writes the offset into the caller's filter object, so that object keeps the offset for later
     * queries.
     */
    public List<HouseIssue> queryIssuesByOffset(IssueFilterCondition issueFilterCondition, Integer offset) {
        issueFilterCondition.setOffset(offset);
        return queryIssues(issueFilterCondition);
    }

    /**
     * Uses the same filter as queryIssues but runs a count query, and it does not clear the
     * identity scope; no entities are returned.
     */
    public int countIssues(IssueFilterCondition issueFilterCondition) {
        QueryBuilder<HouseIssue> queryBuilder = getHouseIssueDao().queryBuilder();
        applyFilterCondition(queryBuilder, issueFilterCondition);
        return (int) queryBuilder.buildCount().count();
    }

    /**
     * Builds the care-issue view for the current user as one OR group. Status 30 matches issues
     * where the user is repairer or follower. Status 50 matches issues the user sent in tasks
     * where TaskRoleHelper reports the user as approver. Status 20 matches issues the user sent,
     * and 90 matches any issue in that status. Everything is limited to tasks from
     * getTaskIdsNotAdminered. Example: a list of 20 and 90 gives (sender is user AND status 20) OR
     * status 90.
     */
    private void applyStatusFilter(QueryBuilder<HouseIssue> queryBuilder, IssueFilterCondition issueFilterCondition) {
        Long userId = UserPreferences.getInstance().getUserId();
        List<Integer> statusList = issueFilterCondition.getStatusList();
        // Matching on status -1 replaces an early empty result: the query still runs, but it
        // matches only rows whose status is -1.
        if (statusList == null) {
            queryBuilder.where(HouseIssueDao.Properties.Status.eq(-1), new WhereCondition[0]);
            return;
        }
        // A list that holds none of 30, 90, 50 or 20 is treated like a missing list.
        if (!statusList.contains(30) && !statusList.contains(90) && !statusList.contains(50) && !statusList.contains(20)) {
            queryBuilder.where(HouseIssueDao.Properties.Status.eq(-1), new WhereCondition[0]);
            return;
        }
        List<Long> taskIdsNotAdminered = TaskRoleHelper.getInstance().getTaskIdsNotAdminered(Long.valueOf(UserPreferences.getInstance().getUserId()), issueFilterCondition.getProjectId(), issueFilterCondition.getTaskId());
        queryBuilder.where(HouseIssueDao.Properties.Task_id.in(taskIdsNotAdminered), new WhereCondition[0]);
        WhereCondition repairingCondition;
        if (statusList.contains(30)) {
            repairingCondition = queryBuilder.and(HouseIssueDao.Properties.Status.eq(30), queryBuilder.or(HouseIssueDao.Properties.Repairer_id.eq(userId), HouseIssueDao.Properties.Repairer_follower_ids.like(SqlUtils.likePattern(String.valueOf(userId), ""))), new WhereCondition[0]);
        } else {
            repairingCondition = null;
        }
        List approverConditions;
        if (statusList.contains(50)) {
            List taskIds = new ArrayList();
            // Tasks checked for the approver role come from the single task id, else the task id
            // list, else all tasks of the project, else all tasks TaskService returns for an empty
            // filter.
            if (issueFilterCondition.getTaskId() != null) {
                taskIds.add(issueFilterCondition.getTaskId());
            } else if (issueFilterCondition.getTaskIds() != null && issueFilterCondition.getTaskIds().size() > 0) {
                taskIds.addAll(issueFilterCondition.getTaskIds());
            } else if (issueFilterCondition.getProjectId() != null) {
                ArrayList projectIds = new ArrayList();
                projectIds.add(issueFilterCondition.getProjectId());
                TaskFilterCondition taskFilterCondition = new TaskFilterCondition();
                taskFilterCondition.setProjectIds(projectIds);
                taskIds.addAll(this.taskService.queryTaskIds(taskFilterCondition));
            } else {
                taskIds.addAll(this.taskService.queryTaskIds(new TaskFilterCondition()));
            }
            // Tasks can exist in which the user approves none, which leaves an empty list that
            // adds nothing.
            if (taskIds.isEmpty()) {
                approverConditions = null;
            } else {
                approverConditions = new ArrayList();
                for (Long taskId : (List<Long>) taskIds) {
                    if (TaskRoleHelper.getInstance().isApprover(userId, taskId)) {
                        approverConditions.add(queryBuilder.and(HouseIssueDao.Properties.Sender_id.eq(userId), HouseIssueDao.Properties.Task_id.eq(taskId), HouseIssueDao.Properties.Status.eq(50)));
                    }
                }
            }
        } else {
            approverConditions = null;
        }
        WhereCondition checkingCondition = statusList.contains(20) ? queryBuilder.and(HouseIssueDao.Properties.Sender_id.eq(userId), HouseIssueDao.Properties.Status.eq(20), new WhereCondition[0]) : null;
        WhereCondition closedCondition = statusList.contains(90) ? HouseIssueDao.Properties.Status.eq(90) : null;
        ArrayList statusConditions = new ArrayList();
        if (repairingCondition != null) {
            statusConditions.add(repairingCondition);
        }
        if (approverConditions != null) {
            statusConditions.addAll(approverConditions);
        }
        if (checkingCondition != null) {
            statusConditions.add(checkingCondition);
        }
        if (closedCondition != null) {
            statusConditions.add(closedCondition);
        }
        // Zero can still happen, for example with only 50 requested and no approver task, and then
        // the -1 status match is used again.
        int size = statusConditions.size();
        if (size == 0) {
            queryBuilder.where(HouseIssueDao.Properties.Status.eq(-1), new WhereCondition[0]);
            return;
        }
        if (size != 1) {
            if (size != 2) {
                WhereCondition[] moreStatusConditions = new WhereCondition[statusConditions.size() - 2];
                for (int i = 2; i < statusConditions.size(); i++) {
                    moreStatusConditions[i - 2] = (WhereCondition) statusConditions.get(i);
                }
                queryBuilder.whereOr((WhereCondition) statusConditions.get(0), (WhereCondition) statusConditions.get(1), moreStatusConditions);
                return;
            }
            queryBuilder.whereOr((WhereCondition) statusConditions.get(0), (WhereCondition) statusConditions.get(1));
            return;
        }
        queryBuilder.where((WhereCondition) statusConditions.get(0), new WhereCondition[0]);
    }

    /**
     * Collects the distinct check item type ids of check items whose type belongs to the current
     * team's group, by inner-joining CheckItem to CategoryType. The list order comes from the
     * HashSet and carries no meaning. applyFilterCondition uses the result for the NOT IN test of
     * the unassigned option.
     */
    private List<Long> queryCheckItemTypeIds() {
        QueryBuilder<CheckItem> queryBuilder = DbManager.getInstance().getDaoSession().getCheckItemDao().queryBuilder();
        queryBuilder.join(CheckItemDao.Properties.Ci_type_id, CategoryType.class, CategoryTypeDao.Properties.Id).where(CategoryTypeDao.Properties.Group_id.eq(Long.valueOf(this.teamService.getCurrentTeamId())));
        List<CheckItem> checkItems = queryBuilder.list();
        HashSet hashSet = new HashSet();
        Iterator<CheckItem> it = checkItems.iterator();
        while (it.hasNext()) {
            hashSet.add(it.next().getCi_type_id());
        }
        return new ArrayList(hashSet);
    }

    /**
     * Sets the repair time on each stored issue through saveIssue, with one save and one log per
     * uuid and no refresh. An empty or null list does nothing. Only the repair time and task are
     * set, so each log shows the status as unchanged and shows plan_end_on only when it differs.
     */
    public void updateRepairTime(HouseTask houseTask, List<String> uuids, Long repairTime) {
        if (ListUtils.isEmpty(uuids)) {
            return;
        }
        for (int i = 0; i < uuids.size(); i++) {
            SaveIssueInfo saveIssueInfo = new SaveIssueInfo();
            saveIssueInfo.setUuid(uuids.get(i));
            saveIssueInfo.setTask(houseTask);
            saveIssueInfo.setRepairTime(repairTime);
            saveIssue(saveIssueInfo, new SaveDescInfo(), false);
        }
    }

    /**
     * More than 900 uuids are split by SqlUtils.partitionList and queried one chunk at a time, so
     * no single IN clause gets all the ids, and results are appended in chunk order. The identity
     * scope is not cleared, so issues already loaded can come back as the same objects.
     */
    public List<HouseIssue> loadIssuesByUuids(List<String> uuids) {
        if (uuids.size() > 900) {
            ArrayList arrayList = new ArrayList();
            for (List uuidChunk : SqlUtils.partitionList(new ArrayList<String>(uuids))) {
                QueryBuilder<HouseIssue> queryBuilder = getHouseIssueDao().queryBuilder();
                queryBuilder.where(HouseIssueDao.Properties.Uuid.in(uuidChunk), new WhereCondition[0]);
                arrayList.addAll(queryBuilder.build().list());
            }
            return arrayList;
        }
        QueryBuilder<HouseIssue> queryBuilder2 = getHouseIssueDao().queryBuilder();
        queryBuilder2.where(HouseIssueDao.Properties.Uuid.in(uuids), new WhereCondition[0]);
        return queryBuilder2.build().list();
    }

    /**
     * Only issues in status 30 or 20 are touched. A repairer id of 0 puts the issue in status 20
     * and any other id in 30. For example, assigning repairer 42 to an issue in status 20 moves it
     * to 30, and the log records both changes.
     */
    public void updateRepairer(HouseTask houseTask, List<String> uuids, Long repairerId) {
        if (uuids == null || uuids.isEmpty()) {
            return;
        }
        List<HouseIssue> loadIssuesByUuids = loadIssuesByUuids(uuids);
        for (int i = 0; i < loadIssuesByUuids.size(); i++) {
            if (loadIssuesByUuids.get(i).getStatus().intValue() == 30 || loadIssuesByUuids.get(i).getStatus().intValue() == 20) {
                SaveIssueInfo saveIssueInfo = new SaveIssueInfo();
                saveIssueInfo.setUuid(loadIssuesByUuids.get(i).getUuid());
                saveIssueInfo.setTask(houseTask);
                saveIssueInfo.setRepairerId(repairerId);
                saveIssueInfo.setStatus(Integer.valueOf(repairerId.longValue() == 0 ? 20 : 30));
                saveIssue(saveIssueInfo, new SaveDescInfo(), false);
            }
        }
    }

    /**
     * Only issues in status 30 get the new followers, stored as one id string built by
     * SqlUtils.joinLongIds. Each one goes through saveIssue without the refresh.
     */
    public void updateRepairerFollowers(HouseTask houseTask, List<String> uuids, List<Long> followerIds) {
        if (uuids == null || uuids.isEmpty()) {
            return;
        }
        List<HouseIssue> loadIssuesByUuids = loadIssuesByUuids(uuids);
        for (int i = 0; i < loadIssuesByUuids.size(); i++) {
            if (loadIssuesByUuids.get(i).getStatus().intValue() == 30) {
                SaveIssueInfo saveIssueInfo = new SaveIssueInfo();
                saveIssueInfo.setUuid(loadIssuesByUuids.get(i).getUuid());
                saveIssueInfo.setTask(houseTask);
                saveIssueInfo.setRepairerFollowerIds(SqlUtils.joinLongIds(followerIds));
                saveIssue(saveIssueInfo, new SaveDescInfo(), false);
            }
        }
    }

    /**
     * Deletes without force, so issues that isNotSynced rejects are kept.
     */
    public void deleteIssue(String uuid, Long ownerId) {
        deleteIssue(uuid, ownerId, false);
    }

    /**
     * Returns quietly for an unknown uuid, or for an issue that HouseIssueHelper.isNotSynced
     * rejects unless force is set. The md5s are collected before the logs are deleted, because the
     * logs are their source. The files are then removed for ownerId, followed by the issue row and
     * its search entry. When IssueSyncService says the task cannot be synced, the task's
     * need-update flag is cleared.
     */
    public void deleteIssue(String uuid, Long ownerId, boolean force) {
        HouseIssue issue = getHouseIssueDao().load(uuid);
        if (issue == null || (!force && !HouseIssueHelper.getInstance().isNotSynced(issue))) {
            return;
        }
        List<HouseIssueLog> issueLogs = issue.getIssueLogs();
        List<String> collectLogMd5s = collectLogMd5s(issueLogs);
        // The logs are deleted in one transaction before any files, and the file lookup uses the
        // md5s gathered just before.
        getHouseIssueLogDao().deleteInTx(issueLogs);
        ServiceLocator.getInstance().getService(FileDeleteService.class).deleteFileResources(ownerId, ServiceLocator.getInstance().getService(FileResourceService.class).getFileResourcesByPaths(collectLogMd5s));
        getHouseIssueDao().delete(issue);
        ServiceLocator.getInstance().getService(IssueSearchService.class).deleteSearchByUuid(issue.getUuid());
        IssueSyncService issueSyncService = ServiceLocator.getInstance().getService(IssueSyncService.class);
        HouseTask taskById = this.taskService.getTaskById(issue.getTask_id().longValue());
        if (issueSyncService.canSyncTask(taskById)) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(taskById.getTask_id());
        this.taskService.updateNeedUpdate(arrayList, false);
    }

    /**
     * A project without a setting for the field shows it. Otherwise only the first matching row
     * counts, and the field is shown when its required or display status equals
     * HouseConstants.Defaults.defaultValue.
     */
    public boolean isFieldVisible(long projectId, int fieldId) {
        QueryBuilder<HouseIssueField> queryBuilder = getHouseIssueFieldDao().queryBuilder();
        queryBuilder.where(HouseIssueFieldDao.Properties.Project_id.eq(Long.valueOf(projectId)), new WhereCondition[0]);
        queryBuilder.where(HouseIssueFieldDao.Properties.Field_id.eq(Integer.valueOf(fieldId)), new WhereCondition[0]);
        List<HouseIssueField> fields = queryBuilder.list();
        if (ListUtils.isEmpty(fields)) {
            return true;
        }
        HouseIssueField houseIssueField = fields.get(0);
        return houseIssueField.getRequired_status().intValue() == HouseConstants.Defaults.defaultValue || houseIssueField.getDisplay_status().intValue() == HouseConstants.Defaults.defaultValue;
    }

    /**
     * Returns the label class ids of the project's field rows that have one and whose required or
     * display status equals HouseConstants.Defaults.defaultValue. Order follows the query, and
     * duplicates are kept.
     */
    public List<Long> getVisibleLabelClsIds(long projectId) {
        ArrayList arrayList = new ArrayList();
        QueryBuilder<HouseIssueField> queryBuilder = getHouseIssueFieldDao().queryBuilder();
        queryBuilder.where(HouseIssueFieldDao.Properties.Project_id.eq(Long.valueOf(projectId)), new WhereCondition[0]);
        queryBuilder.where(HouseIssueFieldDao.Properties.Label_cls_id.isNotNull(), new WhereCondition[0]);
        List<HouseIssueField> fields = queryBuilder.list();
        if (!ListUtils.isEmpty(fields)) {
            for (HouseIssueField houseIssueField : fields) {
                if (houseIssueField.getRequired_status().intValue() == HouseConstants.Defaults.defaultValue) {
                    arrayList.add(houseIssueField.getLabel_cls_id());
                } else if (houseIssueField.getDisplay_status().intValue() == HouseConstants.Defaults.defaultValue) {
                    arrayList.add(houseIssueField.getLabel_cls_id());
                }
            }
        }
        return arrayList;
    }
}
