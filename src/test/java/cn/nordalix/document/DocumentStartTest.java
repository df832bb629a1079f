package cn.nordalix.document;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.document.biz.helper.PDFHelper;
import cn.nordalix.document.ui.activity.LinkMarkActivity;
import cn.nordalix.document.ui.activity.MainActivity;
import cn.nordalix.document.ui.activity.file.online.BimOnlineModelActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Documents as a user opens them from the workbench, on the server stand-in: the update check finds the project's
 * changed files and says so; the user pulls the list down, the sync brings the drawings down and lists their folder,
 * and the Models tab the finished model, which opens online;
 * the folder opens on its drawing, where the user adds a text mark that the next pull sends to the server; the drawing
 * opens again, and a link mark tapped on it shows its link.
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
        // the Models tab lists the finished model, which opens online
        start.steps().tap("Models").tap("Tower model").waitSeconds(2);
        assertEquals(BimOnlineModelActivity.class, start.steps().screen().getClass());
        start.steps().back().tap("Sheets");

        Steps steps = start.steps().tap("Structure").tap("Level 1").waitSeconds(2);
        // a text mark of the user's own: the text tool, a frame drawn on the drawing, the text, Save; the next sync
        // sends it
        steps.item("rv_sheet_tool_menu", 1).touch("view_mark", 120, 250, 300, 310);
        steps.type("et_mark_text", "Water stain on beam B2").tap("Save").back().pull("rv_document_file_list").waitSeconds(5);
        JsonObject mark = AppStart.server().store().one("document_marks", "text", "Water stain on beam B2");
        assertEquals(24, mark.get("font_size").getAsInt());

        steps.tap("Level 1").waitSeconds(2);
        // the mark "Rebar standard" links a web page; it covers 10,70 to 60,110 of the drawing's points
        steps.touch("view_mark", 35 / PDFHelper.INSTANCE.getDpiToPtRatio(), 90 / PDFHelper.INSTANCE.getDpiToPtRatio());
        steps.tap("Mark bottom item browse link");
        assertEquals(LinkMarkActivity.class, steps.screen().getClass());
        steps.find("Rebar standard");
    }
}
