package cn.nordalix.publicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.util.common.FileMd5Util;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordalix.audiorecordsdk.domain.AudioInfo;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A spoken description as an issue form records it: the recorder's record tab, its button held while speaking and
 * released; the recording is handed back to the form, in a file named by its md5. (The native graphics draw the pager to
 * the tab chosen.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordAudioStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void aDescriptionSpokenWhileTheButtonIsHeldIsHandedBack() {
        Activity home = start.login("wang", "wang123");
        File folder = new File(home.getFilesDir(), "audio");
        folder.mkdirs();
        ARouter.getInstance().build("/publicui/activity/record_audio").withString("audio_dir_path", folder.getPath() + "/").navigation(home, 134);
        Steps steps = start.steps().waitSeconds(0.5).tap("Tab record audio");
        Activity recorder = steps.screen();
        DisplayMetrics screen = recorder.getResources().getDisplayMetrics();
        // the button's circle stands in the middle, 205 dp from the view's top
        steps.hold("view_record_btn", screen.widthPixels / 2f, 205 * screen.density, 1).waitSeconds(1);

        assertEquals(home, steps.screen());
        AudioInfo audio = (AudioInfo) shadowOf(recorder).getResultIntent().getSerializableExtra("audio_info");
        File file = new File(audio.getPath());
        assertTrue(file.getPath(), file.isFile() && file.getParentFile().equals(folder));
        assertEquals(FileMd5Util.getMd5(file), audio.getMd5());
        assertEquals(file.getName(), audio.getMd5());
    }
}
