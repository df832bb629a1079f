package cn.nordalix.document;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.document.biz.helper.PDFHelper;
import cn.nordalix.document.ui.activity.LinkMarkActivity;
import cn.nordalix.document.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Documents as a user opens them from the workbench, on the server stand-in: the update check finds the project's
 * changed files and says so; the user pulls the list down, the sync brings the drawings down and lists their folder;
 * the folder opens on its drawing, and a link mark tapped on the drawing shows its link.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void aPullSyncsTheProjectsDrawingsWhoseLinkMarkShowsItsLink() throws Exception {
        start.login("wang", "wang123");
        Activity main = start.openModule("Tower A", "Documents");
        start.steps().waitSeconds(3);
        assertEquals(MainActivity.class, main.getClass());
        start.steps().find("Files changed: pull down to sync");

        start.steps().pull("rv_document_file_list").waitSeconds(5);

        Steps steps = start.steps().tap("Structure").tap("Level 1").waitSeconds(2);
        // the mark "Rebar standard" links a web page; it covers 10,70 to 60,110 of the drawing's points
        steps.touch("view_mark", 35 / PDFHelper.INSTANCE.getDpiToPtRatio(), 90 / PDFHelper.INSTANCE.getDpiToPtRatio());
        steps.tap("Mark bottom item browse link");
        assertEquals(LinkMarkActivity.class, steps.screen().getClass());
        steps.find("Rebar standard");
    }
}
