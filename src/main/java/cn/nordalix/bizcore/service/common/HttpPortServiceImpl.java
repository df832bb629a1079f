/*
 * Keeps one updated-second value per port key and up to two target values in the HttpPort table.
 * findPort builds the lookup shared by reading and saving, and deleteByKey applies the same filter
 * to a bulk delete. A missing row reads as 0. Saving is read-modify-write: it finds the matching
 * row or creates one, sets the value, and inserts or replaces it. Targets after the second are
 * ignored everywhere. Fewer targets constrain fewer columns, so a lookup with only a port key also
 * matches rows that carry targets.
 */
package cn.nordalix.bizcore.service.common;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.HttpPortDao;
import cn.nordalix.bizcore.db.dataobject.common.HttpPort;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HttpPortServiceImpl implements HttpPortService {

    @Override
    public void init(Context context) {

    }

    private HttpPortDao getHttpPortDao() {
        return DbManager.getInstance().getDaoSession().getHttpPortDao();
    }

    /**
     * Only target[0] and target[1] become conditions. For example, findPort("k") with no targets
     * also matches a row ("k", "a", "b").
     */
    private HttpPort findPort(String portKey, String... target) {
        QueryBuilder<HttpPort> queryBuilder = getHttpPortDao().queryBuilder();
        queryBuilder.where(HttpPortDao.Properties.Port_key.eq(portKey));
        if (target != null) {
            for (int i = 0; i < target.length; i++) {
                if (i == 0) {
                    queryBuilder.where(HttpPortDao.Properties.Target1.eq(target[i]));
                }
                if (i == 1) {
                    queryBuilder.where(HttpPortDao.Properties.Target2.eq(target[i]));
                }
            }
        }

        List<HttpPort> portList = queryBuilder.build().list();
        // Several rows can match a partial lookup, and the first one is used.
        if (!ListUtils.isEmpty(portList)) {
            return portList.get(0);
        }
        return null;
    }

    @Override
    public long getUpdatedSecond(String portKey, String... target) {
        HttpPort httpPort = findPort(portKey, target);
        if (httpPort != null) {
            return httpPort.getUpdated_second();
        } else {
            // An absent row reads as 0.
            return 0L;
        }
    }

    @Override
    public void deleteByKey(String portKey, String... target) {
        QueryBuilder<HttpPort> queryBuilder = getHttpPortDao().queryBuilder();
        queryBuilder.where(HttpPortDao.Properties.Port_key.eq(portKey));
        if (target != null) {
            for (int i = 0; i < target.length; i++) {
                if (i == 0) {
                    queryBuilder.where(HttpPortDao.Properties.Target1.eq(target[i]));
                }
                if (i == 1) {
                    queryBuilder.where(HttpPortDao.Properties.Target2.eq(target[i]));
                }
            }
        }
        // Removes every matching row. A call with only a port key removes all rows of that key,
        // whatever their targets are.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void saveUpdatedSecond(String portKey, Long updatedSecond, String... target) {
        // Because the lookup matches loosely, saving ("k", 5) while a row ("k", "a") exists
        // updates that row instead of creating a new one. Targets are copied only onto new rows.
        HttpPort httpPort = findPort(portKey, target);
        if (httpPort == null) {
            httpPort = new HttpPort();
            httpPort.setPort_key(portKey);
            if (target != null) {
                for (int i = 0; i < target.length; i++) {
                    if (i == 0) {
                        httpPort.setTarget1(target[i]);
                    }
                    if (i == 1) {
                        httpPort.setTarget2(target[i]);
                    }
                }
            }
        }
        httpPort.setUpdated_second(updatedSecond);
        // Replaces the found row by primary key, or inserts the new one.
        getHttpPortDao().insertOrReplaceInTx(httpPort);
    }
}
