/*
 * Builds the settings screen from three menu lists: app and system, account, and about. Each list
 * turns an array of string resources into SettingMenuAdapter items and sends clicks by the item's
 * title resource. Clicks lead to an update check, a data wipe, the change-password dialog, the
 * logout dialog, or ARouter pages. onCreateView must look up the three ListViews before the lists
 * are filled, because every init method writes into those fields.
 */
package cn.nordalix.measure.ui.fragment;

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

import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.define.UserCenterService;
import cn.nordalix.bizcore.util.AppUpdateChecker;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureUserManager;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.util.common.AppInfoUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.adapter.SettingMenuAdapter;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseSettingFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingListFragment extends BaseSettingFragment {

    public static final String TAG = SettingListFragment.class.getSimpleName();
    /**
     * Set by onCreateView; initViews reads it to find the three lists, so it must be set before
     * initViews runs.
     */
    private View rootView;
    private ListView appSystemListView;
    private ListView accountListView;
    private ListView aboutUsListView;

    private void checkAppVersion() {
        AppUpdateChecker.checkForUpdate(getActivity(), false);
    }

    private void initViews() {
        appSystemListView = rootView.findViewById(R.id.lv_app_system);
        accountListView = rootView.findViewById(R.id.lv_account);
        aboutUsListView = rootView.findViewById(R.id.lv_about_us);
    }

    /**
     * Subtitle example for the version row: the version_code label followed by the version name,
     * such as the label plus "2.3.1". If the version name is empty, the subtitle is the label
     * alone.
     */
    private void initAppSystemList() {
        int[] titleIdArray = new int[]{
                R.string.menu_version_update,
                R.string.menu_app_download,
                R.string.menu_remove_all_data
        };
        List<SettingMenuAdapter.Item> items = new ArrayList<>();
        for (int resId : titleIdArray) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(resId);
            if (item.getTitleRes() == R.string.menu_version_update) {
                String strVersion = AppInfoUtil.getVersionName(getContext());
                item.setSubtitle(getString(R.string.version_code) + (TextUtils.isEmpty(strVersion) ? "" : strVersion));
            }
            items.add(item);
        }

        final SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), items);
        appSystemListView.setAdapter(adapter);

        appSystemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row as selected in this list's adapter before acting on it.
                // Clicks are matched by title resource, not by position.
                adapter.setSelectedPosition(position);
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.menu_version_update) {
                    checkAppVersion();
                } else if (item.getTitleRes() == R.string.menu_app_download) {
                    showToast(hostActivity.getString(R.string.app_download_url));
                } else if (item.getTitleRes() == R.string.menu_remove_all_data) {
                    confirmCleanAllData();
                }
            }
        });
    }

    /**
     * The enterprise ID row appears only when the user preference says a server ID is in use. Rows
     * are matched by title resource, so the list stays correct whether it has two rows or three.
     */
    private void initAccountList() {
        boolean useServerId = UserPreferences.getInstance().getUseServerId();
        int[] titleIdArray;
        if (useServerId) {
            titleIdArray = new int[]{
                    R.string.menu_change_password,
                    R.string.enterprise_id,
                    R.string.menu_exit
            };
        } else {
            titleIdArray = new int[]{
                    R.string.menu_change_password,
                    R.string.menu_exit
            };
        }
        List<SettingMenuAdapter.Item> items = new ArrayList<>();
        for (int resId : titleIdArray) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(resId);
            if (item.getTitleRes() == R.string.enterprise_id) {
                // Shows the configured server ID as a read-only subtitle; clicking this row does
                // nothing.
                item.setSubtitle(ServerConfigHelper.INSTANCE.getServerId());
            }
            if (item.getTitleRes() == R.string.menu_exit) {
                // The exit row shows the current user's display name, so the user can see which
                // account would be logged out.
                item.setSubtitle(UserPreferences.getInstance().getDisplayName());
            }
            items.add(item);
        }

        final SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), items);
        accountListView.setAdapter(adapter);

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.menu_change_password) {
                    showChangePasswordDialog();
                } else if (item.getTitleRes() == R.string.enterprise_id) {
                    // ignore
                } else if (item.getTitleRes() == R.string.menu_exit) {
                    showLogoutDialog();
                }
            }
        });
    }

    private void initAboutUsList() {
        int[] titleIdArray = new int[]{
                R.string.menu_about_us,
                R.string.term_of_service,
                R.string.privacy_policy,
        };
        List<SettingMenuAdapter.Item> items = new ArrayList<>();
        for (int resId : titleIdArray) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(resId);
            items.add(item);
        }

        final SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), items);
        aboutUsListView.setAdapter(adapter);

        aboutUsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.menu_about_us) {
                    // If the package lookup fails, the version stays an empty string, and the
                    // about page receives "" as DESC.
                    String version = "";
                    try {
                        PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        version = pi.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The about page reads PATH, NAME and DESC from this bundle; PATH is sent
                    // empty and DESC carries the version name.
                    Bundle bundle = new Bundle();
                    bundle.putString("PATH", "");
                    bundle.putString("NAME", getString(R.string.app_name));
                    bundle.putString("DESC", version);
                    com.alibaba.android.arouter.facade.Postcard routePostcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/about_us");
                    routePostcard.with(bundle);
                    routePostcard.navigation(hostActivity);
                } else if (item.getTitleRes() == R.string.term_of_service) {
                    // Route paths must match the paths registered for the target activities; these
                    // two pages open without the host activity as context.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance()
                            .build("/publicui/activity/team_of_service")
                            .navigation();
                } else if (item.getTitleRes() == R.string.privacy_policy) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance()
                            .build("/publicui/activity/privacy_policy")
                            .navigation();
                }
            }
        });
    }

    /**
     * Fills the three lists in screen order. Each call needs its ListView field already set by
     * initViews.
     */
    private void initLists() {
        initAppSystemList();
        initAccountList();
        initAboutUsList();
    }

    /**
     * Asks before wiping data and refuses while a sync is running, so the wipe cannot happen
     * during a sync. The wipe itself runs MeasureUserManager.refreshUserData in an AsyncTask.
     */
    private void confirmCleanAllData() {
        if (MeasureSyncManager.getInstance().isSyncing()) {
            ToastUtil.showToast(getActivity(), hostActivity.getString(R.string.can_not_do_that_when_syncing));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(hostActivity.getString(R.string.dialog_title_clean_up_all_data));
        builder.setMessage(hostActivity.getString(R.string.dialog_message_clean_up_all_data));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AsyncTask<Void, Integer, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        // Shows the loading dialog on the main thread before the background work
                        // starts; onPostExecute closes it.
                        LoadingDialog.getInstance().showWithResource(
                                getActivity(),
                                R.string.removeing_data,
                                false
                        );

                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Runs off the main thread. The Boolean result is not used; onPostExecute
                        // only closes the loading dialog.
                        MeasureUserManager.getInstance().refreshUserData();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        LoadingDialog.getInstance().dismiss();
                        super.onPostExecute(result);
                    }
                }.execute();
            }
        });
        // A null listener leaves the cancel button with the dialog's default behaviour, which is
        // to dismiss it.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void showChangePasswordDialog() {
        // The router returns the change-password fragment as an Object, so it is cast to
        // DialogFragment. The fragment is then shown on the activity's fragment manager under this
        // class's TAG.
        DialogFragment changePasswordDialogFragment =
                (DialogFragment) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/publicui/fragment/change_password")
                        .navigation();
        changePasswordDialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, since the fragment manager attaches the
        // returned view. The field must be set first, because initViews searches it.
        this.rootView = inflater.inflate(R.layout.measure_fragment_setting_list, container, false);
        initViews();
        initLists();
        return rootView;
    }

    @Override
    public void onLogoutConfirmed() {
        // Overrides the base settings fragment's hook and opens the user center through the
        // UserCenterService that ARouter provides.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserCenterService.class)
                .openUserCenter(hostActivity);
    }
}
