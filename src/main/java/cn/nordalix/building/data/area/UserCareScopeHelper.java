/*
 * Reads and rewrites the locally stored user care scopes through the greenDAO
 * BuildingUserCareScopeDao taken from the shared DbManager session. Callers get the single
 * instance from getInstance. They then either query the scopes of one project and user, or replace
 * all of a project's scopes at once.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.BuildingUserCareScopeDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingUserCareScope;
import cn.nordalix.bizcore.db.session.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserCareScopeHelper {
    private static UserCareScopeHelper instance;

    private UserCareScopeHelper() {
    }

    /**
     * The instance is created lazily, and the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static UserCareScopeHelper getInstance() {
        if (instance == null) {
            synchronized (UserCareScopeHelper.class) {
                if (instance == null) {
                    instance = new UserCareScopeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The DAO is fetched from the current session on every call instead of being kept in a field.
     */
    public BuildingUserCareScopeDao getUserCareScopeDao() {
        return DbManager.getInstance().getDaoSession().getBuildingUserCareScopeDao();
    }

    /**
     * Both where clauses are joined with AND, so only rows matching the project and the user come
     * back; if none match, the result is an empty list.
     */
    public List<BuildingUserCareScope> queryUserCareScopes(Long projectId, Long userId) {
        QueryBuilder<BuildingUserCareScope> queryBuilder = this.getUserCareScopeDao().queryBuilder();
        queryBuilder.where(BuildingUserCareScopeDao.Properties.Project_id.eq(projectId));
        queryBuilder.where(BuildingUserCareScopeDao.Properties.User_id.eq(userId));
        return queryBuilder.list();
    }

    // Deletes the project's existing scopes before inserting the new ones
    public void replaceUserCareScopes(Long projectId, List<BuildingUserCareScope> userCareScopeList) {
        QueryBuilder<BuildingUserCareScope> queryBuilder = this.getUserCareScopeDao().queryBuilder();
        queryBuilder.where(BuildingUserCareScopeDao.Properties.Project_id.eq(projectId));
        // Runs as one bulk SQL delete over every row of the project, and entities already held in
        // the DAO's identity scope are not detached by it.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        // A null or empty list leaves the project with no scopes after the delete; insertOrReplace
        // inside one transaction lets rows with the same key overwrite each other instead of
        // failing.
        if (userCareScopeList != null && !userCareScopeList.isEmpty()) {
            this.getUserCareScopeDao().insertOrReplaceInTx(userCareScopeList);
        }
    }
}
