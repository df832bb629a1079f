/*
 * Keeps a per-check-item log of issue descriptions the user has entered, each with a use count and
 * an update time. It merges that log with the check items' configured common issues into one
 * ranked list. saveIssueDesc writes the log, and rankIssueDescs reads it newest first and sorts
 * descriptions by count. The two public getters split the common issue text on semicolons before
 * ranking. The single instance is created lazily.
 */
package cn.nordalix.building.data.area;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDescLogDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueDescLog;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.util.common.StringUtil;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 常用问题描述的保存、融合等操作
 * </p>
 */
public class IssueDescManager {
    private static IssueDescManager instance = null;

    private IssueDescManager() {

    }

    public static IssueDescManager getInstance() {
        if (instance == null) {
            instance = new IssueDescManager();
        }
        return instance;
    }

    private BuildingIssueDescLogDao getBuildingIssueDescLogDao() {
        return DbManager.getInstance().getDaoSession().getBuildingIssueDescLogDao();
    }

    public void saveIssueDesc(String checkItemKey, String desc) {
        // Blank descriptions are ignored and nothing is written.
        if (StringUtil.isBlank(desc)) {
            return;
        }
        QueryBuilder<BuildingIssueDescLog> qb = getBuildingIssueDescLogDao().queryBuilder();
        qb.where(BuildingIssueDescLogDao.Properties.Check_item_key.eq(checkItemKey));
        // Logs are read oldest first, so index 0 is the entry replaced when the limit is reached.
        // A match must be exactly equal, and a matching entry has its count raised by one and its
        // time refreshed.
        qb.orderAsc(BuildingIssueDescLogDao.Properties.Updated);
        Query<BuildingIssueDescLog> query = qb.build();
        List<BuildingIssueDescLog> buildingIssueDescLogs = query.list();
        BuildingIssueDescLog foundBuildingIssueDescLog = null;
        for (BuildingIssueDescLog buildingIssueDescLog : buildingIssueDescLogs) {
            if (buildingIssueDescLog.getDesc().equals(desc)) {
                foundBuildingIssueDescLog = buildingIssueDescLog;
                break;
            }
        }

        if (foundBuildingIssueDescLog == null) {
            // 如果找不到常用问题描述log且数据库中已保存 20 条数据
            if (buildingIssueDescLogs.size() >= 20) {
                // 更新最早的问题描述为新添加的数据
                foundBuildingIssueDescLog = buildingIssueDescLogs.get(0);
                // Reusing the oldest row means this method adds no new row once a check item has
                // 20 or more logged descriptions.
                foundBuildingIssueDescLog.setDesc(desc);
                foundBuildingIssueDescLog.setNum(1);
                foundBuildingIssueDescLog.setUpdated(ServerTimeHelper.getServerTimeMillis());
                getBuildingIssueDescLogDao().update(foundBuildingIssueDescLog);
            } else {  // 如果找不到常用问题描述log且数据库中有不足 20 条数据
                // 添加新的常用问题描述
                BuildingIssueDescLog buildingIssueDescLog = new BuildingIssueDescLog();
                buildingIssueDescLog.setCheck_item_key(checkItemKey);
                buildingIssueDescLog.setDesc(desc);
                buildingIssueDescLog.setNum(1);
                buildingIssueDescLog.setUpdated(ServerTimeHelper.getServerTimeMillis());
                getBuildingIssueDescLogDao().insert(buildingIssueDescLog);
            }
        } else {
            // 更新找到的常用问题描述log
            int num = foundBuildingIssueDescLog.getNum();
            num++;
            foundBuildingIssueDescLog.setNum(num);
            foundBuildingIssueDescLog.setUpdated(ServerTimeHelper.getServerTimeMillis());
            getBuildingIssueDescLogDao().update(foundBuildingIssueDescLog);
        }
    }

    /**
     * desc表格排序
     *
     * @param checkItemKey 检查项key，当传入的检查项key值为null或empty时候，不查询常用问题描述log表
     */
    private List<String> rankIssueDescs(String checkItemKey, List<String> commonIssues) {

        // Every configured issue starts with count 1, so repeated entries collapse into one.
        Map<String, Integer> descMap = new HashMap<>();
        for (int i = 0; i < commonIssues.size(); i++) {
            descMap.put(commonIssues.get(i), 1);
        }

        if (!TextUtils.isEmpty(checkItemKey)) {
            QueryBuilder<BuildingIssueDescLog> qb = getBuildingIssueDescLogDao().queryBuilder();
            qb.where(BuildingIssueDescLogDao.Properties.Check_item_key.eq(checkItemKey));
            // Logs are read newest first, so index 0 is the most recent entry.
            qb.orderDesc(BuildingIssueDescLogDao.Properties.Updated);
            Query<BuildingIssueDescLog> query = qb.build();
            List<BuildingIssueDescLog> buildingIssueDescLogs = query.list();

            BuildingIssueDescLog buildingIssueDescLog;
            int descNum;
            String descKey;
            for (int i = 0; i < buildingIssueDescLogs.size(); i++) {
                buildingIssueDescLog = buildingIssueDescLogs.get(i);
                descKey = buildingIssueDescLog.getDesc();
                descNum = buildingIssueDescLog.getNum();
                // If a logged description is already in the map, its log count is added to the map
                // value; otherwise its log count is used as is. The exception is the newest entry
                // with count 1, which gets 100000 so that a just-typed description ranks first.
                // For example, issues [A, B] and logs [C count 1, A count 3] give C 100000, A 4
                // and B 1, ranked C, A, B.
                if (descMap.containsKey(descKey)) {
                    descNum += descMap.get(descKey);
                } else {
                    // 用户手动输入有效问题描述时，使该问题描述位于问题描述列表最前
                    if ((i == 0) && descNum == 1) {
                        descNum = 100000;
                    }
                }
                descMap.put(descKey, descNum);
            }
        }

        BuildingIssueDescLog descLog;
        List<BuildingIssueDescLog> descLogList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : descMap.entrySet()) {
            String key = entry.getKey();
            int val = entry.getValue();

            descLog = new BuildingIssueDescLog();
            descLog.setDesc(key);
            descLog.setNum(val);
            descLogList.add(descLog);
        }

        // Sorts by count in descending order. Equal counts keep the hash map's iteration order,
        // which is unspecified.
        Collections.sort(descLogList, new Comparator<BuildingIssueDescLog>() {
            @Override
            public int compare(BuildingIssueDescLog o1, BuildingIssueDescLog o2) {
                if (o1.getNum() < o2.getNum()) {
                    return 1;
                } else if (o1.getNum() == o2.getNum()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        List<String> sortedDescList = new ArrayList<>();
        for (BuildingIssueDescLog descLog1 : descLogList) {
            sortedDescList.add(descLog1.getDesc());
        }

        return sortedDescList;
    }

    //根据工作模块，查询常见问题描述
    public List<String> getCommonIssuesByCategory(Category category) {
        List<String> commonIssues = new ArrayList<>();
        CheckItemManager checkItemManager = CheckItemManager.getInstance();

        List<CheckItem> checkItems = checkItemManager.findCheckItemsByCategory(category.getKey());

        // category must be non-null. The key is passed as null, so the log is not read: every
        // count is 1 and the result is the distinct configured issues in hash map order.
        if (checkItems == null || checkItems.isEmpty()) {
            return rankIssueDescs(null, commonIssues);
        }

        for (CheckItem checkItem : checkItems) {
            if (StringUtil.isBlank(checkItem.getCommon_issues())) {
                continue;
            }
            // Full-width semicolons are turned into ASCII ones before splitting, so "A；B;C" gives
            // A, B and C. String.split drops trailing empty segments but keeps inner ones.
            String issueStr = checkItem.getCommon_issues().replaceAll("；", ";");
            commonIssues.addAll(Arrays.asList(issueStr.split(";")));
        }

        return rankIssueDescs(null, commonIssues);
    }

    //根据检查项，查询常见问题描述
    public List<String> getCommonIssuesByCheckItem(CheckItem checkItem) {
        List<String> commonIssues = new ArrayList<>();
        if (!StringUtil.isBlank(checkItem.getCommon_issues())) {
            String issueStr = checkItem.getCommon_issues().replaceAll("；", ";");
            commonIssues.addAll(Arrays.asList(issueStr.split(";")));
        }

        // Passing the check item key lets logged descriptions for this item raise existing entries
        // or add new ones in the ranking.
        return rankIssueDescs(checkItem.getKey(), commonIssues);
    }
}
