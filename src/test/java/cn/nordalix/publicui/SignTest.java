/*
 * Exercises the signature screen under Robolectric. A save with nothing drawn must leave the
 * screen open. One stroke is then sent through touch events and a second save must write a file
 * into the given folder. The file is checked against its md5 in the result intent and in one
 * SignatureDoneEvent on RxBus, which must carry the caller's "VIEW_ID".
 */
package cn.nordalix.publicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.nordalix.bizbase.entity.rxbus.SignatureDoneEvent;
import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.util.common.FileMd5Util;
import cn.nordalix.publicui.ui.activity.SignActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signing on the signature pad: an empty pad is not saved; a drawn signature is saved under its md5 in the
 * folder the caller gave, returned to the caller and announced to the row that opened the pad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppEnv.App.class)
public class SignTest {

    /**
     * Gives each run its own folder, deleted after the test, so saved signatures never carry over
     * between runs.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aDrawnSignatureIsSavedUnderItsMd5AndHandedBack() throws Exception {
        AppEnv.start();
        // The trailing "/" makes dir a path prefix, so the startsWith check below holds only for
        // files saved directly under it.
        String dir = temp.newFolder("sign").getPath() + "/";
        Intent intent = new Intent().putExtra("PATH", dir).putExtra("VIEW_ID", "row-1");
        // visible() attaches the window, so the pad gets a size and receives the dispatched touch
        // events.
        Activity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().visible().get();
        List<SignatureDoneEvent> events = new ArrayList<>();
        // Subscribes before any save, so an event published on save is collected. An event from
        // the empty save would show up as a second entry.
        Disposable subscription = RxBus.getInstance().toObservable(SignatureDoneEvent.class).subscribe(events::add);

        View pad = activity.findViewById(R.id.sv_sign);
        View save = activity.findViewById(R.id.btn_sign_save);
        save.performClick();
        // The empty pad's save must not finish the activity; otherwise the stroke and second save
        // below would act on a finished screen.
        assertTrue("nothing drawn: the pad stays open", !activity.isFinishing());

        stroke(pad);
        save.performClick();
        // Runs the saving and publishing work posted to the main looper before the result is read.
        ShadowLooper.idleMainLooper();
        // Disposes the subscription once the save has run, so later events cannot change the
        // collected count.
        subscription.dispose();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File saved = new File(result.getStringExtra("PATH"));
        assertTrue(saved.getPath(), saved.isFile() && saved.getPath().startsWith(dir));
        assertEquals(FileMd5Util.getMd5(saved), result.getStringExtra("md5"));
        // The file is named by its own md5. For example, content with md5 m is saved as dir + m,
        // and both result extras agree with m.
        assertEquals(saved.getName(), result.getStringExtra("md5"));
        // Exactly one event proves the first, empty save published nothing.
        assertEquals(1, events.size());
        assertEquals("row-1", events.get(0).getViewId());
        assertEquals(result.getStringExtra("md5"), events.get(0).getMd5());
    }

    private static void stroke(View pad) {
        // Shares one down time across the three events, as one gesture. Event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the pad's own pixels, and meta state 0 means no modifier keys. Down,
        // move and up give the pad a line of two segments.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
    }
}
