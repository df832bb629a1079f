/*
 * Robolectric tests of SharedPrefs and of the two singletons AesKeyStore and PolicyHelper. A
 * restart is simulated by clearing SharedPrefs' private static instance field through reflection
 * and calling init again. Values written before a restart must therefore come back from what was
 * stored, not from the old object. setUp does this once before each test, and tearDown clears the
 * field again. User-scoped values depend on the id last passed to setCurrentUserId on the
 * instance.
 */
package cn.nordalix.bizbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's settings store: what is put is read back, per user where the call says so, and it is
 * still there after the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    /**
     * Robolectric's application for this test. Both init and the key store receive it, and its
     * storage is what the reads after start() see.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** A new start of the app: the store is opened afresh from what is on the device. */
    private void start() throws Exception {
        // The reflective lookup needs the field to be named exactly instance. A rename in
        // SharedPrefs makes getDeclaredField throw NoSuchFieldException, and every test then fails
        // in setUp.
        Field instance = SharedPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set takes null as its target object. Clearing it before init
        // drops the object made before the restart.
        instance.set(null, null);
        SharedPrefs.init(context);
    }

    @Before
    public void setUp() throws Exception {
        start();
    }

    /** The store is closed after each test, so that the next test's app start opens its own (policy not agreed). */
    @After
    public void tearDown() throws Exception {
        // This is the same reflective clear as start(), but without init, so no instance is left
        // behind.
        Field instance = SharedPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void valuesPutAreReadBackAfterARestart() throws Exception {
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.putString("custom_splash_url", "https://splash.example/a.png");
        prefs.putLong("custom_splash_end_time", 1700000000000L);
        prefs.putBoolean("collaboration_user_create_issue_done", true);
        prefs.putInt("server_app_version_code", 42);

        // The old prefs reference is then replaced by a fresh getInstance, so every read below
        // goes through the reopened store.
        start();

        prefs = SharedPrefs.getInstance();
        assertEquals("https://splash.example/a.png", prefs.getString("custom_splash_url"));
        assertEquals(1700000000000L, prefs.getLong("custom_splash_end_time"));
        assertTrue(prefs.getBoolean("collaboration_user_create_issue_done", false));
        assertEquals(42, prefs.getInt("server_app_version_code", 0));
        // A key never put reads back as null for strings and -1 for longs. getBoolean and getInt
        // instead take their default from the caller.
        assertNull(prefs.getString("missing"));
        assertEquals(-1L, prefs.getLong("missing"));
    }

    @Test
    public void userValuesBelongToTheCurrentUser() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.setCurrentUserId(7L);
        prefs.putUserLong("routing_task_id", 31L);
        prefs.putCustomString("module_board", "overview", "{\"issues\":3}");

        // Reads under user 8 see nothing of user 7's values, and switching back to 7 shows them
        // again.
        prefs.setCurrentUserId(8L);
        assertEquals(-1L, prefs.getUserLong("routing_task_id"));
        assertNull(prefs.getCustomString("module_board", "overview"));

        prefs.setCurrentUserId(7L);
        assertEquals(31L, prefs.getUserLong("routing_task_id"));
        assertEquals("{\"issues\":3}", prefs.getCustomString("module_board", "overview"));

        // Both clear calls run before the checks, so the assertions don't tell which of the two
        // removes each value.
        prefs.clearUserData();
        prefs.clearAllUserMmkv();
        assertEquals(-1L, prefs.getUserLong("routing_task_id"));
        assertNull(prefs.getCustomString("module_board", "overview"));
    }

    @Test
    public void theEncryptionKeyIsMadeOnceAndGivenBackAfterARestart() throws Exception {
        // The key must be non-blank, and after the restart the same string must come back rather
        // than a newly made one.
        String key = AesKeyStore.INSTANCE.getAesKey(context);
        assertFalse(key.trim().isEmpty());

        start();

        assertEquals(key, AesKeyStore.INSTANCE.getAesKey(context));
    }

    @Test
    public void thePolicyAgreementIsKeptAcrossStarts() throws Exception {
        // This needs storage in which agreePolicy was never called for this application.
        assertFalse(PolicyHelper.INSTANCE.isAgreePolicyClicked());

        PolicyHelper.INSTANCE.agreePolicy(context);
        start();

        assertTrue(PolicyHelper.INSTANCE.isAgreePolicyClicked());
    }
}
