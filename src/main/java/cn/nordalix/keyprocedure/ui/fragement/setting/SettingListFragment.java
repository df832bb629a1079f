/*
 * Builds a settings page of three lists: app/system, account and about-us. Each list is made by
 * turning an array of string resource ids into SettingMenuAdapter items, and its click listener
 * picks an action by comparing the tapped item's title resource. onCreateView inflates the layout,
 * bindViews finds the three list views, and markPageStart then fills them; the fill step needs the
 * bound fields. The two checkable app-system rows, auto sync over Wi‑Fi and photo download, are
 * also kept in itemList so that refreshSwitchItems can reread their saved values after the
 * clear-data task finishes.
 */
package cn.nordalix.keyprocedure.ui.fragement.setting;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.define.UserCenterService;
import cn.nordalix.bizcore.util.AppUpdateChecker;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.UserQueryHelper;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask;
import cn.nordalix.util.common.AppInfoUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.adapter.SettingMenuAdapter;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseSettingFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.app.BaseApplication;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

import java.util.ArrayList;
import java.util.List;

public class SettingListFragment extends BaseSettingFragment {

    public static final String TAG = SettingListFragment.class.getSimpleName();
    protected View rootView;
    protected ListView appSystemListView;
    protected ListView accountListView;
    protected ListView aboutUsListView;
    /**
     * Holds the same Item objects that the app-system adapter shows, so changing their checked
     * state here and calling notifyDataSetChanged updates the visible switches.
     */
    private List<SettingMenuAdapter.Item> itemList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keyprocedure_fragment_setting_list, container, false);
        // bindViews must come first, because each setup method called from markPageStart uses a
        // list field directly.
        bindViews();
        markPageStart();
        return rootView;
    }

    @Override
    public void onLogoutConfirmed() {
        AutoUpdateManager.getInstance().stop();
        ARouter
                .getInstance()
                .navigation(UserCenterService.class)
                .openUserCenter(hostActivity);
    }

    /**
     * Fills the app-system, account and about-us lists in that order, using the list views that
     * bindViews found.
     */
    protected void markPageStart() {
        setupAppSystemList();
        setupAccountList();
        setupAboutUsList();
    }

    private void bindViews() {
        appSystemListView = rootView.findViewById(R.id.lv_app_system);
        accountListView = rootView.findViewById(R.id.lv_account);
        aboutUsListView = rootView.findViewById(R.id.lv_about_us);
    }

    /**
     * Saves the flag first, then binds AutoUpdateManager with the application context from
     * BaseApplication when it is on, or stops it when it is off.
     */
    protected void setAutoSyncByWifi(boolean isAutoSyncByWifi) {
        SyncPreferences.getInstance().setAutoSyncByWifi(isAutoSyncByWifi);
        if (isAutoSyncByWifi) {
            AutoUpdateManager.getInstance().bind(BaseApplication.getContext());
        } else {
            AutoUpdateManager.getInstance().stop();
        }
    }

    private void setupAppSystemList() {
        int[] AppSystemItems = new int[]{
                R.string.menu_version_update,
                R.string.menu_app_download,
                R.string.menu_remove_all_data,
                R.string.menu_auto_sync_by_wifi,
                R.string.keyprocedure_setting_download_photo,
        };
        ArrayList<SettingMenuAdapter.Item> appSystemData = new ArrayList<>();
        for (int id : AppSystemItems) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(id);
            if (item.getTitleRes() == R.string.menu_version_update) {
                String versionName = AppInfoUtil.getVersionName(getContext());
                // The label and the version name are joined with no separator, and an empty name
                // leaves only the label: if version_code reads "V" and the name is "1.0", the
                // subtitle is "V1.0".
                item.setSubtitle(getString(R.string.version_code) + (TextUtils.isEmpty(versionName) ? "" : versionName));
            }
            if (item.getTitleRes() == R.string.menu_auto_sync_by_wifi) {
                // The item is added to itemList before its flags are set, which is fine because
                // itemList and the adapter share the same object.
                itemList.add(item);
                item.setCheckable(true);
                item.setChecked(SyncPreferences.getInstance().isAutoSyncByWifi());
            }
            if (item.getTitleRes() == R.string.keyprocedure_setting_download_photo) {
                itemList.add(item);
                item.setCheckable(true);
                item.setChecked(SyncSettings.isDownloadIssuePhoto());
            }
            appSystemData.add(item);
        }
        final SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), appSystemData);
        appSystemListView.setAdapter(adapter);
        appSystemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Every tapped row goes through toggleItem before the action is chosen, so for the
                // two checkable rows isChecked below gives the state after the tap.
                adapter.toggleItem(position);
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.menu_version_update) {
                    checkForUpdate();
                } else if (item.getTitleRes() == R.string.menu_app_download) {
                    // This row opens nothing; it only shows the download URL string as a toast.
                    SettingListFragment.this.showToast(hostActivity.getString(R.string.app_download_url));
                } else if (item.getTitleRes() == R.string.menu_remove_all_data) {
                    clearAllData();
                } else if (item.getTitleRes() == R.string.menu_auto_sync_by_wifi) {
                    setAutoSyncByWifi(item.isChecked());
                } else if (item.getTitleRes() == R.string.keyprocedure_setting_download_photo) {
                    SyncSettings.setDownloadIssuePhoto(item.isChecked());
                }
            }
        });
    }

    private void refreshSwitchItems() {
        // The adapter is taken back from the list view, so this works only after
        // setupAppSystemList has set it.
        SettingMenuAdapter adapter = (SettingMenuAdapter) appSystemListView.getAdapter();
        for (SettingMenuAdapter.Item item : itemList) {
            int titleId = item.getTitleRes();
            // Each tracked switch is reset from its saved value instead of being flipped, so the
            // rows end up matching storage whatever they showed before.
            if (titleId == R.string.menu_auto_sync_by_wifi) {
                item.setChecked(SyncPreferences.getInstance().isAutoSyncByWifi());
                adapter.notifyDataSetChanged();
            } else if (titleId == R.string.keyprocedure_setting_download_photo) {
                item.setChecked(SyncSettings.isDownloadIssuePhoto());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns early with a toast while ProcedureSyncTask reports a sync in progress; otherwise it
     * asks for confirmation, and the work runs in an AsyncTask only after OK is pressed.
     */
    protected void clearAllData() {
        if (ProcedureSyncTask.getInstance().isSyncing()) {
            ToastUtil.showToast(getActivity(), hostActivity.getString(R.string.can_not_do_that_when_syncing));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(hostActivity.getString(R.string.dialog_title_clean_up_all_data));
        builder.setMessage(hostActivity.getString(R.string.dialog_message_clean_up_all_data));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        // onPreExecute runs on the UI thread before doInBackground, so the loading
                        // dialog is up before the background work starts.
                        LoadingDialog.getInstance().showWithResource(
                                getActivity(),
                                R.string.removeing_data,
                                false);
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The background step calls UserQueryHelper.syncUsers and returns null, so
                        // onPostExecute gets null and does not use it.
                        UserQueryHelper.getInstance().syncUsers();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        LoadingDialog.getInstance().dismiss();
                        // After the work, the switch rows are reread so that they show whatever
                        // values are saved at that point.
                        SettingListFragment.this.refreshSwitchItems();
                        super.onPostExecute(aBoolean);
                    }
                };
                task.execute();
            }
        });
        // A null listener gives a Cancel button that only closes the dialog and starts no task.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void setupAccountList() {
        int[] AccountItems;
        // The enterprise_id row is added only when the server-id preference is true, which makes
        // three rows instead of two.
        if (UserPreferences.getInstance().getUseServerId()) {
            AccountItems = new int[]{
                    R.string.menu_change_password,
                    R.string.enterprise_id,
                    R.string.menu_exit
            };
        } else {
            AccountItems = new int[]{
                    R.string.menu_change_password,
                    R.string.menu_exit
            };
        }

        ArrayList<SettingMenuAdapter.Item> accountData = new ArrayList<>();
        for (int id : AccountItems) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(id);
            if (item.getTitleRes() == R.string.enterprise_id) {
                // The enterprise row's subtitle is the server id from ServerConfigHelper, and the
                // exit row's subtitle is the user's display name.
                item.setSubtitle(ServerConfigHelper.INSTANCE.getServerId());
            }
            if (item.getTitleRes() == R.string.menu_exit) {
                item.setSubtitle(UserPreferences.getInstance().getDisplayName());
            }
            accountData.add(item);
        }
        final SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), accountData);
        accountListView.setAdapter(adapter);
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Unlike the app-system list, this list does not toggle rows, and tapping the
                // enterprise_id row matches no branch and does nothing.
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.menu_change_password) {
                    showChangePasswordDialog();
                } else if (item.getTitleRes() == R.string.menu_exit) {
                    showLogoutDialog();
                }
            }
        });
    }

    private void setupAboutUsList() {
        int[] aboutUsItems = new int[]{
                R.string.menu_about_us,
                R.string.term_of_service,
                R.string.privacy_policy,
        };
        ArrayList<SettingMenuAdapter.Item> aboutUsData = new ArrayList<>();
        for (int id : aboutUsItems) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(id);
            aboutUsData.add(item);
        }
        final SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), aboutUsData);
        aboutUsListView.setAdapter(adapter);
        aboutUsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.menu_about_us) {
                    // versionName stays "" when the package lookup throws, so the about page is
                    // still opened, with an empty description.
                    String versionName = "";
                    try {
                        PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        versionName = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    Bundle bundle = new Bundle();
                    // The extras sent to the about-us route are an empty PATH, the app name as
                    // NAME and the version name as DESC.
                    bundle.putString("PATH", "");
                    bundle.putString("NAME", getString(R.string.app_name));
                    bundle.putString("DESC", versionName);
                    Postcard postcard = ARouter
                            .getInstance()
                            .build("/publicui/activity/about_us");
                    postcard.with(bundle);
                    postcard.navigation(hostActivity);
                } else if (item.getTitleRes() == R.string.term_of_service) {
                    // The terms and privacy routes are opened with no extras and with no context
                    // passed to navigation.
                    ARouter
                            .getInstance()
                            .build("/publicui/activity/team_of_service")
                            .navigation();//跳转至服务条款页面

                } else if (item.getTitleRes() == R.string.privacy_policy) {
                    ARouter
                            .getInstance()
                            .build("/publicui/activity/privacy_policy")
                            .navigation();//跳转至隐私协议页面
                }
            }
        });
    }

    private void showChangePasswordDialog() {
        // The route's result is cast to DialogFragment, so the page registered at this path must
        // be a DialogFragment for the cast to succeed.
        DialogFragment fragment = (DialogFragment) ARouter
                .getInstance()
                .build("/publicui/fragment/change_password")
                .navigation();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The dialog is shown on the activity's support FragmentManager under this class's TAG,
        // and VdsAgent is told about it afterwards.
        fragment.show(fragmentManager, TAG);
        VdsAgent.showDialogFragment(fragment, fragmentManager, TAG);
    }

    private void checkForUpdate() {
        // Delegates to AppUpdateChecker with the current activity and false as its second
        // argument.
        AppUpdateChecker.checkForUpdate(getActivity(), false);
    }
}
