package cn.nordalix.house;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.house.biz.service.HouseIssueService;
import cn.nordalix.house.biz.service.task.TaskService;
import cn.nordalix.house.domain.issue.SaveDescInfo;
import cn.nordalix.house.domain.issue.SaveIssueInfo;
import cn.nordalix.house.sync.api.HouseSyncApi;

import com.alibaba.android.arouter.launcher.ARouter;

import common.base.app.BaseApplication;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;


/**
 * What the app's start sets up before the house module opens: the settings store, the database, the default
 * host (a stand-in server on this machine), the router and a logged-in user.
 */
final class HouseEnv {
    private HouseEnv() {
    }

    /** The app's Application base, for screens and helpers that read BaseApplication.getContext(). */
    public static class App extends BaseApplication {
        @Override
        protected void registerComponents() {
        }
    }

    static Application start(long userId, String host) {
        Application app = RuntimeEnvironment.getApplication();
        // the device's shared storage (the app keeps its photos, drawings and logs under it)
        ShadowEnvironment.setExternalStorageDirectory(app.getFilesDir().toPath());
        ShadowEnvironment.addExternalDir(app.getFilesDir().getPath());
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        UserPreferences.setDefaultHost(host);
        BizcoreTestApplication.startRouter(app);
        // the sync screens bind the sync control service the manifest declares
        System.setProperty("robolectric.bindRealServices", "true");
        User user = new User();
        user.setId(userId);
        user.setUser_name("u" + userId);
        user.setReal_name("User " + userId);
        user.setMobile("13800000000");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-" + userId);
        login.setUseServerId(false);
        UserPreferences.getInstance().saveLoginInfo(login);
        // each user has a database of their own, opened at login (each test logs in a user of its own)
        DbManager.getInstance().switchProject(userId);
        // the module's server calls go to the host and token of this login
        HouseSyncApi.init(ServerConfigHelper.INSTANCE.getServiceHost(), login.getToken());
        return app;
    }

    /**
     * Leaves the process as the other tests expect it: services bound as stand-ins again and the database of
     * no user open (the user's database and the sync service's choice of it outlive a test otherwise).
     */
    static void stop() {
        FreshStart.destroyBoundServices();
        System.clearProperty("robolectric.bindRealServices");
        DbManager.getInstance().switchProject(1L);
    }

    /**
     * What the home and module syncs keep for a handover task: the user's group 3, task 11 of project 5 (kind 28, root category r1), its
     * apartment 101 (in building 100) and the check item k1 of category c1.
     */
    static void keepTaskAreaAndCheckItem() {
        DaoSession db = DbManager.getInstance().getDaoSession();
        Team group = new Team();
        group.setId(3L);
        group.setParent_team_id(0L);
        group.setTeam_name("Group 3");
        db.getTeamDao().insert(group);
        HouseTask task = new HouseTask();
        task.setTask_id(11L);
        task.setProject_id(5L);
        task.setName("Tower A handover");
        task.setCategory_cls(28);
        task.setRoot_category_key("r1");
        task.setDelete_at(0L);
        db.getHouseTaskDao().insert(task);
        Area area = new Area();
        area.setId(101L);
        area.setProject_id(5L);
        area.setFather_id(100L);
        area.setName("Room 101");
        area.setPath("/100/");
        db.getAreaDao().insert(area);
        Category root = new Category();
        root.setKey("r1");
        root.setFather_key("");
        root.setName("Handover");
        root.setPath("/");
        root.setCls(28);
        db.getCategoryDao().insert(root);
        Category category = new Category();
        category.setKey("c1");
        category.setFather_key("r1");
        category.setName("Wall crack");
        category.setPath("/r1/");
        category.setCls(28);
        db.getCategoryDao().insert(category);
        CheckItem item = new CheckItem();
        item.setKey("k1");
        item.setCategory_key("c1");
        item.setName("Plaster");
        item.setPath("/r1/c1/");
        db.getCheckItemDao().insert(item);
    }

    /**
     * An issue of task 11 in apartment 101 on check item k1, recorded as the add-issue screen saves it.
     */
    static void recordIssue(String description) {
        SaveIssueInfo info = new SaveIssueInfo();
        info.setTask(ARouter.getInstance().navigation(TaskService.class).getTaskById(11L));
        info.setAreaId(101L);
        info.setCategoryKey("c1");
        info.setCheckItemKey("k1");
        info.setPos_x(0);
        info.setPos_y(0);
        info.setCondition(0);
        info.setRepairerId(0L);
        info.setRepairerFollowerIds("");
        info.setRepairTime(0L);
        info.setStatus(20);
        SaveDescInfo desc = new SaveDescInfo();
        desc.setDesc(description);
        HouseIssueService.getInstance().saveIssue(info, desc);
    }

    /**
     * Opens the module as the workbench does: its route with the team and project, the module's app name
     * kept as the current one (what the navigation callback does on arrival).
     */
    static Activity openModule(String appName, long teamId, long projectId) {
        SyncPreferences.getInstance().setUserCurrModuleAppName(appName);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/house/activity/main").withLong("TEAM_ID", teamId).withLong("PROJECT_ID", projectId)
                .withString("MODULE_APP_NAME", appName).navigation(host);
        return open(Shadows.shadowOf(host).getNextStartedActivity());
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    interface Condition {
        boolean met();
    }

    /** Lets the main thread run until the condition holds (answers from the server arrive on other threads). */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Assert.assertTrue("not reached in time", condition.met());
    }
}
