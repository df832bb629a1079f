/*
 * Singleton facade over one push backend. init stores the resource config and launcher class, and
 * registers the Xiaomi, Huawei, vivo and OPPO vendor channels. The first getInstance then builds a
 * UmengPushService, and every instance method forwards to it through a static field. init must run
 * before the first getInstance, because the stored config is handed to the service then and read
 * again by register.
 */
package cn.nordalix.bizbase.util.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.nordalix.bizbase.util.PolicyHelper;
import cn.nordalix.bizbase.util.push.api.ActionHandler;
import cn.nordalix.bizbase.util.push.api.MessageHandler;
import cn.nordalix.bizbase.util.push.api.PushBase;
import cn.nordalix.bizbase.util.push.api.PushControl;
import cn.nordalix.bizbase.util.push.umeng.UmengPushService;
import cn.nordalix.bizbase.util.push.umeng.UmengPushService.ResourceConfig;

import com.nordalix.bizbase.R;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import common.base.util.log.Logger;

public class PushManager implements PushControl {

    /**
     * Published through double-checked locking in getInstance; volatile so a thread reading it
     * outside the lock sees a fully built manager.
     */
    private static volatile PushManager instance = null;
    /**
     * Backend shared by all instance methods, created once together with the instance.
     */
    private static PushBase pushService = null;
    private static String launcherClass;
    private static Object lock = new Object();
    /**
     * Set by init and read only when getInstance first creates the service.
     */
    private static ResourceConfig resourceConfig = null;

    private PushManager() {
    }

    /**
     * Keeps the values that getInstance and buildLaunchIntent read later, then registers each
     * vendor channel with ids and keys from string resources; it does not create the push service.
     */
    public static void init(Application application, ResourceConfig resourceConfig, String launcherClass) {
        PushManager.resourceConfig = resourceConfig;
        PushManager.launcherClass = launcherClass;

        Context context = application.getApplicationContext();

//        MiPushClient 初始化
        MiPushRegistar.register(context, context.getString(R.string.xiao_mi_app_id), context.getString(R.string.xiao_mi_app_key));

//        华为厂商初始化
        HuaWeiRegister.register(application);

//        vivo 厂商初始化
        VivoRegister.register(context);

//        OPPO 厂商初始化
        OppoRegister.register(context, context.getString(R.string.oppo_app_key), context.getString(R.string.oppo_app_secret));

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
     * rather than from an activity.
     */
    private Intent buildLaunchIntent() {
        ComponentName cn = new ComponentName(pushService.getContext().getPackageName(),
                launcherClass);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent;
    }

    @Override
    public void unbindAlias() {
        pushService.unbindAlias();
    }

    public void clearNotifications() {
        NotificationManager nm =
                (NotificationManager) pushService.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    public ActionHandler getClickHandler() {
        return pushService.getClickHandler();
    }

    public void register() {
        Logger.debug("注册推送");
        pushService.register();
    }

    /**
     * onAppStart is reported only after the user has agreed to the policy; before that the call
     * does nothing.
     */
    public void startIfEnabled() {
        if (PolicyHelper.INSTANCE.isAgreePolicyClicked()) {
            pushService.onAppStart();
        }
    }

    public void openApp() {
        Intent intent = buildLaunchIntent();
        pushService.getContext().startActivity(intent);
    }

    public void resetPush() {
        Logger.debug("关闭推送并解绑设备和uid的推送关系");
        pushService.resetPush();
    }

    /**
     * The lock is taken only while the instance is still null. The context is used only on the
     * first call, and later calls return the same manager.
     */
    public static PushManager getInstance(Context context) {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    pushService = new UmengPushService(context, resourceConfig);
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    //    开启推送服务
    public void enablePush(String aliasType, String alias) {
        Logger.debug("开启推送");
        pushService.setAliasInfo(aliasType, alias);
    }

    @Override
    public void disablePush() {
        pushService.disablePush();
    }

    public void setClickHandler(ActionHandler clickHandler) {
        pushService.setClickHandler(clickHandler);
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        pushService.setMessageHandler(messageHandler);
    }
}
