package cn.nordalix.document;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.document.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Documents as a user opens them from the workbench, on the server stand-in: the update check finds the project's
 * changed files and says so; the user pulls the list down, the sync brings the drawings down and lists their folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void aPullSyncsTheProjectsDrawingsAndListsTheirFolder() throws Exception {
        start.login("wang", "wang123");
        Activity main = start.openModule("Tower A", "Documents");
        start.steps().waitSeconds(3);
        assertEquals(MainActivity.class, main.getClass());
        start.steps().find("Files changed: pull down to sync");

        start.steps().pull("rv_document_file_list").waitSeconds(5);

        start.steps().find("Structure");
    }
}
