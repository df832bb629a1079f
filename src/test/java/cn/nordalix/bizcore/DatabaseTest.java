/*
 * Robolectric tests of the bizcore greenDAO database reached through DbManager: its schema, its
 * per-project database files, and deep loads of measure and polling records by uuid.
 * BizcoreTestApplication deletes all rows when the application is created, so each test starts
 * from empty tables. switchProject changes which database the session from getDaoSession reads and
 * writes.
 */
package cn.nordalix.bizcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.DbTableUtils;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class DatabaseTest {

    @Test
    public void theDatabaseOpensWithATableForEveryDao() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        // The DAO count of the session is fixed at 163. Each of those tables must exist in the
        // database its own DAO is bound to, checked through DbTableUtils.
        assertEquals(163, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), DbTableUtils.getInstance().tableExists(dao.getDatabase(), dao.getTablename()));
        }
    }

    @Test
    public void eachProjectKeepsItsRowsInItsOwnFile() {
        DbManager manager = DbManager.getInstance();
        // getDaoSession is fetched again after every switch. The row inserted under project 7 is
        // not found under 8 and is found again after switching back.
        manager.switchProject(7L);
        manager.getDaoSession().getFileResourceDao().insert(resource("md5-a", "/a"));
        manager.switchProject(8L);
        assertNull(manager.getDaoSession().getFileResourceDao().load("md5-a"));
        manager.switchProject(7L);
        assertNotNull(manager.getDaoSession().getFileResourceDao().load("md5-a"));
        // The replaceAll strips everything up to the last slash, leaving only the database file
        // name.
        assertEquals("zj_7.db", manager.getDatabase().getPath().replaceAll(".*/", ""));
    }

    @Test
    public void measureAndPollingRecordsAreLoadedWithTheirJoinsByTheirUuid() {
        DaoSession session = DbManager.getInstance().getDaoSession();
        MeasureZone zone = new MeasureZone();
        zone.setUuid("7c1e5a40-zone");
        zone.setProject_id(5L);
        session.getMeasureZoneDao().insert(zone);
        MeasureIssue issue = new MeasureIssue();
        issue.setUuid("7c1e5a40-issue");
        session.getMeasureIssueDao().insert(issue);
        MeasureZoneResult measureResult = new MeasureZoneResult();
        measureResult.setUuid("7c1e5a40-measure-result");
        session.getMeasureZoneResultDao().insert(measureResult);
        PollingZoneResult pollingResult = new PollingZoneResult();
        pollingResult.setUuid("7c1e5a40-polling-result");
        session.getPollingZoneResultDao().insert(pollingResult);

        // loadDeep loads the row together with its joined rows. The records here have only their
        // uuid set (and project 5 on the zone), so this checks the deep load by uuid key with
        // nothing to join.
        MeasureZone loaded = session.getMeasureZoneDao().loadDeep("7c1e5a40-zone");
        assertNotNull(loaded);
        assertEquals(Long.valueOf(5L), loaded.getProject_id());
        assertNotNull(session.getMeasureIssueDao().loadDeep("7c1e5a40-issue"));
        assertNotNull(session.getMeasureZoneResultDao().loadDeep("7c1e5a40-measure-result"));
        assertNotNull(session.getPollingZoneResultDao().loadDeep("7c1e5a40-polling-result"));
    }

    /**
     * The md5 is the key the row is later loaded by.
     */
    private static FileResource resource(String md5, String path) {
        FileResource resource = new FileResource();
        resource.setMd5(md5);
        resource.setPath(path);
        return resource;
    }
}
