package cn.nordalix.combineapp;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.util.common.FileUtils;

import java.io.IOException;

import org.junit.rules.ExternalResource;

import server.StandInServer;

/**
 * The app as a user starts it, on the server stand-in: one server for the JVM, back to its seed before each test;
 * a fresh start of CombineApplication with its host setting pointed at the server (after the Application starts,
 * before the launcher opens); the user's {@link Steps} on its screens. {@link #login} and {@link #openModule} take the
 * steps that lead to the home screen and into a module.
 */
public class AppStart extends ExternalResource {
    private static StandInServer server;

    private final FreshStart fresh = new FreshStart();
    private Steps steps;

    /** The server stand-in of this JVM (started by the first test that uses it). */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer(0, null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server().reset();
        // the services the app binds are created and bound as the system does
        System.setProperty("robolectric.bindRealServices", "true");
        fresh.before();
        pointAt(server.host());
        steps = new Steps(fresh.app());
    }

    @Override
    protected void after() {
        fresh.after();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The user's other device: the app started afresh on a clean one (its files gone, nobody logged in), on the same server. */
    public void anotherDevice() throws Exception {
        fresh.after();
        for (java.io.File inside : fresh.app().getDataDir().listFiles()) {
            FileUtils.deleteRecursively(inside);
        }
        fresh.before();
        pointAt(server.host());
        steps = new Steps(fresh.app());
    }

    /** Points the app's host settings at the server: the default host and the common API's host. */
    public static void pointAt(String host) {
        UserPreferences.setDefaultHost(host);
        CommonBizHttpService.Companion.setHost(host);
    }

    public Application app() {
        return fresh.app();
    }

    public Steps steps() {
        return steps;
    }

    /** Starts the app from its launcher as a user does: accepts the policy consent and goes from the guide to the login. */
    public Activity toLoginScreen() {
        steps.launch();
        steps.waitSeconds(1.5);
        steps.tap("button1");
        steps.tap("btn_go_to_login");
        return steps.screen();
    }

    /**
     * Starts the app and logs in as the user does (see {@link #toLoginScreen}), typing the account. Returns the screen
     * the login leaves: the home screen, or the login screen with the server's refusal over it.
     */
    public Activity login(String user, String password) {
        toLoginScreen();
        steps.type("et_user_name", user);
        steps.type("et_password", password);
        steps.tap("btn_login");
        return waitPast("LoginActivity");
    }

    /** Lets the screens go on while the top one is of the named class (up to 10 s), then a second more. */
    public Activity waitPast(String screenName) {
        for (int i = 0; i < 20 && steps.screen().getClass().getSimpleName().equals(screenName); i++) {
            steps.waitSeconds(0.5);
        }
        steps.waitSeconds(1);
        return steps.screen();
    }

    /**
     * On the home screen, chooses the project in the organisation picker (the toolbar's title opens it, a row's
     * expander goes down a level) and taps the
     * module on the workbench ("More" when it is not among the first shown); returns the screen the module opens.
     */
    public Activity openModule(String projectName, String moduleName) {
        steps.tap(((TextView) firstText(steps.find("toolbar"))).getText().toString());
        // the picker lists one level of the tree: a row's "next level" goes down to its companies and projects
        for (int level = 0; level < 4 && !shows(projectName); level++) {
            steps.tap("tv_expand");
        }
        steps.tap(projectName);
        steps.waitSeconds(1);
        if (!shows(moduleName)) {
            steps.tap("More");
        }
        steps.tap(moduleName);
        steps.waitSeconds(2);
        return steps.screen();
    }

    private boolean shows(String text) {
        try {
            steps.find(text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static View firstText(View view) {
        if (view instanceof TextView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
