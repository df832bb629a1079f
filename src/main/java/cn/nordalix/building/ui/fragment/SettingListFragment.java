/*
 * Settings screen made of three ListViews (system, account and about us), each filled with
 * SettingMenuAdapter items. Every click handler picks its action by comparing the clicked item's
 * title resource, so a string id both labels a row and identifies it. Actions that change task
 * data first request a sync pause, confirm through an AlertDialog, and run database work on the
 * RxJava IO scheduler before returning to the main thread. The forbidden-task flow queries tasks
 * through buildingTaskService, shows SelectTaskDialogFragment, and passes the chosen ids to
 * ClearForbiddenTaskListener, which reaches back into this fragment's service field.
 */
package cn.nordalix.building.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.bizcore.service.define.UserCenterService;
import cn.nordalix.bizcore.util.AppUpdateChecker;
import cn.nordalix.bizsync.util.SyncConnection;
import cn.nordalix.building.BuildingConstants;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.UserSessionManager;
import cn.nordalix.building.sync.SyncView;
import cn.nordalix.building.domain.biz.BaseTask;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.building.ui.activity.SyncStrategyActivity;
import cn.nordalix.util.common.AppInfoUtil;
import cn.nordalix.util.common.QrCodeUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.adapter.SettingMenuAdapter;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SettingListFragment extends BaseFragment {

    public static final String TAG = SettingListFragment.class.getSimpleName();

    private ListView appSystemListView, aboutUsListView;
    private ListView accountListView;

    private View rootView;
    /**
     * Package-private rather than private because ClearTaskDataCompletable reads it through
     * listener.settingListFragment; it is looked up once per fragment instance through ARouter's
     * service navigation.
     */
    BuildingTaskService buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);


    private void showChangePasswordDialog() {
        com.alibaba.android.arouter.facade.Postcard routePostcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/fragment/change_password");
        // The route's navigation() result is cast to DialogFragment; a route resolving to any
        // other type would throw ClassCastException here.
        DialogFragment fragment = (DialogFragment) routePostcard.navigation();
        fragment.show(getActivity().getSupportFragmentManager(), TAG);
    }

    private void checkUpdate() {
        AppUpdateChecker.checkForUpdate(getActivity(), false);
    }

    private void clearAllData() {
        // Shown before the Completable is subscribed and dismissed only in the success callback
        // below.
        LoadingDialog.getInstance().showWithResource(getActivity(), R.string.removeing_data, false);
        // 删除所有数据
        io.reactivex.Completable.create(emitter -> {
            // Runs on an IO thread because of subscribeOn; onComplete fires only after
            // clearAllData has returned.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class).clearAllData();
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    ((SyncView) SettingListFragment.this.getActivity()).dismissDialog();
                    LoadingDialog.getInstance().dismiss();
                    ToastUtil.showToast(getContext(), R.string.removeing_data_success);
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching so the framework adds the view itself; rootView must be set
        // before initViews, because findListViews searches it.
        rootView = inflater.inflate(R.layout.building_fragment_setting_list, container, false);
        initViews();
        return rootView;
    }

    private void findListViews() {
        appSystemListView = rootView.findViewById(R.id.lv_app_system);
        accountListView = rootView.findViewById(R.id.lv_account);
        aboutUsListView = rootView.findViewById(R.id.lv_about_us);
    }

    private void setupAboutUsList() {
        // These ids are the row labels and also the keys the click handler below compares against,
        // so a new row needs a matching branch there.
        int[] titleRess = new int[]{R.string.menu_about_us, R.string.term_of_service, R.string.privacy_policy};
        ArrayList<SettingMenuAdapter.Item> aboutUsMenuItems = new ArrayList<>();
        for (int aboutUsTitle : titleRess) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(aboutUsTitle);
            aboutUsMenuItems.add(item);
        }
        SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), aboutUsMenuItems);
        aboutUsListView.setAdapter(adapter);
        aboutUsListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position maps straight to the adapter's item list, which is in titleRess order.
            SettingMenuAdapter.Item menuItem = adapter.getItem(position);
            if (menuItem.getTitleRes() == R.string.menu_about_us) {
                // Stays empty when the package lookup fails, so the about page then receives an
                // empty DESC.
                String versionName = "";
                try {
                    PackageManager pm = getActivity().getPackageManager();
                    // Flags 0 request only the basic PackageInfo, which already carries
                    // versionName.
                    PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
                    versionName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // The PATH, NAME and DESC keys travel as extras of the about_us route.
                bundle.putString("PATH", "file:///android_asset/ic_launcher.png");
                bundle.putString("NAME", getString(R.string.app_name));
                bundle.putString("DESC", versionName);

                com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/about_us");
                postcard.with(bundle);
                postcard.navigation(hostActivity);
            } else if (menuItem.getTitleRes() == R.string.term_of_service) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/team_of_service").navigation();
            } else if (menuItem.getTitleRes() == R.string.privacy_policy) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/privacy_policy").navigation();
            }
        });
    }

    private void setupAccountList() {
        int[] titleRess;
        // When this preference is true an enterprise_id row sits between change password and exit,
        // giving three rows; when false there are two.
        boolean isServerDefined = UserPreferences.getInstance().getUseServerId();
        if (isServerDefined) {
            titleRess = new int[]{R.string.menu_change_password, R.string.enterprise_id, R.string.menu_exit};
        } else {
            titleRess = new int[]{R.string.menu_change_password, R.string.menu_exit};
        }
        ArrayList<SettingMenuAdapter.Item> accountMenuItems = new ArrayList<>();
        for (int accountTitle : titleRess) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(accountTitle);
            if (item.getTitleRes() == R.string.enterprise_id) {
                // The enterprise row's subtitle shows the configured server id.
                item.setSubtitle(ServerConfigHelper.INSTANCE.getServerId());
            }
            if (item.getTitleRes() == R.string.menu_exit) {
                // The exit row's subtitle shows the signed-in user's display name.
                item.setSubtitle(UserPreferences.getInstance().getDisplayName());
            }
            accountMenuItems.add(item);
        }
        SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), accountMenuItems);
        accountListView.setAdapter(adapter);
        accountListView.setOnItemClickListener((parent, view, position, id) -> {
            SettingMenuAdapter.Item menuItem = adapter.getItem(position);
            if (menuItem.getTitleRes() == R.string.menu_change_password) {
                showChangePasswordDialog();
            } else if (menuItem.getTitleRes() == R.string.enterprise_id) {
                // 企业ID仅作展示，点击无操作
            } else if (menuItem.getTitleRes() == R.string.menu_exit) {
                showLogoutDialog();
            }
        });
    }

    private void setupSystemList() {
        // The array order is the display order; each id also selects a branch in the click
        // handler.
        int[] titleRess = new int[]{R.string.menu_version_update, R.string.menu_app_download, R.string.menu_remove_all_data, R.string.menu_forbidden_task, R.string.building_sync_strategy, R.string.update_desc};
        ArrayList<SettingMenuAdapter.Item> systemMenuItems = new ArrayList<>();
        for (int systemTitle : titleRess) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(systemTitle);
            if (item.getTitleRes() == R.string.menu_version_update) {
                String version = AppInfoUtil.getVersionName(this.getContext());
                // The subtitle is the version_code label followed by the version name, or the
                // label alone when the name is null or empty, since TextUtils.isEmpty covers both.
                item.setSubtitle(getString(R.string.version_code) + (TextUtils.isEmpty(version) ? "" : version));
            }
            if (item.getTitleRes() == R.string.building_sync_strategy) {
                // The sync strategy row always shows its new badge.
                item.setNewVersion(true);
            }
            systemMenuItems.add(item);
        }
        SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), systemMenuItems);
        appSystemListView.setAdapter(adapter);
        appSystemListView.setOnItemClickListener((parent, view, position, id) -> {
            SettingMenuAdapter.Item menuItem = adapter.getItem(position);
            if (menuItem.getTitleRes() == R.string.menu_version_update) {
                checkUpdate();
            } else if (menuItem.getTitleRes() == R.string.menu_app_download) {
                // The test is negated: when the current type is not supported the building URL is
                // used, otherwise the house URL.
                if (!TaskTypeHelper.isCurrentTypeSupported()) {
                    showAppDownloadDialog(hostActivity.getString(R.string.building_building_download_url));
                } else {
                    showAppDownloadDialog(hostActivity.getString(R.string.building_house_download_url));
                }
            } else if (menuItem.getTitleRes() == R.string.menu_remove_all_data) {
                showClearDataDialog();
            } else if (menuItem.getTitleRes() == R.string.menu_forbidden_task) {
                showForbiddenTaskDialog();
            } else if (menuItem.getTitleRes() == R.string.building_sync_strategy) {
                SyncStrategyActivity.start(getActivity());
            } else if (menuItem.getTitleRes() == R.string.update_desc) {
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", getString(R.string.update_desc));
                // The same negated test picks docFolderUrl for an unsupported type and docUrl for
                // a supported one.
                if (!TaskTypeHelper.isCurrentTypeSupported()) {
                    bundle.putString("COMMON_URL", BuildingConstants.docFolderUrl);
                } else {
                    bundle.putString("COMMON_URL", BuildingConstants.docUrl);
                }
                com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/common_webview");
                postcard.with(bundle);
                postcard.navigation(hostActivity);
            }
        });
    }

    private void initViews() {
        // The list views must be found first, because each setup method assigns an adapter and
        // click listener to them.
        findListViews();

        setupSystemList();
        setupAccountList();
        setupAboutUsList();
    }

    private void showClearDataDialog() {
        // The sync pause is requested before the dialog appears, so it is requested even if the
        // user then cancels.
        stopSyncBeforeAction();

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        b.setTitle(hostActivity.getString(R.string.dialog_title_clean_up_all_data));
        b.setMessage(hostActivity.getString(R.string.dialog_message_clean_up_all_data));
        b.setPositiveButton(R.string.ok, (dlg, which) -> clearAllData());
        b.setNegativeButton(R.string.cancel, null);
        b.show();
    }

    void showForbiddenTaskDialog() {
        //判断当前用户是否已同步任务,若已同步任务则展示,未同步任务则提示先同步任务
        if (buildingTaskService.queryTasks(new TaskFilterCondition()).size() <= 0) {
            ToastUtil.showToast(getActivity(), hostActivity.getString(R.string.building_no_task_please_sync_first));
            return;
        }

        //禁止任务数据操作前停止同步
        stopSyncBeforeAction();

        // Tasks of the current project and the current task types; their ids form the full set
        // later handed to hideTasks.
        TaskFilterCondition condition = new TaskFilterCondition();
        condition.setProjectId(UserSessionManager.getInstance().getProjectId());
        condition.setCategoryClsList(TaskTypeHelper.getCurrentTaskTypeIds());
        List<BuildingTask> buildingTaskList = buildingTaskService.queryTasks(condition);
        List<Long> taskIds = new ArrayList<>();
        for (BuildingTask buildingTask : buildingTaskList) {
            taskIds.add(buildingTask.getTask_id());
        }
        // Second query: ids of tasks in the project that the user has already forbidden, used to
        // preselect rows. It has no task-type filter, so it may include ids outside taskIds.
        TaskFilterCondition condition2 = new TaskFilterCondition();
        condition2.setProjectId(UserSessionManager.getInstance().getProjectId());
        condition2.setForbiddenByUser(true);
        List<Long> forbiddenTaskIds = buildingTaskService.queryTaskIds(condition2);
        List<BaseTask> tasks = new ArrayList<>();
        for (BuildingTask task : buildingTaskList) {
            BaseTask baseTask = new BaseTask();
            baseTask.setTaskId(task.getTask_id());
            baseTask.setTaskName(task.getName());
            // A missing category leaves clsName unset instead of failing the whole list.
            Category category = CategoryManager.getInstance().loadCategory(task.getRoot_category_key());
            if (category != null) {
                baseTask.setClsName(category.getName());
            }
            tasks.add(baseTask);
        }

        DialogFragment fragment = new SelectTaskDialogFragment(tasks, forbiddenTaskIds, selectedTaskIds -> {
            // An empty selection calls hideTasks directly, with no confirmation, no loading dialog
            // and no background scheduler; a non-empty one goes through the confirmation dialog
            // and ClearForbiddenTaskListener.
            if (selectedTaskIds.isEmpty()) {
                Long userId = UserPreferences.getInstance().getUserId();
                buildingTaskService.hideTasks(taskIds, selectedTaskIds, userId);
            } else {
                clearForbiddenTaskData(taskIds, selectedTaskIds);
            }
        });

        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        fragment.show(getChildFragmentManager(), SelectTaskDialogFragment.class.getSimpleName());


    }

    private void stopSyncBeforeAction() {
        SyncConnection.Companion.runInSyncService(hostActivity, syncConnection -> {
            // Boolean.TRUE.equals treats a null result as not running; the same argument 1 is
            // passed to both calls.
            if (Boolean.TRUE.equals(syncConnection.isRunning(1))) {
                Logger.info("操作前停止同步");
                syncConnection.pauseSync(1);
            }
            // The callback must return a value, so null is returned because there is nothing to
            // produce.
            return null;
        });
    }

    public void openUserCenter() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserCenterService.class).openUserCenter(hostActivity);
    }

    protected void showLogoutDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        b.setTitle(R.string.hint);
        b.setMessage(R.string.dialog_logout_hint_message);
        // Confirming logout only opens the user center through its routed service; nothing else
        // happens here.
        b.setPositiveButton(R.string.ok, (dlg, which) -> openUserCenter());
        b.setNegativeButton(R.string.cancel, null);
        b.show();
    }


    private void showAppDownloadDialog(String downloadUrl) {
        // 250 dp converted to pixels for the screen density, e.g. 750 px at density 3.0; the QR
        // code is square.
        int qrCodeWidth = DensityUtil.dp2px(getContext(), 250.0F);
        int qrCodeHeight = DensityUtil.dp2px(getContext(), 250.0F);
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        b.setTitle(R.string.menu_app_download);
        b.setPositiveButton(R.string.back, null);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_app_download, null);
        ImageView qrCodeImageView = contentView.findViewById(R.id.iv_app_download_qr_code);
        // The async callback holds only a weak reference, so a closed dialog's view can be
        // collected before encoding ends; the callback then skips it.
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(qrCodeImageView);
        b.setView(contentView);
        // The dialog opens immediately, and the QR image is filled in later when encoding on the
        // IO thread finishes.
        b.show();

        Single.<Bitmap>create(emitter -> emitter.onSuccess(QrCodeUtil.encodeQrBitmap(downloadUrl, qrCodeWidth, qrCodeHeight)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    ImageView imageView = imageViewWeakReference.get();
                    // A null bitmap or a collected view leaves the image view empty.
                    if (bitmap != null && imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    private void clearForbiddenTaskData(List<Long> taskIds, List<Long> selecedtaskIds) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        b.setTitle(hostActivity.getString(R.string.building_dialog_title_forbidden_task));
        b.setMessage(hostActivity.getString(R.string.building_dialog_message_confirm_remove_task_data));
        // The listener keeps this fragment and both lists; on OK it shows a loading dialog and
        // hides tasks in the background.
        b.setPositiveButton(R.string.ok, new ClearForbiddenTaskListener(this,taskIds, selecedtaskIds));
        b.setNegativeButton(R.string.cancel, null);
        b.show();

    }


}
