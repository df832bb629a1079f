/*
 * Manages cached user records and the wipe of locally stored data. Reads use the UserDao from
 * DbManager, either by primary key or through query builders, and saves split incoming users into
 * upserts and deletions by their delete_at value. clearAllData first asks FileDeleteService to
 * remove the current user's team files. It then walks every DAO in the session, skipping tables
 * missing from the database and the album table, trimming file records to those the albums still
 * reference and emptying every other table, and finally clears the stored user preferences.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.AppAlbumInfoDao;
import cn.nordalix.bizcore.db.dataobject.FileResourceDao;
import cn.nordalix.bizcore.db.dataobject.UserDao;
import cn.nordalix.bizcore.db.dataobject.common.AppAlbumInfo;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.DbTableUtils;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.condition.UserFilterCondition;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.common.AppAlbumService;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.bizcore.sort.UserComparator;
import cn.nordalix.util.common.ListUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserServiceImpl implements UserService {

    @Override
    public UserDao getUserDao() {
        return DbManager.getInstance().getDaoSession().getUserDao();
    }

    @Override
    public User getUser(Long userId) {
        // load looks up by primary key and returns null when no user has that id.
        return getUserDao().load(userId);
    }

    @Override
    public List<User> queryUsersByIds(List<Long> userIds) {
        QueryBuilder<User> qb = getUserDao().queryBuilder();
        // Builds an IN clause over the given ids; ids with no row are simply absent, and the
        // result is not reordered to match the input.
        qb.where(UserDao.Properties.Id.in(userIds));
        return qb.list();
    }

    @Override
    public void clearAllData() {
        // Runs before any table is emptied, keyed by the current user id read from
        // UserPreferences.
        ARouter.getInstance().navigation(FileDeleteService.class)
                .deleteTeamFileResources(UserPreferences.getInstance().getUserId());
        for (AbstractDao dao : DbManager.getInstance().getDaoSession().getAllDaos()) {
            //判断表是否存在
            boolean exists = DbTableUtils.getInstance().tableExists(dao.getDatabase(), dao.getTablename());
            // Tables that have not been created are skipped, since deleting from a missing table
            // would fail.
            if(!exists){
                continue;
            }
            if (dao instanceof AppAlbumInfoDao) {
                continue;
            }
            if (dao instanceof FileResourceDao) {
                // 保留相册仍在引用的文件记录
                ArrayList<String> albumFileKeys = getAlbumFileKeys();
                QueryBuilder<FileResource> queryBuilder = ((FileResourceDao) dao).queryBuilder();
                queryBuilder.where(FileResourceDao.Properties.Md5.notIn(albumFileKeys));
                DeleteQuery<FileResource> deleteQuery = queryBuilder.buildDelete();
                deleteQuery.executeDeleteWithoutDetachingEntities();
            } else {
                dao.deleteAll();
            }
        }
        //清除SP
        SharedPrefs.getInstance().clearUserData();
        // Preferences and per-user MMKV stores are cleared only after every table has been
        // handled.
        SharedPrefs.getInstance().clearAllUserMmkv();
    }

    @Override
    public void saveUsers(List<User> userList) {
        // Null or empty input returns at once with no database work.
        if (ListUtils.isEmpty(userList)) {
            return;
        }
        List<User> insertUserList = new ArrayList<>();
        List<Long> deleteUserIdList = new ArrayList<>();
        for (User user : userList) {
            // A positive delete_at marks a removed user, e.g. delete_at 0 upserts while any
            // positive value deletes by id; unlike the setting saves, upserts run before deletes
            // here.
            if (user.getDelete_at() > 0) {
                deleteUserIdList.add(user.getId());
            } else {
                insertUserList.add(user);
            }
        }
        if (insertUserList.size() > 0) {
            getUserDao().insertOrReplaceInTx(insertUserList);
        }
        if (deleteUserIdList.size() > 0) {
            getUserDao().deleteByKeyInTx(deleteUserIdList);
        }
    }

    @Override
    public List<User> queryUsers(UserFilterCondition condition) {
        QueryBuilder<User> qb = getUserDao().queryBuilder();
        // Each filter is added only when present, so a condition with neither ids nor name returns
        // every user; the name becomes a LIKE match on real_name through the pattern SqlUtils
        // builds.
        if (!ListUtils.isEmpty(condition.getIdList())) {
            qb.where(UserDao.Properties.Id.in(condition.getIdList()));
        }
        if (!TextUtils.isEmpty(condition.getName())) {
            qb.where(UserDao.Properties.Real_name.like(SqlUtils.likePattern(condition.getName(), "")));
        }
        return qb.list();
    }

    @Override
    public String joinUserIds(List<User> userList) {
        if (ListUtils.isEmpty(userList)) {
            // Null or empty input yields the empty string.
            return "";
        }
        // Sorts the caller's list in place with UserComparator before collecting ids, so the
        // joined string follows that order rather than the input order.
        Collections.sort(userList, new UserComparator());
        List<Long> userIds = new ArrayList<>();
        for (User user : userList) {
            userIds.add(user.getId());
        }
        return SqlUtils.joinLongIds(userIds);
    }

    private ArrayList<String> getAlbumFileKeys() {
        // The set drops duplicate keys across albums; each album adds its md5 and, when present,
        // its thumbnail key.
        HashSet<String> keySet = new HashSet<>();
        List<AppAlbumInfo> albumInfoList = ARouter.getInstance().navigation(AppAlbumService.class).getAll();
        for (AppAlbumInfo albumInfo : albumInfoList) {
            if (albumInfo.getMediaMd5().getThumbnail() != null) {
                keySet.add(albumInfo.getMediaMd5().getThumbnail());
            }
            keySet.add(albumInfo.getMediaMd5().getMd5());
        }
        return new ArrayList<>(keySet);
    }

    @Override
    public void init(Context context) {

    }
}
