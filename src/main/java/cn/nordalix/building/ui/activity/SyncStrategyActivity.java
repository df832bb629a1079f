/*
 * Builds the sync-settings list of toggles and links, and writes each change through UpdateSetting
 * as soon as a row is tapped. initToolbar replaces the toolbar title with a centered label and
 * picks the menu for the current app mode. It then sets each checkbox from its stored preference
 * and installs the click handler, which toggles the row and saves the new value. Turning
 * mobile-network sync on goes through a confirmation dialog first, while turning it off takes
 * effect at once. Inside the combined app, only the pass-audit photo row is offered.
 */
package cn.nordalix.building.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.helper.CombineAppHelper;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.helper.UpdateSetting;
import cn.nordalix.building.data.area.UserSessionManager;
import cn.nordalix.building.settings.BuildingSyncSettings;
import cn.nordalix.widget.fragment.CustomDialogFragment;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.adapter.SettingMenuAdapter;
import cn.nordalix.widget.listview.NoScrollListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SyncStrategyActivity extends LegacyTitleActivity {

    private static final String TAG = SyncStrategyActivity.class.getSimpleName();

    private UpdateSetting updateSetting = new UpdateSetting();

    private SettingMenuAdapter adapter;
    private NoScrollListView listView;

    /**
     * Only the dialog's confirm path toggles the row and stores true; cancel or dismiss leave both
     * the row and the setting unchanged. The VdsAgent call reports the shown dialog to GrowingIO
     * under the same tag.
     */
    private void showMobileNetworkConfirm(final int position) {
        CustomDialogFragment cdf = CustomDialogFragment.newInstance(this, "", getString(R.string.building_open_mobile_network_sync));
        cdf.setDialogListener(new CustomDialogFragment.DialogListener() {
            @Override
            public void onConfirm() {
                adapter.toggleItem(position);
                updateSetting.updateAutoSyncByMobileNetwork(activityContext, true);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        cdf.show(fragmentManager, TAG);
        VdsAgent.showDialogFragment(cdf, fragmentManager, TAG);
    }

    private void initToolbar() {
        // The default title is blanked and a white 16sp label is added with centered gravity, so
        // the title sits in the middle of the toolbar.
        getToolbar().setTitle("");
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView toolbarTitleTextView = new TextView(SyncStrategyActivity.this);
        toolbarTitleTextView.setTextColor(Color.WHITE);
        toolbarTitleTextView.setText(getString(R.string.building_sync_strategy));
        toolbarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        getToolbar().addView(toolbarTitleTextView, params);

        listView = findViewById(R.id.lv_app_system);
        int[] memuRes;
        // Combined-app mode offers only the pass-audit photo row. Otherwise all five rows are
        // listed, in the order they appear on screen.
        if (CombineAppHelper.INSTANCE.isInCombineApp(this)) {
            memuRes = new int[]{
                    R.string.building_load_pass_audit_issue_photo,
            };
        } else {
            memuRes = new int[]{
                    R.string.menu_auto_sync_by_wifi,
                    R.string.menu_auto_sync_by_mobile_network,
                    R.string.auto_sync_rule,
                    R.string.menu_download_issue_photo,
                    R.string.building_load_pass_audit_issue_photo,
            };
        }

        List<SettingMenuAdapter.Item> items = new ArrayList<>();
        // Each row is matched by its title resource to decide which stored setting backs its
        // checkbox. The auto-sync-rule row gets no checkbox setting here and acts only as a link.
        for (int resid : memuRes) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(resid);
            if (item.getTitleRes() == R.string.menu_auto_sync_by_wifi) {
                item.setCheckable(true);
                item.setChecked(SyncPreferences.getInstance().isAutoSyncByWifi());
            }
            if (item.getTitleRes() == R.string.menu_auto_sync_by_mobile_network) {
                item.setCheckable(true);
                item.setChecked(SyncPreferences.getInstance().isAutoSyncByMobileNetwork());
            }
            if (item.getTitleRes() == R.string.menu_download_issue_photo) {
                item.setCheckable(true);
                item.setChecked(BuildingSyncSettings.INSTANCE.isDownloadIssuePhoto());
            }
            if (item.getTitleRes() == R.string.building_load_pass_audit_issue_photo) {
                // The id comes from getProjectId. When it is null the row shows as checked;
                // otherwise it shows the choice stored for that id.
                Long userId = UserSessionManager.getInstance().getProjectId();
                boolean isCheck = userId == null ||
                        updateSetting.isDownloadPassAuditIssuePhoto(userId);
                item.setCheckable(true);
                item.setChecked(isCheck);
            }
            items.add(item);
        }
        adapter = new SettingMenuAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Each toggling branch calls toggleItem before saving and saves item.isChecked()
                // read after the toggle, so the order of these two calls decides what gets stored.
                Long userId = UserSessionManager.getInstance().getProjectId();
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.menu_auto_sync_by_wifi) {
                    adapter.toggleItem(position);
                    updateSetting.updateEnableAutoSync(activityContext, item.isChecked());
                } else if (item.getTitleRes() == R.string.menu_auto_sync_by_mobile_network) {
                    // Decides by the stored preference, not by the row's checkbox. If mobile sync
                    // is off, the toggle waits for the confirmation dialog; if it is on, it is
                    // switched off at once.
                    boolean isAutoSync = SyncPreferences.getInstance().isAutoSyncByMobileNetwork();
                    if (!isAutoSync) {
                        showMobileNetworkConfirm(position);
                    } else {
                        adapter.toggleItem(position);
                        updateSetting.updateAutoSyncByMobileNetwork(activityContext, false);
                    }
                } else if (item.getTitleRes() == R.string.auto_sync_rule) {
                    // This row only opens the auto-sync configuration screen and changes nothing
                    // on this one.
                    startActivity(new Intent(activityContext, BuildingSyncAutoConfigActivity.class));
                } else if (item.getTitleRes() == R.string.menu_download_issue_photo) {
                    adapter.toggleItem(position);
                    updateSetting.updateDownloadIssuePhoto(activityContext, item.isChecked());
                } else if (item.getTitleRes() == R.string.building_load_pass_audit_issue_photo) {
                    adapter.toggleItem(position);
                    // With a null id the row still flips on screen, but nothing is stored.
                    if (userId != null) {
                        updateSetting.updateDownloadPassAuditIssuePhoto(activityContext, userId, item.isChecked());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_sync_strategy);
        initToolbar();
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SyncStrategyActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

}
