/*
 * Runs the app under a BaseApplication subclass that registers two recording components. From the
 * collected event list, it checks that both attached in the order added, with the same context
 * BaseApplication.getContext() returns, followed by both detach calls in that order.
 */
package common.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.lifecycle.LifecycleComponent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.TestApplication.class)
public class BaseApplicationTest {

    /**
     * Static, because the runner creates the application and its components, not the test
     * instance, and they write here.
     */
    static final List<String> EVENTS = new ArrayList<>();

    public static class TestApplication extends BaseApplication {
        @Override
        protected void registerComponents() {
            addComponent(new Recorder("first"));
            addComponent(new Recorder("second"));
        }
    }

    static class Recorder extends LifecycleComponent {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        /**
         * The " ctx" suffix is added only when both refer to the same object.
         */
        @Override
        public void onAttach(Context context) {
            // the static accessors already answer while the components attach
            EVENTS.add("attach " + name + (BaseApplication.getContext() == context ? " ctx" : ""));
        }

        @Override
        public void onDetach(Context context) {
            EVENTS.add("detach " + name);
        }
    }

    @Test
    public void componentsAttachWithTheBaseContextThenRunTheirStartupOnCreateInTheOrderAdded() {
        // The runner's application is the very instance BaseApplication hands out.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertEquals("[attach first ctx, attach second ctx, detach first, detach second]", EVENTS.toString());
        // the test process is the app's main process, so startup is not skipped
        assertFalse(BaseApplication.shouldSkipInit());
    }
}
