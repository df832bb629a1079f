/*
 * Keeps issue text-match records in the local greenDAO table. The DAO is fetched from the
 * DbManager singleton on every call. Bulk saves replace rows with the same primary key in one
 * transaction. Reads return all rows of one module key, and deletes remove all rows whose issue
 * uuid is in the given list, running directly in SQL.
 */
package cn.nordalix.bizcore.service.common;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.IssueTextMatchInfoDao;
import cn.nordalix.bizcore.db.dataobject.common.IssueTextMatchInfo;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class IssueTextMatchServiceImpl implements IssueTextMatchService {

    @Override
    public void init(Context context) {

    }

    private IssueTextMatchInfoDao getIssueTextMatchInfoDao() {
        return DbManager.getInstance().getDaoSession().getIssueTextMatchInfoDao();
    }

    @Override
    public List<IssueTextMatchInfo> getByModuleKey(String moduleKey) {
        QueryBuilder<IssueTextMatchInfo> queryBuilder = getIssueTextMatchInfoDao().queryBuilder();
        queryBuilder.where(IssueTextMatchInfoDao.Properties.Module_key.eq(moduleKey));
        return queryBuilder.build().list();
    }

    @Override
    public void saveAll(List<IssueTextMatchInfo> issueTextMatchInfoList) {
        // A null or empty list writes nothing.
        if (ListUtils.isEmpty(issueTextMatchInfoList)) {
            return;
        }
        // One transaction, and rows with an existing primary key are replaced.
        getIssueTextMatchInfoDao().insertOrReplaceInTx(issueTextMatchInfoList);
    }

    @Override
    public void deleteByIssueUuids(List<String> uuidList) {
        QueryBuilder<IssueTextMatchInfo> queryBuilder = getIssueTextMatchInfoDao().queryBuilder();
        queryBuilder.where(IssueTextMatchInfoDao.Properties.Issue_uuid.in(uuidList));
        // Rows are deleted in SQL, while entities already loaded stay in the session cache.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
