package cn.nordalix.combineapp;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import common.base.app.BaseApplication;
import app.lifecycle.LifecycleComponent;
import com.alibaba.android.arouter.launcher.ARouter;
import cn.nordalix.bizbase.util.PolicyHelper;
import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizbase.util.push.PushManager;
import cn.nordalix.bizbase.util.push.umeng.UmengPushService.ResourceConfig;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combine.biz.util.NoticePushHandler;
import cn.nordalix.login.ui.activity.LoginActivity;

public class CombineAppDelegate extends LifecycleComponent {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // MultiDex is installed during attach so classes in secondary dex files can be loaded by
        // the init steps in onDetach.
        MultiDex.install(context);
    }

    @Override
    public void onDetach(Context context) {
        super.onDetach(context);

        // The settings store and the database are initialised before the skip check, so they are
        // set up even when the rest of startup is skipped.
        SharedPrefs.init(context);
        DbManager.init(context);
        if (!BaseApplication.shouldSkipInit()) {
            // The default host is set before push setup, and only when startup is not skipped.
            UserPreferences.setDefaultHost(
                    "https://service.example");
            initRouter(context);
        }
    }

    /**
     * Sets up the router, and push notifications once the policy has been agreed to.
     */
    private void initRouter(Context context) {
        ARouter.init((Application) context);
        // Without the policy agreement, nothing push-related is initialised or registered in this
        // process.
        if (PolicyHelper.INSTANCE.isAgreePolicyClicked()) {
            // PushManager.init runs before the getInstance calls below, which rely on the instance
            // it sets up.
            PushManager.init(
                    (Application) context,
                    new ResourceConfig(R.class),
                    LoginActivity.class.getName()
            );
            PushManager.getInstance(context).register();
            // A notification click opens the notice detail with the context and data of that
            // click.
            PushManager.getInstance(context).setClickHandler((context1, data) ->
                    NoticePushHandler.INSTANCE.openNoticeDetailFromPush(context1, data));
        }
    }
}
