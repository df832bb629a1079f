package cn.nordalix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.building.ui.activity.safety.AddCheckRecordActivity;
import cn.nordalix.combine.ui.activity.MainActivity;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity;
import cn.nordalix.photo.ui.activity.CropImageActivity;
import cn.nordalix.photo.ui.activity.PreviewVideoActivity;
import cn.nordalix.widget.photo.PhotoAdapter;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The camera as the user takes it: a video it records is shown in the preview and, saved there, kept in the app
 * album; a photo picked from the phone's gallery through the camera's album is cropped square before a form takes it
 * (in the native graphics, where the crop's bitmap is really cut and written).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void aRecordedVideoIsPreviewedAndKeptInTheAppAlbum() throws Exception {
        start.login("wang", "wang123");
        // the bottom bar's camera: the third tab's picture (its hint mark, iv_tab_hint, shows only with a hint)
        Steps steps = start.steps().tap("iv_tab_icon#3").waitSeconds(1);
        File video = new File(start.app().getCacheDir(), "site-walk.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'm', 'd', 'a', 't'});
        steps.photo(video).waitSeconds(1);
        assertEquals(PreviewVideoActivity.class, steps.screen().getClass());

        steps.tap("btn_done").waitSeconds(2);
        assertEquals(MainActivity.class, steps.screen().getClass());
        start.openModule("Tower A", "Photos");
        // the album's row shows the video mark only for a video
        steps.find("iv_play_video");
    }

    @Test
    public void aPhotoOfTheAppAlbumIsSentIntoACollaborationIssueWhoseDetailShowsIt() throws Exception {
        start.login("wang", "wang123");
        Steps steps = start.steps().tap("iv_tab_icon#3").waitSeconds(1);
        steps.photo(new File(AppStart.server().filesFolder(), "collaboration-issue.png")).waitSeconds(2).tap("btn_done").waitSeconds(2);
        start.openModule("Tower A", "Photos");
        steps.waitSeconds(3).touch("cb_select", 10, 10).tap("tv_confirm").waitSeconds(3).tap("Collaboration").waitSeconds(3);
        steps.tap("Tower A quality").waitSeconds(3).tap("Issue type issue").waitSeconds(3);
        steps.tap("et_desc").type("et_field", "Plaster cracked by the lift door").tap("btn_done").waitSeconds(1);
        steps.tap("Handler").waitSeconds(2).tap("Zhao Min").waitSeconds(1).tap("Submit").waitSeconds(4);

        JsonObject issue = AppStart.server().store().one("collaboration_issues", "desc", "Plaster cracked by the lift door");
        String md5 = issue.getAsJsonArray("media_md5_list").get(0).getAsJsonObject().get("md5").getAsString();
        assertNotNull(AppStart.server().store().one("files", "md5", md5));
        // the issue's attachment list names the photo itself, not its thumbnail
        assertEquals(md5, issue.get("attachment_md5s").getAsString());
        assertEquals(IssueDetailActivity.class, steps.screen().getClass());
        assertEquals(1, ((RecyclerView) steps.find("rv_photo")).getAdapter().getItemCount());
    }

    @Test
    public void aPhotoFromThePhonesGalleryIsCroppedSquareForACheckRecord() throws Exception {
        start.login("wang", "wang123");
        Steps steps = start.steps().picture(new File(AppStart.server().filesFolder(), "combine-splash.png"));
        start.openModule("Tower A", "Safety Inspection");
        steps.waitSeconds(3).tap("Inspection tasks").waitSeconds(2).tap("Safety tasks").waitSeconds(2);
        steps.tap("Tower A site safety").waitSeconds(3).tap("Tower crane 1").waitSeconds(3);
        steps.tap("tv_add_check_record").waitSeconds(2).tap("iv_photo_item").waitSeconds(1);
        steps.tap("tv_album").waitSeconds(2).tap("System album").waitSeconds(1).touch("cb_select", 10, 10).tap("tv_confirm");
        assertEquals(CropImageActivity.class, steps.screen().getClass());

        steps.tap("btn_next").waitSeconds(2);
        assertEquals(AddCheckRecordActivity.class, steps.screen().getClass());
        PhotoAdapter photos = (PhotoAdapter) ((GridView) steps.find("gv_record_photo")).getAdapter();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photos.getPaths().get(0), bounds);
        // the picture is 36 x 64
        assertEquals(36, bounds.outWidth);
        assertEquals(36, bounds.outHeight);
    }
}
