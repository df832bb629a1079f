/*
 * Keeps issue speech records in the local greenDAO table. The DAO is fetched from the DbManager
 * singleton on every call. Bulk saves replace rows with the same primary key in one transaction.
 * Reads filter by module key, and deletes remove all rows whose issue uuid is in the given list,
 * running directly in SQL.
 */
package cn.nordalix.bizcore.service.common;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.IssueSpeechInfoDao;
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class IssueSpeechServiceImpl implements IssueSpeechService {

    @Override
    public void init(Context context) {

    }

    private IssueSpeechInfoDao getIssueSpeechInfoDao() {
        return DbManager.getInstance().getDaoSession().getIssueSpeechInfoDao();
    }

    @Override
    public void saveAll(List<IssueSpeechInfo> issueSpeechInfoList) {
        // A null or empty list writes nothing.
        if (ListUtils.isEmpty(issueSpeechInfoList)) {
            return;

        }

        // One transaction, and rows with an existing primary key are replaced.
        getIssueSpeechInfoDao().insertOrReplaceInTx(issueSpeechInfoList);
    }

    @Override
    public List<IssueSpeechInfo> getByModuleKey(String moduleKey) {
        QueryBuilder<IssueSpeechInfo> queryBuilder = getIssueSpeechInfoDao().queryBuilder();
        queryBuilder.where(IssueSpeechInfoDao.Properties.Module_key.eq(moduleKey));
        return queryBuilder.build().list();
    }

    @Override
    public void deleteByIssueUuids(List<String> issueUuids) {
        QueryBuilder<IssueSpeechInfo> queryBuilder = getIssueSpeechInfoDao().queryBuilder();
        queryBuilder.where(IssueSpeechInfoDao.Properties.Issue_uuid.in(issueUuids));
        // Rows are deleted in SQL, while entities already loaded stay in the session cache.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
