package common.base.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.lifecycle.LifecycleComponent;
import cn.nordalix.util.common.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application base of the app. A subclass registers its startup work as
 * {@link LifecycleComponent}s in {@link #registerComponents()}; each one gets onAttach when the
 * base context is attached and onDetach when the application is created, in the order added.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    private final List<LifecycleComponent> components = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any component runs, so that code reached from onAttach (and enum
        // initialisers that read strings) can already use getContext() and getInstance().
        instance = this;
        components.clear();
        registerComponents();
        for (LifecycleComponent component : components) {
            component.onAttach(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (LifecycleComponent component : components) {
            component.onDetach(this);
        }
    }

    /**
     * Adds the components through {@link #addComponent(LifecycleComponent)}.
     */
    protected abstract void registerComponents();

    protected void addComponent(LifecycleComponent component) {
        components.add(component);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True in a process other than the app's main one (e.g. a push service process), where
     * only the minimal startup runs.
     */
    public static boolean shouldSkipInit() {
        return instance != null && !AppInfoUtil.getProcessName(instance).equals(instance.getPackageName());
    }
}
