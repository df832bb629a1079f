/*
 * Drives CheckSignActivity from a bare caller activity for project 5, task 11 and apartment 101,
 * with user 10 as signer. A save with an empty pad must keep the pad open and store no log. After
 * one drawn stroke, a save finishes the screen and stores a HouseCheckLog that findLog(11, 101)
 * returns, with the status, upload flag and signature md5 checked. CheckNoProblemActivity then
 * shows the signer "User 10", the real name HouseEnv gives user 10.
 */
package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog;
import cn.nordalix.house.ui.activity.CheckNoProblemActivity;
import cn.nordalix.house.ui.activity.CheckSignActivity;
import cn.nordalix.house.biz.service.CheckLogManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Marking an apartment "checked, no problem": the signature drawn is kept with a check log of the apartment
 * (naming the signature by its md5) waiting for upload, and the apartment's no-problem page then shows who signed; an empty pad
 * saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HouseEnv.App.class)
public class CheckNoProblemTest {

    /**
     * A bare activity whose shadow records the screens started from it.
     */
    private Activity caller;

    @Before
    public void setUp() {
        HouseEnv.start(10L, "http://127.0.0.1:9");
        HouseEnv.keepTaskAreaAndCheckItem();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
    }

    @Test
    public void aSignedCheckIsKeptAndShownOnTheNoProblemPage() {
        // Project 5, task 11, area 101 and kind 28 match the task and area stored in setUp. User
        // 10 and "User 10" are the id and real name of this test's login.
        CheckSignActivity.start(caller, 5L, 11L, 101L, 28, 10L, "User 10");
        CheckSignActivity sign = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        View save = sign.findViewById(R.id.btn_sign_save);

        // This save comes before anything is drawn.
        save.performClick();
        assertFalse("nothing drawn: the pad stays open", sign.isFinishing());
        // No log may exist after the empty save.
        assertNull(CheckLogManager.INSTANCE.findLog(11L, 101L));

        stroke(sign.findViewById(R.id.sv_sign));
        save.performClick();

        // Finishing shows the signed save went through.
        assertTrue(sign.isFinishing());
        HouseCheckLog log = CheckLogManager.INSTANCE.findLog(11L, 101L);
        assertNotNull(log);
        assertEquals(1, log.getStatus());
        assertEquals(1, log.getUpload_flag());
        assertNotNull(log.getSign_md5());

        // Opened from the same caller for task 11 and apartment 101, whose log was just stored.
        CheckNoProblemActivity.Starter.start(caller, 11L, 101L);
        CheckNoProblemActivity page = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        assertEquals("User 10", ((TextView) page.findViewById(R.id.tv_detail_person)).getText().toString());
    }

    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and are 10 ms apart, drawing one stroke from (10, 10)
        // through (60, 40) to (90, 80) in pad coordinates.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
    }
}
