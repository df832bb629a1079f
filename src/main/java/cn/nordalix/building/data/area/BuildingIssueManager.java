/*
 * Answers whether a building task still has issues in the local greenDAO store whose upload flag
 * is 1 or 2. A lazily created single instance fetches the DAO from the shared DbManager session on
 * each query.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * <p>
 * 对Issue的查询
 * </p>
 */

public class BuildingIssueManager {

    private static BuildingIssueManager instance;

    private BuildingIssueManager() {

    }

    public static BuildingIssueManager getInstance() {
        if (instance == null) {
            instance = new BuildingIssueManager();
        }
        return instance;
    }

    private BuildingIssueDao getBuildingIssueDao() {
        return DbManager.getInstance().getDaoSession().getBuildingIssueDao();
    }

    public boolean hasUnuploadedIssues(BuildingTask buildingTask) {
        QueryBuilder<BuildingIssue> qb = getBuildingIssueDao().queryBuilder();
        qb.where(BuildingIssueDao.Properties.Task_id.eq(buildingTask.getTask_id()));
        // The where and whereOr conditions are combined with AND, so a row must belong to the task
        // and also have flag 1 or 2.
        qb.whereOr(BuildingIssueDao.Properties.Upload_flag.eq(1),
                BuildingIssueDao.Properties.Upload_flag.eq(2));
        Query<BuildingIssue> query = qb.build();
        List<BuildingIssue> buildingIssueList = query.list();

        return buildingIssueList.size()>=1;
    }
}
