package cn.nordalix.publicui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.publicui.ui.activity.DownloadFileActivity;
import cn.nordalix.publicui.ui.activity.ViewFileActivity;
import cn.nordalix.publicui.ui.fragment.file.BaseViewDocFragment;
import cn.nordalix.publicui.ui.fragment.file.ViewCommonDocFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A file attached to an issue, opened from the issue's detail as the user does: the viewer finds it not on the device,
 * the download screen fetches it from the server at the user's tap, and the viewer shows the file downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewFileStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void anIssuesAttachedFileIsDownloadedAndShown() throws Exception {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Collaboration");
        Steps steps = start.steps().waitSeconds(2);
        steps.tap("Tower A quality").waitSeconds(2);
        steps.tap("Cracked plaster in the lobby").waitSeconds(3);
        steps.tap("Plastering method.pdf").waitSeconds(1);
        assertEquals(DownloadFileActivity.class, steps.screen().getClass());

        steps.tap("tv_download_not_yet").waitSeconds(2);
        assertEquals(ViewFileActivity.class, steps.screen().getClass());
        Fragment shown = ((FragmentActivity) steps.screen()).getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(shown instanceof ViewCommonDocFragment);
        File downloaded = new File(((BaseViewDocFragment) shown).reportPageView().getPath());
        assertArrayEquals(Files.readAllBytes(new File(AppStart.server().filesFolder(), "collaboration-method.pdf").toPath()),
                Files.readAllBytes(downloaded.toPath()));
    }
}
