/*
 * Checks the add-issue form under Robolectric by building it from a stored field list and reading
 * back the rows it lays out. A user is logged in, the network is switched off and one field list
 * is saved through the routed issue service. The form fragment is then attached to a bare
 * activity. After the main looper runs, the simple class names of the adapter's Epoxy models are
 * compared in order with the expected rows. The setup order is fixed: preferences and database
 * come first, then the router, then the login and field list saves. A second test gives a date
 * picker to the shared rotation helper.
 */
package cn.nordalix.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.collaboration.biz.service.IssueService;
import cn.nordalix.collaboration.ui.fragment.AddIssueFragment;
import cn.nordalix.combineapp.FreshStart;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.widget.fragment.SelectDateDialogFragment3;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.airbnb.epoxy.EpoxyModel;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The add-issue form lays out one row per field of the stored field list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddIssueFormTest {

    /**
     * Builds one form field whose display name is derived from its key, e.g. "area_id" gets "name
     * of area_id"; the flag marks it as a custom field.
     */
    private static CollaborationIssueField field(String key, boolean custom) {
        CollaborationIssueField field = new CollaborationIssueField();
        field.setKey(key);
        field.setCustom_name("name of " + key);
        field.setCustom_field(custom);
        return field;
    }

    @Test
    public void severalAreasGetTheBatchTipAndASignatureFieldItsRow() {
        // Initialisation runs in dependency order: preferences and database before the router, and
        // the router before the services reached through it.
        Application app = RuntimeEnvironment.getApplication();
        FreshStart.drop();
        SharedPrefs.init(app);
        DbManager.init(app);
        UserPreferences.setDefaultHost("http://127.0.0.1:9");
        BizcoreTestApplication.startRouter(app);
        User user = new User();
        user.setId(7L);
        user.setUser_name("u7");
        user.setReal_name("Lin");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-7");
        login.setUseServerId(false);
        // The saved login makes user 7 the current user for everything the form reads.
        UserPreferences.getInstance().saveLoginInfo(login);
        // With no active network info, any code that checks connectivity sees the device as
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CollaborationIssueFieldList fields = new CollaborationIssueFieldList();
        fields.setId(1L);
        fields.setJob_cls_id(3L);
        fields.setGroup_id(30L);
        fields.setIssue_fields(Arrays.asList(field("area_id", false), field("signature_a", true)));
        // The list is stored for job class 3 and group 30, the same two values passed first to the
        // form below, so the form can find it.
        ARouter.getInstance().navigation(IssueService.class).updateFieldLists(Collections.singletonList(fields));

        // The long array holds two values, which by the test's name are the several areas that
        // bring in the batch tip row.
        AddIssueFragment form = AddIssueFragment.Companion.newInstance(3L, 30L, 5L, 40L, 0, 0L, "",
                new long[]{1L, 2L}, null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // Runs the work posted while the fragment was created, so the Epoxy controller has built
        // its models before they are read.
        ShadowLooper.idleMainLooper();

        List<String> rows = new ArrayList<>();
        for (EpoxyModel<?> model : ((EpoxyControllerAdapter) form.recyclerView.getAdapter()).getCopyOfModels()) {
            rows.add(model.getClass().getSimpleName());
        }
        // Three rows are expected for two fields: an item row, the text row of the tip, and a row
        // for the custom field keyed "signature_a".
        assertEquals(Arrays.asList("BasicIssueItemViewModel", "BasicTextViewModel", "BasicSignatureRowModel"), rows);
    }

    @Test
    public void aDateFieldsPickerClosesWhenItsScreenIsRecreated() {
        // The helper is expected to return null, meaning no picker is found once the screen has
        // been recreated.
        assertNull(Steps.afterARotation(new SelectDateDialogFragment3(System.currentTimeMillis(), 0, 2, dateMillis -> { })));
    }
}
