/*
 * Handles the OK button of the forbidden-task confirmation dialog. It shows a loading dialog that
 * cannot be cancelled, then runs ClearTaskDataCompletable on the RxJava IO scheduler with this
 * listener's fields, and dismisses the loading dialog on the main thread once that work completes.
 */
package cn.nordalix.building.ui.fragment;

import android.content.DialogInterface;

import cn.nordalix.building.R;
import cn.nordalix.widget.dialog.LoadingDialog;

import java.util.List;

class ClearForbiddenTaskListener implements DialogInterface.OnClickListener {

    final  SettingListFragment settingListFragment;
    final List taskIds;
    final List selectedIds;

    ClearForbiddenTaskListener(SettingListFragment  settingListFragment,List taskIds, List selectedIds) {
        this.settingListFragment = settingListFragment;
        this.taskIds = taskIds;
        this.selectedIds = selectedIds;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LoadingDialog.getInstance().showWithResource(settingListFragment.getActivity(), R.string.removeing_data, false);
        // The completion callback is the only place the loading dialog is dismissed, and it runs
        // only after hideTasks has returned on the IO thread.
        io.reactivex.Completable.create(new ClearTaskDataCompletable(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> {
            LoadingDialog.getInstance().dismiss();
        });
    }
}
